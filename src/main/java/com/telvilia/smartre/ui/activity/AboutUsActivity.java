/*
 * Shows the about screen: the app version as "V" plus the version name, and three rows that open
 * the introduce-us page, the feature page or an update check. initView looks up the rows,
 * initListener wires each of them to this activity's onClick, and onClick routes by view id.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.AppUtils;
import com.telvilia.smartre.utils.UIUtils;

/**
 * [关于我们界面]
 */

public class AboutUsActivity extends BaseActivity {


    /**
     * These row fields are filled in initView, so initListener needs initView to have run first or
     * setOnClickListener would throw on null.
     */
    LinearLayout introduceUs;//关于我们
    LinearLayout introduceFunction;//功能介绍
    LinearLayout checkUpdate;//检测更新
    TextView about_us_version;//版本名称


    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
    }


    @Override
    public void initView() {
        initTitle("关于我们");
        introduceUs = (LinearLayout) findViewById(R.id.ll_introduceUs);
        introduceFunction = (LinearLayout) findViewById(R.id.ll_introduceFunction);
        checkUpdate = (LinearLayout) findViewById(R.id.ll_checkUpdate);
        about_us_version = (TextView) findViewById(R.id.about_us_version);
        // The "V" prefix is added here, so getAPPVersion is expected to return the bare version
        // name.
        about_us_version.setText("V"+ UIUtils.getAPPVersion());

    }

    @Override
    public void initData(final Bundle savedInstanceState) {
    }


    @Override
    public void initListener() {
        // The base listener setup runs first, then the three rows send their clicks to onClick
        // below.
        super.initListener();
        introduceUs.setOnClickListener(this);
        introduceFunction.setOnClickListener(this);
        checkUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, so ids it handles elsewhere still reach it before
        // this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_introduceUs://关于我们
                Intent introduceUs = new Intent(this,IntroduceUsActivity.class);
                introduceUs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(introduceUs);
                break;
            case R.id.ll_introduceFunction://功能介绍
                Intent introduceFunction = new Intent(this,IntroduceFunctionActivity.class);
                introduceFunction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(introduceFunction);
                break;
            case R.id.ll_checkUpdate://检测更新
                // The last argument is true only on this path, where the user asked for the check
                // from this screen.
                AppUtils.checkVersionUpdate(mContext, getSupportFragmentManager(),true);
                break;
            default:
                break;
        }
    }
}
