/*
 * Lists the user's own posts in pages of 10 with pull-to-refresh and load-more, backed by
 * HttpPersonRequest.getReleasePost and a ForumAdapter. initView builds the LoadStateLayout with
 * loading, empty and error pages and fires the first refresh. initData then attaches the adapter
 * and wires the TwinklingRefreshLayout callbacks to requestData. requestData is the single path
 * for both refresh and load-more: it shares the page counter and adapter contents across calls
 * and, from each response, sets the state page and whether load-more is allowed. The retry button,
 * UpdatePostEvent, RefreshEvent code 1 and an activity result with request code 233 also trigger a
 * reload from page 1.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.TopicBean;
import com.telvilia.smartre.event.RefreshEvent;
import com.telvilia.smartre.event.UpdatePostEvent;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.adapter.ForumAdapter;
import com.telvilia.smartre.ui.fragment.base.BaseForumFragment;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyReleaseFragment extends BaseForumFragment {


    private static final String TAG = "MyReleaseFragment";
    /**
     * The application context, used for the error page, the refresh header and footer, and network
     * checks.
     */
    private Context mContext;
    private TwinklingRefreshLayout mRefresh;
    private ListView mForumList;
    private ForumAdapter mAdapter;
    /**
     * The last requested page, counted from 1.
     */
    private Integer page = 1;
    private ProgressLayout mHeader;
    private LoadingView mLoadView;
    private LoadStateLayout mState;
    private Button mBtnError;

    @Override
    public View initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mContext = mActivity.getApplicationContext();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragmnet_my_release,
                null);
        mRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.trl_layout);
        mState = (LoadStateLayout) view.findViewById(R.id.state_layout);
        mForumList = (ListView) view.findViewById(R.id.topic_list);
        //加载loading页面
        mState.setEmptyView(R.layout.pager_empty);
        mState.setLoadingView(R.layout.pager_loading);
        // The error page is inflated separately so that initListener can reach its retry button.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mBtnError = (Button) errorView.findViewById(R.id.error_btn_retry);
        mState.setErrorView(errorView);
        // State 0 is set before the first load and before each retry. Responses later move it to 1
        // (empty), 2 (rows) or 3 (error).
        mState.setState(0);
        mForumList = (ListView) view.findViewById(R.id.topic_list);
        // The adapter exists before the first requestData, so the response callback can fill it
        // even though initData attaches it to the list later.
        mAdapter = new ForumAdapter(this);
        requestData(true);
        return view;
    }

    @Override
    public void initDataed() {
        // Being offline only produces a toast; the request started in initView is not cancelled.
        if (!NetUtils.isNetworkConnected(mContext)) {
            ToastUtils.showShortToast(R.string.request_fail);

        }
    }

    @Override
    public void initData() {
        mForumList.setAdapter(mAdapter);
        mHeader = new ProgressLayout(mContext);
        mRefresh.setHeaderView(mHeader);
        mLoadView = new LoadingView(mContext);
        mRefresh.setBottomView(mLoadView);
        mRefresh.setOverScrollRefreshShow(false);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // The same header and footer instances are reinstalled on every pull, in either
                // direction.
                mRefresh.setHeaderView(mHeader);
                mRefresh.setBottomView(mLoadView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mRefresh.setHeaderView(mHeader);
                mRefresh.setBottomView(mLoadView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down reloads from page 1, while a pull-up at the bottom asks for the next
                // page.
                requestData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                requestData(false);
            }
        });


    }

    @Override
    public void initListener() {
        mBtnError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry returns the layout to state 0 and reloads from page 1.
                mState.setState(0);
                requestData(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePostEvent(UpdatePostEvent event) {
        if (event != null) {
            // Any non-null UpdatePostEvent reloads from page 1.
            requestData(true);
        }

    }

    private void requestData(final boolean isRefresh) {
        // The page number grows before the response is known; a failed load-more steps it back, so
        // the next attempt asks for the same page. Example: at page 2 a load-more asks for page 3.
        page = isRefresh ? 1 : page + 1;
        // Each page holds 10 rows.
        HttpPersonRequest.getReleasePost(page, 10, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                TopicBean bean = (TopicBean) commonBean;
                // Being offline only toasts; the response is still handled.
                if (!NetUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showShortToast(R.string.request_fail);
                }
                // Any code other than "00000" shows the error state on refresh, even when the HTTP
                // request itself succeeded.
                if (!TextUtils.equals(bean.getCode(), "00000")) {
                    if (isRefresh) {
                        mState.setState(3);
                        mRefresh.finishRefreshing();
                    } else {
                        mRefresh.finishLoadmore();
                    }
                } else {
                    // An empty page shows the empty state only on refresh; a load-more keeps the
                    // loaded list and just finishes.
                    if (bean.getData().getRows() == null || bean.getData().getRows().size() == 0) {
                        if (isRefresh) {
                            mState.setState(1);
                            mRefresh.finishRefreshing();
                        } else {
                            mRefresh.finishLoadmore();
                        }
                    } else {
                        // When rows are present the list page (state 2) is shown. A refresh
                        // replaces the adapter contents and a load-more appends to them.
                        mState.setState(2);
                        if (isRefresh) {
                            mAdapter.setData(bean.getData().getRows());
                            mRefresh.finishRefreshing();
                        } else {
                            mAdapter.addData(bean.getData().getRows());
                            mRefresh.finishLoadmore();
                        }
                        // Load-more stays enabled until the adapter holds exactly the server's
                        // total. Example: with a total of 23, pages of 10, 10 and 3 give 23 rows,
                        // which disables load-more and overscroll. At 20 rows both stay enabled.
                        int total = bean.getData().getTotal();
                        int totalCount = mAdapter.getData().size();
                        if (total == totalCount) {
                            mRefresh.setEnableLoadmore(false);
                            mRefresh.setEnableOverScroll(false);
                        } else {
                            mRefresh.setEnableLoadmore(true);
                            mRefresh.setEnableOverScroll(true);
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failed refresh shows the error page (state 3). A failed load-more leaves the
                // loaded rows on screen and only closes the footer.
                if (isRefresh) {
                    mState.setState(3);
                    mRefresh.finishRefreshing();
                } else {
                    page--;
                    mRefresh.finishLoadmore();
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(RefreshEvent messageEvent) {
        // Only event code 1 reloads; other codes are ignored.
        switch (messageEvent.getEventMsg()) {
            case 1:
                requestData(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 233 reloads from page 1 whatever the resultCode or data.
        if (requestCode == 233) {
            requestData(true);
        }
    }
}
