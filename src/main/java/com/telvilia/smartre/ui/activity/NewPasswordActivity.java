/*
 * Lets the user set a new password as the second step of password recovery. initData reads the
 * phone number and verification code from the intent. The confirm button calls resetPassword,
 * which checks the length, the allowed characters and the repeated entry, in that order, and shows
 * a toast for the first check that fails. Only when every check passes does it send the reset
 * request; on success it returns to the login page and closes itself. Leaving the page cancels the
 * reset request by its tag.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.ToastUtils;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码第二步：设置新密码。手机号和已验证的验证码由 ForgetPasswordActivity 传入（phone、code）。
 */
public class NewPasswordActivity extends BaseActivity {
    private EditText mEditPassword;
    private EditText mEditConfirm;
    private Button mBtnConfirm;
    /**
     * Both fields stay null if the launching intent lacks the extra, and they are passed to the
     * request unchanged.
     */
    private String mPhone;
    private String mCode;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_password);
    }

    @Override
    public void initView() {
        mEditPassword = (EditText) findViewById(R.id.new_edit_password);
        mEditConfirm = (EditText) findViewById(R.id.new_edit_password_again);
        mBtnConfirm = (Button) findViewById(R.id.btn_new_password);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("设置新密码");
        mPhone = getIntent().getStringExtra("phone");
        mCode = getIntent().getStringExtra("code");
    }

    @Override
    public void onClick(View v) {
        // Calls the base class first so its title-bar buttons, such as back, keep working on this
        // page.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_new_password:
                resetPassword();
                break;
        }
    }

    private void resetPassword() {
        String password = mEditPassword.getText().toString();
        //校验，规则同修改密码
        if (password.length() == 0) {
            ToastUtils.showLongToast(getString(R.string.set_new_password));
        } else if (password.length() < 6) {
            ToastUtils.showShortToast(getString(R.string.new_password_length_not));
        } else if (password.length() > 20) {
            ToastUtils.showShortToast(getString(R.string.new_passwrod_length));
        } else {
            //只允许英文、数字和,./!@#$%^&
            Pattern pattern = Pattern.compile("([A-Z]|[a-z]|[0-9]|[,./!@#$%^&]){6,20}$");
            // The {6,20} bound repeats the length checks above, so at this point only the
            // character set can fail. For example, "abc12!" passes, while "abc 123" fails on the
            // space.
            Matcher matcher = pattern.matcher(password);
            if (!matcher.matches()) {
                ToastUtils.showLongToast("新密码只能输入英文、数字和,./!@#$%^&");
            } else if (!TextUtils.equals(password, mEditConfirm.getText().toString())) {
                ToastUtils.showShortToast("两次输入的密码不一致");
            } else {
                HttpPersonRequest.resetPassword(password, mPhone, mCode, "common", new OnRequestListener() {
                    @Override
                    public void onSuccess(CommonBean bean) {
                        ToastUtils.showShortToast("密码重置成功，请重新登录");
                        //回到登录页，关闭忘记密码的页面
                        Intent intent = new Intent(NewPasswordActivity.this, LoginActivity.class);
                        // If a login page already exists in the back stack, CLEAR_TOP closes the
                        // activities above it, including the recovery pages, instead of leaving
                        // them behind it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkHttpUtils request tagged with the reset-password address, so that a reply
        // arriving after the page closes is dropped.
        OkHttpUtils.getInstance().cancelTag("https://app.service.example/app/user/v1/resetPassword");
    }
}
