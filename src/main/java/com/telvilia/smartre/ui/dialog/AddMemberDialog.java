/*
 * Dialog opened from a HouseMemberFragment to add a member to that fragment's house. It shows the
 * parent's title, validates the contact name and phone when submit is tapped, and sends them with
 * parent.mHouse through HttpAuthentication.masteraAddMember. On a success code it asks the parent
 * to request its data again and closes. The parent is also registered as the target fragment, so a
 * dialog that the system re-creates through the no-argument constructor can find it again in
 * onCreateView.
 */
package com.telvilia.smartre.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.http.HttpAuthentication;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.fragment.main.HouseMemberFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ConvertUtils;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.RegexUtils;
import com.telvilia.smartre.utils.TextCheckUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;

public class AddMemberDialog extends DialogFragment implements View.OnClickListener {

    private TextView et_authen_master_name;
    private TextView et_authen_phone_num;

    private LinearLayout ll_authen_house;

    private TextView mTvChooseHouse;
    private Button bt_authen_submit;

    /**
     * Source of txt_title and mHouse and receiver of requestData; it must be non-null by the end
     * of onCreateView.
     */
    HouseMemberFragment parent;

    /**
     * Used when the system re-creates the dialog; onCreateView then takes the parent from the
     * target fragment.
     */
    public AddMemberDialog() {
    }

    public AddMemberDialog(HouseMemberFragment parent) {
        this.parent = parent;
        // Stores the parent with the fragment manager so that it survives re-creation of the
        // dialog.
        setTargetFragment(parent, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        if (parent == null) {
            parent = (HouseMemberFragment) getTargetFragment();
        }
        View view = inflater.inflate(R.layout.dialog_add_member, container);
        ll_authen_house = (LinearLayout) view.findViewById(R.id.ll_authen_house);
        ll_authen_house.setOnClickListener(this);
        bt_authen_submit = (Button) view.findViewById(R.id.bt_authen_submit);
        bt_authen_submit.setOnClickListener(this);
        mTvChooseHouse = (TextView) view.findViewById(R.id.tv_choose_house);

        et_authen_master_name = (TextView) view.findViewById(R.id.et_authen_master_name);
        et_authen_phone_num = (TextView) view.findViewById(R.id.et_authen_phone_num);

        TextView tv_choose_house = (TextView) view.findViewById(R.id.tv_choose_house);
        // Dereferences parent, so a dialog with no parent and no target fragment fails here.
        tv_choose_house.setText(parent.txt_title);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            //设置dialog大小
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            // The window is 90% of the screen width and 52% of its height, shifted up by 60dp; a
            // 1080 px wide screen gives a width of 972 px.
            p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.9);
            p.height = (int) (UIUtils.getScreenHeight(getActivity()) * 0.52);
            p.y = ConvertUtils.dp2px(getActivity(), -60);
            getDialog().getWindow().setAttributes(p);
            //设置dialog居中
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button acts; a click on ll_authen_house matches no case.
        switch (v.getId()) {
            case R.id.bt_authen_submit:
                addMember();
                break;
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, which shows its toast and returns
     * false. The name must be non-empty, at most 10 chars, free of digits and emoji, and free of
     * special characters; the phone must be non-empty and pass the length and pattern checks. For
     * example, "Lee 2" fails at the digit check.
     */
    public boolean checkInput(String contact, String phone) {
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showLongToast("联系人姓名不能为空");
            return false;
        }

        if (contact.length() > 10) {
            ToastUtils.showLongToast("联系人姓名长度不能超过10个字");
            return false;
        }

        if (RegexUtils.hasDigit(contact)) {
            ToastUtils.showLongToast("联系人姓名不能输入数字");
            return false;
        }

        if (TextCheckUtils.hasEmoji(contact)) {
            ToastUtils.showLongToast("联系人姓名不能输入表情符号");
            return false;
        }

        // Spaces are removed only for this check, so they are never judged as special characters.
        // The name that is sent keeps its inner spaces and is only trimmed.
        String trim = contact.replaceAll(" ", "");
        if (TextCheckUtils.checkTextTitleMarches(trim)) {
            ToastUtils.showLongToast("联系人姓名不能输入特殊字符");
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLongToast("手机号码不能为空");
            return false;
        }

        if (PhoneUtils.phoneNotLength(phone)) {
            ToastUtils.showLongToast(R.string.trade_goods_phone_not_11);
            return false;
        }

        if (PhoneUtils.phoneNotMatch(phone)) {
            ToastUtils.showLongToast(R.string.trade_goods_phone_illegal);
            return false;
        }

        return true;
    }

    private void addMember() {
        if (checkInput(et_authen_master_name.getText().toString(), et_authen_phone_num.getText().toString())) {

            // Disabled to block repeat submits while the request is pending; every callback branch
            // enables it again.
            bt_authen_submit.setEnabled(false);
            // Read before the request so the failure callback does not need the fragment's
            // resources later.
            final String requestFailText = getString(R.string.request_fail);
            // The house id is turned into a string by concatenation, and the name is trimmed while
            // the phone is sent as typed. A code of "00000" is taken as success, and any other
            // code is shown through CodeUtils with the dialog left open.
            HttpAuthentication.masteraAddMember(new OnRequestListener() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    if (!commonBean.getCode().equals("00000")) {
                        CodeUtils.show(getContext(), commonBean.getCode());
                        bt_authen_submit.setEnabled(true);
                    } else {
                        ToastUtils.showShortToast("添加成功");
                        parent.requestData(true);
                        dismiss();
                        bt_authen_submit.setEnabled(true);
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showShortToast(requestFailText);
                    bt_authen_submit.setEnabled(true);
                }
            }, "" + parent.mHouse, et_authen_master_name.getText().toString().trim(), et_authen_phone_num
                    .getText().toString());
        }
    }
}
