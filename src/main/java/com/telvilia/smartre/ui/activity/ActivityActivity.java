/*
 * Lists activities in a refreshable, pageable list, filtered by a status code and the search key
 * from the base list screen. requestData fetches the pinned list and one page of the filtered list
 * at the same time, zips both replies into a Bundle and, on the main thread, merges them into Tops
 * and Common before handing both to the adapter. The filter grid, the popup ids in onClick and a
 * 222 result from the release screen all go through setStae, which stores the status and reloads
 * from the first page. clickfiltrate, the keyboard listener and onBackPressed share the filter
 * panel's visibility and the "筛选"/"取消" label on mFiltrate.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.findCommonActivityBean;
import com.telvilia.smartre.bean.findTopActivityBean;
import com.telvilia.smartre.comment.SoftKeyBoardListener;
import com.telvilia.smartre.http.HttpActivity;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaselistActivity;
import com.telvilia.smartre.ui.adapter.ActivityListAdapter;
import com.telvilia.smartre.ui.adapter.FilterActivityAdapter;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 */
public class ActivityActivity extends BaselistActivity {

    /**
     * These values are sent to the server as the status filter. They are not in label order:
     * DEADLINE is 3 and CANCEL is 5, and the filter grid relies on item position equalling this
     * value.
     */
    private final int ALLSTATE = 0;  //全部
    private final int UNDERWAY = 1;//进行中
    private final int PULL = 2;//拉主
    private final int CANCEL = 5;//取消
    private final int DEADLINE = 3;//过期
    private final int EDD = 4;//结束

    /**
     * The status sent with every getCommon call. It only changes through setStae.
     */
    private int State = ALLSTATE;



