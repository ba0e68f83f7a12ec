// 替身：Android-PickerView 3.x (com.bigkoo.pickerview) 的 TimePickerView：show(v) 弹出一个用 NumberPicker 搭的
// 年/月/日/时/分/秒选择框（按 setType 显示哪几列），点“确定”把选中的时间（限在 setRangDate 的范围内）和 v
// 交给 OnTimeSelectListener。分割线颜色、行距等纯外观的设置不处理。只含本工程用到的成员。
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    // 各列对应的 Calendar 字段：年 月 日 时 分 秒
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Builder mBuilder;
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS.length];
    private View mClickView;

    private TimePickerView(Builder builder) {
        mBuilder = builder;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    /** 弹出选择框，v 会在选中后原样交回给监听 */
    public void show(View v) {
        mClickView = v;
        Context context = mBuilder.mContext;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (mBuilder.mListener != null) {
                    mBuilder.mListener.onTimeSelect(getSelectedTime().getTime(), mClickView);
                }
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        Calendar date = clamp(mBuilder.mDate != null ? (Calendar) mBuilder.mDate.clone() : Calendar.getInstance());
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mPickers[i] = picker;
            int value = date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            if (FIELDS[i] == Calendar.YEAR) {
                // Only the year column follows setRangDate. Months and days always span their full
                // range, so a date outside the range can be dialled, and getSelectedTime then
                // snaps it to the bound it passes: with a start of 2020-03-10, picking 2020-01-05
                // yields 2020-03-10. The library instead narrows the month and day wheels at the
                // boundary years.
                picker.setMinValue(mBuilder.mStartDate != null ? mBuilder.mStartDate.get(Calendar.YEAR) : 1900);
                picker.setMaxValue(mBuilder.mEndDate != null ? mBuilder.mEndDate.get(Calendar.YEAR) : 2100);
            } else if (FIELDS[i] == Calendar.MONTH) {
                picker.setMinValue(1);
                picker.setMaxValue(12);
            } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                picker.setMinValue(1);
                picker.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
            } else {
                picker.setMinValue(0);
                picker.setMaxValue(FIELDS[i] == Calendar.HOUR_OF_DAY ? 23 : 59);
            }
            picker.setValue(value);
            picker.setWrapSelectorWheel(mBuilder.mCyclic);
            if (mBuilder.mType[i]) {
                wheels.addView(picker);
                TextView label = new TextView(context);
                label.setText(mBuilder.mLabels[i]);
                // Only these unit labels take mContentSize; the NumberPicker digits keep their
                // default size, whereas the library's setContentSize sizes the wheel text itself.
                label.setTextSize(mBuilder.mContentSize);
                wheels.addView(label);
            }
        }
        // 换年、月时更新当月天数
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(mPickers[0].getValue(), mPickers[1].getValue() - 1, 1);
                mPickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        mPickers[0].setOnValueChangedListener(dayUpdater);
        mPickers[1].setOnValueChangedListener(dayUpdater);
        root.addView(wheels);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 非对话框样式时像真库一样贴在底部
            window.setGravity(mBuilder.mIsDialog ? Gravity.CENTER : Gravity.BOTTOM);
            window.setDimAmount(Color.alpha(mBuilder.mBackgroundId) / 255f);
        }
        dialog.show();
    }

    private Calendar getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            calendar.set(FIELDS[i], mPickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
        return clamp(calendar);
    }

    private Calendar clamp(Calendar calendar) {
        if (mBuilder.mStartDate != null && calendar.before(mBuilder.mStartDate)) {
            return (Calendar) mBuilder.mStartDate.clone();
        }
        if (mBuilder.mEndDate != null && calendar.after(mBuilder.mEndDate)) {
            return (Calendar) mBuilder.mEndDate.clone();
        }
        return calendar;
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;
        private boolean[] mType = {true, true, true, true, true, true};
        private String[] mLabels = {"年", "月", "日", "时", "分", "秒"};
        private Calendar mDate;
        private Calendar mStartDate;
        private Calendar mEndDate;
        private int mBackgroundId = 0x66000000;
        private boolean mIsDialog;
        private boolean mCyclic;
        private int mContentSize = 18;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /** 依次为年、月、日、时、分、秒是否显示 */
        public Builder setType(boolean[] type) {
            mType = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            mLabels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            // 本替身每列旁边只显示一个单位，不区分
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            // NumberPicker 的分割线颜色不处理
            return this;
        }

        public Builder setDate(Calendar date) {
            mDate = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            mStartDate = startDate;
            mEndDate = endDate;
            return this;
        }

        /** 弹框外面遮罩的颜色，取它的透明度作为遮罩深浅 */
        public Builder setBackgroundId(int backgroundId) {
            mBackgroundId = backgroundId;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            // 本替身总是弹出 Dialog，不挂到别的 ViewGroup 上
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            mIsDialog = isDialog;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            mCyclic = cyclic;
            return this;
        }

        /** 单位文字大小（sp） */
        public Builder setContentSize(int contentSize) {
            mContentSize = contentSize;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            // 行距不处理
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
