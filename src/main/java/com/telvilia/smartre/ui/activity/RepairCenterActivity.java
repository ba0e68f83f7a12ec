/*
 * Hosts a five-tab repair order list. initData builds one RepairCenterFragment per title, gives
 * each its tab index as the string argument "repairType", and hands them to a pager adapter that
 * is linked to the tab strip. The activity registers on the default EventBus in preparedCreate and
 * unregisters in onDestroy. A RefreshEvent carrying 2 makes each fragment whose mDisposable is set
 * reload its list. A bit-flag field lets callers set, test and clear refresh marks by mask.
 */
package com.telvilia.smartre.ui.activity;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.telvilia.smartre.R;
import com.telvilia.smartre.event.RefreshEvent;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.RepairCenterPageAdapter;
import com.telvilia.smartre.ui.fragment.RepairCenterFragment;
import com.telvilia.smartre.views.ChildViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报修列表
 */
public class RepairCenterActivity extends BaseActivity {


    @Bind(R.id.xtl_layout)
    XTabLayout mXtlLayout;
    @Bind(R.id.vp_repair_center)
    ChildViewPager mVpRepairCenter;

    private List<RepairCenterFragment> mFragments;

    private int refresh_flag = 0;

    /**
     * ORs the mask in, so setting the same bits twice adds nothing; e.g. flags 1 then 4 leave 5.
     */
    public void setRefreshFlag(int flag) {
        refresh_flag |= flag;
    }

    /**
     * True when the mask shares at least one set bit with the stored flags; e.g. flags 5 and mask
     * 4 give 4, so true.
     */
    public boolean isRefreshFlag(int flag) {
        return (refresh_flag & flag) > 0;
    }

    /**
     * Clears by XOR only after isRefreshFlag reports a shared bit, so clearing an unset single-bit
     * flag leaves the flags unchanged; e.g. flags 5 with mask 4 become 1.
     */
    public void updateRefreshFlag(int flag) {
        if (isRefreshFlag(flag))
            refresh_flag ^= flag;
    }

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_center);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("报修单中心");
        String[] titles = {"全部", "待维修", "已接单", "已完成", "已取消"};
        mFragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            RepairCenterFragment repairCenterFragment = new RepairCenterFragment();
            Bundle bundle = new Bundle();
            // The tab index as a string is the fragment's filter value, so the order of titles
            // fixes each tab's repairType: 0 for 全部 through 4 for 已取消.
            bundle.putString("repairType", i + "");
            repairCenterFragment.setArguments(bundle);
            mFragments.add(repairCenterFragment);
        }
        // Clears any child views left in the pager before the adapter is attached.
        mVpRepairCenter.removeAllViews();
        RepairCenterPageAdapter materialPageAdapter = new RepairCenterPageAdapter(getSupportFragmentManager(), mFragments, titles);
        mVpRepairCenter.setAdapter(materialPageAdapter);
        //联动
        mXtlLayout.setupWithViewPager(mVpRepairCenter);
        mVpRepairCenter.setCurrentItem(0);
    }


    //接受事件通知  ui进行更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(RefreshEvent messageEvent) {
        // Only message 2 is handled, which is what the evaluate screen posts after a successful
        // submit.
        if (messageEvent.getEventMsg() == 2) {
            // mFragments is only set in initData, so a null list means initData has not run yet.
            if (mFragments == null || mFragments.size() == 0) {
                return;
            }
            for (int i = 0; i < mFragments.size(); i++) {
                RepairCenterFragment repairCenterFragment = mFragments.get(i);
                // Fragments whose mDisposable is still null are skipped; only the others get
                // refreshList.
                if (repairCenterFragment.mDisposable != null) {
                    repairCenterFragment.refreshList();//刷新
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