    /**
     * Pinned activities. The response handler replaces the list on every reply and empties it when
     * a filter or search is active.
     */
    private List<findTopActivityBean.DataBean> Tops = new ArrayList<>();
    /**
     * Ordinary activities. A refresh replaces the list, and a load-more appends to it.
     */
    private List<findCommonActivityBean.DataBean.RowsBean> Common = new ArrayList<>();
    private ActivityListAdapter mActivityListAdapter;
    private PopupWindow mPopWnd;
    private TextView mTvALL; //全部
    private TextView mTvunderway;
    private TextView mTvPull;
    private TextView mTvcancel;
    private TextView mTvdeadline;
    private TextView mTvend;
    private List<TextView> mTextViewList;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter starts with no data. It is only filled through setDatas once a response
        // arrives.
        mActivityListAdapter = new ActivityListAdapter(this, null, null);
        return mActivityListAdapter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initpopwindow();
        View iv_phone = findViewById(R.id.iv_phone);
        // The cast assumes iv_phone sits inside a RelativeLayout. The 50dp right margin moves the
        // icon left before it is made visible.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_phone.getLayoutParams();
        params.rightMargin = DensityUtil.dp2px(mContext, 50);
        iv_phone.setLayoutParams(params);
        iv_phone.setVisibility(View.VISIBLE);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NumberPassActivity.class));
            }
        });
    }


    @Override
    protected void requestData(boolean isrefresh) {
        // The base screen calls this with isrefresh true for a first page or reload and false for
        // load-more. mPageNo, mPageSize and mKey come from the base screen.
        HttpActivity api = RetrofitManager.getInstance(this).createApi(HttpActivity.class);

        Observable<findTopActivityBean> observable = api.getTop().subscribeOn(Schedulers.io());
        Observable<findCommonActivityBean> observables = api.getCommon(State, mPageNo, mPageSize, mKey).
                subscribeOn(Schedulers.io());

        // zip emits only after both requests have answered, and each request runs on its own io
        // thread. If either one fails, only the error consumer runs.
        Observable.zip(observable, observables, new BiFunction<findTopActivityBean, findCommonActivityBean, Bundle>() {
            @Override
            public Bundle apply(findTopActivityBean findTopActivityBean, findCommonActivityBean findCommonActivityBean) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putSerializable("top", findTopActivityBean);
                bundle.putSerializable("common", findCommonActivityBean);
                return bundle;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) throws Exception {
                // This check only shows a toast. The response is still processed after it.
                if (!NetUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), 0);//请求失败
                }
                findTopActivityBean Top = (findTopActivityBean) bundle.getSerializable("top");
                findCommonActivityBean Common = (findCommonActivityBean) bundle.getSerializable("common");
                // Both replies must carry "00000". Otherwise the failing code is shown through
                // CodeUtils and the layout goes to state 3, which is also the error state used in
                // the failure consumer.
                if (Top.getCode().equals("00000")) {
                    if (Common.getCode().equals("00000")) {
                        ActivityActivity.this.Tops.clear();
                        // Replaces the field with the server's list, or an empty list when there is
                        // none, so Tops may be the response's own list; the clear above empties the
                        // previous list object only.
                        ActivityActivity.this.Tops = Top.getData();
                        if (ActivityActivity.this.Tops == null) {
                            ActivityActivity.this.Tops = new ArrayList<>();
                        }
                        // A refresh swaps in the new page, and a null page becomes an empty list.
                        // A load-more appends the rows, and null rows add nothing.
                        if (isrefresh) {
                            ActivityActivity.this.Common.clear();
                            ActivityActivity.this.Common = Common.getData().getRows();
                            if (ActivityActivity.this.Common == null) {
                                ActivityActivity.this.Common = new ArrayList<>();
                            }
                        } else if (Common.getData().getRows() != null) {
                            ActivityActivity.this.Common.addAll(Common.getData().getRows());
                        }
                        // State 1 is used whenever both lists are empty. State 2 is used when
                        // there is something to show.
                        if ((Tops == null || Tops.size() == 0) && (ActivityActivity.this.Common == null || ActivityActivity.this.Common.size() == 0)) {
                            mLoadlayoutList.setState(1);
                        } else {
                            if(mLoadlayoutList==null){
                                return;
                            }
                            mLoadlayoutList.setState(2);
                            // Pinned items are dropped when the status is not 0 or a search key is
                            // set, so they appear only in the unfiltered, unsearched list. Because
                            // Tops may be the response's own list, this clears that list.
                            if(ActivityActivity.this.State!=0||!mKey.equals("")){
                                Tops.clear();
                            }
                            mActivityListAdapter.setDatas(Tops, ActivityActivity.this.Common,mKey);
                        }
                        if (mActivityTwinkList != null) {
                            if (isrefresh) {
                                mActivityTwinkList.finishRefreshing();
                            } else {
                                mActivityTwinkList.finishLoadmore();
                            }
                            // An empty result for a non-empty search key gets a toast as well as
                            // the empty state.
                            if (ActivityActivity.this.Common!=null&&ActivityActivity.this.Common.size() == 0&&!mKey.equals("")) {
                                ToastUtils.showShortToast("没有符合条件的活动");
                                mLoadlayoutList.setState(1);
                            }
                            if (Tops.size() == 0 && ActivityActivity.this.Common.size() == 0) {
                                mLoadlayoutList.setState(1);
                            } else if (Common.getData().getTotal() <= ActivityActivity.this.Common.size()) {
                                mActivityTwinkList.setEnableLoadmore(false);//没有下一页了，就禁止加载功能
                                mActivityTwinkList.setEnableOverScroll(false);//没有下一页了，就禁止加载功能
                            } else {
                                mActivityTwinkList.setEnableLoadmore(true);//有下一页了，就开启加载功能
                                mActivityTwinkList.setEnableOverScroll(true);//有下一页了，就开启加载功能
                            }
                        }
                    } else {
                        CodeUtils.show(ActivityActivity.this, Common.getCode());
                        mLoadlayoutList.setState(3);
                    }
                } else {
                    CodeUtils.show(ActivityActivity.this, Top.getCode());
                    mLoadlayoutList.setState(3);
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure, a list that already shows items keeps them (state 2) and shows a
                // toast. An empty list switches to the error state 3.
                LogUtils.e("ff", throwable.toString());
                if (mLoadlayoutList != null) {
                    if (mActivityListAdapter != null && mActivityListAdapter.getItemCount() == 0) {
                        mLoadlayoutList.setState(3);
                    } else {
                        mLoadlayoutList.setState(2);
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), 0);//请求失败
                    }
                }
                // Whatever the outcome, the refresh or load-more spinner that started this request
                // is stopped.
                if (mActivityTwinkList != null) {
                    if (isrefresh) {
                        mActivityTwinkList.finishRefreshing();
                    } else {
                        mActivityTwinkList.finishLoadmore();
                    }
                }


            }
        });


    }

    /**
     * 筛选
     */
    private void initpopwindow() {
        // The grid position is passed to setStae as the status code, so FilterActivityAdapter's
        // item order must match the constants above. For example, position 3 gives DEADLINE 3.
        // Positions above 5 only close the panel and move the check mark, with no reload.
        final FilterActivityAdapter filterActivityAdapter = new FilterActivityAdapter();
        mGvBaseListActivityFilter.setAdapter(filterActivityAdapter);
        mGvBaseListActivityFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if(position==0){
                    setStae(0);
                }else if(position==1){
                    setStae(1);
                }else if(position==2){
                    setStae(2);
                }else if(position==3){
                    setStae(3);
                }else if(position==4){
                    setStae(4);
                }else if(position==5){
                    setStae(5);
                }
                mLlBaseListActivityFilter.setVisibility(View.GONE);
                mFiltrate.setText("筛选");
                // The check mark moves to the tapped item after the panel is closed and the list
                // reload has started.
                filterActivityAdapter.changeCheckState(position);
            }
        });

        // A tap on the panel's parent outside the grid closes the filter and restores the label.
        mLlBaseListActivityFilter.setOnClickListener(new View.OnClickListener() {//筛选框的父控件
            @Override
            public void onClick(View v) {
                mLlBaseListActivityFilter.setVisibility(View.GONE);
                mFiltrate.setText("筛选");
            }
        });

        // While the keyboard is up the button reads "取消". The grey mask covers the list only when
        // the filter panel is not showing.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            public void keyBoardShow(int height) {
                //软键盘显示
                //筛选框显示时隐藏灰色遮罩，否则显示遮罩
                if (mLlBaseListActivityFilter.getVisibility() == View.VISIBLE) {
                    mViewGray.setVisibility(View.GONE);
                } else {
                    mViewGray.setVisibility(View.VISIBLE);
                }
                mFiltrate.setText("取消");
            }

            public void keyBoardHide(int height) {
                //软键盘隐藏
                mViewGray.setVisibility(View.GONE);
                if (mLlBaseListActivityFilter.getVisibility() == View.VISIBLE) {
                    mFiltrate.setText("取消");
                } else {
                    //稍后再把文字恢复为“筛选”
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            mFiltrate.setText("筛选");
                        }
                    }, 50);
                }
            }
        });
    }


    @Override
    protected boolean isActivity() {
        return true;
    }

    @Override
    public void clickAddTopic() {//活动发布
        Intent intent = new Intent(this, ActivityReleaseActivity.class);
        // 666 is the request code for the release screen. Its result is handled by resultCode
        // alone in onActivityResult.
        startActivityForResult(intent, 666);
    }

    @Override
    protected void clickfiltrate() {
        // Three cases: panel hidden with label "筛选" opens the panel; panel hidden with label "取消"
        // (keyboard mode) clears the search box; panel shown closes it and clears the search box.
        if (mLlBaseListActivityFilter.getVisibility() == View.GONE) {//隐藏状态
            if ("筛选".equals(mFiltrate.getText())) {//显示为“筛选”
                mLlBaseListActivityFilter.setVisibility(View.VISIBLE);
            } else {
                //文字显示为“取消”的时，就让搜索是输入框清空
                mEditForumSearch.setText("");
            }
            mViewGray.setVisibility(View.GONE);
            mFiltrate.setText("取消");
        } else {//显示状态
            mLlBaseListActivityFilter.setVisibility(View.GONE);
            mEditForumSearch.setText("");
            mFiltrate.setText("筛选");
        }
    }


    @Override
    public void onClick(View v) {
        // The popup text views route here, and each id maps to the matching status constant.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pop_a_all: //全部
                setStae(ALLSTATE);
                break;
            case R.id.tv_pop_a_underway: //进行中
                setStae(UNDERWAY);
                break;
            case R.id.tv_pop_a_deadline://过期
                setStae(DEADLINE);
                break;
            case R.id.tv_pop_a_pull: //拉主
                setStae(PULL);
                break;
            case R.id.tv_pop_a_end: //结束
                setStae(EDD);
                break;
            case R.id.tv_pop_a_cancel: //取消
                setStae(CANCEL);
                break;


        }
    }

    /**
     * Each listed status is stored. An unlisted value leaves State unchanged, but it still
     * triggers a reload with the current key and a scroll to the top.
     */
    private void setStae(int State) {
        switch (State) {
            case ALLSTATE://全部
                this.State = State;
                break;
            case UNDERWAY://进行中
                this.State = State;
                break;
            case PULL://拉主
                this.State = State;
                break;
            case CANCEL://取消
                this.State = State;
                break;
            case DEADLINE://过期
                this.State = State;

                break;
            case EDD://结束
                this.State = State;

                break;
        }
        // Passes true twice and the current search key, so the list reloads with the new status.
        request(true, true, mKey);
        mRvList.scrollToPosition(0);//跳转到第一个位置哦
    }

    /**
     * 当返回键时、筛选是打开状态时关闭筛选框
     */
    @Override
    public void onBackPressed() {
        // Back closes an open filter panel first. Only a second press leaves the screen.
        if (mLlBaseListActivityFilter.getVisibility() == View.VISIBLE) {
            mLlBaseListActivityFilter.setVisibility(View.GONE);
            mFiltrate.setText("筛选");
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is closed here, if one exists, when the screen goes away.
        if (mPopWnd != null) {
            mPopWnd.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code 222 resets the filter to all (0) and reloads, whatever the request code.
        if (resultCode == 222) {//通过状态判断，去请求数据
            setStae(0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
