/*
 * Wheel adapter that draws each string in a MyWheelItem and gives the selected style only to the
 * row at the stored position. Changing that position through setSelecetedposs rebinds the rows.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wx.wheelview.adapter.BaseWheelAdapter;

public class MyArrayWheelAdapter extends BaseWheelAdapter<String> {
	private Context mContext;
	private int Selecetedposs = 0;
	public MyArrayWheelAdapter(Context context) {
		mContext = context;
	}

	public void setSelecetedposs(int selecetedposs) {
		this.Selecetedposs = selecetedposs;
		notifyDataSetChanged();
	}

	public int getSelecetedposs() {
		return Selecetedposs;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new MyWheelItem(mContext);
		}

		MyWheelItem tv = (MyWheelItem) convertView;
		tv.setText(mList.get(position));

		// Every other row is reset explicitly, because a recycled item may still carry the
		// selected style.
		if(Selecetedposs == position){
			tv.setCanSeleceted(true);
		}else{
			tv.setCanSeleceted(false);
		}


		return convertView;
	}
}
