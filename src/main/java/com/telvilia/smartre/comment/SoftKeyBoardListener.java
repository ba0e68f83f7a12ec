/*
 * Watches the decor view's visible window frame on every global layout and reports the keyboard as
 * shown or hidden when that height changes by more than 200 pixels. setListener is the only entry
 * point: each call builds a new instance, registers another layout listener and sets that
 * instance's callback.
 */
package com.telvilia.smartre.comment;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 通过根布局可见高度的变化监听软键盘弹出和收起
 */
public class SoftKeyBoardListener {

    private View mRootView;
    private int mVisibleHeight;
    private OnSoftKeyBoardChangeListener mListener;

    private SoftKeyBoardListener(Activity activity) {
        mRootView = activity.getWindow().getDecorView();
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the starting height, so no callback fires before a
                // baseline exists.
                if (mVisibleHeight == 0) {
                    mVisibleHeight = visibleHeight;
                    return;
                }
                // Shrinking from 1800 to 1000 reports show(800) and moves the baseline to 1000; a
                // later return to 1800 then reports hide(800).
                if (mListener != null && mVisibleHeight - visibleHeight > 200) {
                    mListener.keyBoardShow(mVisibleHeight - visibleHeight);
                } else if (mListener != null && visibleHeight - mVisibleHeight > 200) {
                    mListener.keyBoardHide(visibleHeight - mVisibleHeight);
                } else {
                    // Changes of 200 pixels or less, or a missing listener, leave the baseline
                    // unchanged, so later heights are still compared with the last reported one.
                    return;
                }
                mVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).mListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
