/*
 * Shows a full-width bottom dialog for picking male or female and saves the choice to the server
 * right away. show replaces any dialog under the same tag with a new instance carrying the
 * caller's bundle, whose "select_sex" value is read when the view is created. Tapping a row sends
 * code 1 for male or 2 for female through HttpPersonRequest.editUserGender; a success code
 * forwards the same number to the static SelectSexListener with a toast, and any other code is
 * shown through CodeUtils. Every reply, failed requests included, ends by dismissing the dialog.
 */
package com.telvilia.smartre.ui.dialog;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;

public class SelectSexDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG= "SelectSexDialog";
    private static final String NAME="SelectSexDialog";

    /**
     * Shared between show and the instances; onCreateView points it at the live instance and
     * onDestroy clears it only if it still refers to the one being destroyed.
     */
    private static SelectSexDialog mDialog;
    // 控件
    private RelativeLayout mRlMale;
    private RelativeLayout mRlFemale;
    private Button mBtnCancel;
    private String selectSex;
    /**
     * Gender code sent to the server and to the listener, 1 for male and 2 for female; onClick
     * sets it before every request.
     */
    private int sexType=1;
    private ImageView mImgMale,mImgFemale;

    /**
     * Static and shared by every instance; while it is null a successful save still happens, but
     * nothing is notified and no success toast appears.
     */
    private static SelectSexListener mListener;
    // 回调接口
    public interface SelectSexListener{
        void selectSex(Integer sexType);
    }

    public static void setSelectSexListener(SelectSexListener listener) {
        mListener=listener;
    }

    // 对话框显示方法
    public static SelectSexDialog show(FragmentManager fragmentManager, Bundle bundle) {

        // Executes queued transactions so a dialog added by a recent show call is found and
        // removed before the new one is added.
        fragmentManager.executePendingTransactions();
        SelectSexDialog dialog = (SelectSexDialog) fragmentManager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (dialog != null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(dialog).commit();
        }

        mDialog = getInstance();

        // The bundle must not be null, because onCreateView reads from getArguments() without a
        // check.
        mDialog.setArguments(bundle);
        mDialog.setCancelable(true);
        mDialog.show(fragmentManager, NAME);

        return mDialog;

    }

    // 创建对话框实例
    private static SelectSexDialog getInstance() {
        SelectSexDialog dialog = new SelectSexDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
        return dialog;
    }

    // 控件加载
    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = this;
        View view = inflater.inflate(R.layout.dialog_seleect_sex, null);

        mRlMale = (RelativeLayout) view.findViewById(R.id.select_rl_male);
        mRlFemale = (RelativeLayout) view.findViewById(R.id.select_rl_female);
        mBtnCancel = (Button) view.findViewById(R.id.select_sex_cancel);
        mImgMale=(ImageView) view.findViewById(R.id.select_img_male);
        mImgFemale= (ImageView) view.findViewById(R.id.select_img_female);

       // A missing key yields null, which initData treats the same as an empty value.
       selectSex= (String) getArguments().get("select_sex");

        mRlFemale.setOnClickListener(this);
        mRlMale.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        initData();

        return view;
    }

    private void initData() {

        if (!TextUtils.isEmpty(selectSex)){
            if (!TextUtils.equals(selectSex,"男")){
            }else if (TextUtils.equals(selectSex,"女")){
            }
        }

    }

    // 弹窗显示适配
    @Override
    public void onStart() {
        super.onStart();
        // Applied in onStart, once the window exists: full screen width, bottom gravity and the
        // bottom animation style.
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            p.width = UIUtils.getScreenWidth(getActivity());
            getDialog().getWindow().setAttributes(p);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_rl_male:
                //选择男
                sexType=1;
                selectSexType(sexType);
                break;
            case R.id.select_rl_female:
                sexType=2;
                selectSexType(sexType);
                break;
            case R.id.select_sex_cancel:
                dismissDialog();
                break;
        }
    }

    // 保存性别
    private void selectSexType(final int type) {

        // The request is asynchronous; type is captured as a final copy, so the callback reports
        // exactly the code that was sent even if a second tap changes sexType before the reply
        // arrives.
        HttpPersonRequest.editUserGender(type, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Only a response code equal to this literal counts as success.
                if (TextUtils.equals(commonBean.getCode(),"00000")){
                    if (mListener!=null){
                        mListener.selectSex(type);
                        ToastUtils.showShortToast(R.string.alter_success);
                    }
                }else {
                    CodeUtils.show(MyApplication.getContext(),commonBean.getCode());
                }

                // Closes whatever dialog the static reference holds when the reply arrives, which
                // is the current instance and not necessarily the one that sent the request.
                dismissDialog();
            }

            @Override
            public void onFailed() {
                dismissDialog();
            }
        });

    }

    // 关闭对话框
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
        // Cancels pending OkHttp requests tagged with the gender update URL when the dialog is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/user/v1/updateGender");

    }
}
