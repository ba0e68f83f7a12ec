/*
 * Lets the user pick a house from three linked wheels for building, unit and house, then reports
 * the chosen house id and a text label to a RoomSelectionLister. The wheels are filled from a
 * HouseBean passed in the arguments under "allhouse". onCreateView inflates and binds the views
 * and builds a shared wheel style. onStart sizes the window and then calls initSpinner, which
 * loads the data and installs the selection listeners. The listeners cascade from building to unit
 * to house, and they keep the shared indices mBuid, mDan and HouseId that the confirm handler
 * reads.
 */
package com.telvilia.smartre.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.HouseBean;
import com.telvilia.smartre.interfaces.RoomSelectionLister;
import com.telvilia.smartre.ui.adapter.MyArrayWheelAdapter;
import com.telvilia.smartre.utils.ConvertUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.wx.wheelview.util.WheelUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 房号选择对话框
 */

public class RoomSelectionDialog extends DialogFragment {


    @Bind(R.id.login_out_cancel)
    TextView mLoginOutCancel;
    @Bind(R.id.login_out_confirm)
    TextView mLoginOutConfirm;
    @Bind(R.id.wheel_dong)
    WheelView mWheelDong;
    @Bind(R.id.wheel_dan)
    WheelView mWheelDan;
    @Bind(R.id.wheel_house)
    WheelView mWheelHouse;
    private WheelView.WheelViewStyle mStyle;
    /**
     * Label handed to the listener on confirm. onViewClicked rebuilds it from dong, dan and shi
     * before sending, so the initial text is never what gets sent.
     */
    private String content = "请选择您的房号";
    /**
     * Text of the currently selected building, unit and house rows. The listeners overwrite these
     * values, the label view shows them concatenated with no separator, and confirm strips
     * placeholder labels from them.
     */
    private String dong = "";
    private String dan = "";
    private String shi = "";
    /**
     * mBuidsname holds the building names for the first wheel, plus a trailing "其他" entry when
     * villas exist. mBieshu holds villa house numbers in mVilla order, so a house-wheel row index
     * is also an mVilla index.
     */
    private List<String> mBuidsname;
    private List<String> mBieshu;
    private List<HouseBean.DataBean.BuildsBean> mBuilds;
    private List<HouseBean.DataBean.VillaBean> mVilla;
    /**
     * Single-entry ["无"] list shown when a building has no units or a unit has no houses. Several
     * branches replace it with a fresh list instead of reusing it.
     */
    private List mWu;
    private View mView;
    private int mHeightDifference = 0;
    private Rect mR;

    private MyArrayWheelAdapter mMyArrayWheelAdapter, mMyArrayWheelAdaptert, mMyArrayWheelAdapters;
    private TextView selectedRoom;


    /**
     * mBuid is the index into mBuilds of the selected building, or -1 after the "其他" row is
     * chosen. mDan is the unit index, or -1 when no unit applies. Both start at 0 to match the
     * first rows shown.
     */
    private int mBuid = 0;
    private int mDan = 0;
    private int mshi = 0;
    /**
     * House id sent on confirm. Only -1 blocks confirmation, so the starting value of 0 is not
     * treated as invalid.
     */
    private int HouseId = 0;
    /**
     * Single blank entry. It fills the building wheel before the data loads, and the unit wheel
     * once "其他" is chosen.
     */
    private List<String> mList;

    private RoomSelectionLister mRoomSelectionLister;


