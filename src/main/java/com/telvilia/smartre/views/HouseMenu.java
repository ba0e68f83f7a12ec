/*
 * Sets up a popup menu whose list and item rows come from the house-type layouts. Each item's text
 * view is set to scroll long names as a marquee that never stops; the rest of the menu behaviour
 * comes from PopMenu.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilia.smartre.R;

import java.util.ArrayList;

public class HouseMenu extends PopMenu {
    private static final String TAG = "HouseMenu";

    public HouseMenu(Context context) {
        super(context, 6);
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_house_menu, null);
    }

    @Override
    protected ListView findListView(View popView) {
        return (ListView) popView.findViewById(R.id.type_house);
    }

    @Override
    protected TextView findTextView(Context context, View view) {
        // A new row is inflated on each call; the view argument is not used.
        View popView = LayoutInflater.from(context).inflate(R.layout.item_view_house_type, null);
        //使拥有走马灯效果
        TextView tv = (TextView) popView.findViewById(R.id.item_house_name);
        // Marquee scrolling only runs while the text view can take focus, so focusability is
        // enabled before the ellipsize mode is set.
        tv.setFocusable(true);
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        tv.setMarqueeRepeatLimit(-1);
        return tv;
    }

    @Override
    protected ArrayAdapter<Item> onCreateAdapter(Context context, ArrayList<Item> itemList) {
        // Rows use the same item layout as findTextView, and the adapter displays each Item
        // through its toString.
        return new ArrayAdapter<Item>(context, R.layout.item_view_house_type, itemList);
    }
}
