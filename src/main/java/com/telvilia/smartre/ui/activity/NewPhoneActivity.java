/*
 * Lets the user replace the account's phone number in two steps: request an SMS code for the new
 * number, then submit the number and the code. The old-phone layout is reused, and initData
 * rewrites its hint, label and button text. The get-code and confirm actions both validate the
 * number first. A successful update writes the number to the local database and shared
 * preferences, resets the push alias from it and closes the screen. EventBus delivers CountEvent
 * to stop the resend countdown, so the register in initData must be matched by the unregister in
 * onDestroy.
 */
package com.telvilia.smartre.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.UserInfoBean;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.event.CountEvent;
import com.telvilia.smartre.http.HttpConstants;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CountDownTimerUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.lzy.okhttputils.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPhoneActivity extends BaseActivity {

    private static final String TAG = NewPhoneActivity.class.getSimpleName();


    private EditText mEditNewPhone;

    private TextView mTxtCode;
    private TextView mTvPhone;

    private Button mBtnConfirm;

    /**
     * Countdown bound to the get-code text. onDestroy sets it to null, which is why stopCountDown
     * checks it first.
     */
    private CountDownTimerUtils timer;
    private EditText mEditNewCode;
    /**
     * Read from the "user_sms_id" extra. It is null when the launching intent lacks it, and it is
     * passed unchanged to updatePhone.
     */
    private String mUserSMSId;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_old_phone);
    }

    @Override
    public void initView() {
        mEditNewPhone = (EditText) findViewById(R.id.forget_edit_phone);
        mEditNewCode = (EditText) findViewById(R.id.old_edit_code);
        mTxtCode = (TextView) findViewById(R.id.old_get_code);
        mTvPhone = (TextView) findViewById(R.id.old_phone);
        mBtnConfirm = (Button) findViewById(R.id.btn_next);


        mTxtCode.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        // Built once with 60000 total and 1000 per tick. It is started on each accepted get-code
        // tap and cancelled by CountEvent or on destroy.
        timer = new CountDownTimerUtils(mTxtCode, 60000, 1000);
        // The code field stays disabled until a code has been requested for a number that passed
        // validation.
        mEditNewCode.setEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        initTitle("修改手机号");

        mEditNewPhone.setHint("请输入新手机号");
        mTvPhone.setText("新手机号：");
        mBtnConfirm.setText(getString(R.string.affirm));

        mUserSMSId = getIntent().getStringExtra("user_sms_id");

        //注册EventBus事件
        EventBus.getDefault().register(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.old_get_code:
                getSMSCode();
                break;
            case R.id.btn_next:
                //验证输入框，进行下一步
                verifyCondition();
                break;

        }
    }

    /**
     * The first failing check shows its toast and returns, so modifyPhone is reached only with a
     * trimmed number that passes every phone check and a non-empty code.
     */
    private void verifyCondition() {
        String phone = mEditNewPhone.getText().toString().trim();
        //验证码
        String code = mEditNewCode.getText().toString().trim();
        if (PhoneUtils.phoneNotNull(phone)) {
            ToastUtils.showLongToast("新手机号不能为空，请输入新手机号");
            return;
        }

        if (PhoneUtils.phoneNotNull(phone)) {
            ToastUtils.showLongToast(getString(R.string.input_correct_phone));
            return;
        }
        if (PhoneUtils.phoneNotMatch(phone)) {
            ToastUtils.showLongToast(getString(R.string.input_correct_phone));
            return;
        }
        if (code.length() == 0) {
            ToastUtils.showLongToast(getString(R.string.input_login_code));
            return;
        }
        modifyPhone(phone, code, mUserSMSId);
    }

    //关闭倒计时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopCountDown(CountEvent countEvent) {
        // Runs on the main thread because it changes views. Any non-null CountEvent resets the
        // text and re-enables the button, ending the resend lock before the countdown finishes.
        if (countEvent != null) {
            if (timer != null) {
                timer.cancel();
                mTxtCode.setText("获取验证码");
                mTxtCode.setEnabled(true);
            }
        }

    }

    private void getSMSCode() {
        if (PhoneUtils.phoneNotNull(mEditNewPhone.getText().toString())) {
            ToastUtils.showLongToast("新手机号不能为空，请输入新手机号");
            return;
        }
        if (PhoneUtils.phoneNotLength(mEditNewPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
            return;

        }
        if (PhoneUtils.phoneNotMatch(mEditNewPhone.getText().toString())) {
            ToastUtils.showShortToast(getString(R.string.input_correct_phone));
            return;
        }


        // The countdown starts and the code field unlocks before the request is sent. Because the
        // listener ignores both outcomes, a failed send still locks the button until the countdown
        // ends or a CountEvent arrives.
        timer.start();//开始计时
        mEditNewCode.setEnabled(true);
        mTxtCode.setEnabled(false);

        HttpPersonRequest.getRegisterShortCode(mEditNewPhone.getText().toString().trim(), "common", new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {

            }

            @Override
            public void onFailed() {

            }
        });

    }

    //点击确认修改手机号
    private void modifyPhone(String phone, String smsCode, String userSmsId) {
        HttpPersonRequest.updatePhone(phone, smsCode, userSmsId, "common", new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Any code other than "00000" returns with no message and leaves the screen open,
                // and local data is changed only after this check passes.
                if (!TextUtils.equals(commonBean.getCode(), "00000")) return;
                ToastUtils.showShortToast("新手机号已修改成功");
                //更新数据库手机号
                DBManage mDBManage = new DBManage(NewPhoneActivity.this);
                // The database row and the "user_phone" preference are both updated, so later
                // reads from either source see the new number.
                mDBManage.updateUserInfo(UserInfoBean.UserInfo.PHONE, phone);
                ShareperencesUtils.put(NewPhoneActivity.this, "user_phone", phone);
                //极光推送别名序号：手机号去掉最后一位，解析失败时为1
                String userPhone = phone;
                LogUtils.s("userPhone:" + userPhone);
                int aliasTel;
                try {
                    // Drops the last digit and parses the rest, e.g. "13812345678" gives
                    // 1381234567. A value past Integer.MAX_VALUE or any non-digit throws and lands
                    // in the catch.
                    aliasTel = Integer.parseInt(userPhone.substring(0, userPhone.length() - 1));
                } catch (Exception e) {
                    aliasTel = 1;
                }
                //用新手机号设置极光推送别名
                JPushInterface.setAlias(UIUtils.getContext(), aliasTel, userPhone);
                // Reached only after the code check, so a rejected update keeps the user here to
                // retry.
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
        // Cancelling stops further ticks on the get-code text, and nulling the field makes
        // stopCountDown skip its reset.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        //解除注册
        EventBus.getDefault().unregister(this);
        // Cancels any in-flight code-send and phone-update requests by their tags.
        OkHttpUtils.getInstance().cancelTag("https://app.example/app/user/v1/getSMSCode");
        OkHttpUtils.getInstance().cancelTag(HttpConstants.UPDATE_PHONE);
    }


}
