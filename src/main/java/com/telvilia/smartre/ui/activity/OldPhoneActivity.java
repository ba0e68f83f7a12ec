/*
 * First step of changing the phone number: the user proves control of the current number with an
 * SMS code. initData shows the masked number from the intent and creates a 60-second countdown on
 * the get-code text. Tapping that text starts the countdown, enables the code field and requests a
 * code. Next checks the entered code with the server; on success it opens NewPhoneActivity with
 * the returned identification id and closes this screen. A CountEvent stops the countdown early,
 * and onDestroy cancels the timer, unregisters from EventBus and cancels the pending requests.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.VerifyBean;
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

/**
 * 更换手机号---输入原手机号界面
 */

public class OldPhoneActivity extends BaseActivity {

    private static final String TAG = "OldPhoneActivity";
    private EditText mEditOldPhone, mEditOldCode;
    private Button mBtnOldNext;
    private TextView mTxtCode;
    /**
     * Created in initData and cancelled and nulled in onDestroy. The get-code click handler relies
     * on it already being set.
     */
    private CountDownTimerUtils timer;
    /**
     * Full number from the intent. The field shows only a masked form, and this unmasked value is
     * what both requests send.
     */
    private String userPhone;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_old_phone);
    }

    @Override
    public void initView() {
        mEditOldPhone = (EditText) findViewById(R.id.forget_edit_phone);
        mEditOldCode = (EditText) findViewById(R.id.old_edit_code);
        mTxtCode = (TextView) findViewById(R.id.old_get_code);
        mBtnOldNext = (Button) findViewById(R.id.btn_next);
        // The activity handles both clicks itself, in onClick.
        mTxtCode.setOnClickListener(this);
        mBtnOldNext.setOnClickListener(this);
        // Code entry stays disabled until a code has been requested.
        mEditOldCode.setEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("修改手机号");
        //拿到手机号
        userPhone = getIntent().getStringExtra("Phone_number");
        if (!TextUtils.isEmpty(userPhone)) {
            mEditOldPhone.setText(PhoneUtils.phoneHide(userPhone));
        }
        // The old number is fixed, so the field is read-only whether or not the extra was given.
        mEditOldPhone.setEnabled(false);
        //计时器
        timer = new CountDownTimerUtils(mTxtCode, 60000, 1000);
        // Paired with unregister in onDestroy. stopCountDown receives a CountEvent only while this
        // registration holds.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.old_get_code:
                // The get-code view is greyed and disabled before the request goes out, so further
                // taps do nothing until stopCountDown enables it again.
                timer.start();
                mTxtCode.setTextColor(Color.parseColor("#999999"));
                mEditOldCode.setEnabled(true);
                mTxtCode.setEnabled(false);
                getSMSCode();
                break;
            case R.id.btn_next:
                verifyCondition();
                break;
        }
    }

    /**
     * 验证绑定条件
     */
    private void verifyCondition() {

        String oldCode = mEditOldCode.getText().toString().trim();

        // The code is checked before the phone number, so when both are missing only the code
        // prompt appears.
        if (oldCode.length() == 0) {
            ToastUtils.showLongToast(getString(R.string.input_login_code));
        } else if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showLongToast("旧手机号不能为空，请输入旧手机号");
        } else {
            getUserPhone(oldCode, userPhone);
        }
    }

    /**
     * 跳转页面停止计时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopCountDown(CountEvent event) {
        // Resets the text and enables the get-code view again. Its grey colour from onClick is
        // left unchanged.
        if (event != null && timer != null) {
            timer.cancel();
            mTxtCode.setText("获取验证码");
            mTxtCode.setEnabled(true);
        }
    }

    /**
     * 获取短信验证码
     */
    private void getSMSCode() {
        // Requests a code for the unmasked userPhone with type "common". The response is only
        // logged.
        HttpPersonRequest.getRegisterSMSCode(userPhone, "common", new OnRequestListener() {

            @Override
            public void onSuccess(CommonBean commonBean) {
                Log.i(TAG, "返回参数 ------" + commonBean.toString());
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * 验证旧手机号
     */
    private void getUserPhone(String oldCode, final String oldPhone) {
        // Uses the same "common" type as the code request. A successful response must be a
        // VerifyBean that carries the identification id.
        HttpPersonRequest.validateSMSCode(oldCode, oldPhone, "common", new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                VerifyBean bean = (VerifyBean) commonBean;
                Intent intent = new Intent(OldPhoneActivity.this, NewPhoneActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("user_sms_id", bean.getData().getIdentificationId());

                startActivity(intent);
                // Closes this step so that back navigation from the next screen does not return
                // here.
                finish();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled and nulled so that a late tick does not update the destroyed view.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EventBus.getDefault().unregister(this);
        // Cancels any OkHttp requests still carrying these two tags, so their callbacks do not run
        // after destruction.
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/user/v1/validateSMSCode");
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/user/v1/getSMSCode");
    }
}
