/*
 * A ViewPager meant to sit inside another scrolling container. It records where a touch starts,
 * and on each move it asks the parent to stop intercepting when the drag is more horizontal than
 * vertical, so horizontal swipes stay with the pager. The down position is its only state and
 * links the down and move events.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * viewpager父容器冲突，这样写
 *
 */
public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float mDownY;
    private float mDownX;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录按下位置
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used, so the offsets don't shift when the pager's own
                // content moves.
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                //横向的偏移量
                int offsetX = (int) (moveX - mDownX + 0.5f);
                //纵向的偏移量
                int offsetY = (int) (moveY - mDownY + 0.5f);
                //横向滑动时请求父控件不要拦截Touch事件
                if (Math.abs(offsetX) > Math.abs(offsetY)) {
                    // For example, down at (100,200) and a move to (130,210) give offsets 30 and
                    // 10, so the parent is told not to intercept. A mostly vertical move hands
                    // interception back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
