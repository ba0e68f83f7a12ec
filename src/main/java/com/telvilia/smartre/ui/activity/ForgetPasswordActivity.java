/*
 * Recovers a password in two steps: it sends an SMS code to the entered phone number, then checks
 * the phone number and code with the server before opening NewPasswordActivity with both. Both
 * actions validate the phone number first. Requesting a code starts a countdown on the get-code
 * label, and a CountEvent posted on EventBus stops it early and re-enables the label. The EventBus
 * registration made in initData is undone in onDestroy, which also cancels the timer and any
 * pending validation request.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.event.CountEvent;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CountDownTimerUtils;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.lzy.okhttputils.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordActivity extends BaseActivity {
    private static final String TAG = "ForgetPasswordActivity";

    private EditText mEditPhone;
    private Button mBtnNext;
    private TextView mTxtCode;
    private EditText mEditCode;
    /**
     * Created again on each code request; it stays null until the first valid request.
     */
    private CountDownTimerUtils timer;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    public void initView() {
        mEditPhone = (EditText) findViewById(R.id.forget_edit_phone);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        mTxtCode = (TextView) findViewById(R.id.forget_get_code);
        mEditCode = (EditText) findViewById(R.id.forget_edit_code);

        // Both clicks arrive in onClick below, which the activity inherits from BaseActivity and
        // overrides.
        mBtnNext.setOnClickListener(this);
        mTxtCode.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registering here lets stopCountDown receive CountEvent posts; onDestroy unregisters.
        initTitle("忘记密码");
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_next:
                matchCondition();
                break;
            case R.id.forget_get_code:
                // When the label shows the retry text, the earlier code is cleared before a new
                // one is requested.
                if (TextUtils.equals(mTxtCode.getText().toString(), getString(R.string.retry_get))) {
                    mEditCode.setText("");
                }
                getSMSCode();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopCountDown(CountEvent countEvent) {
        if (countEvent != null) {
            if (timer != null) {
                timer.cancel();
                mTxtCode.setText("获取验证码");
                //设置可点击
                mTxtCode.setEnabled(true);
                mTxtCode.setTextColor(Color.parseColor("#D8B277"));
                mTxtCode.setBackgroundResource(R.drawable.drawable_textview_get_code);
            }
        }
    }


    /**
     * 验证
     */
    private void matchCondition() {
        // Checks run in order and stop at the first failure: empty phone, wrong length, wrong
        // pattern, empty code. The code is sent untrimmed, while the phone number is trimmed.
        String code = mEditCode.getText().toString();

        if (PhoneUtils.phoneNotNull(mEditPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.please_input_phone));
            return;
        } else if (PhoneUtils.phoneNotLength(mEditPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
            return;
        } else if (PhoneUtils.phoneNotMatch(mEditPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
            return;
        } else if (code.length() == 0) {
            ToastUtils.showLongToast(R.string.input_login_code);
            return;
        }
        HttpPersonRequest.validatePhoneNum(mEditPhone.getText().toString().trim(), code, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Only the "00000" code opens the next screen; any other code and any failure
                // change nothing here.
                if (TextUtils.equals(commonBean.getCode(), "00000")) {
                    Intent intent = new Intent(ForgetPasswordActivity.this, NewPasswordActivity.class);
                    intent.putExtra("phone", mEditPhone.getText().toString().trim());
                    intent.putExtra("code", code);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    /**
     * 获取验证码
     */
    private void getSMSCode() {
        if (PhoneUtils.phoneNotNull(mEditPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.please_input_phone));
            return;
        } else if (PhoneUtils.phoneNotLength(mEditPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
            return;
        } else if (PhoneUtils.phoneNotMatch(mEditPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
            return;
        }

        //开启倒计时
        timer = new CountDownTimerUtils(mTxtCode, 61000, 1000);
        //设置不可点击
        mTxtCode.setEnabled(false);
        //设置可点击
        mEditCode.setEnabled(true);
        timer.start();

        // Requests the code with type "common"; both callbacks are empty, so nothing happens on
        // failure.
        HttpPersonRequest.getRegisterSMSCode(mEditPhone.getText().toString(), "common", new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {

            }

            @Override
            public void onFailed() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances the registration made in initData.
        EventBus.getDefault().unregister(this);

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Cancels any pending OkHttpUtils request tagged with the phone-validation address;
        // requests with other tags are not cancelled here.
        OkHttpUtils.getInstance().cancelTag("https://app.example/app/user/v1/validatePhoneNum");
    }
}
