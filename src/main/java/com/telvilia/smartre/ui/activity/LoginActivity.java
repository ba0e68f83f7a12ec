package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.fragment.PasswordLoginFragment;
import com.telvilia.smartre.utils.ShareperencesUtils;

/**
 * 登录页（启动页）：密码登录 / 验证码登录两个 PasswordLoginFragment，登录成功后由 fragment 打开首页并关闭本页。
 * 已保存 userId 和 token 时直接进入首页，过期由服务器返回的错误码处理。
 */
public class LoginActivity extends BaseActivity {
    private TextView mTvPassword;
    private TextView mTvCode;
    private Fragment mPasswordFragment;
    private Fragment mCodeFragment;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        mTvPassword = (TextView) findViewById(R.id.tv_login_password);
        mTvCode = (TextView) findViewById(R.id.tv_login_code);
        mTvPassword.setOnClickListener(this);
        mTvCode.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("登录");
        if (!TextUtils.isEmpty(ShareperencesUtils.getUserId()) && !TextUtils.isEmpty(ShareperencesUtils.getUserToken())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // After recreation the fragment manager has already restored both fragments.
        mPasswordFragment = getSupportFragmentManager().findFragmentByTag("login_password");
        mCodeFragment = getSupportFragmentManager().findFragmentByTag("login_code");
        if (mPasswordFragment == null) {
            mPasswordFragment = new PasswordLoginFragment(1);
            mCodeFragment = new PasswordLoginFragment(2);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_login_container, mPasswordFragment, "login_password")
                    .add(R.id.fl_login_container, mCodeFragment, "login_code")
                    .commit();
        }
        selectTab(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login_password:
                selectTab(true);
                break;
            case R.id.tv_login_code:
                selectTab(false);
                break;
        }
    }

    //切换登录方式
    private void selectTab(boolean isPassword) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isPassword) {
            transaction.show(mPasswordFragment).hide(mCodeFragment);
        } else {
            transaction.show(mCodeFragment).hide(mPasswordFragment);
        }
        transaction.commit();
        mTvPassword.setTextColor(Color.parseColor(isPassword ? "#D8B277" : "#2a2a2a"));
        mTvCode.setTextColor(Color.parseColor(isPassword ? "#2a2a2a" : "#D8B277"));
    }
}
