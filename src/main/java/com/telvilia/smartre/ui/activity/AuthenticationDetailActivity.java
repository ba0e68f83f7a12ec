/*
 * Displays one member-authentication request reached from a notice and lets the viewer agree to it
 * or reject it. initData reads the notice id, list position and status from the intent and calls
 * requestData. Its result goes to dealWithAuthDetailData, which may post a NoticeStateEvent back
 * to the list, fills the text views and picks the visible controls with switchUIByState. A tap on
 * either button reaches onViewClicked and doAction, which sends the decision for the loaded
 * authId; dealWithData then posts another event and closes the screen.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.MemberAuthDetailBean;
import com.telvilia.smartre.event.NoticeStateEvent;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lzy.okhttputils.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 成员认证详情页面
 */
public class AuthenticationDetailActivity extends BaseActivity {

    @Bind(R.id.bt_authentication_agree)
    TextView mBtAuthenticationAgree;
    @Bind(R.id.bt_authentication_disagree)
    TextView mBtAuthenticationDisagree;
    @Bind(R.id.ll_authentication_handle)
    LinearLayout mLlAuthenticationHandle;
    @Bind(R.id.tv_authentication_result)
    TextView mTvAuthenticationResult;

    @Bind(R.id.atv_auth_detail_name)
    TextView mAtvAuthDetailName;
    @Bind(R.id.atv_auth_detail_phone)
    TextView mAtvAuthDetailPhone;
    @Bind(R.id.atv_auth_detail_house)
    TextView mAtvAuthDetailHouse;
    @Bind(R.id.atv_auth_detail_time)
    TextView mAtvAuthDetailTime;

    @Bind(R.id.tv_auth_detail_name)
    TextView mTvAuthDetailName;
    @Bind(R.id.tv_auth_detail_phone)
    TextView mTvAuthDetailPhone;
    @Bind(R.id.tv_auth_detail_house)
    TextView mTvAuthDetailHouse;
    @Bind(R.id.tv_auth_detail_time)
    TextView mTvAuthDetailTime;

    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;

