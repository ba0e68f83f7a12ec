/*
 * Keeps one view and one data load for the fragment's whole life, even when a pager destroys and
 * recreates its view. The first onCreateView builds the view with initView and keeps it. The first
 * onActivityCreated runs initData and then initListener; later calls run initDataed instead, so
 * subclasses split first-time loading from redisplay work.
 */
package com.telvilia.smartre.ui.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 论坛列表类 Fragment 的基类（我的发布/回复/收藏、房屋成员、报修中心）
 */
public abstract class BaseForumFragment extends Fragment {

    protected Activity mActivity;
    private View mRootView;
    /**
     * Set on the first onActivityCreated and never cleared, so initData and initListener run once
     * per fragment instance.
     */
    private boolean isInitData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //界面只创建一次，重新显示时复用
        if (mRootView == null) {
            mRootView = initView();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isInitData) {
            isInitData = true;
            // initData runs before initListener, so listeners are attached after the first load
            // has started.
            initData();
            initListener();
        } else {
            //数据已经初始化过，界面重新显示
            initDataed();
        }
    }

    /**
     * 子类创建并返回界面
     */
    public abstract View initView();

    /**
     * Empty hooks; subclasses override only those they need.
     */
    public void initData() {
    }

    public void initListener() {
    }

    public void initDataed() {
    }
}
