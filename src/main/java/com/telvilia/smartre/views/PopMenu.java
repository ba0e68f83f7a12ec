/*
 * Abstract popup list menu. The constructor asks the subclass for the content view, its ListView
 * and an adapter over the shared item list, then wraps the view in a focusable PopupWindow.
 * addItem appends to that list and refreshes the adapter. A row click reports the item to the
 * listener and closes the popup. showAsDropDown limits the height to mMaxRows rows when there are
 * more items than that.
 */
package com.telvilia.smartre.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 下拉菜单（PopupWindow + ListView），子类提供布局、列表和适配器
 */
public abstract class PopMenu {

    /**
     * The same list instance is handed to the adapter, so items added here appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<Item> mItemList = new ArrayList<>();
    private final ArrayAdapter<Item> mAdapter;
    private final ListView mListView;
    private final PopupWindow mPopupWindow;
    //最多显示的行数，0 不限制
    private final int mMaxRows;
    private OnItemSelectedListener mListener;

    public static class Item {
        public String text;
        public int id;

        public Item(String text, int id) {
            this.text = text;
            this.id = id;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public interface OnItemSelectedListener {
        void selected(View view, Item item, int position);
    }

    /**
     * The abstract methods are called from this constructor, so subclass overrides run before the
     * subclass's own field initializers.
     */
    public PopMenu(Context context, int maxRows) {
        mMaxRows = maxRows;
        View popView = onCreateView(context);
        mListView = findListView(popView);
        mAdapter = onCreateAdapter(context, mItemList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // position indexes mItemList directly, so the adapter must show the list's
                    // items one row each, in order.
                    mListener.selected(view, mItemList.get(position), position);
                }
                // The popup closes even when no listener is set.
                dismiss();
            }
        });
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background set, let outside taps and the back
        // key close the popup. The transparent background leaves the content view's own look.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    protected abstract View onCreateView(Context context);

    protected abstract ListView findListView(View popView);

    /**
     * 子类的条目文字控件（HouseMenu 返回走马灯文字），菜单本身不使用，不需要时返回 null
     */
    protected abstract TextView findTextView(Context context, View view);

    protected abstract ArrayAdapter<Item> onCreateAdapter(Context context, ArrayList<Item> itemList);

    public void addItem(String text, int id) {
        mItemList.add(new Item(text, id));
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        //条目超过最多行数时限制列表高度
        if (mMaxRows > 0 && mItemList.size() > mMaxRows) {
            View row = mAdapter.getView(0, null, mListView);
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupWindow.setHeight((row.getMeasuredHeight() + mListView.getDividerHeight()) * mMaxRows);
        }
        // Skipped while already showing, so the window is not shown twice.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
