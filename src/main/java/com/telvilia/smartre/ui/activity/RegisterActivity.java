/*
 * Registration screen: the user enters a phone number, requests an SMS code, sets a password and
 * accepts the agreement before a register request is sent. preparedCreate sets the layout, and
 * initView relies on it to find its views and attach this activity as the click listener. The code
 * link starts a countdown on the code label and sends the SMS request; a CountEvent from EventBus
 * stops that countdown early. registerCondition runs a chain of checks in which the first failure
 * shows a toast and stops, and only a fully valid form is sent. onDestroy cancels the timer and
 * pending requests and unregisters from EventBus.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.event.CountEvent;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.CountDownTimerUtils;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.lzy.okhttputils.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 注册页面
 * */
public class RegisterActivity extends BaseActivity {
    private static final String TAG="RegisterActivity";
    private EditText mEditPhone;
    private EditText mEditCode;
    private EditText mEditPassword;
    private Button   mBtnRegister;
    private TextView mTxtCode;
    private CheckBox mCheckAgree;

    private TextView mTxtAgreement;

    /**
     * Null until the first valid code request. Each valid request replaces it with a new timer,
     * and stopCountDown or onDestroy cancels it.
     */
    private CountDownTimerUtils timer;
    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        // This registration is paired with the unregister in onDestroy; while it is active,
        // stopCountDown receives CountEvent posts on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mEditPhone = (EditText) findViewById(R.id.register_edit_phone);
        mEditCode = (EditText) findViewById(R.id.register_edit_code);
        mEditPassword = (EditText) findViewById(R.id.register_edit_password);
        mBtnRegister = (Button) findViewById(R.id.btn_register);
        mTxtCode = (TextView) findViewById(R.id.register_get_code);
        mCheckAgree = (CheckBox) findViewById(R.id.register_agree);
        mTxtAgreement = (TextView) findViewById(R.id.register_agreement);

        mBtnRegister.setOnClickListener(this);
        mTxtCode.setOnClickListener(this);
        // The code field stays disabled until getRegisterCode accepts a phone number and enables
        // it.
        mEditCode.setEnabled(false);
        mTxtAgreement.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                //注册
                registerCondition();
                break;
            case R.id.register_get_code:
                //获取验证码
                if(TextUtils.equals(mTxtCode.getText().toString(),getString(R.string.retry_get))){
                    mEditCode.setText("");
                }
                getRegisterCode();
                break;
            case R.id.register_agreement:
                //用户协议
                Intent intent = new Intent(this, UserAgreementActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
        }
    }

    /**
     * 停止倒计时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopCountDown(CountEvent event) {
        // Does nothing before any code request has created a timer. Otherwise it cancels the timer
        // and puts the code label back to its initial text, colour, background and enabled state.
        if (event != null && timer != null) {
            timer.cancel();
            mTxtCode.setText("获取验证码");
            mTxtCode.setEnabled(true);
            mTxtCode.setTextColor(Color.parseColor("#D8B277"));
            mTxtCode.setBackgroundResource(R.drawable.drawable_textview_get_code);
        }
    }

    /**
     * 获取注册验证码
     */
    private void getRegisterCode() {
        String phone = mEditPhone.getText().toString();
        // The phone checks run in order: first the please-input-phone message, then two checks
        // that both show the correct-phone message. No timer or request starts unless all three
        // pass.
        if (PhoneUtils.phoneNotNull(phone)) {
            ToastUtils.showShortToast(getString(R.string.please_input_phone));
        } else if (PhoneUtils.phoneNotLength(mEditPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
        } else if (PhoneUtils.phoneNotMatch(mEditPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
        } else {
            // Counts 61000 ms in 1000 ms ticks on mTxtCode. The label is disabled here so it
            // cannot be tapped again while the countdown runs.
            timer = new CountDownTimerUtils(mTxtCode, 61000, 1000);
            mTxtCode.setEnabled(false);
            mEditCode.setEnabled(true);
            timer.start();
            HttpPersonRequest.getRegisterShortCode(mEditPhone.getText().toString().trim(), "register",
                    new OnRequestListener() {
                        @Override
                        public void onSuccess(CommonBean o) {
                            //返回参数
                            Log.i(TAG,"返回参数 ------"+o.toString());
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
        }
    }

    /**
     * 注册条件
     */
    private void registerCondition() {
        String phone = mEditPhone.getText().toString().trim();
        String code = mEditCode.getText().toString().trim();
        // The password is not trimmed, so spaces count toward its length.
        String password = mEditPassword.getText().toString();
        if (PhoneUtils.phoneNotNull(phone)) {
            ToastUtils.showShortToast(getString(R.string.please_input_phone));
        } else if (PhoneUtils.phoneNotLength(phone)) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
        } else if (PhoneUtils.phoneNotMatch(phone)) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
        } else if (code.length() == 0) {
            ToastUtils.showShortToast(getString(R.string.please_input_code));
        } else if (password.length() == 0) {
            ToastUtils.showShortToast(getString(R.string.please_input_password));
        } else if (password.length() < 6) {
            ToastUtils.showShortToast(R.string.password_not_length);
        } else if (password.length() > 20) {
            ToastUtils.showShortToast(R.string.password_length);
        } else if (!mCheckAgree.isChecked()) {
            ToastUtils.showShortToast(getString(R.string.agreement));
        } else {
            HttpPersonRequest.registerUser(phone, code, password, "register", new OnRequestListener() {
                @Override
                public void onSuccess(CommonBean response) {
                    // "00000" is treated as success, which shows a toast and closes the screen.
                    // Any other code is passed to CodeUtils.show, and the screen stays open.
                    if (!response.getCode().equals("00000")) {
                        CodeUtils.show(mContext, response.getCode());
                    } else {
                        Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cancels any OkHttp requests still pending under these tags, so their callbacks do not
        // run against a destroyed activity.
        OkHttpUtils.getInstance().cancelTag("https://service.example/app/user/v1/getSMSCode");
        OkHttpUtils.getInstance().cancelTag("https://service.example/app/user/v1/register");
        EventBus.getDefault().unregister(this);
    }
}
