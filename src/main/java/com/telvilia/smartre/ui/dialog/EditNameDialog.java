/*
 * Lets the user enter a new nickname and sends it to the server. show() replaces any dialog under
 * the same tag, and the confirm button runs setUserName, which checks the trimmed length and calls
 * HttpPersonRequest.editUserName. On the "00000" code the static ModifyNameListener receives the
 * new name and the dialog closes; any other code is shown through CodeUtils. Because the listener
 * is static, it has to be set through setEditListener before confirming, and it stays set across
 * instances. onDestroy cancels the request by its HttpConstants tag.
 */
package com.telvilia.smartre.ui.dialog;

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

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.http.HttpConstants;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.ClearEditText;
import com.lzy.okhttputils.OkHttpUtils;

public class EditNameDialog extends DialogFragment implements View.OnClickListener {

    private static final String NAME = "EditNameDialog";
    private static final String TAG = "EditNameDialog";
    private ClearEditText mClearName;
    private Button mBtnCancel, mBtnConfirm;
    private static EditNameDialog mDialog;
    /**
     * Static, so it outlives any single dialog. While it is null, a successful response shows no
     * toast and leaves the dialog open.
     */
    private static ModifyNameListener mListener;

    // 回调接口供activity修改昵称控件调用
    public static void setEditListener(ModifyNameListener listener) {
        mListener = listener;
    }

    public static EditNameDialog show(FragmentManager manager, Bundle data) {
        // Flushing pending transactions lets findFragmentByTag see a dialog that was committed
        // just before.
        manager.executePendingTransactions();
        //去除重复
        EditNameDialog checkDialog = (EditNameDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (checkDialog != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(checkDialog).commit();
        }
        mDialog = getInstance();
        mDialog.show(manager, NAME);
        mDialog.setCancelable(true);
        mDialog.setArguments(data);
        return mDialog;
    }

    private static EditNameDialog getInstance() {
        EditNameDialog dialog = new EditNameDialog();
        //model 从上到下 (共4种)
        //theme
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = this;
        // Inflated with a null parent, so the root's layout params are not applied; onStart sets
        // the window width instead.
        View view = inflater.inflate(R.layout.dialog_edit_name, null);
        mClearName = (ClearEditText) view.findViewById(R.id.edit_clear_name);
        mBtnCancel = (Button) view.findViewById(R.id.edit_name_cancel);
        mBtnConfirm = (Button) view.findViewById(R.id.edit_name_confirm);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_name_cancel) {
                dismissDialog();
        } else if (id == R.id.edit_name_confirm) {
                setUserName();
        }
    }

    /**
     * 设置用户名称
     */
    private void setUserName() {
        // Every check uses the trimmed text, so "  ab  " counts as 2 and passes. Empty input gets
        // its own message.
        if (mClearName.getText().toString().trim().length() != 0) {
            //输入不能小于2位，不能超过15位
            if (mClearName.getText().toString().trim().length() >= 2 && mClearName.getText().toString().trim().length() <= 15) {
                HttpPersonRequest.editUserName(mClearName.getText().toString().trim(), new OnRequestListener() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        // "00000" is the only code treated as success.
                        if (TextUtils.equals(commonBean.getCode(),"00000")) {
//                            修改成功
                            if (mListener != null) {
                                // The name is read again from the field when the response arrives,
                                // not captured when the request was sent.
                                mListener.successEdit(mClearName.getText().toString().trim());
                                ToastUtils.showShortToast(R.string.alter_success);
                                dismissDialog();
                            }
                        }else {//失败提示
                            CodeUtils.show(MyApplication.getContext(),commonBean.getCode());
                        }

                    }

                    @Override
                    public void onFailed() {
                        // On a request failure the dialog closes without a message from this code.
                        dismissDialog();
                    }
                });
            } else {
                ToastUtils.showShortToast("请输入2-15位的昵称");
            }
        } else {
           ToastUtils.showLongToast(R.string.input_name);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        if (getDialog() == null)
            return;
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // The window is set to 80% of the screen width and centered; this runs in onStart, once
        // the dialog window exists.
        p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.8);
        getDialog().getWindow().setAttributes(p);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle is cleared only if a newer dialog has not replaced it.
        if (mDialog == this) {
            mDialog = null;
        }
        // The tag is a shared constant, so this cancels any pending rename request, not only this
        // dialog's request.
        OkHttpUtils.getInstance().cancelTag(HttpConstants.GET_EDIT_USER_NAME);
    }

    // 修改完昵称回传昵称字符串
    public interface ModifyNameListener {
        /**
         * Receives the trimmed name after the server returns "00000".
         */
        void successEdit(String userName);
    }
}