    /**
     * Set only after a successful detail load; doAction sends it as the id of the request being
     * decided.
     */
    private Long mAuthId;
    /**
     * switchUIByState compares the server's review status against these three values.
     */
    private final int STATE_NO_HANDLED = 1;
    private final int STATE_AGREE = 2;
    private final int STATE_DISAGREE = 3;
    private Button mErrorBt;
    /**
     * Notice id from the intent, 0 when absent; the retry button reuses it.
     */
    private Long mNoticeId;
    /**
     * Row position in the caller's list, -1 when absent; every event posted here carries a
     * position, so -1 suppresses all events.
     */
    private int mPosition;
    /**
     * Status passed in by the caller; only 1 makes the detail load post the read event.
     */
    private int mState;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        initTitle("成员认证详情");

        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        // Kept in a field because initListener attaches the retry handler after initView has run.
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);

        mLslLayout.setErrorView(errorView);

        // Starts in state 0 before requestData runs; the result later moves it to state 1, 2 or 3.
        mLslLayout.setState(0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mNoticeId = intent.getLongExtra("noticeId", 0);
        mPosition = intent.getIntExtra("position", -1);
        mState = intent.getIntExtra("authStatus", 0);
        // A fetched detail is handled in dealWithAuthDetailData; a transport failure goes straight
        // to state 3 with no event posted.
        requestData(mNoticeId);
    }

    private void requestData(Long noticeId) {

        HttpRequest.requestMemberAuthDetail(noticeId, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                MemberAuthDetailBean authDetailBean = (MemberAuthDetailBean) commonBean;

                dealWithAuthDetailData(authDetailBean);
            }

            @Override
            public void onFailed() {
                mLslLayout.setState(3);
            }
        });
    }

    /**
     * 处理认证详情数据
     */
    private void dealWithAuthDetailData(MemberAuthDetailBean authDetailBean) {
        String code = authDetailBean.getCode();
        // The read event is posted before the code is checked, so it also goes out with error
        // codes. H1017 and H1018 post flag 2 and any other code posts flag 1, each with state 1.
        // Example: position 4, status 1 and code H1018 post position 4, flag 2, state 1.
        if (mPosition != -1 && mState == 1) {
            NoticeStateEvent noticeStateEvent = new NoticeStateEvent();//认证详情已读事件
            noticeStateEvent.setPosition(mPosition);
            if (TextUtils.equals(code, "H1017") || TextUtils.equals(code, "H1018")) {
                noticeStateEvent.setFlag(2);
                noticeStateEvent.setState(1);
            } else {
                noticeStateEvent.setFlag(1);
                noticeStateEvent.setState(1);
            }

            EventBus.getDefault().post(noticeStateEvent);
        }
        if (!TextUtils.equals("00000", code)) {
            CodeUtils.show(mContext, code);
            mLslLayout.setState(3);
        } else {
            MemberAuthDetailBean.DataBean data = authDetailBean.getData();
            // A success code with no data puts the layout in state 1 instead of filling the
            // fields.
            if (data == null) {
                mLslLayout.setState(1);
            } else {
                mLslLayout.setState(2);
                mAuthId = data.getAuthId();
                String applicantName = data.getApplicantName();
                String phone = data.getPhone();
                String houseNum = data.getHouseNum();
                String authTime = data.getAuthTime();
                int authStatus = data.getReviewStatus();//1：未处理，2：同意，3：拒绝

                mTvAuthDetailName.setText(applicantName);
                mTvAuthDetailPhone.setText(phone);
                mTvAuthDetailHouse.setText(houseNum);
                mTvAuthDetailTime.setText(authTime);
                // Statuses other than 1, 2 and 3 leave both the handle buttons and the result text
                // as the layout defined them.
                switchUIByState(authStatus);
            }
        }
    }

    @Override
    public void initListener() {
        // Retry shows state 0 again and reloads with the same notice id.
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLslLayout.setState(0);
                requestData(mNoticeId);
            }
        });
    }

    /**
     * 根据状态切换界面效果
     */
    private void switchUIByState(int state) {
        switch (state) {
            case STATE_NO_HANDLED:
                mTvAuthenticationResult.setVisibility(View.GONE);
                mLlAuthenticationHandle.setVisibility(View.VISIBLE);
                break;
            case STATE_AGREE:
                mLlAuthenticationHandle.setVisibility(View.GONE);
                mTvAuthenticationResult.setVisibility(View.VISIBLE);
                mTvAuthenticationResult.setText("您已同意该申请");
                break;
            case STATE_DISAGREE:
                mLlAuthenticationHandle.setVisibility(View.GONE);
                mTvAuthenticationResult.setVisibility(View.VISIBLE);
                mTvAuthenticationResult.setText("您已拒绝该申请");
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.bt_authentication_agree, R.id.bt_authentication_disagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_authentication_agree:
                doAction(true);
                break;
            case R.id.bt_authentication_disagree:
                doAction(false);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog, then sends 1 for agree and 2 for reject; both callbacks dismiss the
     * dialog before doing anything else.
     */
    private void doAction(boolean isAgree) {
        UIUtils.showDialog(mContext, "正在加载...");

        HttpRequest.requestDealWithMemberAuth(mAuthId, (isAgree ? 1 : 2), new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                UIUtils.dismissDialog();

                dealWithData(commonBean, isAgree);
            }

            @Override
            public void onFailed() {
                UIUtils.dismissDialog();
                Toast.makeText(mContext, R.string.request_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 处理同意或拒绝请求
     */
    private void dealWithData(CommonBean commonBean, boolean isAgree) {
        String code = commonBean.getCode();
        if (!TextUtils.equals("00000", code)) {
            CodeUtils.show(mContext, code);
        } else {
            // State 2 or 3 matches STATE_AGREE or STATE_DISAGREE, so the list can mark the row as
            // handled; like the read event, it is skipped when the position is -1.
            if (mPosition != -1) {
                NoticeStateEvent noticeStateEvent = new NoticeStateEvent();
                noticeStateEvent.setPosition(mPosition);
                noticeStateEvent.setState((isAgree ? 2 : 3));
                noticeStateEvent.setFlag(1);
                EventBus.getDefault().post(noticeStateEvent);
            }

            Toast.makeText(mContext, (isAgree?"已同意":"已拒绝"), Toast.LENGTH_SHORT).show();
        }
        // RESULT_OK and finish also run for error codes, so the screen closes after any server
        // reply; only a transport failure keeps it open.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Dismisses a dialog still open from doAction, then cancels any pending detail or decision
        // request by its tag.
        UIUtils.dismissDialog();
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/auth/v1/findMemberAuthDetail");
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/auth/v1/dealWithMemberAuth");
    }
}
