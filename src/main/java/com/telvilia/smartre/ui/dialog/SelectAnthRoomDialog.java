/*
 * Shows a wheel picker of room names near the top of the screen and reports each wheel selection
 * to a static listener. show() removes any dialog under the same tag and shows a new cancelable
 * one with the given arguments. onCreateView styles the wheel, fills it from the "auth_room" list
 * and calls selectRoom(). selectRoom() preselects "CUR_AUTH_ROOM" and installs the selection
 * callback. onStart sizes the window from the number of rooms, and onViewCreated records the gap
 * between the root view's height and the visible display frame.
 */
package com.telvilia.smartre.ui.dialog;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.adapter.MyArrayWheelAdapter;
import com.telvilia.smartre.utils.ConvertUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectAnthRoomDialog extends DialogFragment implements View.OnClickListener {


    private static final String NAME = "SelectAnthRoomDialog";
    private static final String TAG = "SelectAnthRoomDialog";
    private static SelectAnthRoomDialog mDialog;
    private WheelView mWheelRoom;
    private List<String> mRooms;
    private MyArrayWheelAdapter mAdapter;
    private WheelView.WheelViewStyle mStyle;
    /**
     * Pixels between the root view's height and the bottom of the visible frame; it stays 0 when
     * they match.
     */
    private int mHeightDifference = 0;

    /**
     * Static and shared by all instances; a later selectRoomListener() call replaces it.
     */
    private static SelectAuthRoomListener mListener;
    private Rect mR;


    public static void selectRoomListener( SelectAuthRoomListener listener){
        mListener = listener;
    }



    public static SelectAnthRoomDialog show(FragmentManager manager, Bundle args) {
        manager.executePendingTransactions();
        SelectAnthRoomDialog fragment = (SelectAnthRoomDialog)manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (fragment != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(fragment).commit();
        }
        mDialog = getInstance();
        mDialog.setArguments(args);
        mDialog.show(manager, NAME);
        mDialog.setCancelable(true);
        return mDialog;
    }

    private static SelectAnthRoomDialog getInstance() {
        SelectAnthRoomDialog fragment = new SelectAnthRoomDialog();
        fragment.setStyle(STYLE_NO_FRAME, R.style.dialog);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set here as well as in show(), so a re-created instance is the one dismissDialog()
        // closes.
        mDialog = this;
        View view = inflater.inflate(R.layout.dialog_select_auth_room, null);
        mWheelRoom = (WheelView) view.findViewById(R.id.house_wheel_auth);
        mStyle = new WheelView.WheelViewStyle();
        mStyle.backgroundColor = Color.parseColor("#00000000");
        mStyle.holoBorderColor = UIUtils.getColor(R.color.color_D8B277);
        mStyle.selectedTextColor = UIUtils.getColor(R.color.color_D8B277);
        mStyle.textSize = 15;
        mWheelRoom.setWheelSize(3);
        mAdapter = new MyArrayWheelAdapter(getActivity());
        mWheelRoom.setStyle(mStyle);
        mWheelRoom.setWheelAdapter(mAdapter);
        mWheelRoom.setSkin(WheelView.Skin.Holo);

        mRooms = new ArrayList<>();
         // The list must be passed as a Serializable under "auth_room"; when it is null or empty
         // the wheel gets no data.
         mRooms = (List<String>) getArguments().getSerializable("auth_room");
        if(mRooms!=null && mRooms.size()>0){
            mWheelRoom.setWheelData(mRooms);
        }
        selectRoom();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        setCancelable(true);

        // 通过判断在屏幕Window的可视区域的底部高度距离来确定是否显示软键盘
        mR = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(mR);
        // 显示内容高度
        int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
        // For example, a root height of 2340 px with a visible bottom of 1500 px stores 840.
        if(screenHeight - mR.bottom != 0){
            mHeightDifference = screenHeight - mR.bottom;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            // One or two rooms give (count + 1) × 45 dp, so 2 rooms give 135 dp; no rooms, or
            // three or more, use a fixed 130 dp.
            if(mRooms!=null && mRooms.size()>0 && mRooms.size()<3){
                p.height = ConvertUtils.dp2px(getActivity(),(mRooms.size()+1)*45);
            }else {
                p.height = ConvertUtils.dp2px(getActivity(),130);
            }
            p.width = UIUtils.getScreenWidth(getActivity());
            // The window spans the full screen width and sits 50 dp below the top, since gravity
            // is set to TOP below.
            p.y = ConvertUtils.dp2px(getActivity(),50);
            getDialog().getWindow().setAttributes(p);
            //取消dialog最外面的阴影
            getDialog().getWindow().setDimAmount(0);
            getDialog().getWindow().setGravity(Gravity.TOP);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }





    private void selectRoom(){
        String roomName = null;
        Bundle bundle = getArguments();
        if(bundle!=null ){
            roomName = bundle.getString("CUR_AUTH_ROOM","");
        }
        // -1 means no preselection: the name is empty or missing, or indexOf finds no match.
        int position = -1;
        if(!TextUtils.isEmpty(roomName)){
            position = mRooms.indexOf(roomName);
        }
        if(position != -1){
            mWheelRoom.setSelection(position);
        }
        mWheelRoom.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Updates the adapter's highlighted position and reports the room to mListener.
                mAdapter.setSelecetedposs(position);
                // Positions outside 0..size-1 are dropped, so the listener only ever receives a
                // name taken from mRooms.
                if (mListener != null && mRooms != null && position >= 0 && position < mRooms.size()) {
                    mListener.selectedRoom(mRooms.get(position), position);
                }
            }
        });

    }


    /**
     * Closes the static mDialog rather than this instance.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Receives the selected name and its index in the "auth_room" list.
     */
    public interface SelectAuthRoomListener {
        void selectedRoom(String roomName,int position);
    }

}
