/*
 * Shows three forum lists (my posts, my replies, my favorites) as pages of a ViewPager tied to a
 * TabLayout. The fragments are created once in initData and kept in fields, so results with
 * request code 233 can be handed to each of them directly.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.ChangeFragmentAdapter;
import com.telvilia.smartre.ui.fragment.main.MyFavoritesFragment;
import com.telvilia.smartre.ui.fragment.main.MyReleaseFragment;
import com.telvilia.smartre.ui.fragment.main.MyReplayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛 我的收藏
 */
public class FavoritesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "FavoritesActivity";

    private ViewPager mChangePager;
    private TabLayout mTabTitle;
    private MyFavoritesFragment mFavoritesFragment;
    private MyReleaseFragment mReleaseFragment;
    private MyReplayFragment mReplayFragment;
    private ChangeFragmentAdapter mAdapter;
    /**
     * The order of this list is the page order, and it has to line up with the tab title array.
     */
    private List<Fragment> mFragments;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_favorites);
    }

    @Override
    public void initView() {
        //切换viewPager
        mChangePager = (ViewPager) findViewById(R.id.favorites);
        //标题
        mTabTitle = (TabLayout) findViewById(R.id.favourites_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("我的论坛");
        //适配器
        mFragments = new ArrayList<>();
        mReleaseFragment = new MyReleaseFragment();
        mReplayFragment = new MyReplayFragment();
        mFavoritesFragment = new MyFavoritesFragment();
        mFragments.add(mReleaseFragment);
        mFragments.add(mReplayFragment);
        mFragments.add(mFavoritesFragment);
        // Titles are listed in the same order as the fragments were added: release, reply,
        // favorites.
        String[] mTabtitles = {"我的发布", "我的回复", "我的收藏"};
        mAdapter = new ChangeFragmentAdapter(getSupportFragmentManager(), mFragments, mTabtitles);
        mChangePager.setAdapter(mAdapter);
        //标题栏与pager关联，切换显示的fragment
        mTabTitle.setupWithViewPager(mChangePager);
        // Fixed mode shows all three tabs at once, sharing the bar's width instead of scrolling.
        mTabTitle.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * The page change callbacks here do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A 233 result goes to all three fragments, whichever page is showing, and each one
        // decides what to do with it before the normal dispatch in super.
        if (requestCode == 233) {
            mReleaseFragment.onActivityResult(requestCode, resultCode, data);
            mReplayFragment.onActivityResult(requestCode, resultCode, data);
            mFavoritesFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
