/*
 * Shows the user's trades in goods and reply tabs, which switch between two fragments in one
 * container. ButterKnife binds the tab views and container right after the layout is set. initView
 * turns each tab view into a cached TabHolder carrying its index and click listener, then selects
 * the goods tab. selectTab restyles both tabs and, in one transaction, hides the other fragment
 * and shows or adds the chosen one, so each fragment is created once and then kept. Activity
 * results go only to the selected tab's fragment.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.fragment.main.MyTradeGoodsFragment;
import com.telvilia.smartre.ui.fragment.main.MyTradeReplyFragment;

public class MyTradeActivity extends BaseActivity {
    @Bind(R.id.tab_goods)
    View tab_goods;
    @Bind(R.id.tab_reply)
    View tab_reply;
    @Bind(R.id.layout_container)
    FrameLayout layout_container;
    /**
     * Indices start at 1 so the initial selectIndex of 0 matches no tab and the first selectTab
     * call always goes through.
     */
    private static final int indexGoods = 1, indexReply = 2;
    /**
     * Fragment tags let selectTab find fragments the fragment manager restored after recreation
     * instead of adding duplicates.
     */
    private static final String tagGoods = "tab_goods", tagReply = "tab_reply";
    private int selectIndex;
    private TabHolder tabHolderGoods, tabHolderReply;
    private Fragment fragmentGoods, fragmentReply;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mytrade);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        tabHolderGoods = getTabHolder(tab_goods, indexGoods, R.string.tab_goods);
        tabHolderReply = getTabHolder(tab_reply, indexReply, R.string.tab_reply);
        selectTab(indexGoods);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle(getString(R.string.title_mytrade));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Caches the holder in the view's plain tag, so repeat calls return it without adding another
     * listener; the index sits under the keyed tag R.id.tab_index, so the two tags don't overwrite
     * each other.
     */
    private TabHolder getTabHolder(View view, int index, int resIdName) {
        TabHolder holder = (TabHolder) view.getTag();
        if (holder != null) return holder;
        holder = new TabHolder(view);
        holder.tab_name.setText(resIdName);
        view.setTag(holder);
        view.setTag(R.id.tab_index, index);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index comes from the clicked view's tag, so the same listener code serves
                // both tabs.
                Object tabIndexObj = v.getTag(R.id.tab_index);
                if (tabIndexObj instanceof Integer) {
                    int tabIndex = (Integer) tabIndexObj;
                    selectTab(tabIndex);
                }
            }
        });
        return holder;
    }

    private void selectTab(int index) {
        // Ignores repeat selection; tapping goods while goods is already shown returns here with
        // no transaction.
        if (index == selectIndex) return;
        selectIndex = index;
        // Fetching the holders again returns the cached ones, so selectTab works even if called
        // before initView has stored them.
        tabHolderGoods = getTabHolder(tab_goods, indexGoods, R.string.tab_goods);
        tabHolderReply = getTabHolder(tab_reply, indexReply, R.string.tab_reply);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager has already restored the fragments, so pick them up.
        if (fragmentGoods == null) fragmentGoods = getSupportFragmentManager().findFragmentByTag(tagGoods);
        if (fragmentReply == null) fragmentReply = getSupportFragmentManager().findFragmentByTag(tagReply);
        if (selectIndex == indexGoods) {
            tabHolderGoods.tab_indicator.setVisibility(View.VISIBLE);
            tabHolderGoods.tab_name.setTextColor(Color.parseColor("#d8b277"));
            tabHolderGoods.tab_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabHolderReply.tab_indicator.setVisibility(View.GONE);
            tabHolderReply.tab_name.setTextColor(getResources().getColor(R.color.color_000000));
            // A null typeface resets the name to the default style.
            tabHolderReply.tab_name.setTypeface(null);
            //隐藏另一个Fragment
            if (fragmentReply != null) fragmentTransaction.hide(fragmentReply);
            if (fragmentGoods == null) {
                fragmentGoods = MyTradeGoodsFragment.newInstance();
                fragmentTransaction.add(R.id.layout_container, fragmentGoods, tagGoods);
            } else {
                fragmentTransaction.show(fragmentGoods);
            }
        } else if (selectIndex == indexReply) {
            tabHolderGoods.tab_indicator.setVisibility(View.GONE);
            tabHolderGoods.tab_name.setTextColor(getResources().getColor(R.color.color_000000));
            tabHolderGoods.tab_name.setTypeface(null);
            tabHolderReply.tab_indicator.setVisibility(View.VISIBLE);
            tabHolderReply.tab_name.setTextColor(Color.parseColor("#d8b277"));
            tabHolderReply.tab_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            //隐藏另一个Fragment
            if (fragmentGoods != null) fragmentTransaction.hide(fragmentGoods);
            if (fragmentReply == null) {
                fragmentReply = MyTradeReplyFragment.newInstance();
                fragmentTransaction.add(R.id.layout_container, fragmentReply, tagReply);
            } else {
                fragmentTransaction.show(fragmentReply);
            }
        }
        // commit schedules the transaction, so the fragments change after this method returns.
        fragmentTransaction.commit();
    }

    /**
     * Looks up a tab's name text and indicator once, so selectTab can restyle them without
     * repeated findViewById calls.
     */
    private class TabHolder {
        TextView tab_name;
        View tab_indicator;

        TabHolder(View view) {
            tab_name = (TextView) view.findViewById(R.id.tab_name);
            tab_indicator = view.findViewById(R.id.tab_indicator);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the currently selected tab's fragment, if it exists; with no
        // selection or no fragment yet, nothing receives it.
        if (selectIndex == indexGoods && fragmentGoods != null) {
            fragmentGoods.onActivityResult(requestCode, resultCode, data);
        } else if (selectIndex == indexReply && fragmentReply != null) {
            fragmentReply.onActivityResult(requestCode, resultCode, data);
        }
    }
}
