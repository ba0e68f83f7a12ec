package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.UnReadMessageBean;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.MessageTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows unread counts for replies, system notices and authentication notices, and opens the list
 * screen for each. The counts are fetched again on every resume.
 */
public class MessageNotificationActivity extends BaseActivity {
    @Bind(R.id.ll_message_notification_authentication)
    LinearLayout mLlMessageNotificationAuthentication;
    @Bind(R.id.mtv_message_reply_count)
    MessageTextView mMtvMessageReplyCount;
    @Bind(R.id.mtv_message_notice_count)
    MessageTextView mMtvMessageNoticeCount;
    @Bind(R.id.mtv_message_auth_count)
    MessageTextView mMtvMessageAuthCount;
    private Disposable mDisposable;


    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_notificatoin);
        // Binding has to come after setContentView, or the @Bind fields find no views and stay
        // null.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        initTitle("消息通知");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If no user type is stored, the default is "-1", so the authentication row is hidden.
        // Only type "2" shows it.
        String userType = (String) ShareperencesUtils.get(mContext, "user_type", "-1");
        LogUtils.s("userType:" + userType);
        if (TextUtils.equals(userType, "2")) {
            mLlMessageNotificationAuthentication.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space in the layout. The row is hidden but still bound and
            // clickable in code.
            mLlMessageNotificationAuthentication.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so counts refresh after returning from a list screen that marks
        // messages as read.
        requestData();
    }

    protected void requestData() {
        // The loading dialog is dismissed only in onError or onComplete. A stream that ends
        // neither way leaves it showing.
        UIUtils.showDialog(this, "正在加载...");
        RetrofitManager instance = RetrofitManager.getInstance(UIUtils.getContext());
        ResponseApi responseApi = instance.createApi(ResponseApi.class);
        responseApi.requestUnReadMessage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnReadMessageBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose of the request. Each call replaces the
                        // earlier handle, so only the latest request can be disposed.
                        mDisposable = d;
                        LogUtils.s("start");
                    }

                    @Override
                    public void onNext(UnReadMessageBean value) {
                        LogUtils.s("value:" + value);
                        dealWithData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("e = [" + e + "]");

                        Toast.makeText(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                        UIUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.s("end");
                        UIUtils.dismissDialog();
                    }
                });
    }

    /**
     * Any code other than "00000" goes to CodeUtils and leaves the counts unchanged. A null data
     * block with a success code is only logged.
     */
    private void dealWithData(UnReadMessageBean unReadMessageBean) {
        String s = unReadMessageBean.getCode();
        if (!TextUtils.equals(s, "00000")) {
            CodeUtils.show(mContext, s);
        } else {
            UnReadMessageBean.DataBean dataBean = unReadMessageBean.getData();
            if (dataBean == null) {
                LogUtils.s("数据为空");
            } else {
                mMtvMessageReplyCount.setNumber(dataBean.getReplyNumber());
                mMtvMessageNoticeCount.setNumber(dataBean.getSystemNumber());
                mMtvMessageAuthCount.setNumber(dataBean.getAuthNumber());
            }
        }
    }

    @OnClick({R.id.ll_message_notification_authentication, R.id.ll_message_notification_reply, R.id.ll_message_notification_notice})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_message_notification_reply:
                intent = new Intent(mContext, ReplyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_message_notification_notice:
                intent = new Intent(mContext, SystemNoticesActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_message_notification_authentication:
                intent = new Intent(mContext, AuthenticationNoticesActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Disposing stops a late callback from touching views that ButterKnife.unbind has just set
        // to null.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
