/*
 * Three-page pager with fixed tab titles; the fragment list gives the pages in the same order as
 * those titles.
 */
package com.telvilia.smartre.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 房屋概况：图纸、资料、成员
 */
public class HouseAdapter extends ChangeFragmentAdapter {

    public HouseAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, new String[]{"房屋图纸", "房屋资料", "房屋成员"});
    }
}
