/*
 * Phone-number login screen with two modes, password and SMS code, chosen by loginType.
 * onCreateView reads the mode from the arguments, shows the matching input row and sends all
 * clicks to onClick. getCode checks the phone, starts a countdown on the code button and requests
 * an SMS code; a CountEvent from EventBus cancels that countdown. loginAccount checks the inputs,
 * then goes through requestData to loginType, which posts the credentials. On success it stores
 * the token and user id, opens MainActivity, finishes the host activity and resumes push. EventBus
 * registration follows the view lifecycle: it is registered in onCreateView and unregistered in
 * onDestroyView.
 */
package com.telvilia.smartre.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.LoginBean;
import com.telvilia.smartre.bean.UserInfoBean;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.event.CountEvent;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.ForgetPasswordActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.RegisterActivity;
import com.telvilia.smartre.utils.CountDownTimerUtils;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordLoginFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "PasswordLoginFragment";
    /**
     * Only 1 and 2 are handled. For any other value changeLoginType changes nothing, the
     * wrong-length branch shows no toast, and requestData sends nothing.
     */
    private int loginType;
    private EditText mEtPhone;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private Button mBtnRegister;
    private TextView mTvForgetPassword;
    private RelativeLayout mRlPasswordType;
    private RelativeLayout mRlCodeType;
    private TextView mTvLoginCode;
    /**
     * Null until getCode passes validation; each passing call replaces it with a new countdown.
     */
    private CountDownTimerUtils timer;
    private EditText mEtCode;

    /**
     * The constructor the framework uses when it recreates the fragment; loginType then comes from
     * the arguments.
     */
    public PasswordLoginFragment() {
    }

    /**
     * loginType 1 means password login and 2 means code login; it is kept in the arguments too, so
     * a recreated fragment has it.
     */
    public PasswordLoginFragment(int loginType) {
        this.loginType = loginType;
        Bundle arguments = new Bundle();
        arguments.putInt("loginType", loginType);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_password_login, null);
        // The value from the arguments overrides the field. If the key is absent, getInt returns
        // 0, which matches neither mode.
        if (getArguments() != null) {
            loginType = getArguments().getInt("loginType");
        }

        mEtPhone = (EditText) rootView.findViewById(R.id.edit_phone);
        mEtPassword = (EditText) rootView.findViewById(R.id.edit_password);
        mEtCode = (EditText) rootView.findViewById(R.id.login_edit_code);
        mBtnLogin = (Button) rootView.findViewById(R.id.btn_login);
        mBtnRegister = (Button) rootView.findViewById(R.id.btn_register);
        mTvForgetPassword = (TextView) rootView.findViewById(R.id.text_password);
        mRlPasswordType = (RelativeLayout) rootView.findViewById(R.id.rl_password);
        mRlCodeType = (RelativeLayout) rootView.findViewById(R.id.login_rl_code);
        mTvLoginCode = (TextView) rootView.findViewById(R.id.login_get_code);
        //设置界面显示登陆的类型
        changeLoginType();

        mBtnLogin.setOnClickListener(this);
        mTvForgetPassword.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mTvLoginCode.setOnClickListener(this);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, rather than later, means stopCountDown never touches views that have
        // been destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //开启注册界面
            case R.id.btn_register:
                Intent intentRegister = new Intent(getActivity(), RegisterActivity.class);
                // NEW_TASK is set on each of the three intents launched from this fragment.
                intentRegister.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentRegister);
                break;
            case R.id.login_get_code:
                getCode();
                break;
            //开启修改密码界面
            case R.id.text_password:
                Intent intentForget = new Intent(getActivity(), ForgetPasswordActivity.class);
                intentForget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentForget);
                break;
            case R.id.btn_login:
                loginAccount();
                break;
        }
    }

    /**
     * 接收 验证码过期的事件，取消timer的倒计时
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopCountDown(CountEvent event) {
        if (event != null) {
            // Only acts if a countdown was started. It then restores the button's text, enabled
            // state, colour and background.
            if (timer != null) {
                timer.cancel();
                mTvLoginCode.setText("获取验证码");
                mTvLoginCode.setEnabled(true);
                mTvLoginCode.setTextColor(Color.parseColor("#D8B277"));
                mTvLoginCode.setBackgroundResource(R.drawable.drawable_textview_get_code);
            }
        }
    }

    //获取验证码按钮的点击监听
    private void getCode() {
        //手机号码没有输入时
        if (PhoneUtils.phoneNotNull(mEtPhone.getText().toString())) {
            ToastUtils.showShortToast(getActivity().getString(R.string.please_input_phone));
            //手机号码长度不正确时
        } else if (PhoneUtils.phoneNotLength(mEtPhone.getText().toString())) {
            ToastUtils.showShortToast(getActivity().getString(R.string.input_correct_phone));
            //手机号码正确时 请求验证码
        } else {
            //设置timer，等待用户输入验证码
            timer = new CountDownTimerUtils(mTvLoginCode, 60000, 1000);
            timer.start();
            //设置控件为不可点击
            mTvLoginCode.setEnabled(false);
            // Both callbacks are empty, so a failed SMS request leaves the countdown running and
            // the button disabled.
            HttpPersonRequest.getLoginSMSCode(mEtPhone.getText().toString().trim(), new OnRequestListener() {
                //获取验证码成功回调
                @Override
                public void onSuccess(CommonBean bean) {
                }

                //请求失败回调
                @Override
                public void onFailed() {
                }
            });
        }
    }

    //点击登陆
    private void loginAccount() {
        //手机号为空时
        if (mEtPhone.getText().toString().trim().length() == 0) {
            // Checks run in order: empty phone, length not 11, missing password, missing code. A
            // 10-digit entry stops at the length check with a mode-specific toast.
            ToastUtils.showShortToast(getString(R.string.please_input_phone));
            //手机号码不为空但是不为11位时 判断账号类型，1--密码登陆类型，2---验证码登陆类型
        } else if (mEtPhone.getText().toString().trim().length() != 11) {
            if (loginType == 1) {
                //账号类型1的提示
                ToastUtils.showShortToast(getString(R.string.user_wrong));
            } else if (loginType == 2) {
                //账号类型2的提示
                ToastUtils.showShortToast("账号或验证码错误，请重新输入");
            }
            //当前是密码登陆类型并且密码为空时
        } else if (mRlPasswordType.getVisibility() == View.VISIBLE && mEtPassword.getText().toString().trim().length() == 0) {
            ToastUtils.showShortToast(getString(R.string.please_input_password));
            //当前是验证码登陆方式并且登陆验证码为空的时
        } else if (mRlCodeType.getVisibility() == View.VISIBLE && mEtCode.getText().toString().trim().length() == 0) {
            ToastUtils.showLongToast(R.string.input_login_code);
            //手机号码为11位，并且密码和验证码也已输入时，进行请求数据
        } else {
            requestData();
        }
    }

    //设置界面显示登陆的类型
    private void changeLoginType() {
        //密码登陆类型
        if (loginType == 1) {
            mRlCodeType.setVisibility(View.GONE);
            mRlPasswordType.setVisibility(View.VISIBLE);
            // Reassigns the same value; the field is cleared so that no earlier input remains.
            loginType = 1;
            mEtPassword.setText("");
            //验证码登陆类型
        } else if (loginType == 2) {
            mRlCodeType.setVisibility(View.VISIBLE);
            mRlPasswordType.setVisibility(View.GONE);
            // The forgot-password link is hidden only in code mode; in password mode it keeps its
            // layout visibility.
            mTvForgetPassword.setVisibility(View.GONE);
            loginType = 2;
            mEtCode.setText("");
        }
    }

    /**
     * 请求网络，进行登录操作
     */
    private void requestData() {
        String mPhone = mEtPhone.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent. A password of only
        // spaces still fails the emptiness check, because that check trims.
        String mPass = mEtPassword.getText().toString();
        String code = mEtCode.getText().toString().trim();

        if (loginType == 1) {
            //密码登陆的登陆类型登陆
            loginType(loginType, mPhone, mPass);
        } else if (loginType == 2) {
            //验证码登陆类型登陆
            loginType(loginType, mPhone, code);
        }
    }

    private void loginType(int loginType, final String phone, String codeOrPassword) {
        // Created before the request so that the success callback can write the token and user id.
        final DBManage manage = new DBManage(getActivity());
        // The dialog is dismissed in both callbacks, whatever the result.
        UIUtils.showDialog(getActivity(), "正在登录...");
        HttpPersonRequest.requestAccount(phone, codeOrPassword, loginType, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean bean) {
                // The listener hands back a CommonBean, which is cast here to LoginBean.
                final LoginBean commonBean = (LoginBean) bean;
                UIUtils.dismissDialog();
                // With null data the dialog closes but no state is stored and the screen stays
                // open.
                if (commonBean.getData() != null) {
                    //将token 存入数据库
                    manage.updateUserInfo(UserInfoBean.UserInfo.TOKEN, commonBean.getData().getToken());
                    //将userId存入数据库
                    manage.updateUserInfo(UserInfoBean.UserInfo.USER_ID, commonBean.getData().getUserId());
                    //清除share中的数据
                    ShareperencesUtils.clear(getActivity());
                    //将userId 存入share中
                    ShareperencesUtils.put(getActivity(), "user_id", commonBean.getData().getUserId());
                    //将token 存入share中
                    ShareperencesUtils.put(getActivity(), "user_token", commonBean.getData().getToken());
                    //将phone 存入share中
                    ShareperencesUtils.put(getActivity(), "user_phone", phone);
                    //开启MainActivity
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    //销毁登陆页面
                    getActivity().finish();
                    //登陆成功后，重启推送服务
                    JPushInterface.resumePush(UIUtils.getContext());
                }
            }

            @Override
            public void onFailed() {
                // Failure only closes the dialog; the entered values stay for another attempt.
                UIUtils.dismissDialog();
            }
        });

    }
}
