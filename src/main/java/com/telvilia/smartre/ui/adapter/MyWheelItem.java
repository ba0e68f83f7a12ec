/*
 * Wheel row view built in code: a 45 dp horizontal LinearLayout inside the frame holds an optional
 * leading image and a centered, single-line text. setCanSeleceted switches the text between a 14
 * sp selected style and a 12 sp unselected style and sets its selected state, which controls the
 * marquee. setImage makes the image visible and sets its drawable.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.UIUtils;
import com.wx.wheelview.util.WheelUtils;

public class MyWheelItem extends FrameLayout {
	
	private TextView mText;
	private ImageView mImage;
	
	public MyWheelItem(Context context) {
		super(context);
		init();
	}

	public MyWheelItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyWheelItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LinearLayout parent = new LinearLayout(getContext());
		// Height is converted from 45 dp with WheelUtils, so rows keep the same physical height
		// across screen densities.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, WheelUtils.dip2px(getContext(), 45));
		parent.setOrientation(LinearLayout.HORIZONTAL);
		// Padding and the margin below are raw pixels, not dp.
		parent.setPadding(20, 20, 20, 20);
		parent.setGravity(Gravity.CENTER);
		addView(parent, layoutParams);
		
		mImage = new ImageView(getContext());
		mImage.setTag(100);
		mImage.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = 20;
		parent.addView(mImage, params);
		
		mText = new TextView(getContext());
		mText.setTag(101);
		// The later MARQUEE call replaces this END setting, so long text scrolls instead of ending
		// in an ellipsis.
		mText.setEllipsize(TextUtils.TruncateAt.END);
		mText.setSingleLine();
		mText.setIncludeFontPadding(false);
		mText.setGravity(Gravity.CENTER);
		mText.setTextColor(UIUtils.getColor(R.color.color_D8B277));
		mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		mText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee without end.
		mText.setMarqueeRepeatLimit(-1);
		// Starts unselected, so the marquee does not run until the row is marked selected.
		mText.setSelected(false);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		parent.addView(mText, params);
	}

	public void setText(CharSequence text) {
		mText.setText(text);
	}
	public void setCanSeleceted(boolean canSeleceted) {
		// A TextView runs its marquee only while selected, so only the selected row scrolls long
		// text.
		mText.setSelected(canSeleceted);
		if (canSeleceted){
			mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
			mText.setTextColor(UIUtils.getColor(R.color.color_D8B277));
		}else{
			mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			mText.setTextColor(UIUtils.getColor(R.color.color_1c1c1c));
		}

	}

	public void setImage(int resId){
		// Once shown, the image stays visible; no method in this class hides it again.
		mImage.setVisibility(VISIBLE);
		mImage.setImageResource(resId);
	}
}
