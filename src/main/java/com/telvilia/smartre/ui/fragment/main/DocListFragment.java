/*
 * Lists the documents of one category, given as typeId, in a pull-to-refresh RecyclerView behind a
 * load-state layout. initView binds the views, builds the adapter once and marks the fragment
 * initialised, so LazyFragment fetches only when it is also visible. A pull-down, the retry button
 * or a return from the detail screen with result 12 fetches again. loadData calls findDocs on an
 * IO thread, handles the answer on the main thread, and turns it into a load state and the
 * adapter's data. onDestroy disposes the last subscription.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.Document;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.ui.activity.DocDetailActivity;
import com.telvilia.smartre.ui.activity.VillageDataActivity;
import com.telvilia.smartre.ui.adapter.DocListAdapter;
import com.telvilia.smartre.ui.fragment.lazy.LazyFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RecycleViewDivider;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 报告列表
 */
public class DocListFragment extends LazyFragment {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String TYPEID = "typeId";
    /**
     * Last shown state, kept in the fragment so a recreated view can show it again: 0 loading, 1
     * no data, 2 success, 3 failure.
     */
    private int loadState = 0;
    @Bind(R.id.loadStateLayout)
    LoadStateLayout loadStateLayout;
    @Bind(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private DocListAdapter mAdapter;
    private Disposable mDisposable;
    private ResponseApi mResponseApi;
    private Handler mHandler = new Handler();
    private String typeId;

    /**
     * Putting typeId in the arguments bundle lets it survive the fragment being recreated, because
     * onCreate reads it from there.
     */
    public static Fragment newInstance(String typeId) {
        Bundle args = new Bundle();
        args.putString(TYPEID, typeId);
        Fragment fragment = new DocListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_doclist;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResponseApi = RetrofitManager.getInstance(mContext).createApi(ResponseApi.class);
        Bundle bundle =getArguments();
        // Without arguments typeId stays null and is sent to findDocs that way.
        if(bundle!=null){
            typeId = bundle.getString(TYPEID);
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ButterKnife.bind(this, rootView);
        initLoadStateLayout(loadStateLayout);
        // Restores the stored state on a new view; for example, after a successful load (state 2)
        // a recreated view shows the list state again instead of loading.
        changeLoadState(loadState);
        final ProgressLayout mHeader = new ProgressLayout(mContext);
        twinklingRefreshLayout.setHeaderView(mHeader);
        final LoadingView mLoadView = new LoadingView(mContext);
        twinklingRefreshLayout.setBottomView(mLoadView);
        twinklingRefreshLayout.setOverScrollRefreshShow(false);
        // Load-more is turned off, so onLoadMore below only calls the base method.
        twinklingRefreshLayout.setEnableLoadmore(false);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Header and bottom views are set again on every pull, in both directions, reusing
                // the two instances created above.
                twinklingRefreshLayout.setHeaderView(mHeader);
                twinklingRefreshLayout.setBottomView(mLoadView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                twinklingRefreshLayout.setHeaderView(mHeader);
                twinklingRefreshLayout.setBottomView(mLoadView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down calls loadData directly, bypassing lazyLoad's checks, so it always
                // sends a new request.
                loadData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(mContext, 0.5f), getResources().getColor(R.color.color_DFDFDF)));
        // The adapter is created only once and outlives the view, so a recreated RecyclerView gets
        // the same adapter and its earlier data.
        if (mAdapter == null) {
            mAdapter = new DocListAdapter(mContext);
            mAdapter.setOnClickItemListener(new OnClickItemListener() {
                @Override
                public void clickItem(int position) {
                    Intent doc = new Intent(mContext, DocDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("document", mAdapter.getItem(position));
                    doc.putExtras(bundle);
                    // Request code 11 is matched in onActivityResult; the selected Document is
                    // passed as a Serializable extra under "document".
                    startActivityForResult(doc, 11);
                }

                @Override
                public void clickSwipeMenu(int position) {
                }

                @Override
                public void longClickItem(int position) {
                }
            });
        }
        recyclerView.setAdapter(mAdapter);
        setInit();
        // setInit must come first: lazyLoad loads only when isInit is true, and only if the
        // fragment is already visible; otherwise a later visible hint triggers it.
        lazyLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from this fragment's own detail request (11) with result code 12 reloads
        // the list; any other result leaves it as it is.
        if(requestCode==11&&resultCode==12){
            Log.d("tttttttttttt","onActivityResult");
           loadData();
        }
    }

    @Override
    protected void clickRetryButton() {
        // 0: 加载中
        changeLoadState(0);
        // The layout is put back into the loading state before the new request is sent.
        loadData();
    }

    @Override
    protected void loadData() {
        mResponseApi.findDocs(typeId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<List<Document>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest subscription is kept, and that is the one cancelRequest
                        // disposes.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<List<Document>> response) {
                        // Returns early when isDestroyView() reports true, before any bound view
                        // is touched.
                        if (isDestroyView()) {
                            return;
                        }
                        // Stops the pull-down indicator for every answer, whether it is a success
                        // or a failure.
                        twinklingRefreshLayout.finishRefreshing();
                        // 状态: 1 无数据, 2 成功, 3 加载失败
                        if (response == null) {
                            changeLoadState(3);
                        } else {
                            String code = response.getCode();
                            // A success code with a null or empty list gives state 1; otherwise
                            // the list replaces the adapter's data.
                            if (CodeUtils.isSuccess(code)) {
                                List<Document> list = response.getData();
                                if (list == null || list.isEmpty()) {
                                    changeLoadState(1);
                                } else {
                                    changeLoadState(2);
                                    mAdapter.setData(list);
                                }
                            } else {
                                changeLoadState(3);
                                // Two codes get their own message: D0100 (empty category ID) and
                                // D0101 (category does not exist). Any other failure code is
                                // passed to CodeUtils.show.
                                if (TextUtils.equals(code, "D0100")) {
                                    ToastUtils.showLongToast("类别ID为空");
                                } else if (TextUtils.equals(code, "D0101")) {
                                    ToastUtils.showLongToast("类别不存在");
                                    final Activity activity = getActivity();
                                    // Only when the host is a VillageDataActivity that is not
                                    // already finishing is it closed and started again.
                                    if (!activity.isFinishing() && activity instanceof VillageDataActivity) {
                                        activity.finish();
                                        // The delayed start uses the activity captured above, 100 ms
                                        // later. It posts on mHandler, which was created on the main thread.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.startActivity(new Intent(activity, VillageDataActivity.class));
                                            }
                                        }, 100);

                                    }
                                } else {
                                    CodeUtils.show(mContext, code);
                                }
                            }
                        }
                        // Runs for every answered request, failure codes included, as onError does
                        // too.
                        setLoadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are guarded like onNext, then shown as state 3 with the indicator
                        // stopped.
                        if (isDestroyView()) {
                            return;
                        }
                        twinklingRefreshLayout.finishRefreshing();
                        changeLoadState(3);
                        setLoadData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The state is stored only while the layout exists; calls made before initView binds it leave
     * loadState unchanged.
     */
    protected void changeLoadState(int loadeState) {
        if (loadStateLayout != null) {
            loadState = loadeState;
            loadStateLayout.setState(loadeState);
        }
    }

    private void cancelRequest() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
    /**
     * Disposing on destroy stops a pending answer from arriving after the fragment is gone; the
     * isDestroyView checks cover the time when only the view has been destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();
    }
}