    /**
     * With no listener set, confirm still closes the dialog but delivers nothing.
     */
    public void setRoomSelectionLister(RoomSelectionLister roomSelectionLister) {
        mRoomSelectionLister = roomSelectionLister;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the view is returned, and the window's default
        // background is replaced with a transparent one.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Inflated without a parent. ButterKnife.bind then fills the five @Bind fields and
        // attaches onViewClicked to both buttons.
        mView = inflater.inflate(R.layout.dialog_room_select, null);
        ButterKnife.bind(this, mView);
        selectedRoom = (TextView) mView.findViewById(R.id.textview_selected_room);
        // The style is only built here. initSpinner applies it to the wheels, which the lifecycle
        // guarantees runs after onCreateView.
        mStyle = new WheelView.WheelViewStyle();
        mStyle.backgroundColor = Color.parseColor("#00000000");
        mStyle.holoBorderColor = UIUtils.getColor(R.color.color_D8B277);
        mStyle.selectedTextColor = UIUtils.getColor(R.color.color_D8B277);
        mStyle.textSize = 14;
        mStyle.selectedTextSize = 15;
        mWheelHouse.setWheelSize(3);
        mWheelDong.setWheelSize(3);
        mWheelDan.setWheelSize(3);


        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        setCancelable(true);
        mR = new Rect();

        // Compares the root view height with the bottom of the visible frame. With a 1920px root
        // and a visible bottom at 1776, mHeightDifference becomes 144. When the two match, it
        // stays 0.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(mR);
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        if (screenHeight - mR.bottom != 0) {
            mHeightDifference = screenHeight - mR.bottom;
        }


    }


