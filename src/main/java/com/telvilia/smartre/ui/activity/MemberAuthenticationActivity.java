/*
 * Lets a signed-in user ask to be added as a member of a house. The phone field is filled from the
 * local account record, and the house list is fetched in the background with its progress tracked
 * through RoomState. Tapping the house row opens a RoomSelectionDialog, whose affirm callback
 * stores the chosen room id. Submit validates the name and phone and posts the request. On success
 * it shows a prompt, posts a BackEvent, broadcasts a refresh and closes after a short delay; back
 * presses also post a BackEvent.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.HouseBean;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.event.BackEvent;
import com.telvilia.smartre.http.HttpAuthentication;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.interfaces.RoomSelectionLister;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.dialog.PromptBoxDialog;
import com.telvilia.smartre.ui.dialog.RoomSelectionDialog;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.TextCheckUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lzy.okhttputils.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class MemberAuthenticationActivity extends BaseActivity implements RoomSelectionLister {
    @Bind(R.id.ll_authen_house)
    LinearLayout mLlAuthenHouse;
    @Bind(R.id.et_authen_master_name)
    EditText mEtAuthenMasterName;
    @Bind(R.id.ll_authen_name)
    LinearLayout mLlAuthenName;
    @Bind(R.id.tv_choose_house)
    TextView mTvChooseHouse;

    @Bind(R.id.et_authen_master_phone_num)
    EditText mEtAuthenMasterPhoneNum;
    @Bind(R.id.ll_authen_id)
    LinearLayout mLlAuthenId;
    @Bind(R.id.bt_authen_submit)
    Button mBtAuthenSubmit;
    @Bind(R.id.load_authen_list)
    LoadStateLayout mLoadAuthenList;
    private int REQUEST_CODE_ID_1 = 1;
    private int REQUEST_CODE_ID_2 = 2;

    private Button mErrorBt;
    /**
     * The value -1 means no room has been picked yet; submit refuses to go on until affirm
     * replaces it.
     */
    private int mRoomNumberId = -1;
    /**
     * Holds the last non-empty house list fetched, passed as arguments to each new selection
     * dialog.
     */
    private Bundle mBundle;
    private RoomSelectionDialog mDialog;
    /**
     * This is 0 before the first request starts, then one of the four ROOMSTATE constants;
     * onViewClicked chooses its reaction to the house row from it.
     */
    private int RoomState = 0;
    private final int ROOMSTATELOADING = 1;// 数据获取中
    private final int ROOMSTATEERROR = 2;//网络连接错误
    private final int ROOMSTATSUCCESS = 3;//成功获取
    private final int ROOMSTATEMPTY = 4;//没有房屋信息
    public static final String MESSAGE_REFRESH_MYHOME = "com.telvilia.smartre.myhomefagment";

    /**
     * Keeps the success toast off for the first load. Once a request fails or returns houses,
     * later successful loads show it, for example a retry after a failure.
     */
    private boolean isFrist = true;
    private DBManage manage;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_authen);
    }

    @Override
    public void initView() {
        initTitle("成员认证");
        ButterKnife.bind(this);
        manage = new DBManage(this);
        //设置手机号
        if (manage.getUserInfo() != null && manage.getUserInfo().get(0) != null) {
            String phoneNumber = manage.getUserInfo().get(0).getAcctName();
            mEtAuthenMasterPhoneNum.setText(phoneNumber);
        } else {
            ToastUtils.showShortToast("未获取到登录账号，请返回上一页面重试");
        }
        mEtAuthenMasterPhoneNum.setEnabled(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both fields start with a hidden cursor and no focus; the touch listener below decides
        // which one gets them.
        mEtAuthenMasterName.setCursorVisible(false);
        mEtAuthenMasterPhoneNum.setCursorVisible(false);
        mEtAuthenMasterPhoneNum.clearFocus();
        mEtAuthenMasterName.clearFocus();

        //添加触摸事件
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches on the name row or the name field focus the name field; any other view
                // wired here (the id row or the phone field) focuses the phone field. The keyboard
                // is toggled only for the row containers, since tapping an EditText opens it by
                // itself.
                if (v != mLlAuthenName && v != mEtAuthenMasterName) {
                    mEtAuthenMasterPhoneNum.setCursorVisible(true);
                    mEtAuthenMasterPhoneNum.requestFocus();
                    if (v == mLlAuthenId) {
                        openKeyBoard();

                    }

                } else {
                    mEtAuthenMasterName.setCursorVisible(true);
                    mEtAuthenMasterName.requestFocus();
                    if (v == mLlAuthenName) {
                        openKeyBoard();
                    }
                }
                // Returning false leaves the event unconsumed, so the views' own touch handling
                // still runs.
                return false;
            }
        };
        mLlAuthenName.setOnTouchListener(touchListener);
        mLlAuthenId.setOnTouchListener(touchListener);
        mEtAuthenMasterPhoneNum.setOnTouchListener(touchListener);
        mEtAuthenMasterName.setOnTouchListener(touchListener);
        initLoad();

    }

    /**
     * Gives the load layout its empty, loading and error views and keeps the error view's retry
     * button, which initListener needs. State 0 is set before any request starts.
     */
    private void initLoad() {
        mLoadAuthenList.setEmptyView(R.layout.pager_empty);
        mLoadAuthenList.setLoadingView(R.layout.pager_loading);
        View errorView = View.inflate(this, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLoadAuthenList.setErrorView(errorView);
        mLoadAuthenList.setState(0);
    }

    @Override
    public void initListener() {


        // mErrorBt is assigned only in initLoad, so this needs initData to have run first, or it
        // fails on null.
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadAuthenList.setState(0);
                requestData();
            }
        });
        // The load layout is set to state 2 before the first fetch; requestData itself only
        // updates RoomState and never touches this layout.
        mLoadAuthenList.setState(2);
        requestData();

    }

    /**
     * Marks the house list as loading and asks for all houses. The callbacks move RoomState to
     * empty, success or error, and only a success replaces mBundle.
     */
    private void requestData() {
        RoomState = ROOMSTATELOADING;
        HttpAuthentication.requestfindAllHouse(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                HouseBean house = (HouseBean) commonBean;
                // The result counts as empty when the bean is null or both the builds and villa
                // lists are null or empty. For example, no builds and two villas counts as
                // success.
                if (house == null || ((house.getData().getBuilds() == null || house.getData().getBuilds().size() == 0) && (house.getData().getVilla() == null || house.getData().getVilla().size() == 0))) {
                    RoomState = ROOMSTATEMPTY;
                } else {
                    mBundle = new Bundle();
                    mBundle.putSerializable("allhouse", house);
                    RoomState = ROOMSTATSUCCESS;
                    if (!isFrist) {
                        ToastUtils.showLongToast("房屋数据获得成功");
                    }
                    isFrist = false;
                }
            }

            @Override
            public void onFailed() {
                RoomState = ROOMSTATEERROR;
                isFrist = false;
            }
        });
    }

    private void openKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @OnClick({R.id.ll_authen_house, R.id.bt_authen_submit})
    public void onViewClicked(View view) {
        // For the house row, the reaction depends on RoomState: a wait message while nothing has
        // arrived, a retry on error, a notice when empty, and the selection dialog on success. The
        // submit button goes to submit.
        switch (view.getId()) {
            case R.id.ll_authen_house:
                if (RoomState == 0 || RoomState == ROOMSTATELOADING) {
                    ToastUtils.showLongToast("房屋数据正在初始化,请稍等几秒后尝试");
                } else if (RoomState == ROOMSTATEERROR) {
                    ToastUtils.showLongToast("房屋数据初始化失败，正在重新获得数据");
                    // Starts a new fetch straight away; the user must tap again after it finishes
                    // to open the dialog.
                    requestData();
                } else if (RoomState == ROOMSTATEMPTY) {
                    ToastUtils.showLongToast("没有房屋信息，请联系管理员");
                } else if (RoomState == ROOMSTATSUCCESS) {
                    if (mBundle != null) {
                        // Cursors are hidden so neither field looks active behind the dialog. The
                        // activity registers as the listener, so the dialog's choice arrives in
                        // affirm.
                        mEtAuthenMasterName.setCursorVisible(false);
                        mEtAuthenMasterPhoneNum.setCursorVisible(false);
                        mDialog = new RoomSelectionDialog();
                        mDialog.setRoomSelectionLister(MemberAuthenticationActivity.this);
                        mDialog.setArguments(mBundle);
                        mDialog.show(getSupportFragmentManager(), "233");
                    }
                }
                break;

            case R.id.bt_authen_submit:
                submit();
                break;
        }
    }

    private void submit() {
        if (mRoomNumberId == -1) {
            ToastUtils.showShortToast("未选择房号，请选择房号");
        } else {
            String Num = mEtAuthenMasterPhoneNum.getText().toString().trim();
            String Name = mEtAuthenMasterName.getText().toString().trim();
            if (TextUtils.isEmpty(Name)) {
                ToastUtils.showShortToast("姓名不能为空");
            } else if (TextUtils.isEmpty(Num)) {
                ToastUtils.showShortToast("身份证号码不能为空");
            } else if (Name.length() > 10) {
                ToastUtils.showShortToast("姓名不能大于10个字");
            } else if (!Name.matches("^[a-zA-Z\\u4e00-\\u9fa5\\s]{1,20}$")) {
                Toast.makeText(mContext, "姓名只能输入中文、英文和空格", Toast.LENGTH_SHORT).show();
            } else if (!TextCheckUtils.isChinese(Name)) {
                ToastUtils.showShortToast("姓名输入不正确");
            } else if (TextUtils.isEmpty(Num)) {
                ToastUtils.showLongToast("手机号码不能为空");
            } else if (PhoneUtils.phoneNotLength(Num)) {
                ToastUtils.showLongToast(R.string.trade_goods_phone_not_11);

            } else if (PhoneUtils.phoneNotMatch(Num)) {
                ToastUtils.showLongToast(R.string.trade_goods_phone_illegal);
            } else {
                submiting();
            }

        }

    }

    /**
     * Shows a progress dialog and sends the room id as text plus the trimmed name and phone. The
     * dialog is dismissed on both success and failure.
     */
    private void submiting() {
        UIUtils.showDialog(this, "正在提交信息");
        HttpAuthentication.requestAddHouseMember(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                UIUtils.dismissDialog();
                PromptBoxDialog.show(getSupportFragmentManager(), 1, "提交成功,请等待审核!", true);
                EventBus.getDefault().post(new BackEvent());
                // The 1500 ms delay keeps the success prompt on screen before the broadcast and
                // finish run.
                new Handler().postDelayed(new Runnable() {
                    //推迟执行的代码
                    public void run() {
                        refreshMyHomeFragment();
                        finish();
                    }
                }, 1500);

            }

            @Override
            public void onFailed() {
                UIUtils.dismissDialog();
            }
        }, mRoomNumberId + "", mEtAuthenMasterName.getText().toString().trim(), mEtAuthenMasterPhoneNum.getText().toString().trim());

    }

    /**
     * 用于添加关闭该activity后进行回调通知fragemnt刷新界面，做广播而已
     */
    public void refreshMyHomeFragment() {
        Intent intent = new Intent();
        intent.setAction(MESSAGE_REFRESH_MYHOME);
        sendBroadcast(intent);
    }

    /**
     * Posts a BackEvent before the base handling, as the success path and onBackPressed also do.
     */
    @Override
    protected void backPressAction() {
        EventBus.getDefault().post(new BackEvent());
        super.backPressAction();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new BackEvent());
        super.onBackPressed();
    }

    /**
     * Unbinds the views, cancels pending requests filed under the two tags used for the house list
     * and the add-member call, then unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/house/v1/findAllHouse");
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/auth/v1/addHouseMember");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void affirm(int RoomNumberId, String RoomNumber) {
        mRoomNumberId = RoomNumberId;
        mTvChooseHouse.setText(RoomNumber);
        if (!RoomNumber.equals("请选择您的房号")) {
            mTvChooseHouse.setTextColor(UIUtils.getColor(R.color.color_1c1c1c));
        } else {
            mTvChooseHouse.setTextColor(UIUtils.getColor(R.color.color_888888));
        }

    }


}
