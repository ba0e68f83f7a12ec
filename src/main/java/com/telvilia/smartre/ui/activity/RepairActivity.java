/*
 * Repair request screen. It shows a contact card (photo, name, phone) and two tabs, personal and
 * public, each hosting a fragment in layout_container. The card is filled from a user-info request
 * and can be changed through RepairPersonEditActivity, whose result returns through
 * onActivityResult. Tab views cache their holder and index in view tags, and selectTab hides one
 * fragment and shows or adds the other in a single transaction. contact, phone and checkInput are
 * public for other callers, and back presses go first to the visible tab's fragment.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.bean.UserInfoBean;
import com.telvilia.smartre.http.HttpPersonRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.fragment.main.PersonalFragment;
import com.telvilia.smartre.ui.fragment.main.PublicFragment;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.TextCheckUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

/***
 * 报修页面
 */
public class RepairActivity extends BaseActivity {

    @Bind(R.id.iv_photo)
    ImageView iv_photo;
    @Bind(R.id.tv_name)
    TextView  tv_name;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.iv_edit)
    ImageView iv_edit;
    /**
     * pictureUrl, nickName and phone come from the user-info response; phone and contact can also
     * be replaced by the edit screen's result.
     */
    private String pictureUrl;
    private String nickName;
    private String phone;
    private String contact;
    private List<HouseAuthBean.DataBean> houseList;

    public List<HouseAuthBean.DataBean> getHouseList() {
        return houseList;
    }


    // tab点击索引
    private int selectIndex = 0;
    private TabHolder tabHolderOne, tabHolderTwo;
    private Fragment fragmentOne, fragmentTwo;

    // 个人、公共
    private static final int indexOne = 1, indexTwo = 2;

    @Bind(R.id.tab_one)
    View tabOne;

    @Bind(R.id.tab_two)
    View tabTwo;

    @Bind(R.id.layout_container)
    FrameLayout layout_container;

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns true only when contact is non-empty, at most 15 characters and free of emoji, and
     * phone is non-empty with valid length and pattern. Otherwise it shows a long toast for the
     * first rule that fails and returns false; for example, a 16-character contact gives the
     * 15-character message.
     */
    public boolean checkInput() {
        //检查联系人和手机号
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showLongToast("联系人姓名不能为空");
        } else if (contact.length() > 15) {
            ToastUtils.showLongToast("联系人姓名长度不能超过15个字");
        } else if (TextCheckUtils.hasEmoji(contact)) {
            ToastUtils.showLongToast("联系人姓名不能输入表情符号");
        } else {
            String temp = contact;
            contact = temp;
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showLongToast("手机号码不能为空");
            } else if (PhoneUtils.phoneNotLength(phone)) {
                ToastUtils.showLongToast(R.string.trade_goods_phone_not_11);
            } else if (PhoneUtils.phoneNotMatch(phone)) {
                ToastUtils.showLongToast(R.string.trade_goods_phone_illegal);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair);
        // Fills the @Bind fields, so it must follow setContentView. initView then uses iv_edit,
        // tabOne and tabTwo.
        ButterKnife.bind(this);
    }

    /**
     * 操作标题栏右边的收费标准按钮
     */
    private void initFeeStandard() {
        View view = findViewById(R.id.title_publish);
        view.setVisibility(View.VISIBLE);
        ImageView iv_publish = (ImageView) findViewById(R.id.iv_publish);
        iv_publish.setBackgroundResource(R.drawable.ic_fee_standard);
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeeScaleActivity.class);
                intent.putExtra("feelScale", 1);
                startActivity(intent);
            }
        });

        //操作标题栏的电话按钮
        View iv_phone = findViewById(R.id.iv_phone);
        // Moves the phone icon 50dp, converted to pixels, in from the right edge, leaving the
        // right end to the fee icon shown above.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) iv_phone.getLayoutParams();
        rl.rightMargin = DensityUtil.dp2px(mContext, 50);
        iv_phone.setLayoutParams(rl);
        iv_phone.setVisibility(View.VISIBLE);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NumberPassActivity.class));
            }
        });
    }

    @Override
    public void initView() {

        initFeeStandard();
        // The holders are built before selectTab, which reads their name and indicator views.
        tabHolderOne = getTabHolder(tabOne, indexOne, R.string.tab_personal);
        tabHolderTwo = getTabHolder(tabTwo, indexTwo, R.string.tab_public);
        Intent intent = getIntent();
        if (intent != null) {
            String haseHouse = intent.getStringExtra("haseHouse");
            // "no" hides the personal tab and opens the public one. Any other value, including a
            // missing extra, opens the personal tab.
            if ("no".equals(haseHouse)) {
                findViewById(R.id.tab_one).setVisibility(View.GONE);
                selectTab(indexTwo);
            } else {
                selectTab(indexOne);
            }
        }

        //编辑联系人信息
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RepairPersonEditActivity.class);
                intent.putExtra("contact", contact);
                intent.putExtra("phone", phone);
                // Request code 1 is matched in onActivityResult together with result code 2.
                startActivityForResult(intent, 1);
            }
        });
        //获取个人信息
        HttpPersonRequest.requestUserInfo(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // The cast expects this request to deliver a UserInfoBean. The card is updated
                // only when the code is "00000".
                UserInfoBean bean = (UserInfoBean) commonBean;
                if (bean != null && TextUtils.equals(bean.getCode(), "00000")) {
                    pictureUrl = bean.getData().getPictureUrl();
                    nickName = bean.getData().getUserName();
                    phone = bean.getData().getAcctName();
                    setRepairPerson();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Skips everything once the views are unbound. contact falls back to nickName only while it is
     * empty, so an edited contact is kept. Phone and picture are applied only when non-empty,
     * otherwise the previous display stays.
     */
    private void setRepairPerson() {
        if (tv_name != null) {
            if (TextUtils.isEmpty(contact)) {
                contact = nickName;
            }
            tv_name.setText(contact);
            if (!TextUtils.isEmpty(phone)){
                tv_phone.setText(phone);
            }
            if (!TextUtils.isEmpty(pictureUrl)) {
                PicLoadUtils.loadCirclePic(mContext, pictureUrl, iv_photo);
            }
        }
    }

    /**
     * Empty input is ignored, so this overload cannot clear the contact.
     */
    public void setRepairPerson(String contact) {
        if (!TextUtils.isEmpty(contact)) {
            this.contact = contact;
            setRepairPerson();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("我要报修");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        OkHttpUtils.getInstance().cancelTag("https://service.example/app/user/v1/findUser");
        OkHttpUtils.getInstance().cancelTag("https://service.example/app/auth/v1/findHouse");
    }

    private TabHolder getTabHolder(View view, int index, int resIdName) {
        // The first call for a view builds its holder, sets the tab text, stores the holder and
        // the index in tags, and attaches the click listener. Later calls from initView and
        // selectTab return the cached holder, so the listener is attached once.
        Object object = view.getTag();
        TabHolder holder = null;
        if (object != null) {
            holder = (TabHolder) object;
        } else {
            holder = new TabHolder(view);
            holder.tab_name.setText(resIdName);
            view.setTag(holder);
            view.setTag(R.id.tab_index, index);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object object1 = view.getTag(R.id.tab_index);
                    // The click reads the index back from the tab_index tag, for example 2 for
                    // tabTwo, and switches to it.
                    if (object1 instanceof Integer) {
                        int selectIndex1 = (int) object1;
                        selectTab(selectIndex1);
                    }

                }
            });
        }
        return holder;
    }

    private class TabHolder {
        TextView tab_name;
        View tab_indicator;

        TabHolder(View view) {
            tab_name = (TextView) view.findViewById(R.id.tab_name);
            tab_indicator = view.findViewById(R.id.tab_indicator);
        }
    }

    /**
     * 切换个人、公共标签
     */
    private void selectTab(int selectIndex1) {
        // selectIndex starts at 0, which matches neither tab, so the first call always proceeds.
        // Tapping the active tab returns here without starting a transaction.
        if (selectIndex1 == selectIndex) {
            return;
        }
        selectIndex = selectIndex1;
        tabHolderOne = getTabHolder(tabOne, indexOne, R.string.tab_personal);
        tabHolderTwo = getTabHolder(tabTwo, indexTwo, R.string.tab_public);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments the manager already holds under these tags are reused rather than added a
        // second time.
        if (fragmentOne == null) {
            fragmentOne = fm.findFragmentByTag("tab_personal");
        }
        if (fragmentTwo == null) {
            fragmentTwo = fm.findFragmentByTag("tab_public");
        }
        if (selectIndex == indexOne) {   // 个人
            tabHolderOne.tab_indicator.setVisibility(View.VISIBLE);
            tabHolderOne.tab_name.setTextColor(Color.parseColor("#caa35f"));
            tabHolderTwo.tab_indicator.setVisibility(View.GONE);
            tabHolderTwo.tab_name.setTextColor(getResources().getColor(R.color.color_2A2A2A));
            tabHolderTwo.tab_name.setTypeface(null);
            if (fragmentTwo != null) {
                // hidePopView is called only when the fragment has a view.
                if (fragmentTwo.getView() != null) ((PublicFragment) fragmentTwo).hidePopView();
                ft.hide(fragmentTwo);
            }

            // The first visit adds the fragment and later visits show it again. Hiding instead of
            // replacing keeps each fragment's state between switches.
            if (fragmentOne == null) {
                fragmentOne = PersonalFragment.newInstance();
                ft.add(R.id.layout_container, fragmentOne, "tab_personal");
            } else {
                ft.show(fragmentOne);
            }
        } else if (selectIndex == indexTwo) {
            tabHolderOne.tab_indicator.setVisibility(View.GONE);
            tabHolderOne.tab_name.setTextColor(getResources().getColor(R.color.color_2A2A2A));
            tabHolderOne.tab_name.setTypeface(null);
            tabHolderTwo.tab_indicator.setVisibility(View.VISIBLE);
            tabHolderTwo.tab_name.setTextColor(Color.parseColor("#caa35f"));
            if (fragmentOne != null) {
                if (fragmentOne.getView() != null) ((PersonalFragment) fragmentOne).hidePopView();
                ft.hide(fragmentOne);
            }

            if (fragmentTwo == null) {
                fragmentTwo = PublicFragment.newInstance();
                ft.add(R.id.layout_container, fragmentTwo, "tab_public");
            } else {
                ft.show(fragmentTwo);
            }
        }
        // The hide and the show or add take effect together in this one commit.
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the edit screen's result code 2 updates the card; both extras replace the current
        // values.
        if (requestCode == 1 && resultCode == 2) {
            contact = data.getStringExtra("contact");
            phone = data.getStringExtra("phone");
            setRepairPerson();
        }
    }

    @Override
    public void onBackPressed() {
        // The visible fragment's onBackPressed returning true consumes the press; otherwise the
        // activity's default back handling runs. Any index other than indexOne is sent to
        // fragmentTwo.
        if (selectIndex == indexOne) {
            if (!((PersonalFragment) fragmentOne).onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            if (!((PublicFragment) fragmentTwo).onBackPressed()) {
                super.onBackPressed();
            }
        }

    }
}
