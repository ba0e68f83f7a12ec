/*
 * Acts as a radio group across nested layouts. After inflation it walks all descendants, gives
 * each RadioButton the same listener, and records a pre-checked id. check() unchecks the old
 * button, checks the new one by id, and notifies the group listener. mProtectFromCheckedChange
 * stops the per-button callbacks fired during this from re-entering check().
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以多行排列的单选组：管理所有子孙 RadioButton，同时只能选中一个
 */
public class MutilRadioGroup extends LinearLayout {

    /**
     * -1 means nothing is checked.
     */
    private int mCheckedId = -1;
    /**
     * True only while check() is changing button states.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutilRadioGroup group, int checkedId);
    }

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button turning on calls check; unchecked events are ignored.
            if (!mProtectFromCheckedChange && isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public MutilRadioGroup(Context context) {
        super(context);
    }

    public MutilRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only RadioButtons present when inflation finishes get the listener.
        bindRadioButtons(this);
    }

    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // If several buttons start checked, the last one in traversal order is recorded.
                mCheckedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // Checking the current id again does nothing, and the listener is not called.
        if (id == mCheckedId) {
            return;
        }
        mProtectFromCheckedChange = true;
        // The old button is cleared first, so two buttons are never shown checked.
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }
        // check(-1) clears the selection without checking anything.
        if (id != -1) {
            setCheckedStateForView(id, true);
        }
        mProtectFromCheckedChange = false;
        // Updated before the listener runs, so getCheckedRadioButtonId already returns the new id
        // inside the callback.
        mCheckedId = id;
        if (mListener != null) {
            mListener.onCheckedChanged(this, id);
        }
    }

    private void setCheckedStateForView(int id, boolean checked) {
        // findViewById searches all descendants and returns one match for the id, so ids should be
        // unique within the group. Views that are not RadioButtons are ignored.
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
