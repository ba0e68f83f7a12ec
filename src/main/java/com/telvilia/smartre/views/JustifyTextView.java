/*
 * Draws each laid-out line itself instead of calling super. Every line except the last of a
 * paragraph is stretched to the full content width by adding an equal gap between characters.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * 两端对齐的多行文字：除段落最后一行外，每行的字平均铺满整行
 */
public class JustifyTextView extends AppCompatTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Without a Layout there are no line boundaries, so normal drawing is used.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        // Content width, excluding horizontal padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            // Layout coordinates start inside the padding, so the top padding is added to each
            // baseline.
            float y = getPaddingTop() + layout.getLineBaseline(i);
            String line = text.substring(start, end);
            // The final layout line, or a line ending in a newline, closes a paragraph and is
            // drawn left-aligned.
            boolean lastOfParagraph = i == layout.getLineCount() - 1 || line.endsWith("\n");
            // The newline is removed so it is neither drawn nor counted when computing the gap.
            line = line.replace("\n", "");
            if (lastOfParagraph || line.length() < 2) {
                canvas.drawText(line, getPaddingLeft(), y, paint);
                continue;
            }
            // Example: a width of 300 with an 11-character line measuring 250 gives a 5px gap
            // between each adjacent pair.
            float gap = (width - paint.measureText(line)) / (line.length() - 1);
            float x = getPaddingLeft();
            for (int j = 0; j < line.length(); j++) {
                canvas.drawText(line, j, j + 1, x, y, paint);
                x += paint.measureText(line, j, j + 1) + gap;
            }
        }
    }
}
