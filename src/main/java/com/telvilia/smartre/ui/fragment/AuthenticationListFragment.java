/*
 * Shows the user's house authentication list with a load-state container, pull-to-refresh, and
 * buttons that open the master and member authentication screens. onCreateView binds the views and
 * runs initView, which sets up the state views, the adapter and the refresh header. requestData()
 * fetches the list through HttpAuthentication, and its callbacks fill the adapter and switch the
 * load state. A pull, the retry button and a BackEvent posted on EventBus each call requestData()
 * again. onDestroyView unregisters from EventBus, cancels tagged requests and clears the adapter
 * and bindings, which the callbacks check before touching the view.
 */
package com.telvilia.smartre.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AuthenticationListBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.event.BackEvent;
import com.telvilia.smartre.http.HttpAuthentication;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.MasterAuthenticationActivity;
import com.telvilia.smartre.ui.activity.MemberAuthenticationActivity;
import com.telvilia.smartre.ui.activity.NumberPassActivity;
import com.telvilia.smartre.ui.adapter.AuthenticationlistAdapter;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthenticationListFragment extends BaseFragment {


    /**
     * Created in initView and set to null in onDestroyView; a null value tells the response
     * callbacks that the view is gone.
     */
    private AuthenticationlistAdapter mAuthenticationlistAdapter;

    /**
     * Null until the first successful response, then replaced whole by each later one.
     */
    private List<AuthenticationListBean.DataBean> mData = null;
    @Bind(R.id.img_back)
    ImageView mImgBack;
    @Bind(R.id.txt_title)
    TextView mTxtTitle;
    @Bind(R.id.lv_authenticationlist)
    ListView mLvAuthenticationlist;
    @Bind(R.id.bt_master_authentication)
    View mBtMasterAuthentication;
    @Bind(R.id.bt_memberr_authentication)
    View mBtMemberrAuthentication;
    @Bind(R.id.load_authen_list)
    LoadStateLayout mLoadAuthenList;

    @Bind(R.id.tw_authen)
    TwinklingRefreshLayout mTwAuthen;
    private ProgressLayout mHeaderView;
    private LoadingView mLoadingView;
    private Button mErrorBt;

    /**
     * Set only through the second constructor and otherwise stays null.
     */
    public FragmentManager childFragmentManager;

    /**
     * Android recreates a fragment through its public no-argument constructor, and in that case
     * childFragmentManager stays null.
     */
    public AuthenticationListFragment() {
    }

    public AuthenticationListFragment(FragmentManager childFragmentManager) {
        this.childFragmentManager = childFragmentManager;
    }

    @Override
    protected int prepareView() {
        // Paired with the unregister in onDestroyView, so Back() receives events only between the
        // two.
        EventBus.getDefault().register(this);
        return R.layout.fragment_authen_yes;
    }


    @Override
    public void initDatas() {
        requestData();
    }


    @Override
    public void initListener() {
        // mErrorBt is assigned in initView, so this needs onCreateView to have run first.
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to state 0, the state initView starts in, before the retry request.
                mLoadAuthenList.setState(0);

                requestData();
            }
        });
    }

    public void requestData() {
        HttpAuthentication.requestHouseAuth(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // ButterKnife.unbind in onDestroyView nulls this field, so a response that arrives
                // after the view is gone ends here.
                if (mLoadAuthenList == null) {
                    return;
                }
                // The connectivity check only adds a toast; the returned data is still used.
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.showShortToast(getResources().getString(R.string.request_fail), 0);
                }

                AuthenticationListBean ald = (AuthenticationListBean) commonBean;
                mData = ald.getData();
                // A late response after onDestroyView has already returned above.
                if (mAuthenticationlistAdapter != null) {
                    mAuthenticationlistAdapter.setData(mData);
                    int size = 0;

                    if (mData != null) {
                        for (int i = 0; i < mData.size(); i++) {
                            int authStatus = Integer.parseInt(mData.get(i).getAuthStatus());
                            if (authStatus != 2) {
                                size++;
                            }
                        }
                    }

                }
                // State 2 is set whether or not the list has any rows.
                mLoadAuthenList.setState(2);

            }

            @Override
            public void onFailed() {
                if (mLoadAuthenList == null) {
                    return;
                }
                // Failure shows state 3 only when the adapter holds no rows; with rows already
                // loaded it uses state 2, as on success. A toast reports the failure in both
                // cases.
                if (mAuthenticationlistAdapter != null && mAuthenticationlistAdapter.getCount() == 0) {
                    mLoadAuthenList.setState(3);
                } else {
                    mLoadAuthenList.setState(2);
                }
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.request_fail), 0);
            }
        }, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();


        // The phone icon in the layout is given a 15 dp right margin, made visible, and opens
        // NumberPassActivity.
        View iv_phone = view.findViewById(R.id.iv_phone);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_phone.getLayoutParams();
        layoutParams1.rightMargin = DensityUtil.dp2px(getActivity(), 15);

        iv_phone.setLayoutParams(layoutParams1);
        iv_phone.setVisibility(View.VISIBLE);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), NumberPassActivity.class));
            }
        });

        return view;
    }

    private void initView() {

        mImgBack.setVisibility(View.GONE);
        mTxtTitle.setText("我的家");

        // The empty, loading and error views are registered before state 0 is set, so the first
        // request starts from that state.
        mLoadAuthenList.setEmptyView(R.layout.pager_empty);
        mLoadAuthenList.setLoadingView(R.layout.pager_loading);
        View errorView = View.inflate(mActivity, R.layout.pager_error_two, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLoadAuthenList.setErrorView(errorView);
        mLoadAuthenList.setState(0);

        // mData is still null on first creation; setData fills the adapter once data arrives.
        mAuthenticationlistAdapter = new AuthenticationlistAdapter(mData, this);
        mLvAuthenticationlist.setAdapter(mAuthenticationlistAdapter);

        mHeaderView = new ProgressLayout(mActivity);
        mTwAuthen.setHeaderView(mHeaderView);
        // Only pull-down refresh is used; load-more and overscroll are turned off.
        mTwAuthen.setOverScrollRefreshShow(false);
        mTwAuthen.setEnableLoadmore(false);
        mTwAuthen.setEnableOverScroll(false);
        mTwAuthen.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Each pull reattaches the same ProgressLayout header.
                mTwAuthen.setHeaderView(mHeaderView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTwAuthen.setHeaderView(mHeaderView);

            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                requestData();
                // finishRefreshing runs right after the request is issued, not from its callbacks,
                // so the header closes without waiting for the response.
                mTwAuthen.finishRefreshing();

            }
        });


    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN and reloads the list whenever a BackEvent
     * is posted while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Back(BackEvent event) {
        requestData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancels any outstanding OkHttpUtils requests tagged with these URLs.
        OkHttpUtils.getInstance().cancelTag("https://api.community.example/app/auth/v1/findHouseAuth");
        OkHttpUtils.getInstance().cancelTag("https://api.community.example/app/auth/v1/updateAuth");
        OkHttpUtils.getInstance().cancelTag("https://api.community.example/app/auth/v1/updateAuth");
        // Clearing the adapter makes a late success skip setData.
        mAuthenticationlistAdapter = null;
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.bt_master_authentication, R.id.bt_memberr_authentication})
    public void onViewClicked(View view) {
        // Each button id maps to its own authentication activity; any other id does nothing.
        switch (view.getId()) {
            case R.id.bt_master_authentication:
                getActivity().startActivity(new Intent(getContext(), MasterAuthenticationActivity.class));
                break;
            case R.id.bt_memberr_authentication:
                getActivity().startActivity(new Intent(getContext(), MemberAuthenticationActivity.class));
                break;
        }
    }


}
