/*
 * Lets the user change a repair contact's name and phone. The current values come from the
 * "contact" and "phone" extras, and initView sets the layout, binds the views and copies those
 * values into the two inputs. On confirm checkInput validates both inputs, and the cleaned values
 * go back to the caller with result code 2 in extras of the same names.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.RegexUtils;
import com.telvilia.smartre.utils.TextCheckUtils;
import com.telvilia.smartre.utils.ToastUtils;

public class RepairPersonEditActivity extends BaseActivity {

    @Bind(R.id.et_name)
    EditText et_name;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.btn_sure)
    View btn_sure;

    String contact;
    String phone;


    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no intent the activity is finished and no extras are read.
        if (intent == null) {
            finish();
        } else {
            contact = intent.getStringExtra("contact");
            phone = intent.getStringExtra("phone");
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_repair_person_edit);
        ButterKnife.bind(this);
        et_name.setText(contact);
        et_phone.setText(phone);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("修改联系信息");
    }

    @OnClick({R.id.btn_sure})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.btn_sure: {
                if (checkInput()) {
                    Intent intent = new Intent();
                    intent.putExtra("contact",contact);
                    intent.putExtra("phone",phone);
                    // Result code 2 and the "contact" and "phone" extras are what the caller reads
                    // back; the fields now hold the values checkInput cleaned.
                    setResult(2, intent);
                    finish();
                }
            }
            break;

        }
    }


    public boolean checkInput() {
        // Each check shows a toast and returns false at the first failure; the contact and phone
        // fields are overwritten as it goes, even when a check fails.
        boolean result = false;

        contact  = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showLongToast("联系人姓名不能为空");
            return result;
        }
        //去空格。

        while (contact != null && contact.startsWith(" ")) {
            contact = contact.replace(" ", "");
        }

        // Length counts UTF-16 chars of the trimmed name, inner spaces included; e.g. "张 三" is 3.
        if (contact.length() > 10) {
            ToastUtils.showLongToast("联系人姓名长度不能超过10个字");
            return result;
        }
        Log.d("ttttttttttt", "contact:" + contact);
        if (RegexUtils.hasDigit(contact)) {
            ToastUtils.showLongToast("联系人姓名不能输入数字");
            return result;
        }


        //表情符号
        if (TextCheckUtils.hasEmoji(contact)) {
            ToastUtils.showLongToast("联系人姓名不能输入表情符号");
            return result;

        }

        //特殊符号
        String contactBeforeRemoveSpace = contact;
        // Spaces are removed only for the special-character check, then put back, so a name with
        // inner spaces passes that check and is returned with its spaces.
        contact = contact.replaceAll(" ", "");

        if (TextCheckUtils.checkTextTitleMarches(contact)) {
            ToastUtils.showLongToast("联系人姓名不能输入特殊字符");
            return result;

        }

        contact = contactBeforeRemoveSpace;


        // The phone is checked for emptiness, then length, then pattern, each with its own
        // message.
        phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLongToast("手机号码不能为空");
            return result;
        }
        if (PhoneUtils.phoneNotLength(phone)) {
            ToastUtils.showLongToast(R.string.trade_goods_phone_not_11);
            return result;
        }
        if (PhoneUtils.phoneNotMatch(phone)) {
            ToastUtils.showLongToast(R.string.trade_goods_phone_illegal);
            return result;
        }




        result = true;
        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
