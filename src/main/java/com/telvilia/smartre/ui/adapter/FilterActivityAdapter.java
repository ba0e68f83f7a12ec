/*
 * Supplies the filter options for an AdapterView and highlights the chosen one. The adapter starts
 * with six activity-status labels, and setTransaction swaps in four transaction-status labels.
 * changeCheckState records the chosen index and redraws, and getView styles the row whose position
 * equals that index as selected.
 */
package com.telvilia.smartre.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.UIUtils;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class FilterActivityAdapter extends BaseAdapter {

    /**
     * Index of the highlighted option. It starts at 0, so the first label, "全部", is highlighted
     * until changeCheckState is called.
     */
    private int state;

    /**
     * 默认过滤数据
     */
    private String[] datas = new String[]{"全部", "报名中", "人数已满", "报名截止", "已结束", "已取消"};

    /**
     * Only replaces the array and does not notify, so call it before the list is first shown or
     * follow it with changeCheckState.
     */
    public void setTransaction() {
        // 交易过滤数据
        datas = new String[]{"全部", "进行中", "已售出", "已取消"};
    }

    @Override
    public int getCount() {
        return datas.length;
    }

    @Override
    public String getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        // A new TextView is built on every call and convertView is not reused. Each row is sized
        // and styled entirely here, with 6dp of vertical padding and 11.5sp text.
        TextView tv = new TextView(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, DensityUtil.dp2px(context, 6), 0, (DensityUtil.dp2px(context, 6)));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f);
        tv.setBackgroundResource(R.drawable.selector_filter_text_bg);
        tv.setTextColor(UIUtils.getColor(R.color.color_C69F58));

        tv.setText(datas[position]);

        // Only the row whose position equals state gets the selected background and white text. An
        // index outside the current array highlights nothing.
        if (state == position) {
            tv.setBackgroundResource(R.drawable.selector_filter_text_bg_select);
            tv.setTextColor(UIUtils.getColor(R.color.color_white));
        } else {
            tv.setBackgroundResource(R.drawable.selector_filter_text_bg);
            tv.setTextColor(UIUtils.getColor(R.color.color_C69F58));
        }

        return tv;
    }


    /**
     * Stores the index and triggers a redraw, so the old row loses its highlight and the new one
     * gains it.
     */
    public void changeCheckState(int position) {
        this.state = position;
        notifyDataSetChanged();
    }
}
