/*
 * TextView that cycles through a string array. startScroll posts a task that runs every INTERVAL
 * ms: it advances the index modulo the count, sets the text and slides it in from below.
 * stopScroll cancels the task and clears the flag. Detaching only removes the task, and
 * reattaching restarts it while the flag is set.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 公告滚动文字：每隔 3 秒从下往上切换到下一条
 */
public class ScrollTextView extends AppCompatTextView {

    private static final long INTERVAL = 3000;
    /**
     * Empty by default, so the task can run safely before setItems.
     */
    private String[] mItems = new String[0];
    private int mCurrentPosition;
    private boolean mScrolling;

    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (mItems.length > 0) {
                // Wraps around; with 3 items the position runs 0, 1, 2, 0.
                mCurrentPosition = (mCurrentPosition + 1) % mItems.length;
                setText(mItems[mCurrentPosition]);
                // Moves from one view height below to 0, so the new text slides up into place over
                // 500ms.
                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(500);
                startAnimation(animation);
            }
            // Reposts itself even when there are no items, so the loop runs until stopScroll or
            // detach.
            postDelayed(this, INTERVAL);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(String[] items) {
        // items must not be null. A running loop is not stopped, so its next tick shows index 1.
        mItems = items;
        mCurrentPosition = 0;
        setText(items.length > 0 ? items[0] : "");
    }

    public void startScroll() {
        // Removing any pending task first stops repeated calls from stacking several loops.
        stopScroll();
        mScrolling = true;
        postDelayed(mScrollTask, INTERVAL);
    }

    public void stopScroll() {
        mScrolling = false;
        removeCallbacks(mScrollTask);
    }

    /**
     * 当前显示的是第几条
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //重新显示时继续滚动
        if (mScrolling) {
            // Removed first so a pending post is never doubled.
            removeCallbacks(mScrollTask);
            postDelayed(mScrollTask, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mScrolling stays set, so onAttachedToWindow resumes the loop.
        removeCallbacks(mScrollTask);
    }
}
