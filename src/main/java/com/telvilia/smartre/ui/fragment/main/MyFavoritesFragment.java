/*
 * Shows the user's favourite posts as a paged, pull-to-refresh list backed by ForumAdapter. Page 1
 * reloads on every resume, on the retry button, on an UpdatePostEvent, on a RefreshEvent with
 * message 1, and on an activity result with request code 233. Pull-up fetches the next page.
 * requestData asks HttpPersonRequest for ten rows per page and replaces or appends them. It uses
 * the server total to turn load-more on or off, while a LoadStateLayout switches between list,
 * empty and error views. The EventBus registration made in initView is released in onDestroy.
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

public class MyFavoritesFragment extends BaseForumFragment {

    private static final String TAG = MyFavoritesFragment.class.getSimpleName();

    private TwinklingRefreshLayout mRefresh;
    private ProgressLayout mHeader;
    private LoadingView mLoadView;
    private ListView mForumList;
    private ForumAdapter mAdapter;
    private Context mContext;
    private Button mBtnError;
    private int page = 1;
    private LoadStateLayout mState;

    @Override
    public View initView() {
        EventBus.getDefault().register(this);//注册EventBus
        // Application context, used to inflate the error view and for the network checks.
        mContext = mActivity.getApplicationContext();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragmnet_my_release, null);
        mRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.trl_layout);
        mForumList = (ListView) view.findViewById(R.id.topic_list);
        mState = (LoadStateLayout) view.findViewById(R.id.state_layout);
        mState.setEmptyView(R.layout.pager_empty);
        mState.setLoadingView(R.layout.pager_loading);
        View error = View.inflate(mContext, R.layout.pager_error, null);

        mBtnError = (Button) error.findViewById(R.id.error_btn_retry);
        mState.setErrorView(error);
        // Starts in state 0, the same state the retry button sets before it reloads.
        mState.setState(0);
        mForumList = (ListView) view.findViewById(R.id.topic_list);
        // The adapter is created here but is attached to the list only in initData.
        mAdapter = new ForumAdapter(this);
        return view;
    }





    /**
     * Reloads page 1 on every resume. This is also the first load, because initData sends no
     * request of its own.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestData(true);
    }
    /**
     * Only warns when offline; it starts no request.
     */
    @Override
    public void initDataed() {

        if (!NetUtils.isNetworkConnected(mContext)) {
            ToastUtils.showShortToast(R.string.request_fail);
        }
    }

    @Override
    public void initData() {

        mForumList.setAdapter(mAdapter);
        mHeader = new ProgressLayout(getActivity());
        mRefresh.setHeaderView(mHeader);

        mLoadView = new LoadingView(getActivity());
        mRefresh.setBottomView(mLoadView);

        mRefresh.setOverScrollRefreshShow(false);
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
                mState.setState(0);
                requestData(true);
            }
        });
    }
    /**
     * Any non-null UpdatePostEvent reloads page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePostEvent(UpdatePostEvent event) {
        if(event!=null){
            requestData(true);
        }
    }
    private void requestData(final boolean isRefresh) {
        // Refresh resets to page 1, and load-more advances first. A failed load-more steps the
        // page number back so the next attempt asks for the same page.
        page = isRefresh ? 1 : page + 1;
        HttpPersonRequest.getFavoritePost(page, 10, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                TopicBean topicBean = (TopicBean) commonBean;
                // Being offline only produces a toast; the response is still handled.
                if (!NetUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showShortToast(R.string.request_fail);
                }
                // Any code other than "00000" counts as an error. The error view appears only
                // while the adapter is empty, so a failing reload keeps favourites that are
                // already loaded visible.
                if (!TextUtils.equals(topicBean.getCode(), "00000")) {
                    //显示错误信息
                    if (mAdapter.getCount() == 0) {
                        mState.setState(3);
                    }
                    finishLoading(isRefresh);
                } else {
                    // getData() is assumed non-null. An empty or null rows list shows the empty
                    // view only on refresh.
                    if (topicBean.getData().getRows() == null || topicBean.getData().getRows().size() == 0) {
                        //显示空布局
                        if (isRefresh) {
                            mState.setState(1);
                        }
                        finishLoading(isRefresh);
                    } else {
                        //显示收藏列表
                        mState.setState(2);
                        // A refresh replaces the adapter rows; a load-more appends to them.
                        if (isRefresh) {
                            mAdapter.setData(topicBean.getData().getRows());
                            mRefresh.finishRefreshing();
                        } else {
                            mAdapter.addData(topicBean.getData().getRows());
                            mRefresh.finishLoadmore();
                        }
                        // Load-more stays on until the adapter holds exactly total rows. Example:
                        // total 15 gives 10 rows after page 1, so load-more stays enabled, and 15
                        // rows after page 2, so it turns off. A later refresh that returns fewer
                        // rows than total turns it back on.
                        int total = topicBean.getData().getTotal();
                        int totalCount = mAdapter.getData().size();
                        if (total == totalCount) {
                            //所有数据加载完毕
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
                // A failed refresh shows the error view; a failed load-more keeps the rows shown
                // and steps the page back. Either way the refresh layout is finished.
                if (isRefresh) {
                    mState.setState(3);
                } else {
                    page--;
                }
                finishLoading(isRefresh);
            }
        });
    }

    /**
     * Ends the refresh animation for page-1 loads and the load-more animation otherwise.
     */
    private void finishLoading(boolean isRefresh) {
        if (isRefresh) {
            mRefresh.finishRefreshing();
        } else {
            mRefresh.finishLoadmore();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(RefreshEvent messageEvent) {
        // Only message value 1 triggers a reload; other values are ignored.
        if (messageEvent.getEventMsg()==1) {
            requestData(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initView.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 233 reloads page 1 whatever the result code is. Other request codes only
        // reach the superclass.
        switch (requestCode) {
            case 233:
                requestData(true);
                break;
        }
    }
}
