/*
 * FrameLayout that switches between loading, empty, error and content pages by an int state. Each
 * page is added as a full-size child, and refreshViews shows only the child matching mState. Every
 * other child, such as those from XML, counts as content. A state with no page gets a centered
 * TextView placeholder when it is first set.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 加载状态布局：0 加载中，1 空数据，2 内容（XML 里的子控件），3 加载失败
 */
public class LoadStateLayout extends FrameLayout {

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    //默认显示内容
    private int mState = 2;

    public LoadStateLayout(Context context) {
        super(context);
    }

    public LoadStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingView(int layoutRes) {
        // replaceView removes the old page, so each state has at most one page among the children.
        mLoadingView = replaceView(mLoadingView, inflate(layoutRes));
        refreshViews();
    }

    public void setEmptyView(int layoutRes) {
        mEmptyView = replaceView(mEmptyView, inflate(layoutRes));
        refreshViews();
    }

    public void setErrorView(int layoutRes) {
        setErrorView(inflate(layoutRes));
    }

    public void setErrorView(View errorView) {
        mErrorView = replaceView(mErrorView, errorView);
        refreshViews();
    }

    /**
     * Creates the default error text on first use, so callers always get a non-null view, for
     * example to attach a retry click.
     */
    public View getErrorView() {
        if (mErrorView == null) {
            setErrorView(createTextView("加载失败"));
        }
        return mErrorView;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        //没有设置过的状态页面用一个文字提示代替
        if (state == 0 && mLoadingView == null) {
            mLoadingView = replaceView(null, createTextView("加载中…"));
        } else if (state == 1 && mEmptyView == null) {
            mEmptyView = replaceView(null, createTextView("暂无数据"));
        } else if (state == 3) {
            // getErrorView supplies the default error page, and through setErrorView it also
            // refreshes once; the refresh below repeats that harmlessly.
            getErrorView();
        }
        refreshViews();
    }

    private View inflate(int layoutRes) {
        // Passing this as parent lets the layout's root attributes resolve, while false leaves the
        // actual add to replaceView.
        return LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private View replaceView(View oldView, View newView) {
        if (oldView != null) {
            removeView(oldView);
        }
        // MATCH_PARENT makes each page cover the whole layout.
        addView(newView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return newView;
    }

    /**
     * 只显示当前状态对应的页面；状态 2 时显示 XML 里的内容
     */
    private void refreshViews() {
        // Any state outside 0–3 hides every child, since none of the four checks match.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean show;
            if (child == mLoadingView) {
                show = mState == 0;
            } else if (child == mEmptyView) {
                show = mState == 1;
            } else if (child == mErrorView) {
                show = mState == 3;
            } else {
                show = mState == 2;
            }
            child.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
