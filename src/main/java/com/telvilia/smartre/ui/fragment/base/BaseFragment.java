/*
 * Supplies a fragment base that builds its root view once and reuses it, then runs initDatas and
 * initListener when the activity has been created. Subclasses either override getView or return a
 * layout id from prepareView. They can use initLoadStateLayout and changeLoadState to drive a
 * LoadStateLayout, with clickRetryButton as the retry hook.
 */
package com.telvilia.smartre.ui.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;

public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    protected Activity mActivity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, so mActivity is null before that point and is not updated
        // afterwards.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first inflated view is kept and returned again on later calls, so a recreated view
        // hierarchy reuses the same root and its state.
        if (mRootView == null){
             mRootView = getView(inflater);
            //这个方法由子类实现
        }
        return mRootView;
    }

    public View getView(LayoutInflater inflater) {
        // Inflating with a null parent means layout parameters on the root element of the layout
        // are not applied.
        return inflater.inflate(prepareView(), null);
    }

    protected int prepareView() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data setup runs before listeners are attached.
        initDatas();
        initListener();
    }

    public void initListener() {
    }

    public void initDatas() {
        //这个方法由子类实现
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRootView != null){
        }
    }


    protected void initLoadStateLayout(LoadStateLayout loadStateLayout) {
        if (loadStateLayout != null) {
            loadStateLayout.setLoadingView(R.layout.pager_loading);
            loadStateLayout.setEmptyView(R.layout.pager_empty);
            loadStateLayout.setErrorView(R.layout.pager_error);
            // The error view's retry button forwards clicks to clickRetryButton, which does
            // nothing unless a subclass overrides it.
            loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRetryButton();
                }
            });
        }
    }


    protected void clickRetryButton() {
    }

    protected void changeLoadState(LoadStateLayout loadStateLayout, int loadState) {
        if (loadStateLayout != null) {
            loadStateLayout.setState(loadState);
        }
    }


}
