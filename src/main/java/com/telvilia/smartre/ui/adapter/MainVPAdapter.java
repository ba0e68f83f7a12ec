/*
 * Pager over the given fragments with no titles at all, since it passes null for the title array.
 */
package com.telvilia.smartre.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 首页四个Tab的适配器，没有标题
 */
public class MainVPAdapter extends ChangeFragmentAdapter {

    public MainVPAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
