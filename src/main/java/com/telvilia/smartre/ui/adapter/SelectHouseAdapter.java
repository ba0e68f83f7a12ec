/*
 * Lists house names and highlights one of them. Names and ids arrive as two parallel lists.
 * selectHouseItem picks the row whose name and id both match. getView then colours that row gold
 * and the others dark grey.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvilia.smartre.R;

import java.util.List;

public class SelectHouseAdapter extends BaseAdapter {

    private List<String> houseDataList;
    private List<String> houseIdlist;
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * -1 means no row is highlighted.
     */
    private int selectIdx = -1;

    public SelectHouseAdapter(Context context, List<String> houseDataList, List<String> houseIdlist) {
        this.context = context;
        this.houseDataList = houseDataList;
        this.houseIdlist = houseIdlist;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Scans for the first index where both name and id match, treating two nulls as equal via
     * TextUtils.equals; houseIdlist must be at least as long as houseDataList, and the views are
     * refreshed only when a match is found.
     */
    public void selectHouseItem(String houseData, String houseId) {
        selectIdx = -1;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            String hd = houseDataList.get(i);
            String hi = houseIdlist.get(i);
            if (TextUtils.equals(hd, houseData) && TextUtils.equals(houseId, hi)) {
                selectIdx = i;
                break;
            }
        }
        if (selectIdx != -1) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null or empty name list counts as zero rows.
        if (houseDataList != null && !houseDataList.isEmpty()) {
            return houseDataList.size();
        }
        return 0;
    }

    @Override
    public String getItem(int position) {
        return houseDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // A freshly inflated row stores its TextView as the tag, so a recycled convertView reuses
        // it without another findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_select_house, parent, false);
            tv = (TextView) convertView.findViewById(R.id.text1);
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }
        tv.setText(getItem(position));
        tv.setTextColor(Color.parseColor(selectIdx == position ? "#d8b277" : "#2a2a2a"));
        return convertView;
    }
}
