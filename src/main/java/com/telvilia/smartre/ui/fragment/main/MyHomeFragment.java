/*
 * Shows the user's house authorisations. It asks the server through
 * HttpAuthentication.requestHouseAuth, then puts a child fragment into R.id.ll_myhome:
 * AuthenticationListFragment when the response has entries, AuthenticationNoListFragment when it
 * has none. The LoadingPager base drives the loading, error and content views, and initData,
 * onViewStateRestored and each BackEvent all go through requestData. The request callbacks and
 * checkFragment share the State and isFrist fields. The child fragments are created once and then
 * reused. The EventBus registration made in getLayoutId is undone in onDestroyView, which also
 * cancels the pending request.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AuthenticationListBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.event.BackEvent;
import com.telvilia.smartre.http.HttpAuthentication;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.NumberPassActivity;
import com.telvilia.smartre.ui.fragment.AuthenticationListFragment;
import com.telvilia.smartre.ui.fragment.AuthenticationNoListFragment;
import com.telvilia.smartre.ui.fragment.base.LoadingPagerFragment;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadingPager;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHomeFragment extends LoadingPagerFragment {
    /**
     * True until the first success or failure callback runs. It chooses which pager state
     * requestData sets before sending, and both callbacks clear it.
     */
    private boolean isFrist = true;
    /**
     * Both child fragments are created lazily in checkFragment and kept for reuse. When both are
     * still null, nothing has been shown yet, and onFailed uses that to pick the error state.
     */
    private AuthenticationListFragment mListFragment;
    private AuthenticationNoListFragment mNoListFragment;
    private static final int NOLIST = 0;
    private static final int YESLIST = 1;
    /**
     * Starts as YESLIST. Only onSuccess changes it, and checkFragment reads it to decide which
     * child goes into the container.
     */
    private int State = YESLIST;//定义视图刷新状态（有列表没列表）和下边的requestData做一些逻辑


    @Override
    public LoadingPager.LoadedResult initData() {
        // The pager result is whatever requestData reports once it has handed the house-auth
        // request to HttpAuthentication.
        return requestData();
    }

    @Override
    protected void initView() {
    }

    /**
     * 设置ContentView
     */
    @Override
    protected int getLayoutId() {
        // Registering here pairs with the unregister in onDestroyView, and the BackEvent
        // subscriber below depends on it.
        EventBus.getDefault().register(this);
        return R.layout.fragment_my_home;
    }

    /**
     * A repeat call sets pager state 0 before the request and the first call sets state 2; the
     * listener later settles the view. The returned value is getState() read right after
     * requestHouseAuth returns, not something computed from the response.
     */
    private LoadingPager.LoadedResult requestData() {
        if (!isFrist) {
            getLoadingPager().setState(0);
        } else {
            getLoadingPager().setState(2);
        }

        HttpAuthentication.requestHouseAuth(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Being offline only shows a toast here; the response is still parsed and
                // displayed below.
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                }
                AuthenticationListBean bean = (AuthenticationListBean) commonBean;
                List<AuthenticationListBean.DataBean> data = bean.getData();
                if (data == null || data.size() == 0) {//或者授权成功的条数为0
                    //如果没有数据刷新到未授权Fragment,并把状态改为NOLIST
                    State = NOLIST;
                } else {
                    //如果有数据刷新到已授权Fragment
                    State = YESLIST;
                }
                // State 2 is set before checkFragment swaps the child in. isFrist is cleared
                // afterwards, so every later call starts from state 0.
                getLoadingPager().setState(2);
                checkFragment();

                isFrist = false;
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                // With no child fragment yet there is no earlier content to fall back to, so state
                // 1 is used. Otherwise the last child stays in place under state 2.
                if (mListFragment == null && mNoListFragment == null) {
                    getLoadingPager().setState(1);
                } else {
                    getLoadingPager().setState(2);//将加载界面状态改为显示以前的状态
                }
                isFrist = false;
            }
        }, getActivity());
        return getState();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Every view restore re-runs the request, so a reused fragment refetches the
        // authorisations instead of showing stale data.
        requestData();
        LogUtils.e("abs", "我这个Fragment复用了啊");
    }

    /**
     * Picks the child by State and creates it on first use. An existing list fragment is told to
     * reload rather than being rebuilt. commitAllowingStateLoss lets this commit, made from a
     * response callback, go through even after the host has saved its state, at the cost of the
     * change possibly being lost on restore.
     */
    private void checkFragment() {

        FragmentManager fm = getChildFragmentManager();
        if (State == YESLIST) { //设置复用或者刷新List
            if (mListFragment == null) {
                mListFragment = new AuthenticationListFragment(fm);
            } else {
                //刷新List
                mListFragment.requestData();
            }
        } else { //设置复用NoList
            if (mNoListFragment == null) {
                mNoListFragment = new AuthenticationNoListFragment();
            }
        }
        fm.beginTransaction()
                .replace(R.id.ll_myhome, State == YESLIST ? mListFragment : mNoListFragment)
                .commitAllowingStateLoss();
    }
    /**
     * Each BackEvent is delivered on the main thread and refetches the authorisations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Back(BackEvent backEvent) {
        requestData();

    }
    @Override
    public View getLoadingView() {
      View loadingView = View.inflate(UIUtils.getContext(), R.layout.pager_my_home_loading, null);
        return loadingView;
    }

    @Override
    public View geErrorView() {
       View errorView = View.inflate(UIUtils.getContext(), R.layout.pager_my_home_error, null);
        // The phone icon is made visible on this error page and opens NumberPassActivity when
        // tapped.
        View iv_phone = errorView.findViewById(R.id.iv_phone);
        iv_phone.setVisibility(View.VISIBLE);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), NumberPassActivity.class));
            }
        });
        return errorView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending OkHttp request tagged with the house-auth endpoint together with the
        // view, then removes the EventBus registration made in getLayoutId.
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/auth/v1/findHouseAuth");
        EventBus.getDefault().unregister(this);
    }
}
