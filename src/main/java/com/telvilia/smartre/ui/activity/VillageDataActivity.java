/*
 * Lists document categories for the residential area as tabs, one page per category, backed by a
 * ViewPager and a fragment adapter. initView wires the pager, the tabs and the phone and downloads
 * shortcuts, then starts the category request; the retry button repeats the same request. The
 * response sets the load state, adapts the tab mode to the number of categories and hands the list
 * to the adapter, or closes the screen when no categories exist. The latest subscription is kept
 * so it can be disposed in onDestroy.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.DocType;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.DocFragmentAdapter;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 小区资料
 */
public class VillageDataActivity extends BaseActivity {
    private ViewPager mChangePager;
    private DocFragmentAdapter mAdapter;
    private TabLayout mTabTitle;
    private Disposable mDisposable;
    private ResponseApi mResponseApi;
    private LoadStateLayout loadStateLayout;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_village_data);
        //创建响应api
        mResponseApi =
                RetrofitManager.getInstance(mContext).createApi(ResponseApi.class);

    }

    @Override
    public void initView() {
        initTitle("小区资料");
        loadStateLayout = (LoadStateLayout) findViewById(R.id.loadStateLayout);
        mChangePager = (ViewPager) findViewById(R.id.vp_village_data);
        mTabTitle = (TabLayout) findViewById(R.id.tvillage_data_title);
        View iv_phone = findViewById(R.id.iv_phone);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_phone.getLayoutParams();
        // Places the phone icon 15 dp from the right edge, converted to pixels.
        params.rightMargin = DensityUtil.dp2px(mContext, 15);
        iv_phone.setLayoutParams(params);
        iv_phone.setVisibility(View.VISIBLE);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NumberPassActivity.class));
            }
        });
        View iv_down = findViewById(R.id.iv_down);
        iv_down.setVisibility(View.VISIBLE);
        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DownloadedDocActivity.class));
            }
        });
        //创建适配器
        mAdapter = new DocFragmentAdapter(getSupportFragmentManager());
        //为ViewPager加载适配器
        mChangePager.setAdapter(mAdapter);
        //TabLayout加载ViewPager
        mTabTitle.setupWithViewPager(mChangePager);
        // Starts scrollable; the response replaces this with a mode based on the category count.
        mTabTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The load state layout is set up before the request so that the state changes from the
        // response have a layout to act on.
        initLoadStateLayout(loadStateLayout);
        requestData();
    }


    @Override
    public void initData(Bundle savedInstanceState) {
    }
    @Override
    protected void clickRetryButton() {
        //请求失败点击重试
        requestData();
    }

    /***
     * 网络请求
     */
    private void requestData() {
        // The call runs on the io scheduler and its result is delivered on the main thread, where
        // the views are updated.
        mResponseApi.findTypes().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<List<DocType>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each retry overwrites this, so only the newest request can be cancelled.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<List<DocType>> value) {
                        // Responses that arrive while the activity is finishing are ignored, so no
                        // views are touched after close.
                        if (!isFinishing()) {
                            if (value == null) {
                                //请求失败，展示失败布局
                                changeLoadState(loadStateLayout, 3);
                            } else {
                                String code = value.getCode();
                                if (CodeUtils.isSuccess(code)) {
                                    List<DocType> data = value.getData();
                                    // A successful code with a null or empty list is treated as
                                    // having no documents, and the screen closes below.
                                    if (data != null && (!data.isEmpty())) {
                                        //请求成功，展示数据
                                        changeLoadState(loadStateLayout, 2);
                                        //类型较多时标签可滚动，否则固定
                                        mTabTitle.setTabMode(data.size() >= 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
                                        // With 4 categories the tabs are fixed and share the
                                        // width; with 5 or more they scroll.
                                        mAdapter.setmTabtitles(data);
                                    } else {
                                        changeLoadState(loadStateLayout, 1);
                                        ToastUtils.showLongToast("您所在小区暂未上传物业资料");
                                        // The empty state is set and the message shown just before
                                        // the screen closes.
                                        finish();
                                    }
                                } else {
                                    //请求错误，展示错误数据
                                    changeLoadState(loadStateLayout, 3);
                                    // An error code keeps the screen open on the failure layout so
                                    // the user can retry.
                                    CodeUtils.show(mContext,code);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors only switch to the failure layout, from which
                        // clickRetryButton requests again.
                        if (!isFinishing()) {
                            //请求失败，展示失败布局
                            changeLoadState(loadStateLayout, 3);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 取消请求
     */
    private void cancelRequest() {
        if (mDisposable != null) {
            //如果请求没取消，取消请求
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // activity销毁时取消请求
        super.onDestroy();
        // Disposing stops delivery of a response still in flight after the activity is gone.
        cancelRequest();
    }
}
