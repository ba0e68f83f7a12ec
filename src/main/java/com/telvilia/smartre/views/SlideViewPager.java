/*
 * A ViewPager whose paging by touch can be switched off, and which tells one listener about each
 * press and release on it so a carousel can pause while a finger is down.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页轮播图的 ViewPager：可以禁止滑动，并把手指按下/抬起告诉监听者（暂停/恢复自动轮播）
 */
public class SlideViewPager extends ViewPager {

    /**
     * When true, intercept and touch handling both return false without calling the pager's own
     * code, so drags never turn the page while taps still reach the children.
     */
    private boolean mNoScroll;
    private onNoTouchListener mListener;

    public interface onNoTouchListener {
        /**
         * @param flag true 手指按在轮播图上，false 手指离开
         */
        void getFlag(boolean flag);
    }

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        mNoScroll = noScroll;
    }

    public void setListener(onNoTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before any interception, so the listener hears of a press even when scrolling
        // is off or a child takes the event. getAction() is not masked, so secondary-pointer
        // events match no case.
        if (mListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.getFlag(true);
                    break;
                case MotionEvent.ACTION_UP:
                // A cancelled gesture also counts as a release; otherwise the listener would be
                // left in the pressed state.
                case MotionEvent.ACTION_CANCEL:
                    mListener.getFlag(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !mNoScroll && super.onTouchEvent(ev);
    }
}
