/*
 * Shows the app version prefixed with "V" and a scrollable introduction built from two string
 * resources joined by a newline. A tap on the agreement view opens UserAgreementActivity.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.UIUtils;

public class IntroduceUsActivity extends BaseActivity {
    private static final String TAG = "IntroduceUsActivity";

    private View mTxtAgreement;
    private TextView mTxtIntroduce;
    private TextView mTxtVersion;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_introduce_us);
    }

    @Override
    public void initView() {
        mTxtAgreement = findViewById(R.id.about_txt_content);
        mTxtIntroduce = (TextView) findViewById(R.id.about_introduce);
        mTxtVersion = (TextView) findViewById(R.id.about_us_version);

        // The activity itself is the click listener, and onClick below handles the tap.
        mTxtAgreement.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("介绍");
        mTxtVersion.setText("V" + UIUtils.getAPPVersion());

        // ScrollingMovementMethod lets the TextView scroll its own text when the introduction is
        // longer than the view.
        mTxtIntroduce.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTxtIntroduce.setText(getString(R.string.betel_introduce)
                + "\n" + getString(R.string.betel_value));
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class can still handle its own views before the
        // agreement check.
        super.onClick(v);
        if (v.getId() == R.id.about_txt_content){
            Intent intent = new Intent(IntroduceUsActivity.this, UserAgreementActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
