/*
 * Turns a TextView into a disabled resend countdown. Each tick rewrites the label with the
 * remaining seconds and greys it out, and onFinish re-enables it with the retry text; counting
 * begins when start() is called.
 */
package com.telvilia.smartre.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;

public class CountDownTimerUtils extends CountDownTimer {

    private static final String TAG = "CountDownTimerUtils";

    /**
     * Integer division in onTick drops the fraction, so starting from 61000 ms a remaining 60999
     * ms displays as 60S.
     */
    private static final int TIME_COUNT = 61000;
    private TextView mTextView;

    /**
     * @param textView          按钮对象
     * @param millisInFuture    从开始调用start()到倒计时完成并onFinish()的方法的毫秒数
     * @param countDownInterval 接收onTick(long)回调之间的间隔（毫秒）
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    /**
     * @param textView 按钮对象
     */
    public CountDownTimerUtils(TextView textView) {
        super(TIME_COUNT, 1000);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setText("重新发送(" + millisUntilFinished / 1000 + "S)");
        mTextView.setEnabled(false);
        mTextView.setTextColor(Color.parseColor("#999999"));
        mTextView.setBackgroundResource(R.drawable.drawable_no_foucus_style);
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        // The text is read through MyApplication's context rather than the TextView's own.
        mTextView.setText(MyApplication.getContext().getString(R.string.retry_get));
    }

}
