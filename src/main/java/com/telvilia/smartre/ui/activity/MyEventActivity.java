/*
 * Shows the user's events as two swipeable pages, released events first and joined events second,
 * with a TabLayout of fixed tabs tied to the ViewPager. initView finds the pager and tabs, and
 * initData, which needs them, builds both fragments, hands them to an EventAdapter and links the
 * tabs to the pager. Activity results with request code 666 are passed on to both fragments.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.EventAdapter;
import com.telvilia.smartre.ui.fragment.MyJoinEventFragment;
import com.telvilia.smartre.ui.fragment.MyReleaseEventFragment;

import java.util.ArrayList;
import java.util.List;

public class MyEventActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "MyEventActivity";
    private ViewPager mViewPager;
    private TabLayout mEventTitle;
    /**
     * The order of this list is the page order shown by the pager and its tabs.
     */
    private List<Fragment> mFragments;//Fragment页面
    private EventAdapter mAdapter;
    private MyReleaseEventFragment mReleaseEventFragment;
    private MyJoinEventFragment mJoinEventFragment;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_event);
    }

    @Override
    public void initView() {
        initTitle(getString(R.string.my_event));
        mViewPager = (ViewPager)findViewById(R.id.event_change);
        mEventTitle = (TabLayout)findViewById(R.id.event_title);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mFragments = new ArrayList<>();
        mReleaseEventFragment = new MyReleaseEventFragment();
        mJoinEventFragment = new MyJoinEventFragment();

        // Adding order fixes the pages: index 0 is the released-events fragment, index 1 the
        // joined-events fragment.
        mFragments.add(mReleaseEventFragment);
        mFragments.add(mJoinEventFragment);

        mAdapter = new EventAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mAdapter);
        // Called after setAdapter so the tabs are created from the adapter's pages and their
        // titles.
        mEventTitle.setupWithViewPager(mViewPager);
        mEventTitle.setTabMode(TabLayout.MODE_FIXED);
    }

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
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on initData having created both fragments; code 666 goes to each of them to
        // handle as it sees fit, while other codes stop at the superclass call.
        if (requestCode == 666) {
            mReleaseEventFragment.onActivityResult(requestCode, resultCode, data);
            mJoinEventFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
