package com.telvilia.smartre.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 报修单中心：每个状态一页
 */
public class RepairCenterPageAdapter extends ChangeFragmentAdapter {

    /**
     * Titles must match the fragments by index; null titles leave the pages unnamed.
     */
    public RepairCenterPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }
}
