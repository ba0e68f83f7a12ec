/*
 * Spreads a TextView's characters across the text width measured from another TextView.
 * setTitleWidth records that width and sets the view's width from it. onDraw then draws one
 * character at a time, with equal extra space between characters.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的标题：文字宽度和另一个标题一样，字与字之间平均分开（如 "品    牌：" 对齐 "保修期："）
 */
public class AlignmentTextView extends AppCompatTextView {

    /**
     * Target text width in px. It stays 0 until setTitleWidth runs, and while it is 0 onDraw falls
     * back to normal drawing.
     */
    private float mTitleWidth;

    public AlignmentTextView(Context context) {
        super(context);
    }

    public AlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 以另一个标题的文字宽度为准
     */
    public void setTitleWidth(TextView other) {
        mTitleWidth = other.getPaint().measureText(other.getText().toString());
        // ceil keeps the fractional last pixel, and the padding is added so the content area
        // equals the measured width.
        setWidth((int) Math.ceil(mTitleWidth) + getPaddingLeft() + getPaddingRight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        // With fewer than 2 characters there are no gaps, and the divisor below would be zero.
        if (mTitleWidth <= 0 || text.length() < 2) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        //多出来的宽度平均分到字之间
        float gap = (mTitleWidth - paint.measureText(text)) / (text.length() - 1);
        float x = getPaddingLeft();
        float y = getBaseline();
        for (int i = 0; i < text.length(); i++) {
            canvas.drawText(text, i, i + 1, x, y, paint);
            x += paint.measureText(text, i, i + 1) + gap;
        }
    }
}
