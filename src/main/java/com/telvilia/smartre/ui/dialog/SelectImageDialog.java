/*
 * Shows a full-width dialog anchored to the bottom of the screen with three buttons: choose a
 * local photo, take one with the camera, or cancel. The static show method removes any dialog
 * already registered under the same tag, then adds a fresh instance and keeps it in a static field
 * that dismissDialog closes. The photo and camera buttons only dismiss the dialog and hand the
 * work to a static SetHeaderViewListener, so callers must register one with setListener first;
 * without it those two buttons do nothing.
 */
package com.telvilia.smartre.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectImageDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG= "SelectImageDialog";
    private static final String NAME="SelectImageDialog";
    public static final String HEAD_PATH = Environment.getExternalStorageDirectory() + "/myHead/";
    // 页面控件
    private Button mBtnSelectLocal;
    private Button mBtnSelectCamera;
    private Button mBtnCancel;
    /**
     * Static so that show and every instance share it; onDestroy clears it only while it still
     * points at the instance being destroyed, so destroying an older dialog never drops a newer
     * one.
     */
    private static SelectImageDialog mDialog;
    /**
     * Held statically, so it outlives each dialog and applies to every later one until it is
     * replaced.
     */
    private static SetHeaderViewListener mListener;
    private List<PhotoInfo> mPhotoList;

    private FunctionConfig config;

    // 回调 用于设置头像
    public interface SetHeaderViewListener {
        void getLocalPhoto();
        void setCamera();
    }

    public static void setListener(SetHeaderViewListener listener) {
        mListener = listener;
        
    }

    public static SelectImageDialog show(FragmentManager fragmentManager) {

        // Runs queued transactions first so findFragmentByTag also sees a dialog from an earlier
        // show call that had not been executed yet.
        fragmentManager.executePendingTransactions();

        SelectImageDialog dailog = (SelectImageDialog) fragmentManager.findFragmentByTag(NAME);

        FragmentTransaction transaction = null;
        if (dailog != null) {
            transaction = fragmentManager.beginTransaction();
        }

        if (transaction != null) {
            transaction.remove(dailog).commit();
        }

        // Each call builds a new instance and replaces the static reference (as does a re-created
        // one), so dismissDialog always acts on the most recently shown dialog.
        mDialog = getInstance();

        mDialog.show(fragmentManager, NAME);

        mDialog.setCancelable(true);

        return mDialog;

    }

    private static SelectImageDialog getInstance() {

        SelectImageDialog dialog = new SelectImageDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);

        return dialog;
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = this;
        // The null parent is deliberate, as the dialog window becomes the container; hence the
        // InflateParams suppression.
        View view = inflater.inflate(R.layout.dialog_select_image, null);

        mBtnSelectLocal = (Button) view.findViewById(R.id.select_local);
        mBtnSelectCamera = (Button) view.findViewById(R.id.select_camera);
        mBtnCancel = (Button) view.findViewById(R.id.select_cancel);

        mBtnCancel.setOnClickListener(this);
        mBtnSelectLocal.setOnClickListener(this);
        mBtnSelectCamera.setOnClickListener(this);
        mPhotoList=new ArrayList<>();


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs in onStart, after the dialog window exists: the width becomes the full screen
        // width, the window sits at the bottom edge and it uses the bottom animation style.
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            p.width = UIUtils.getScreenWidth(getActivity());
            getDialog().getWindow().setAttributes(p);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_local:
                //选择本地图
                if (mListener != null) {
                    // Dismissed first so the dialog is already closing when the listener acts.
                    dismissDialog();
                    mListener.getLocalPhoto();
                }
                break;
            case R.id.select_camera:
                //选择拍照
                if (mListener != null) {
                    dismissDialog();
                    mListener.setCamera();
                }
                break;
            case R.id.select_cancel:
                dismissDialog();
                break;
        }
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDialog == this) {
            mDialog = null;
        }
        // Cancels pending OkHttp requests tagged with the head-image update URL once the dialog is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/user/v1/updateHead");
    }

}
