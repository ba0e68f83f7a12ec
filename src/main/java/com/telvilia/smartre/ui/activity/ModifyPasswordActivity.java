/*
 * Lets the user change their password with an old-password field, a new-password field and a
 * confirm button. Each field checks itself when it loses focus and shows a toast on a problem. The
 * button path, modifyPassword, repeats the same checks before calling
 * HttpPersonRequest.updatePassword and closes the screen on success. initView needs the layout set
 * in preparedCreate, because its findViewById calls look inside it. Any pending update request is
 * cancelled by tag when the activity is destroyed.
 */
package com.telvilia.smartre.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.ToastUtils;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyPasswordActivity extends BaseActivity {
    private static final String TAG = "ModifyPasswordActivity";
    private EditText mEditOld;
    private EditText mEditPassword;
    private Button mBtnAffirm;
    private TextView mTxtMessage;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_modify);
    }

    @Override
    public void initView() {
        mEditOld = (EditText)findViewById(R.id.modify_edit_old_password);
        mEditPassword = (EditText)findViewById(R.id.modify_edit_password);
        mTxtMessage = (TextView)findViewById(R.id.modify_message);
        mBtnAffirm = (Button)findViewById(R.id.btn_modify_password);
        mBtnAffirm.setOnClickListener(this);

        // Checks the new password as soon as focus leaves the field, in the same order as
        // modifyPassword: empty, shorter than 6, longer than 20, then the character set; only the
        // first failing check shows a toast.
        mEditPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mEditPassword.getText().toString().length() == 0) {
                        ToastUtils.showLongToast(getString(R.string.set_new_password));
                    } else if (mEditPassword.getText().toString().length() < 6) {
                        ToastUtils.showShortToast(getString(R.string.new_password_length_not));
                    } else if (mEditPassword.getText().toString().length() > 20) {
                        ToastUtils.showShortToast(getString(R.string.new_passwrod_length));
                    } else {
                        //只允许英文、数字和,./!@#$%^&
                        Pattern pattern = Pattern.compile("([A-Z]|[a-z]|[0-9]|[,./!@#$%^&]){6,20}$");
                        Matcher matcher = pattern.matcher(mEditPassword.getText().toString());
                        if (!matcher.matches()) {
                            ToastUtils.showLongToast("新密码只能输入英文、数字和,./!@#$%^&");
                        }
                    }
                }
            }
        });

        // The old password is only checked for being empty; no length or character rule applies to
        // it.
        mEditOld.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mEditOld.getText().toString().length() == 0) {
                        ToastUtils.showLongToast(R.string.set);
                    }
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("修改密码");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so BaseActivity's own click handling still applies; only the
        // confirm button is handled here.
        switch (v.getId()) {
            case R.id.btn_modify_password:
                modifyPassword();
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, so at most one toast
     * appears and the request is sent only when every check passes.
     */
    private void modifyPassword() {
        //校验
        if (mEditOld.getText().toString().length() == 0) {
            ToastUtils.showLongToast(R.string.set);
        } else if (mEditPassword.getText().toString().length() == 0) {
            ToastUtils.showLongToast(getString(R.string.set_new_password));
        } else if (mEditPassword.getText().toString().length() < 6) {
            ToastUtils.showShortToast(getString(R.string.new_password_length_not));
        } else if (mEditPassword.getText().toString().length() > 20) {
            ToastUtils.showShortToast(getString(R.string.new_passwrod_length));
        } else {
            //只允许英文、数字和,./!@#$%^&
            Pattern pattern = Pattern.compile("([A-Z]|[a-z]|[0-9]|[,./!@#$%^&]){6,20}$");
            Matcher matcher = pattern.matcher(mEditPassword.getText().toString());
            if (!matcher.matches()) {
                ToastUtils.showLongToast("新密码只能输入英文、数字和,./!@#$%^&");
            }else{

                // The pattern already rejects spaces, so trim only ever changes the old password
                // text; on success the activity closes itself.
                HttpPersonRequest.updatePassword(mEditOld.getText().toString().trim(), mEditPassword.getText().toString().trim(), new OnRequestListener() {
                    @Override
                    public void onSuccess(CommonBean bean) {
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
        // Cancels any still-pending request registered under this URL tag, so the update does not
        // outlive the screen.
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/user/v1/updatePassword");
    }
}