    /**
     * Runs on every onStart, so each restart builds new lists and adapters and re-reads the
     * arguments. It dismisses with a toast when the arguments are missing or hold no buildings and
     * no villas. Otherwise it takes one of two paths. The buildings path installs listeners on all
     * three wheels; the villa-only path installs a listener on the house wheel alone.
     */
    private void initSpinner() {
        mWu = new ArrayList();
        mBuidsname = new ArrayList<>();
        mBieshu = new ArrayList<>();
        mWu.add("无");
        mList = new ArrayList<>();
        mList.add("");
        mMyArrayWheelAdapter = new MyArrayWheelAdapter(getActivity());
        mMyArrayWheelAdaptert = new MyArrayWheelAdapter(getActivity());
        mMyArrayWheelAdapters = new MyArrayWheelAdapter(getActivity());
        mWheelDong.setWheelAdapter(mMyArrayWheelAdapter);
        mWheelDong.setStyle(mStyle);
        mWheelHouse.setStyle(mStyle);
        mWheelDan.setStyle(mStyle);

        mWheelHouse.setWheelAdapter(mMyArrayWheelAdapters);
        mWheelDan.setWheelAdapter(mMyArrayWheelAdaptert);
        mWheelDong.setSkin(WheelView.Skin.Holo);
        mWheelHouse.setSkin(WheelView.Skin.Holo);
        mWheelDan.setSkin(WheelView.Skin.Holo);
        /** 设置数据 */
        mWheelDong.setWheelData(mList);

        Bundle arguments = getArguments();
        if (arguments == null) {
            dismiss();
        } else {
            HouseBean houseBean = (HouseBean) arguments.getSerializable("allhouse");
            // 判断楼栋和别墅是否为空
            if (houseBean.getData() == null || houseBean.getData().getBuilds() == null && houseBean.getData().getVilla() == null) {
                ToastUtils.showShortToast("没有任何房号");
                dismiss();
            } else {
                mBuilds = houseBean.getData().getBuilds();
                mVilla = houseBean.getData().getVilla();
                // Catches lists that are present but empty, which the previous check lets through.
                if ((mBuilds == null || mBuilds.size() == 0) && (mVilla == null || mVilla.size() == 0)) {
                    ToastUtils.showShortToast("没有任何房号");
                    dismiss();
                } else {
                    if (mBuilds == null) {
                        mBuilds = new ArrayList<>();
                    }
                    if (mVilla == null) {
                        mVilla = new ArrayList<>();
                    }
                    // Names are collected in list order, so wheel rows line up with the indices of
                    // mVilla and mBuilds. "其他" is added after every building name, so it is always
                    // the last row.
                    for (int i = 0; i < mVilla.size(); i++) {
                        mBieshu.add(mVilla.get(i).getHouseNum());
                    }
                    for (int j = 0; j < mBuilds.size(); j++) {
                        mBuidsname.add(mBuilds.get(j).getBuildingName());
                    }

                    if (mVilla.size() != 0) {
                        mBuidsname.add("其他");//列表中如果加上了其他証明除了楼栋还有别墅
                    }

                    if (mBuidsname != null && mBuidsname.size() != 0) {
                        mWheelDong.setWheelData(mBuidsname);
                    }

                    // Buildings path. The unit and house wheels start from the first building and
                    // its first unit, matching the starting mBuid and mDan of 0. A first building
                    // with no units shows one blank house row.
                    if (mBuilds.size() != 0) {
                        mWheelDan.setWheelData(getbuildsStringList(mBuilds.get(0)));
                        if (mBuilds.get(0).getUnits() != null && mBuilds.get(0).getUnits().size() != 0) {
                            mWheelHouse.setWheelData(getHousesStringList(mBuilds.get(0).getUnits().get(0).getHouses()));
                        } else {
                            List<String> hshi = new ArrayList<>();
                            hshi.add("");
                            mWheelHouse.setWheelData(hshi);
                        }

                        mWheelDong.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, Object o) {
                                // A building row's position equals its mBuilds index, because "其他"
                                // is the only extra row and it comes last. Choosing "其他" sets
                                // mBuid to -1, shows the blank unit row and lists the villa
                                // numbers in the house wheel.
                                dong = (String) o;
                                selectedRoom.setText(dong + dan + shi);
                                mMyArrayWheelAdapter.setSelecetedposs(position);
                                if (!dong.equals("其他")) {
                                    mBuid = position;
                                    if (getbuildsStringList(mBuilds.get(position)) != null && getbuildsStringList(mBuilds.get(position)).size() != 0) {
                                        // The wheel null checks skip refreshes after onDestroyView
                                        // has cleared the bound fields.
                                        if (mWheelDan != null)
                                            mWheelDan.resetDataFromTop(getbuildsStringList(mBuilds.get(position)));
                                    } else {
                                        if (mWheelDan != null)
                                            mWheelDan.resetDataFromTop(mWu);
                                    }
                                } else {
                                    mBuid = -1;
                                    if (mWheelDan != null && mWheelHouse != null) {
                                        mWheelDan.resetDataFromTop(mList);
                                        mWheelHouse.resetDataFromTop(mBieshu);
                                    }
                                }
                            }
                        });
                        mWheelDan.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

                            @Override
                            public void onItemSelected(int position, Object o) {
                                // Decides what the house wheel shows for the chosen unit row. "无"
                                // means no unit, so it sets mDan to -1 and shows the placeholder.
                                // "无单元" lists the building's littltvilla houses. Any other row
                                // lists that unit's houses, and mDan becomes the row position.
                                mMyArrayWheelAdaptert.setSelecetedposs(position);
                                String Dan = (String) o;
                                dan = Dan;
                                selectedRoom.setText(dong + dan + shi);
                                if (Dan.equals("无")) {
                                    mDan = -1;
                                    if (mWheelHouse != null) {
                                        mWheelHouse.resetDataFromTop(mWu);
                                    }
                                } else {
                                    mDan = position;
                                    if (Dan.equals("无单元")) {
                                        try {
                                            // Any exception here, including mBuilds.get(-1) while
                                            // "其他" is selected, falls back to a fresh ["无"] house
                                            // list.
                                            if (getHousesStringList(mBuilds.get(mBuid).getLittltvilla()) != null
                                                    && getHousesStringList(mBuilds.get(mBuid).getLittltvilla()).size() != 0
                                                    && mBuilds.get(mBuid).getLittltvilla() != null
                                                    && mBuilds.get(mBuid).getLittltvilla().size() != 0) {
                                                if (mWheelHouse != null)
                                                    mWheelHouse.resetDataFromTop(getHousesStringList(mBuilds.get(mBuid).getLittltvilla()));
                                            } else {
                                                mWu = new ArrayList();
                                                mWu.add("无");
                                                if (mWheelHouse != null)
                                                    mWheelHouse.resetDataFromTop(mWu);
                                            }
                                        } catch (Exception e) {
                                            mWu = new ArrayList();
                                            mWu.add("无");
                                            if (mWheelHouse != null)
                                                mWheelHouse.resetDataFromTop(mWu);
                                        }
                                    } else {
                                        try {
                                            // Unit rows before "无单元" share indices with
                                            // getUnits(), so position selects the unit directly.
                                            if (WheelUtils.isEmpty(mBuilds.get(mBuid).getUnits())
                                                    && WheelUtils.isEmpty(getHousesStringList(mBuilds.get(mBuid).getUnits().get(position).getHouses()))) {
                                                if (Dan.equals("")) {
                                                    mDan = position;
                                                } else {
                                                    mDan = -1;
                                                    mWu = new ArrayList();
                                                    mWu.add("无");
                                                    if (mWheelHouse != null) {
                                                        mWheelHouse.resetDataFromTop(mWu);
                                                    }
                                                }
                                            } else {
                                                mWheelHouse.resetDataFromTop(getHousesStringList(mBuilds.get(mBuid).getUnits().get(position).getHouses()));
                                                mDan = position;
                                                dan = Dan;
                                                if (mWheelHouse != null) {
                                                    mWheelHouse.resetDataFromTop(getHousesStringList(mBuilds.get(mBuid).getUnits().get(position).getHouses()));
                                                }
                                            }

                                        } catch (Exception e) {
                                            // Example: after "其他" is chosen, mBuid is -1 and the
                                            // unit wheel holds one blank row. Selecting that row
                                            // makes mBuilds.get(-1) throw. The catch sees Dan
                                            // equal to "", sets mDan to 0 and leaves the villa
                                            // list in the house wheel.
                                            if (Dan.equals("")) {
                                                mDan = position;
                                            } else {
                                                mDan = -1;
                                                mWu = new ArrayList();
                                                mWu.add("无");
                                                if (mWheelHouse != null) {
                                                    mWheelHouse.setWheelData(mWu);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        mWheelHouse.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, Object o) {
                                // Maps the house row to HouseId using state set by the other
                                // wheels. When mBuid is -1 it reads villa rows. When the unit
                                // label is "无单元" it reads littltvilla rows. Otherwise it reads the
                                // houses of unit mDan in building mBuid. For example, mBuid 1,
                                // mDan 0 and row 2 read mBuilds[1].units[0].houses[2].
                                mMyArrayWheelAdapters.setSelecetedposs(position);
                                String Shi = (String) o;
                                shi = Shi;
                                selectedRoom.setText(dong + dan + shi);
                                if (Shi.equals("无")) {
                                    HouseId = -1;
                                } else {
                                    // Villa rows index mVilla directly because mBieshu was built
                                    // from mVilla in order. Branches with an empty body leave
                                    // HouseId at its previous value.
                                    if (mBuid == -1 && !dong.equals("无")) {
                                        if (mVilla == null || mVilla.size() == 0) {
                                        } else {
                                            HouseId = mVilla.get(position).getHouseId();
                                        }
                                    } else if (mDan == -1) {
                                        HouseId = -1;
                                    } else {
                                        if (dan.equals("无单元")) {
                                            if (mBuilds.get(mBuid) == null || mBuilds.get(mBuid).getLittltvilla() == null
                                                    || mBuilds.get(mBuid).getLittltvilla().size() == 0) {
                                            } else {
                                                HouseId = mBuilds.get(mBuid).getLittltvilla().get(position).getHouseId();
                                            }

                                        } else {
                                            try {
                                                // A row position past the end of that unit's house
                                                // list is caught. A toast is shown and HouseId
                                                // becomes -1, so confirm refuses it.
                                                HouseId = mBuilds.get(mBuid).getUnits().get(mDan).getHouses().get(position).getHouseId();
                                            } catch (IndexOutOfBoundsException e) {
                                                ToastUtils.showShortToast("房号选择出错请重新选择");
                                                HouseId = -1;
                                            }
                                        }
                                    }
                                }
                            }
                        });

                    } else {
                        // 如果只有别墅
                        List<String> danshi = new ArrayList<>();
                        // Villa-only path. The first two wheels each get one fixed row and no
                        // listener, so dong and dan keep their earlier values and the label view
                        // is not refreshed here.
                        danshi.add("");
                        List<String> dongshang = new ArrayList<>();
                        dongshang.add("其他");
                        /** 设置数据 */
                        mWheelDong.setWheelData(dongshang);
                        mWheelDan.setWheelData(danshi);
                        mWheelHouse.setWheelData(mBieshu);

                        mWheelHouse.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, Object o) {
                                mMyArrayWheelAdapters.setSelecetedposs(position);
                                String Shi = (String) o;
                                shi = Shi;
                                if (Shi.equals("无")) {
                                    HouseId = -1;
                                } else if (mVilla != null && mVilla.size() != 0) {
                                    HouseId = mVilla.get(position).getHouseId();
                                } else if (mDan == -1) {
                                    HouseId = -1;
                                } else {
                                    try {
                                        HouseId = mBuilds.get(mBuid).getUnits().get(mDan).getHouses().get(position).getHouseId();
                                    } catch (IndexOutOfBoundsException e) {
                                        ToastUtils.showShortToast("房号选择出错请重新选择");
                                        HouseId = -1;
                                    }
                                }


                            }
                        });


                    }
                }
            }


        }
    }

    /**
     * Maps houses to their numbers in order. A null or empty input becomes ["无"], which the
     * listeners treat as having no selectable house.
     */
    private List<String> getHousesStringList(List<HouseBean.DataBean.BuildsBean.UnitsBean.HousesBean> houses) {
        List<String> housenames = new ArrayList<>();
        if (houses != null) {
            for (HouseBean.DataBean.BuildsBean.UnitsBean.HousesBean h : houses) {
                housenames.add(h.getHouseNum());
            }
        }

        if (WheelUtils.isEmpty(housenames)) {
            housenames.clear();
            housenames.add("无");
        }

        return housenames;
    }

    /**
     * Lists the unit names, then adds "无单元" when the building has littltvilla houses. For example,
     * units A and B plus littltvilla give [A, B, 无单元], and a building with neither gives ["无"].
     */
    private List<String> getbuildsStringList(HouseBean.DataBean.BuildsBean buildsBean) {
        List<String> unitsnames = new ArrayList<>();
        List<HouseBean.DataBean.BuildsBean.UnitsBean> unitsBeen = buildsBean.getUnits();
        if (unitsBeen != null) {
            for (HouseBean.DataBean.BuildsBean.UnitsBean u : unitsBeen) {
                unitsnames.add(u.getUnitName());
            }
        }
        // 如果有无单元添加上。
        if (buildsBean.getLittltvilla() != null && buildsBean.getLittltvilla().size() != 0) {
            unitsnames.add("无单元");
        }

        if (WheelUtils.isEmpty(unitsnames)) {
            unitsnames.clear();
            unitsnames.add("无");
        }

        return unitsnames;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Sizes the window relative to the screen on each start. A 1080×1920 screen gives
            // 972×998 px, centred and then moved up by the negative 60dp y offset. Data loading
            // comes after the sizing, so initSpinner reruns on every start too.
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.9);                  //宽度设置为屏幕的0.9

            p.height = (int) (UIUtils.getScreenHeight(getActivity()) * 0.52);                  //高度设置为屏幕的0.52
            p.y = ConvertUtils.dp2px(getActivity(), -60.0F);
            getDialog().getWindow().setAttributes(p);
            getDialog().getWindow().setGravity(Gravity.CENTER);

            initSpinner();

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the five bound view fields, which is why the wheel listeners check the wheels for
        // null before refreshing them.
        ButterKnife.unbind(this);
    }


    /**
     * Cancel only dismisses. Confirm turns the placeholder labels "其他", "无" and "无单元" into empty
     * strings and joins the three parts with single spaces: "A", "无单元" and "101" give "A  101". A
     * HouseId of -1 shows a toast and keeps the dialog open. Any other id goes to the listener, if
     * one is set, and the dialog closes.
     */
    @OnClick({R.id.login_out_confirm, R.id.login_out_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_out_cancel:
                dismiss();
                break;
            case R.id.login_out_confirm:
                if (dong.equals("其他") || dong.equals("无") || dong.equals("无单元")) {
                    dong = "";
                }
                if (dan.equals("其他") || dan.equals("无") || dan.equals("无单元")) {
                    dan = "";
                }
                if (shi.equals("其他") || shi.equals("无") || shi.equals("无单元")) {
                    shi = "";
                }
                content = dong + " " + dan + " " + shi;

                if (HouseId == -1) {
                    ToastUtils.showShortToast("请重新选择房号");
                } else {
                    if (mRoomSelectionLister != null) {
                        mRoomSelectionLister.affirm(HouseId, content);
                    }
                    dismiss();
                }

                break;
        }
    }
}
