/*
 * Lists the user's replies in pages of 10 with pull-to-refresh and load-more, backed by
 * HttpPersonRequest.getReplyPost and reusing the released-posts layout. initView builds the
 * LoadStateLayout pages and the adapter. initData attaches the adapter and the refresh header and
 * footer, starts the first load, and only then installs the refresh listener. requestData keeps
 * the page counter and uses each response to choose the state page and whether load-more is
 * allowed. finishRequest closes the refresh or load-more indicator in the error and empty cases.
 * The retry button, UpdatePostEvent, RefreshEvent code 1 and request code 233 each trigger a
 * reload from page 1.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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

public class MyReplayFragment extends BaseForumFragment {


    private static final String TAG = "MyReplayFragment";
    private TwinklingRefreshLayout mRefresh;
    private Context mContext;
    private ListView mForumList;
    private ForumAdapter mAdapter;
    /**
     * The last requested page, counted from 1.
     */
    private int page = 1;

    private ProgressLayout mHeader;
    private LoadingView mLoadView;
    private LoadStateLayout mState;
    private Button mBtnError;

    @Override
    public View initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The application context, used for the error page inflation and network checks.
        mContext = mActivity.getApplicationContext();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragmnet_my_release,
                null);
        mRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.trl_layout);
        mForumList = (ListView) view.findViewById(R.id.topic_list);
        mState = (LoadStateLayout) view.findViewById(R.id.state_layout);
        //加载loading页面
        mState.setEmptyView(R.layout.pager_empty);
        mState.setLoadingView(R.layout.pager_loading);
        // Inflated on its own so that initListener can attach the retry handler to its button.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mBtnError = (Button) errorView.findViewById(R.id.error_btn_retry);
        mState.setErrorView(errorView);
        // State 0 is set before the first load and on retry. Later responses pick 1 (empty), 2
        // (rows) or 3 (error).
        mState.setState(0);
        mForumList = (ListView) view.findViewById(R.id.topic_list);
        // Created here but attached to the list only in initData.
        mAdapter = new ForumAdapter(this);
        return view;
    }

    @Override
    public void initDataed() {
        // Being offline only shows a toast; loading still proceeds.
        if (!NetUtils.isNetworkConnected(mContext)) {
            ToastUtils.showShortToast(R.string.request_fail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePostEvent(UpdatePostEvent event) {
        if (event != null) {
            // Any non-null UpdatePostEvent reloads from page 1.
            requestData(true);
        }
    }

    @Override
    public void initData() {
        mForumList.setAdapter(mAdapter);
        // The header and footer are built with the activity context, unlike the views that use
        // mContext.
        mHeader = new ProgressLayout(getActivity());
        mRefresh.setHeaderView(mHeader);
        mLoadView = new LoadingView(getActivity());
        mRefresh.setBottomView(mLoadView);
        mRefresh.setOverScrollRefreshShow(false);
        // The first load starts after the adapter and indicators are installed and before the
        // refresh listener is set. Its callback only needs mState, mAdapter and mRefresh, which
        // already exist at this point.
        requestData(true);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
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
                // A pull-down reloads page 1, while a pull-up asks for the next page.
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

    private void requestData(final boolean isRefresh) {
        // Page 1 on refresh, otherwise the previous page plus one; a failed load-more rolls the
        // counter back.
        page = isRefresh ? 1 : page + 1;
        // Each page holds 10 rows.
        HttpPersonRequest.getReplyPost(page, 10, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                Log.i(TAG, "我的回复返回数据" + commonBean.toString());
                TopicBean bean = (TopicBean) commonBean;
                // Being offline only toasts; the response is still processed.
                if (!NetUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showShortToast(R.string.request_fail);

                }
                // Any code other than "00000" is handled like a failure: the error page appears on
                // refresh, and only the footer closes on load-more.
                if (!TextUtils.equals(bean.getCode(), "00000")) {
                    finishRequest(isRefresh, 3);
                    Log.i(TAG, "我的恢复返回数据" + commonBean.toString());
                } else {
                    // A null or empty rows list shows the empty state on refresh; after a
                    // load-more the current list stays and loading is finished.
                    if (bean.getData().getRows() == null || bean.getData().getRows().size() == 0) {
                        finishRequest(isRefresh, 1);
                    } else {
                        // When rows are present the list page is shown. A refresh replaces the
                        // adapter contents and a load-more appends to them.
                        mState.setState(2);
                        Log.i(TAG, "回复帖子参数 ======" + bean.getData().getRows());
                        if (isRefresh) {
                            mAdapter.setData(bean.getData().getRows());
                            mRefresh.finishRefreshing();
                        } else {
                            mAdapter.addData(bean.getData().getRows());
                            mRefresh.finishLoadmore();
                        }
                        // Load-more is switched off once the adapter size equals the server total.
                        // Example: a total of 15 gives 10 rows, then 15 after one load-more, which
                        // disables load-more and overscroll.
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
                // Only a load-more steps the page back, so the next pull asks for the same page
                // again. A refresh shows the error page.
                if (!isRefresh) {
                    page--;
                }
                finishRequest(isRefresh, 3);
            }
        });

    }

    /**
     * On refresh it shows the given state page and closes the header. On load-more the state is
     * ignored and only the footer closes. Example: finishRequest(false, 3) keeps the loaded list
     * on screen.
     */
    private void finishRequest(boolean isRefresh, int state) {
        if (isRefresh) {
            mState.setState(state);
            mRefresh.finishRefreshing();
        } else {
            mRefresh.finishLoadmore();
        }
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
        // Request code 233 reloads from page 1 whatever the resultCode.
        if (requestCode == 233) {
            requestData(true);
        }


    }
}
