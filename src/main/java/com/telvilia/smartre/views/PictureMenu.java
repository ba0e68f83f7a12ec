/*
 * Supplies the picture-type list layout and row layout to PopMenu, with no extra text-view setup.
 * findTextView returns null, so any use of it by PopMenu has to accept that.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilia.smartre.R;

import java.util.ArrayList;

/**
 * 图片菜单
 */

public class PictureMenu extends PopMenu {
    private static final String TAG = "PictureMenu";

    public PictureMenu(Context context) {
        // The second argument is simply passed to PopMenu. This class passes 0, whereas HouseMenu
        // passes 6.
        super(context, 0);
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.view_picture_menu, null);
    }

    @Override
    protected ListView findListView(View popView) {
        return (ListView) popView.findViewById(R.id.type_listView);
    }

    @Override
    protected TextView findTextView(Context context,View view) {
        return null;
    }

    @Override
    protected ArrayAdapter<Item> onCreateAdapter(Context context, ArrayList<Item> itemList) {
        // The adapter fills each row from the Item's toString, inside the picture-type item
        // layout.
        return new ArrayAdapter<Item>(context, R.layout.item_view_picture_type, itemList);
    }
}
