/*
 * Shows a paged list of member authentication notices that the user can pull down to refresh or
 * pull up to extend. requestData asks the server for one page, and dealWithData turns the reply
 * into a load-state view and either replaces or appends the adapter's rows, keeping load-more
 * enabled until the item count reaches the server's total. Opening a notice starts the detail
 * screen for a result, and both that result and posted NoticeStateEvents either update one row or
 * reload from page one. Views and the event subscription are set up in preparedCreate and
 * released, along with pending list requests, in onDestroy.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.MemberAuthsBean;
import com.telvilia.smartre.event.NoticeStateEvent;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.AuthenticationAdapter;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成员认证
 */
public class AuthenticationNoticesActivity extends BaseActivity {
    @Bind(R.id.rv_authentication)
    RecyclerView mRvAuthentication;
    @Bind(R.id.trl_layout)
    TwinklingRefreshLayout mTrlLayout;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    /**
     * Last page requested; reset to 1 on refresh and incremented before each load-more request.
     */
    private int page = 1;
    private AuthenticationAdapter mAuthenticationAdapter;
    private Button mErrorBt;
    private ProgressLayout mHeaderView;
    private LoadingView mLoadingView;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication_notices);
        ButterKnife.bind(this);
        // Registration here is paired with unregister in onDestroy; without it onShowMessageEvent
        // receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        initTitle("成员认证");
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        // The error view is inflated by hand so its retry button can be kept in mErrorBt for
        // initListener.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        mLslLayout.setState(0);
        mHeaderView = new ProgressLayout(mContext);
        mTrlLayout.setHeaderView(mHeaderView);
        mLoadingView = new LoadingView(mContext);
        mTrlLayout.setBottomView(mLoadingView);
        mTrlLayout.setOverScrollRefreshShow(false);
        // The pull callbacks reattach the same header and footer views; onRefresh and onLoadMore
        // close their animation right after starting a request, and dealWithData closes it again
        // when rows arrive.
        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestData(true);
                mTrlLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                requestData(false);
                mTrlLayout.finishLoadmore();
            }
        });
    }

    /**
     * Request code 111 ties the detail screen's result to onActivityResult; noticeId, position and
     * authStatus travel as extras named after the parameters.
     */
    public void goToDetailActivity(long noticeId,int position,int authStatus ) {
        Intent intent = new Intent(UIUtils.getContext(), AuthenticationDetailActivity.class);
        intent.putExtra("noticeId",noticeId);
        intent.putExtra("position",position);
        intent.putExtra("authStatus",authStatus);
        startActivityForResult(intent, 111);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored, including the call to super; code 111
        // reloads from page one whatever the resultCode is.
        if (requestCode == 111) {
            super.onActivityResult(requestCode, resultCode, data);
            requestData(true);
        }
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        mRvAuthentication.setLayoutManager(new LinearLayoutManager(this));
        mAuthenticationAdapter = new AuthenticationAdapter(this);
        mRvAuthentication.setAdapter(mAuthenticationAdapter);
        // The adapter must exist before requestData runs, because both reply paths read or fill
        // it.
        requestData(true);
    }

    @Override
    public void initListener() {
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry switches back to state 0 and always reloads from page one.
                mLslLayout.setState(0);
                requestData(true);
            }
        });
    }

    private void requestData(final boolean isRefreshOrLoadMore) {
        // Example: after two pages page is 2; a load-more sets it to 3 before the request, a
        // refresh sets it to 1. A failed load-more keeps the incremented value.
        page = isRefreshOrLoadMore ? 1 : ++page;
        HttpRequest.requestAllMemberAuth(page, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                MemberAuthsBean memberAuthsBean = (MemberAuthsBean) commonBean;
                dealWithData(memberAuthsBean, isRefreshOrLoadMore);
            }

            @Override
            public void onFailed() {
                // State 3 is shown only when no rows are displayed yet, so an existing list stays
                // visible and only the toast reports the failure.
                if (mAuthenticationAdapter.getItemCount() == 0) {
                    mLslLayout.setState(3);
                }
                ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), 0);
                // Only a load-more closes the footer here; a refresh already closed its header in
                // onRefresh.
                if (!isRefreshOrLoadMore) mTrlLayout.finishLoadmore();
            }
        });
    }

    private void dealWithData(MemberAuthsBean memberAuthsBean, boolean isRefreshOrLoadMore) {
        String code = memberAuthsBean.getCode();
        // Any code other than "00000" counts as a server error: CodeUtils shows it and the layout
        // switches to state 3, leaving existing rows in the adapter.
        if (!TextUtils.equals("00000", code)) {
            CodeUtils.show(mContext, code);
            mLslLayout.setState(3);
        } else {
            MemberAuthsBean.DataBean data = memberAuthsBean.getData();
            // A total of 0, or a null or empty row list, shows state 1 without touching the
            // adapter.
            if (data.getTotal() == 0) {
                mLslLayout.setState(1);
            } else {
                List<MemberAuthsBean.DataBean.RowsBean> dataRows = data.getRows();
                if (dataRows == null || dataRows.size() == 0) {
                    mLslLayout.setState(1);
                } else {
                    mLslLayout.setState(2);
                    if (isRefreshOrLoadMore) {
                        mAuthenticationAdapter.setDatas(dataRows);
                        mTrlLayout.finishRefreshing();
                    } else {
                        mAuthenticationAdapter.addDatas(dataRows);
                        mTrlLayout.finishLoadmore();
                    }
                    int total = data.getTotal();
                    int count = mAuthenticationAdapter.getItemCount();
                    // Load-more stays enabled until the rows held equal the total; e.g. with a
                    // total of 25 and pages of 10, it stays on after 10 and 20 rows and turns off
                    // at 25.
                    if (count == total) {
                        mTrlLayout.setEnableLoadmore(false);
                        mTrlLayout.setEnableOverScroll(false);
                    } else {
                        mTrlLayout.setEnableLoadmore(true);
                        mTrlLayout.setEnableOverScroll(true);
                    }
                }
            }
        }
    }

    // Called when a NoticeStateEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NoticeStateEvent messageEvent) {
        // Flag 1 updates the row at the given position with the new state without any request;
        // flag 2 reloads from page one; other flags are ignored.
        if (messageEvent.getFlag() == 1) {
            int position = messageEvent.getPosition();
            int state = messageEvent.getState();
            mAuthenticationAdapter.notifyItemDataChanged(position, state);
        } else if (messageEvent.getFlag() == 2) {
            requestData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Cancels pending OkHttpUtils requests that carry the member-auth endpoint address as
        // their tag, so no reply reaches this destroyed activity.
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/auth/v1/findAllMemberAuth");
    }
}
