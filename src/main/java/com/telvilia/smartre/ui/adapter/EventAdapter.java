/*
 * Two-page pager with fixed tab titles, so the supplied list gives the fragments for those two
 * tabs in that order.
 */
package com.telvilia.smartre.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 我的活动：我发布的、我参与的
 */
public class EventAdapter extends ChangeFragmentAdapter {

    public EventAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, new String[]{"我发布的", "我参与的"});
    }
}
