/*
 * Shows a logout confirmation and, when it is confirmed, ends the signed-in session. A static
 * factory removes any dialog already under the same tag, then creates and shows a fresh frameless
 * instance. onCreateView wires the two buttons and opens the DBManage used later. Confirming sends
 * the logout request without waiting for it. It then clears preferences, the stored user and
 * notifications, closes MainActivity and the host activity, and opens LoginActivity. The static
 * mDialog is shared by every instance and by the request callbacks.
 */
package com.telvilia.smartre.ui.dialog;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.LoginActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.utils.CacheActivityUtil;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;

/**
 * 退出提示
 */

public class LoginOutDialog extends DialogFragment implements View.OnClickListener {
    private static final String NAME = "LoginOutDialog";
    private static final String TAG = "LoginOutDialog";
    private TextView mTxtCancel;
    private TextView mTxtConfirm;
    private static LoginOutDialog mDialog;
    private DBManage manage;

    public static LoginOutDialog show(FragmentManager manager) {
        // Flushing pending transactions first lets findFragmentByTag see a dialog whose show() was
        // only just committed, so that dialog is removed instead of a second copy stacking on top.
        manager.executePendingTransactions();

        LoginOutDialog fragment = (LoginOutDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (fragment != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(fragment).commit();
        }

        // The static mDialog always points at the newest instance, or the one the system re-created
        // from it; dismissDialog() in any instance closes that one, not necessarily itself.
        mDialog = getInstance();
        mDialog.show(manager, NAME);
        mDialog.setCancelable(true);
        return mDialog;
    }

    /**
     * Same steps as show(): flush, drop any tagged copy, then show a new cancelable instance.
     */
    public static LoginOutDialog differentShow(FragmentManager manager) {
        manager.executePendingTransactions();

        LoginOutDialog fragment = (LoginOutDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (fragment != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(fragment).commit();
        }

        mDialog = getInstance();
        mDialog.show(manager, NAME);
        mDialog.setCancelable(true);

        return mDialog;
    }

    /**
     * Every call builds a new fragment; STYLE_NO_FRAME with the app's dialog theme leaves all
     * framing to the layout.
     */
    private static LoginOutDialog getInstance() {
        LoginOutDialog fragment = new LoginOutDialog();
        fragment.setStyle(STYLE_NO_FRAME, R.style.dialog);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned again here because a re-created instance never passes through show().
        mDialog = this;
        View view = inflater.inflate(R.layout.dialog_clean, null);
        TextView content = (TextView) view.findViewById(R.id.clean_content);
        content.setText("确定要退出吗？");
        mTxtCancel = (TextView) view.findViewById(R.id.btn_clean_cancel);
        mTxtConfirm = (TextView) view.findViewById(R.id.btn_clean_confirm);
        mTxtCancel.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
        // Created with the view; the confirm branch of onClick uses it to drop the stored user, so
        // the view must exist before any click.
        manage = new DBManage(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            // Width is 80% of the screen, truncated: a 1080 px screen gives 864 px.
            p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.8);
            getDialog().getWindow().setAttributes(p);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clean_cancel:
                dismissDialog();
                break;
            case R.id.btn_clean_confirm:
                // The request is asynchronous and the cleanup below does not wait for it, so local
                // sign-out happens whatever the server answers.
                loginOut();
                ShareperencesUtils.clear(getActivity());
                manage.dropUserInfo();
                CacheActivityUtil.finishSingleActivityByClass(MainActivity.class);
                NotificationManager notificationManager = (NotificationManager) UIUtils.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                dismissDialog();
                Intent logIntent = new Intent(getActivity(), LoginActivity.class);
                // Runs after dismissDialog(); dismissal is committed asynchronously, so
                // getActivity() still returns the host here.
                logIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(logIntent);
                getActivity().finish();
                break;
        }
    }

    /**
     * Dismisses whatever instance mDialog points at; the null check covers callbacks that arrive
     * after onDestroy has cleared it.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        HttpPersonRequest.requestLoginOut(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // "00000" is the only success code. Any other code goes to CodeUtils.show with the
                // application context, because the host activity may already be finished.
                if (TextUtils.equals(commonBean.getCode(), "00000")) {
                    ToastUtils.showShortToast("您的账号已退出登录");
                    dismissDialog();
                } else {
                    CodeUtils.show(MyApplication.getContext(), commonBean.getCode());
                }
            }

            @Override
            public void onFailed() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the instance that mDialog still names clears it, so destroying an older instance
        // keeps the reference to a newer one.
        if (mDialog == this) {
            mDialog = null;
        }
    }
}
