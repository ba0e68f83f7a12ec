/*
 * Owner activation screen where the user picks a room, enters a name and phone, requests a
 * verification code and submits the request. requestData loads the house list in the background
 * and records its progress in RoomState. choiseRoom reads that state to show a toast, retry or
 * open RoomSelectionDialog, which reports the chosen room back through affirm. getCode and
 * submitAddMaster both pass through checkNameAndPhone, which needs the room id set by affirm,
 * before calling HttpAuthentication with that id, the name and the phone. A successful submission
 * broadcasts a refresh of the home page and then leaves the screen after a short delay.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.HouseBean;
import com.telvilia.smartre.event.CountEvent;
import com.telvilia.smartre.http.HttpAuthentication;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.interfaces.RoomSelectionLister;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.dialog.PromptBoxDialog;
import com.telvilia.smartre.ui.dialog.RoomSelectionDialog;
import com.telvilia.smartre.utils.CountDownTimerUtils;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的--户主认证
 */
public class MasterAuthenticationActivity extends BaseActivity implements RoomSelectionLister {

    @Bind(R.id.ll_authen_house)
    LinearLayout mLlAuthenHouse;
    @Bind(R.id.tv_choose_house)
    TextView mTv_choose_house;
    @Bind(R.id.et_authen_master_name)
    EditText et_authen_master_name;
    @Bind(R.id.et_authen_master_phone_num)
    EditText et_authen_master_phone_num;
    @Bind(R.id.et_validate_code)
    EditText et_validate_code;
    @Bind(R.id.tv_get_code)
    TextView tv_get_code;
    @Bind(R.id.bt_authen_submit)
    Button bt_authen_submit;

    private RoomSelectionDialog mDialog;
    private Bundle mBundle;
    private CountDownTimerUtils timer;
    /**
     * 0 means the load has not started; choiseRoom treats it the same as loading. The four
     * constants below mark loading, error, success and empty.
     */
    private int RoomState = 0;
    private final int ROOMSTATELOADING = 1;
    private final int ROOMSTATEERROR = 2;
    private final int ROOMSTATSUCCESS = 3;
    private final int ROOMSTATEMPTY = 4;
    /**
     * Hides the success toast on the first load only; once any response arrives it turns false, so
     * a reload started from choiseRoom announces its success.
     */
    private boolean isFrist = true;

