// 替身：TwinklingRefreshLayout 1.0.x (com.lcodecore.tkrefreshlayout) 的下拉刷新/上拉加载容器。
// 包住布局里的内容子视图；startRefresh() 或把内容拉过头部高度后松手即刷新，上拉到底松手即加载更多，
// 结果交给 RefreshListenerAdapter。没有越界回弹动画。只含本工程用到的成员。
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mTouchSlop;
    // 拉过这个距离松手才刷新/加载，也是头部、底部视图的高度
    private final int mPullHeight;
    private float mDownY;
    // 1 下拉，-1 上拉，0 没有在拉
    private int mPullDirection;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and bottom share one fixed 60dp height here, while the library lets their heights
        // be set separately.
        mPullHeight = DensityUtil.dp2px(context, 60);
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null || headerView == mHeaderView) {
            return;
        }
        if (mHeaderView != null) {
            removeView(mHeaderView.getView());
        }
        mHeaderView = headerView;
        View view = headerView.getView();
        view.setVisibility(mRefreshing ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mPullHeight, Gravity.TOP));
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottomView == null || bottomView == mBottomView) {
            return;
        }
        if (mBottomView != null) {
            removeView(mBottomView.getView());
        }
        mBottomView = bottomView;
        View view = bottomView.getView();
        view.setVisibility(mLoadingMore ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, mPullHeight, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setEnableOverScroll(boolean enable) {
        // 本替身没有越界回弹，无需处理
    }

    public void setOverScrollRefreshShow(boolean show) {
        // 本替身没有越界回弹，无需处理
    }

    /** 显示头部并回调 onRefresh（下一帧执行，和真库的动画之后一样） */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                mRefreshing = true;
                showView(mHeaderView == null ? null : mHeaderView.getView(), true);
                if (mListener != null) {
                    mListener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefreshing() {
        mRefreshing = false;
        // Hides the header at once, while the library animates it back out of view.
        showView(mHeaderView == null ? null : mHeaderView.getView(), false);
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        // The bottom view also disappears at once instead of animating back.
        showView(mBottomView == null ? null : mBottomView.getView(), false);
    }

    private void startLoadMore() {
        mLoadingMore = true;
        showView(mBottomView == null ? null : mBottomView.getView(), true);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    private void showView(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** 布局里包住的内容视图：第一个不是头部/底部的子视图 */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeaderView == null || child != mHeaderView.getView())
                    && (mBottomView == null || child != mBottomView.getView())) {
                return child;
            }
        }
        return null;
    }

    /** 内容已到顶（或到底）且手指继续往外拉时开始拉动 */
    private boolean checkPull(float dy) {
        View content = getContentView();
        if (mRefreshing || mLoadingMore || content == null) {
            return false;
        }
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            mPullDirection = 1;
        } else if (dy < -mTouchSlop && mEnableLoadmore && !content.canScrollVertically(1)) {
            mPullDirection = -1;
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkPull(ev.getY() - mDownY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float fraction = Math.abs(dy) / mPullHeight;
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0 && !checkPull(dy)) {
                    return true;
                }
                if (content != null) {
                    // The content moves half the finger distance, capped at mPullHeight, with no
                    // easing curve like the one the library applies.
                    content.setTranslationY(Math.max(-mPullHeight, Math.min(mPullHeight, dy / 2)));
                }
                if (mPullDirection > 0) {
                    showView(mHeaderView == null ? null : mHeaderView.getView(), true);
                    if (mListener != null) {
                        mListener.onPullingDown(this, fraction);
                    }
                } else if (mListener != null) {
                    mListener.onPullingUp(this, fraction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = mPullDirection;
                mPullDirection = 0;
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP && fraction >= 1;
                if (direction > 0) {
                    if (mListener != null) {
                        mListener.onPullDownReleasing(this, fraction);
                    }
                    if (released) {
                        startRefresh();
                    } else if (!mRefreshing) {
                        showView(mHeaderView == null ? null : mHeaderView.getView(), false);
                    }
                } else if (direction < 0 && released) {
                    startLoadMore();
                }
                return true;
            default:
                return true;
        }
    }
}
