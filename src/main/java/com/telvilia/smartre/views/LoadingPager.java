/*
 * Abstract FrameLayout page driven by LoadedResult. triggerLoadData asks the subclass's initData
 * for a result. setState maps the int code to the enum and calls refreshUI. refreshUI creates and
 * adds the current state's view the first time that state is reached, then shows only that view.
 * The error page's retry button returns to loading and reloads.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.telvilia.smartre.R;

/**
 * 加载页面：根据状态显示加载中、空数据、加载失败或成功的页面
 * 状态 0 加载中，1 空数据，2 成功，3 失败
 */
public abstract class LoadingPager extends FrameLayout {

    /**
     * 按状态码排列，ordinal 就是状态码
     */
    public enum LoadedResult {
        LOADING, EMPTY, SUCCESS, ERROR
    }

    /**
     * Starts as LOADING, but no view is added until the first setState, so the pager is blank
     * until then.
     */
    private LoadedResult mState = LoadedResult.LOADING;
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mSuccessView;

    public LoadingPager(Context context) {
        super(context);
    }

    /**
     * 加载数据，返回当前的状态；异步请求的回调再通过 setState 修改状态
     */
    protected abstract LoadedResult initData();

    /**
     * 成功的页面，只创建一次
     */
    protected abstract View initSuccessView();

    /**
     * refreshUI calls this once, the first time the loading state is shown.
     */
    public View getLoadingView() {
        return View.inflate(getContext(), R.layout.pager_loading, null);
    }

    public View geErrorView() {
        return View.inflate(getContext(), R.layout.pager_error, null);
    }

    public LoadedResult getState() {
        return mState;
    }

    public void setState(int state) {
        // state must be 0–3, or values()[state] throws ArrayIndexOutOfBoundsException. Example:
        // setState(2) gives SUCCESS.
        mState = LoadedResult.values()[state];
        refreshUI();
    }

    /**
     * 触发加载数据
     */
    public void triggerLoadData() {
        LoadedResult result = initData();
        // A null result leaves the state and the visible view unchanged.
        if (result != null) {
            // Converting to an ordinal and back relies on the enum order matching the state codes.
            setState(result.ordinal());
        }
    }

    private void refreshUI() {
        // Because of else-if, a call can create only the current state's view, and each view at
        // most once.
        if (mState == LoadedResult.LOADING && mLoadingView == null) {
            mLoadingView = getLoadingView();
            addView(mLoadingView);
        } else if (mState == LoadedResult.EMPTY && mEmptyView == null) {
            mEmptyView = View.inflate(getContext(), R.layout.pager_empty, null);
            addView(mEmptyView);
        } else if (mState == LoadedResult.ERROR && mErrorView == null) {
            mErrorView = geErrorView();
            //失败页面的重试按钮
            View retry = mErrorView.findViewById(R.id.error_btn_retry);
            // If the error layout has no retry button, no listener is attached.
            if (retry != null) {
                retry.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows loading before reloading; a non-null result from initData then
                        // replaces it.
                        setState(0);
                        triggerLoadData();
                    }
                });
            }
            addView(mErrorView);
        } else if (mState == LoadedResult.SUCCESS && mSuccessView == null) {
            mSuccessView = initSuccessView();
            addView(mSuccessView);
        }
        // show skips views that have not been created yet.
        show(mLoadingView, LoadedResult.LOADING);
        show(mEmptyView, LoadedResult.EMPTY);
        show(mErrorView, LoadedResult.ERROR);
        show(mSuccessView, LoadedResult.SUCCESS);
    }

    private void show(View view, LoadedResult state) {
        if (view != null) {
            view.setVisibility(mState == state ? VISIBLE : GONE);
        }
    }
}
