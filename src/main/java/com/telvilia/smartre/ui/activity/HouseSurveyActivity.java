/*
 * Shows one house in a three-page, fixed-tab pager of fragments and lets the user switch to
 * another house they hold. initView reads the house id and auth type from the intent, saves the id
 * in shared preferences, and fetches the user's houses. On a "00000" reply, the success callback
 * finds the name matching the id, keeps the list, and posts what-code 1002 to the handler. The
 * handler then either sets the title or opens the house picker, depending on isShow. Picking a
 * different house updates mAuthHose and mAuthHoseId, notifies the static listener, retitles the
 * screen, posts UpdateHouseEvent and makes the draw and material fragments reload for the new id.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.event.BackEvent;
import com.telvilia.smartre.event.UpdateHouseEvent;
import com.telvilia.smartre.http.HttpHouseRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.HouseAdapter;
import com.telvilia.smartre.ui.adapter.SelectHouseAdapter;
import com.telvilia.smartre.ui.dialog.SelectAnthRoomDialog;
import com.telvilia.smartre.ui.fragment.main.HouseDrawFragment;
import com.telvilia.smartre.ui.fragment.main.HouseMaterialFragment;
import com.telvilia.smartre.ui.fragment.main.HouseMemberFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.NoScrollViewPager;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HouseSurveyActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "HouseSurveyActivity";
    private NoScrollViewPager mChangePreviewsType;
    private TabLayout mTypeTitle;
    private List<Fragment> mFragments;
    private HouseAdapter mAdapter;
    private HouseMaterialFragment mMaterialFragment;
    private HouseDrawFragment mHouseDrawFragment;
    private HouseMemberFragment mHouseMemberFragment;
    private String authType;
    private String mAuthHoseId;
    private String mAuthHose;
    private List<HouseAuthBean.DataBean> mHouseBean;
    /**
     * True makes the next successful load set the title. Once getUserHose sets it to false,
     * nothing shown resets it, so every later load opens the picker instead.
     */
    private boolean isShow = true;
    /**
     * houseDataList and houseIdlist are parallel lists. Both are filled from mHouseBean with the
     * same non-empty-name filter, so index i in one matches index i in the other.
     */
    private List<String> houseDataList = null;
    private List<String> houseIdlist = null;
    private View frameLayout_select_house;
    /**
     * A single static slot shared by every instance; each setSelectHoseListener call replaces the
     * previous listener.
     */
    private static SelectHouseListener mListener;

    public static void setSelectHoseListener(SelectHouseListener listener) {
        mListener = listener;
    }

    /**
     * Set in preparedCreate and used by the request callback to finish the screen when the user
     * has no houses.
     */
    public static HouseSurveyActivity activity = null;

    public interface SelectHouseListener {
        void selectHouse(Long id);
    }

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_house_survey);
        mChangePreviewsType = (NoScrollViewPager) findViewById(R.id.pager_house_type);
        mTypeTitle = (TabLayout) findViewById(R.id.house_title);
        activity = this;
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 0, so mAuthHoseId becomes "0", which is still parseable
            // on the next line.
            int houseId = intent.getIntExtra("house_id", 0);
            mAuthHoseId = String.valueOf(houseId);
            authType = intent.getStringExtra("auth_type");
        }
        ShareperencesUtils.put(mContext, "house_id", Long.parseLong(mAuthHoseId));
        getAuthHouse();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mFragments = new ArrayList<>();
        mMaterialFragment = new HouseMaterialFragment();
        mHouseDrawFragment = new HouseDrawFragment();
        // authType is read from the intent in initView; if that has not happened yet, newInstance
        // receives null.
        mHouseMemberFragment = HouseMemberFragment.newInstance(authType);
        mFragments.add(mHouseDrawFragment);
        mFragments.add(mMaterialFragment);
        mFragments.add(mHouseMemberFragment);
        mHouseBean = new ArrayList<>();
        mAdapter = new HouseAdapter(getSupportFragmentManager(), mFragments);
        mChangePreviewsType.setAdapter(mAdapter);
        // With exactly three pages, a limit of 3 keeps every fragment attached, so the draw and
        // material fragments are still there to receive reload calls after a house switch.
        mChangePreviewsType.setOffscreenPageLimit(3);
        mTypeTitle.setupWithViewPager(mChangePreviewsType);
        mTypeTitle.setTabMode(TabLayout.MODE_FIXED);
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


    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * activity. The request callback can therefore hand title and picker work to it through
     * what-code 1002.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1002:
                    // mAuthHose stays empty when no house in the reply matched the id, and then
                    // neither the title nor the picker is touched.
                    if (!TextUtils.isEmpty(mAuthHose)) {
                        if (isShow) {
                            initTitle(mAuthHose);
                            txtTitle.setSelected(true);
                            setTitleArrow(true);
                        } else {
                            getAuthHousePopWindow();
                            txtTitle.setSelected(true);
                            setTitleArrow(true);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void getUserHose() {
        // Switches to picker mode before refetching, so the picker opens with a freshly loaded
        // list instead of retitling the screen.
        isShow = false;
        getAuthHouse();
    }

    private void getAuthHouse() {

        HttpHouseRequest.getUserAuthHouse(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                HouseAuthBean bean = (HouseAuthBean) commonBean;
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    if (bean.getData() != null && bean.getData().size() > 0) {

                        // If several entries share the id, the loop keeps the last match. For
                        // example, with id 12 and entries "7" and "12", mAuthHose becomes the name
                        // of entry "12" and houseId stays 12.
                        long houseId = Long.parseLong(mAuthHoseId);
                        for (int i = 0; i < bean.getData().size(); i++) {

                            if (houseId == (Long.parseLong(bean.getData().get(i).getHouseId()))) {
                                mAuthHose = bean.getData().get(i).getHouseName();
                                houseId = Long.parseLong(bean.getData().get(i).getHouseId());
                            }
                        }
                        mHouseBean = bean.getData();
                        Log.i(TAG, "房屋ID ===== 158 ====" + houseId);
                        final Message message = new Message();
                        message.what = 1002;
                        // Only the what value 1002 reaches the handler; the Message built above
                        // serves just to carry that number.
                        handler.sendEmptyMessage(message.what);
                    } else {
                        // An empty house list finishes the screen through the static activity
                        // reference and then shows a toast.
                        activity.finish();
                        ToastUtils.showToast(mContext, "您已不是该房屋成员", Toast.LENGTH_SHORT);
                    }
                } else {
                    // Any code other than "00000" is passed to CodeUtils.show and leaves the title
                    // and list as they were.
                    CodeUtils.show(HouseSurveyActivity.this, bean.getCode());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * Toggles a house-picker panel built from mHouseBean and registers the two selection paths,
     * the list row and SelectAnthRoomDialog. Nothing happens while mHouseBean is null.
     */
    private void getAuthHousePopWindow() {

        houseDataList = new ArrayList<String>();
        houseIdlist = new ArrayList<String>();
        if (mHouseBean != null) {

            for (int i = 0; i < mHouseBean.size(); i++) {

                if (!TextUtils.isEmpty(mHouseBean.get(i).getHouseName())) {

                    houseDataList.add(mHouseBean.get(i).getHouseName());
                    Log.i(TAG, "==== 房屋楼宇 ====" + mHouseBean.get(i).getHouseName());
                }
            }

            for (int i = 0; i < mHouseBean.size(); i++) {

                if (!TextUtils.isEmpty(mHouseBean.get(i).getHouseName())) {

                    houseIdlist.add(mHouseBean.get(i).getHouseId());
                    Log.i(TAG, "==== 房屋楼宇id ====" + mHouseBean.get(i).getHouseId());
                }
            }

            ListView listView = (ListView) findViewById(R.id.listview_select_house);
            frameLayout_select_house = findViewById(R.id.frameLayout_select_house);

            boolean showFlag;
            // showFlag is true for VISIBLE and for INVISIBLE, so only a GONE panel can be opened
            // by the branch below.
            if (frameLayout_select_house.getVisibility() == View.GONE) {
                showFlag = false;
            } else {
                showFlag = true;
            }
            // Calling this while the panel is showing, or when no house has a name, hides the
            // panel instead. That makes repeated calls open and close it in turn.
            if (houseDataList.size() > 0 && !showFlag) {//  布局没有显示并且有房屋可选
                SelectHouseAdapter adapter = new SelectHouseAdapter(this, houseDataList, houseIdlist);
                listView.setAdapter(adapter);
                // Passes the current name and id so the adapter can mark the house already
                // selected.
                adapter.selectHouseItem(mAuthHose, mAuthHoseId);
                frameLayout_select_house.setVisibility(View.VISIBLE);
            } else {
                frameLayout_select_house.setVisibility(View.GONE);
            }

            frameLayout_select_house.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    frameLayout_select_house.setVisibility(View.GONE);
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                    // i indexes the filtered parallel lists, which match the rows given to
                    // SelectHouseAdapter.
                    String houseIdStr = houseIdlist.get(i);
                    String mAuthRoom = houseDataList.get(i);
                    frameLayout_select_house.setVisibility(View.GONE);
                    // Work proceeds when either the name or the id differs from the current house.
                    // Tapping the house already shown only closes the panel.
                    if (!mAuthHose.equals(mAuthRoom) || !mAuthHoseId.equals(houseIdStr)) {// 如果不是同一个房屋 才发起请求
                        mAuthHose = mAuthRoom;
                        mAuthHoseId = houseIdStr;
                        long houseIdLong = Long.parseLong(houseIdStr);
                        mListener.selectHouse(houseIdLong);
                        txtTitle.setText(mAuthRoom);
                        if (mMaterialFragment != null) {
                            // Subscribers hear UpdateHouseEvent first; then the draw and material
                            // fragments reload directly with the new numeric id.
                            EventBus.getDefault().post(new UpdateHouseEvent());
                            mHouseDrawFragment.getHouseDraw(houseIdLong);
                            mMaterialFragment.requestDataMaterialType(houseIdLong);
                        }
                    }
                }
            });

            // Registered through a static setter, so the most recent call replaces any earlier
            // dialog listener. position here indexes mHouseBean itself, not the name-filtered
            // lists.
            SelectAnthRoomDialog.selectRoomListener(new SelectAnthRoomDialog.SelectAuthRoomListener() {
                @Override
                public void selectedRoom(String authRoom, int position) {

                    String houseIdStr = mHouseBean.get(position).getHouseId();
                    if (!mAuthHose.equals(authRoom) || !mAuthHoseId.equals(houseIdStr)) {// 如果不是同一个房屋 才发起请求
                        mAuthHose = authRoom;
                        mAuthHoseId = houseIdStr;
                        long houseIdLong = Long.parseLong(houseIdStr);
                        mListener.selectHouse(houseIdLong);
                        txtTitle.setText(authRoom);
                        if (mMaterialFragment != null) {
                            EventBus.getDefault().post(new UpdateHouseEvent());
                            mHouseDrawFragment.getHouseDraw(houseIdLong);
                            mMaterialFragment.requestDataMaterialType(houseIdLong);
                        }
                    }

                }
            });

        }

    }


    @Override
    protected void backPressAction() {


        // BackEvent is posted before finish, so subscribers are notified while the activity still
        // exists. onBackPressed repeats the same two steps for the hardware back key.
        EventBus.getDefault().post(new BackEvent());
        finish();

    }

    @Override
    public void onBackPressed() {

        EventBus.getDefault().post(new BackEvent());
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkHttpUtils requests tagged with these three endpoint addresses when
        // the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag("https://app.example/app/houseType/v1/findAllHouseTypeFunction");
        OkHttpUtils.getInstance().cancelTag("https://app.example/app/material/v1/findAllMaterial");
        OkHttpUtils.getInstance().cancelTag("https://app.example/app/material/v1/findMaterial");
    }
}
