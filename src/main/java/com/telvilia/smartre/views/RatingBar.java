/*
 * A horizontal row of five star ImageViews built in code. Clicking star n lights stars 1 to n
 * through setRating, then reports n to the listener.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 评分星星条：5 颗星，点击第 n 颗星评 n 分，初始 0 分
 */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private OnRatingChangeListener mListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context) {
        // Delegating keeps all setup in the two-argument constructor.
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(android.R.drawable.btn_star_big_off);
            // A per-iteration final copy gives each click listener its own value from 1 to 5.
            final int rating = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(rating);
                    if (mListener != null) {
                        // Passed as a float, though the value is always a whole number from 1 to
                        // 5.
                        mListener.onRatingChange(rating);
                    }
                }
            });
            addView(star);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    /**
     * Example: rating 3 turns indices 0–2 on and 3–4 off. The cast relies on the first five
     * children being the stars added in the constructor.
     */
    private void setRating(int rating) {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating
                    ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        }
    }
}
