/*
 * Feeds a ViewPager with a fixed list of fragments and optional tab titles read from an array at
 * the same index. Subclasses either pass both in the constructor or, like DocFragmentAdapter,
 * replace the protected fields later and refresh the pager.
 */
package com.telvilia.smartre.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Fragment页面适配器：fragment 与标题按下标一一对应，titles 为 null 时没有标题。
 * MainVPAdapter、HouseAdapter、EventAdapter、MaterialPageAdapter、RepairCenterPageAdapter、
 * DocFragmentAdapter 都是它。换房屋时 HouseMaterialFragment 会用新的 fragment 重建适配器，
 * 所以旧页面要被移除而不是按 tag 复用（State 适配器）。
 */
public class ChangeFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Read directly by getCount and getItem; a subclass that swaps it must call
     * notifyDataSetChanged so the pager asks for the new count.
     */
    protected List<? extends Fragment> mFragments;
    protected String[] mTitles;

    public ChangeFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so an adapter built with null fragments shows an empty
        // pager until data is set.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the array must be at least as long as the fragment list, since
        // the pager asks for a title at every page position.
        return mTitles == null ? null : mTitles[position];
    }
}