    /**
     * -1 means no room has been chosen; checkNameAndPhone rejects it until affirm stores a real
     * id.
     */
    private int mRoomNumberId = -1 ;


    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_master_authen);
    }

    @Override
    public void initView() {
        initTitle("户主激活");
        // The views are looked up in the layout set in preparedCreate, so that must have run
        // first.
        ButterKnife.bind(this);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    public void initListener() {

    }
       /**
         * 获取绑定的房屋数据
         */
        private void requestData() {
            // Set before the request so that a tap while it is in flight gets the "please wait"
            // toast instead of a dialog.
            RoomState = ROOMSTATELOADING;
            HttpAuthentication.requestfindAllHouse(new OnRequestListener() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    HouseBean houseBean = (HouseBean) commonBean;
                    // The list counts as empty only when both builds and villa are null or empty;
                    // one non-empty list is enough for success.
                    if (houseBean == null || ((houseBean.getData().getBuilds() == null || houseBean.getData().getBuilds().size() == 0) &&
                            (houseBean.getData().getVilla() == null || houseBean.getData().getVilla().size() == 0))) {
                        RoomState = ROOMSTATEMPTY;
                    } else {
                        // The whole bean is handed to the dialog as its arguments under the key
                        // "allhouse".
                        mBundle = new Bundle();
                        mBundle.putSerializable("allhouse", houseBean);
                        RoomState = ROOMSTATSUCCESS ;
                        if (!isFrist) {
                            ToastUtils.showLongToast("房屋数据获得成功");
                        }
                        isFrist = false;
                    }
                }

                @Override
                public void onFailed() {
                    // The error state makes the next tap on the house row start a new request.
                    RoomState = ROOMSTATEERROR;
                    isFrist = false;
                }
            });
        }


    //绑定点击事件
    @OnClick({R.id.ll_authen_house, R.id.tv_get_code, R.id.bt_authen_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_authen_house:
                choiseRoom();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.bt_authen_submit:
                submitAddMaster();
                break;
        }
    }

    private void submiting(){

    }

    /**
     * 选择房屋
     */
    public void choiseRoom() {
        if (RoomState == 0 || RoomState == ROOMSTATELOADING) {
            ToastUtils.showLongToast("房屋数据正在初始化,请稍等几秒后尝试");
        } else if (RoomState == ROOMSTATEERROR) {
            ToastUtils.showLongToast("房屋数据初始化失败，正在重新获得数据");
            requestData();
        } else if (RoomState == ROOMSTATEMPTY) {
            ToastUtils.showLongToast("没有房屋信息，请联系管理员");
        } else if (RoomState == ROOMSTATSUCCESS && mBundle != null) {
            mDialog = new RoomSelectionDialog();
            mDialog.setRoomSelectionLister(this);
            mDialog.setArguments(mBundle);
            mDialog.show(getSupportFragmentManager(), "233");
        }
    }


    /**
     * 请求验证码
     */

    public void getCode() {
       // The room id is sent as text, for example 12 becomes "12"; -1 is never sent because the
       // check below fails first.
       String ownerName = et_authen_master_name.getText().toString().trim();
       String ownerPhone  = et_authen_master_phone_num.getText().toString().trim();
        if (checkNameAndPhone()) {
            // A 60000 ms countdown ticking every 1000 ms drives tv_get_code, which is disabled so
            // that no second request can be sent while it runs.
            timer = new CountDownTimerUtils(tv_get_code, 60000, 1000);
            timer.start();
            tv_get_code.setEnabled(false);
            HttpAuthentication.requestMasterAuthGetCode(new OnRequestListener() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                }

                @Override
                public void onFailed() {
                    // tv_get_code is null after onDestroy unbinds, so the reset is skipped once
                    // the screen is gone; a fresh CountEvent satisfies the non-null guard in
                    // stopCountDown.
                    if (tv_get_code != null) {
                        stopCountDown(new CountEvent());
                    }
                }
            },mRoomNumberId+"",ownerName,ownerPhone);
        }

    }


    // 取消倒计时
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopCountDown(CountEvent event) {
        // With no timer there is no countdown to cancel, so the button is left as it is.
        if (event != null && timer != null) {
            timer.cancel();
            tv_get_code.setText("获取验证码");
            tv_get_code.setEnabled(true);
            tv_get_code.setTextColor(Color.parseColor("#D8B277"));
            tv_get_code.setBackgroundResource(R.drawable.drawable_textview_get_code);
        }
    }

    private boolean checkNameAndPhone() {
        boolean result = false;
        // The room is checked first, so the name and phone messages only appear once a room is
        // chosen.
        if (mRoomNumberId == -1){
            ToastUtils.showShortToast("未选择房号，请选择房号");
            return result;
        }
        String Name = et_authen_master_name.getText().toString().trim();
        if (TextUtils.isEmpty(Name)) {
            ToastUtils.showShortToast("姓名不能为空");
        } else if (Name.length() > 10) {
            ToastUtils.showShortToast("姓名不能大于10个字");
        } else if (!Name.matches("^[a-zA-Z\\u4e00-\\u9fa5\\s]{1,20}$")) {
            Toast.makeText(mContext, "姓名只能输入中文、英文和空格", Toast.LENGTH_SHORT).show();
        } else {
            String phoneNum = et_authen_master_phone_num.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.showLongToast("手机号码不能为空");
            } else if (PhoneUtils.phoneNotLength(phoneNum)) {
                ToastUtils.showLongToast(R.string.trade_goods_phone_not_11);
            } else if (PhoneUtils.phoneNotMatch(phoneNum)) {
                ToastUtils.showLongToast(R.string.trade_goods_phone_illegal);
            } else {
                result = true;
            }
        }
        return result;
    }
    /**
     * 提交申请
     */
    private void submitAddMaster() {
        String ownerName = et_authen_master_name.getText().toString().trim();
        String ownerPhone  = et_authen_master_phone_num.getText().toString().trim();
        // The code is only checked for being non-empty here; the server judges its value.
        String validateCode = et_validate_code.getText().toString().trim();

            if (checkNameAndPhone()) {
                if(TextUtils.isEmpty(validateCode)){
                    ToastUtils.showShortToast("验证码不能为空");
                }else{
                    // The button stays disabled and the progress dialog stays open until one of
                    // the callbacks runs, which blocks duplicate submissions.
                    bt_authen_submit.setEnabled(false);
                    UIUtils.showDialog(this, "正在提交认证信息");
                    HttpAuthentication.requestaddHouseOwnerAuth(new OnRequestListener() {
                        @Override
                        public void onSuccess(CommonBean commonBean) {
                            if (bt_authen_submit == null) {
                                // The screen is already closed; only the home page refresh is still needed.
                                refreshMyHomeFragment();
                                return;
                            }
                            bt_authen_submit.setEnabled(true);
                            UIUtils.dismissDialog();
                            PromptBoxDialog.show(getSupportFragmentManager(), 1, "提交成功,请等待审核!", true);
                            refreshMyHomeFragment();
                            // Posted to the main thread handler so that backPressAction runs 300
                            // ms after the prompt is shown.
                            MyApplication.getContext().getMainThreadHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    backPressAction();
                                }
                            }, 300);

                        }

                        @Override
                        public void onFailed() {
                            // After unbind the button field is null, but the progress dialog is
                            // still dismissed.
                            if (bt_authen_submit != null) {
                                bt_authen_submit.setEnabled(true);
                            }
                            UIUtils.dismissDialog();
                        }
                    }, mRoomNumberId+"", ownerName, ownerPhone,et_validate_code.getText().toString().trim());
                }
            }


    }

    /**
     * 提交申请了，需要刷新我的－首页
     */
    public static final String MESSAGE_REFRESH_MYHOME = "com.telvilia.smartre.myhomefagment";

    public void refreshMyHomeFragment() {
        Intent intent = new Intent();
        intent.setAction(MESSAGE_REFRESH_MYHOME);
        // The flag lets the broadcast also reach receivers in stopped packages;
        // MESSAGE_REFRESH_MYHOME is the action they must listen for.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        sendBroadcast(intent);
    }


    /**
     * 被选择房间号的时候的回调
     *
     * @param roomNumberId
     * @param content
     */
    @Override
    public void affirm(int roomNumberId, String content) {
        // Stores the id that getCode and submitAddMaster send.
        this.mRoomNumberId = roomNumberId;
        mTv_choose_house.setText(content);
        // The placeholder text is shown in the grey color, and any real room name in the dark
        // color.
        if (!content.equals("请选择您的房号")) {
            mTv_choose_house.setTextColor(UIUtils.getColor(R.color.color_1c1c1c));
        } else {
            mTv_choose_house.setTextColor(UIUtils.getColor(R.color.color_888888));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields that the pending callbacks check; dismissDialog closes a
        // progress dialog left open by a submission still in flight.
        ButterKnife.unbind(this);
        UIUtils.dismissDialog();
    }
}
