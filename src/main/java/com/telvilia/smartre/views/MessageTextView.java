package com.telvilia.smartre.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.telvilia.smartre.utils.LogUtils;

public class MessageTextView extends AppCompatTextView {

    public MessageTextView(Context context) {
        this(context, null);
    }

    public MessageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetTextI18n")
    public void setNumber(int number) {
        try {
            if (number > 0 && number <= 99) {
                setText(String.valueOf(number));
                setVisibility(VISIBLE);
            } else if (number > 99) {
                setText("99+");
                setVisibility(VISIBLE);
            } else {
                setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            LogUtils.s("数据格式出现异常");
            setVisibility(INVISIBLE);
        }
        //获取宽高
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Runs once after the next layout, when the real size is known, then removes itself so
        // resizing does not loop.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = getWidth();//小于高则为正圆
                int height = getHeight();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // Widening to at least the height keeps a short number round, e.g. 30x40 becomes
                // 40x40; "99+" stays wider.
                if (width < height) {
                    layoutParams.width = getHeight();
                } else {
                    layoutParams.width = width;
                }
                layoutParams.height = height;
                setLayoutParams(layoutParams);
                invalidate();
            }
        });
    }
}
