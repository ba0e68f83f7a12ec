/*
 * Shows one system notice fetched by id and reports its read or deleted state back to the notice
 * list through EventBus. The intent supplies the notice id, its list position and the title.
 * initView sets up the load-state layout and its retry button. initData and the retry button both
 * call requestData, and dealWithData handles the response on the main thread. The single
 * Disposable field is shared by the request callbacks and onDestroy, which disposes any request
 * still running. initView must run before initListener, because the retry button is only found
 * there.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.SystemNoticeDetailBean;
import com.telvilia.smartre.event.NoticeStateEvent;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.JustifyTextView;
import com.telvilia.smartre.views.LoadStateLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class SystemNoticeDetailActivity extends BaseActivity {

    @Bind(R.id.tv_system_notice_detail_content)
    JustifyTextView mTvSystemNoticeDetailContent;
    @Bind(R.id.tv_system_notice_detail_time)
    TextView mTvSystemNoticeDetailTime;
    /**
     * List position of this notice, or -1 when the caller passed none; -1 stops the read-state
     * event from being posted.
     */
    private int mPosition;
    /**
     * Boxed id taken from the intent, or -1 when the extra is absent, and passed as-is to the
     * detail request.
     */
    private Long mNoticeId;
    private Disposable mDisposable;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    private Button mErrorBt;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_notice_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mNoticeId = intent.getLongExtra("noticeId", -1);
        mPosition = intent.getIntExtra("position", -1);
        String title = intent.getStringExtra("title");
        initTitle(title);

        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        // Starts in state 0 before any request. Later paths set 1 when the response has no data, 2
        // when content is shown and 3 on any failure.
        mLslLayout.setState(0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestData();
    }

    @Override
    public void initListener() {
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    private void requestData() {
        RetrofitManager retrofitManager = RetrofitManager.getInstance(UIUtils.getContext());
        Observable<SystemNoticeDetailBean> observableBean =
                retrofitManager.createApi(ResponseApi.class).requestSystemNoticeDetail(mNoticeId);
        // The request runs on the io scheduler and results come back on the main thread, so the
        // callbacks below may touch views directly.
        observableBean.subscribeOn(Schedulers.io())  //被观察者在子线程
                .observeOn(AndroidSchedulers.mainThread()) //观察者在主线程
                .subscribe(new Observer<SystemNoticeDetailBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(SystemNoticeDetailBean value) {
                        dealWithData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request switches to the error view, whose retry button calls
                        // requestData again.
                        mLslLayout.setState(3);
                        Toast.makeText(mContext, getResources().getString(R.string.request_fail),
                                Toast.LENGTH_SHORT).show();
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Handles the response in two passes. The first posts a NoticeStateEvent: flag 1 with the
     * position on code 00000, or flag 2 followed by finish on code M0002. The second pass fills
     * the views or shows the failure state. Example: code 00000 with position 4 posts flag 1 for
     * row 4 and then displays the content, while code 00000 with position -1 posts nothing but
     * still displays it.
     */
    private void dealWithData(SystemNoticeDetailBean systemNoticeDetailBean) {
        if (systemNoticeDetailBean == null) {
            Toast.makeText(mContext, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            String code = systemNoticeDetailBean.getCode();
            NoticeStateEvent noticeStateEvent = new NoticeStateEvent();
            if (TextUtils.equals(code, "00000") && mPosition != -1) {
                noticeStateEvent.setPosition(mPosition);
                noticeStateEvent.setFlag(1);
                EventBus.getDefault().post(noticeStateEvent);
            } else if (TextUtils.equals(code, "M0002")) {
                // 该通知被删除，退出界面，重新请求
                noticeStateEvent.setFlag(2);
                EventBus.getDefault().post(noticeStateEvent);
                // The return after finish keeps the code message and failure state below from
                // showing for a deleted notice.
                finish();
                Toast.makeText(mContext, "该通知已被删除", Toast.LENGTH_SHORT).show();
                return;
            }

            // Any code other than 00000 that reaches here is shown by CodeUtils and switches the
            // layout to the failure state.
            if (!TextUtils.equals("00000", code)) {
                CodeUtils.show(mContext, code);
                mLslLayout.setState(3);

            } else {
                SystemNoticeDetailBean.DataBean data = systemNoticeDetailBean.getData();
                if (data == null) {
                    mLslLayout.setState(1);
                } else {
                    mLslLayout.setState(2);
                    String noticeContent = data.getNoticeContent();
                    String content = wrapContent(noticeContent);
                    String createTime = data.getCreateTime();
                    mTvSystemNoticeDetailContent.setText(content);
                    // Keeps only the text before the first space of the creation time; a value
                    // without a space is shown whole.
                    mTvSystemNoticeDetailTime.setText(createTime.split(" ")[0]);
                }
            }
        }
    }

    /**
     * Doubles every line break so paragraphs stand apart, for example "a\nb" becomes "a\n\nb".
     * String.split drops trailing empty pieces, so "a\n" yields just "a".
     */
    private String wrapContent(String noticeContent) {
        StringBuilder sb = new StringBuilder();
        String[] split = noticeContent.split("\\n");
        sb.append(split[0]);
        for (int i = 1; i < split.length; i++) {
            sb.append("\n\n");
            sb.append(split[i]);
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

        // Disposes a request still in flight so its callbacks do not reach the view fields that
        // ButterKnife.unbind has just nulled.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
