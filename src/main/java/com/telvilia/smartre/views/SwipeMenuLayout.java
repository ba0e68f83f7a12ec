/*
 * Lays out a content child at the layout's full width with every later child in a row to its
 * right, and reveals that row by scrolling the whole layout horizontally. onMeasure sums the menu
 * widths into mMenuWidth, which bounds drag scrolling and sets the half-way snap point. The two
 * touch methods share the down x, the last x and the dragging flag. smoothScrollTo starts the
 * Scroller, and computeScroll then moves the layout one frame at a time.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单布局：第一个子控件是内容（占满宽度），后面的子控件是菜单，依次排在内容右边，
 * 向左滑动露出菜单
 */
public class SwipeMenuLayout extends ViewGroup {

    private boolean mSwipeEnable = true;
    /**
     * Recomputed on each measure as the sum of the visible menu children's widths; it is the
     * largest scrollX a drag may reach.
     */
    private int mMenuWidth;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    /**
     * The scaled distance in pixels a finger must travel horizontally before a move counts as a
     * swipe.
     */
    private final int mTouchSlop;
    private final Scroller mScroller;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        // Disabling closes the menu at once, with no animation.
        if (!swipeEnable) {
            scrollTo(0, 0);
        }
    }

    /**
     * 平滑关闭菜单
     */
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        mMenuWidth = 0;
        // With no children, width and height stay 0 and any menu would be measured at height 0.
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        //菜单和内容一样高
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // Menus start at index 1; GONE children are skipped and add nothing to mMenuWidth.
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The width comes from the child's layout params against the parent spec with no
            // padding; the height is forced to the content's height.
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width), menuHeightSpec);
            mMenuWidth += child.getMeasuredWidth();
        }
        // Only the content sets the layout's size, so the menus lie beyond the right edge until
        // scrolled. Example: content 1080 and menus 200 and 160 give mMenuWidth 360, so scrollX
        // ranges from 0 to 360.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content gets the layout's measured width rather than its own, so the first menu
            // starts exactly at the right edge. A GONE child does not advance left.
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + width, child.getMeasuredHeight());
            left += width;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts from the down point with dragging cleared.
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //横向滑动超过阈值时由自己处理
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    // Only horizontal distance is tested. Asking the parent not to intercept
                    // keeps, for example, a scrolling list from taking the rest of the gesture,
                    // and returning true sends later events to onTouchEvent.
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                //菜单打开时点击内容关闭菜单
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // The tap's x lies left of the menu's visible left edge. Example: width 1080
                    // and scrollX 360 mean taps with x below 720 close the menu, and the event is
                    // consumed, so the content's click does not fire.
                    smoothCloseMenu();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable) {
            // When swiping is off, touches get the plain ViewGroup handling.
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // Returning true on down claims the gesture, so the later moves arrive here when
                // no child took the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The slop test is repeated for gestures that reach this method without having
                // passed through the intercept branch.
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    // Moving the finger left makes mLastX - x positive, which raises scrollX; the
                    // clamp keeps it within 0..mMenuWidth. Example: scrollX 100, last x 500, new x
                    // 460 gives 140.
                    int scrollX = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(scrollX, mMenuWidth)), 0);
                }
                // Updated on every move, even before dragging starts, so the first drag step uses
                // only the motion since the previous event and not the distance since down.
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                //滑过一半就打开，否则关闭
                smoothScrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int x) {
        // Animates over 250 ms from the current scroll to x. invalidate() requests the redraw that
        // leads to computeScroll.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's current x and asks for another redraw until the
        // animation reports it is done.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            invalidate();
        }
    }
}
