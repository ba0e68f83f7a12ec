/*
 * Inflates the layout from getLayoutResId each time the view is created and hands the root to
 * initView. It tracks two flags: whether the view is currently destroyed, and whether data has
 * been loaded for the current view. Destroying the view resets the load flag, so a subclass that
 * checks hasLoadData loads again for each new view. initLoadStateLayout wires the shared loading,
 * empty and error pages and routes the error page's retry button to clickRetryButton.
 */
package com.telvilia.smartre.ui.fragment.lazy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;

/**
 * Fragment 基类：布局由 getLayoutResId() 提供，initView 里初始化控件
 */
public abstract class TFragment extends Fragment {

    protected Context mContext;
    /**
     * 分页请求的页码
     */
    protected int page = 1;
    /**
     * True from onDestroyView until the next onCreateView, so callers can tell whether the views
     * set up in initView still exist.
     */
    private boolean isDestroyView;
    private boolean isLoadData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreate 之前就要用到 mContext
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutResId(), container, false);
        // Cleared before initView so the new views count as live during initialization.
        isDestroyView = false;
        initView(root, savedInstanceState);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroyView = true;
        //重建界面后要重新加载数据
        isLoadData = false;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View root, Bundle savedInstanceState);

    protected boolean isDestroyView() {
        return isDestroyView;
    }

    /**
     * 标记数据已加载
     */
    protected void setLoadData() {
        // Subclasses call this after a load; it stays true until onDestroyView.
        isLoadData = true;
    }

    protected boolean hasLoadData() {
        return isLoadData;
    }

    protected void initLoadStateLayout(LoadStateLayout loadStateLayout) {
        // A null layout is ignored. The error page must contain error_btn_retry, since the
        // listener is set on it directly.
        if (loadStateLayout != null) {
            loadStateLayout.setLoadingView(R.layout.pager_loading);
            loadStateLayout.setEmptyView(R.layout.pager_empty);
            loadStateLayout.setErrorView(R.layout.pager_error);
            loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRetryButton();
                }
            });
        }
    }

    /**
     * Does nothing unless overridden.
     */
    protected void clickRetryButton() {
    }
}
