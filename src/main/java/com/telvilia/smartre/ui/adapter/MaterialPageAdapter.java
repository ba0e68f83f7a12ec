/*
 * Passes its fragments and titles unchanged to the base pager adapter, so the two must match by
 * index.
 */
package com.telvilia.smartre.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 房屋资料：每个功能类型一页
 */
public class MaterialPageAdapter extends ChangeFragmentAdapter {

    public MaterialPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
