/*
 * Feedback form that sends either a suggestion or a problem report. Two toggle rows set
 * suggestionType and swap the highlight and the input hint, and the commit button validates the
 * trimmed text before reportAdvice posts it. reportAdvice packs the text, type and device details
 * into a map, converts it to a request body and calls the HttpPersonEvent API through
 * RetrofitManager on an IO thread. The result is handled on the main thread. The subscription is
 * kept in mDisposable so onDestroy can cancel it if it is still running.
 */
package com.telvilia.smartre.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.http.HttpPersonEvent;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.DevicesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SuggestionActivity extends BaseActivity {

    private static final String TAG = "SuggestionActivity";
    private EditText mEditAdvice;
    private Button mBtnCommit;
    private Disposable mDisposable;
    private View mSuggestion;
    private View mQuestion;
    private ImageView mSuggestionImage;
    private ImageView mQuestionImage;
    private TextView mSuggestionText;
    private TextView mQuestionText;
    /**
     * Sent as backType, 1 for a suggestion and 2 for a problem; it starts at 1, so a commit
     * without touching either row is sent as a suggestion.
     */
    private String suggestionType = "1";  //1 意见反馈  2 问题反馈

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_suggestion);
    }

    @Override
    public void initView() {
        mEditAdvice = (EditText) findViewById(R.id.advice_input);
        mBtnCommit = (Button) findViewById(R.id.advice_commit);
        mSuggestion = findViewById(R.id.ll_advice_suggestion);
        mQuestion = findViewById(R.id.ll_advice_question);
        mSuggestionImage = (ImageView) findViewById(R.id.image_advice_suggestion);
        mQuestionImage = (ImageView) findViewById(R.id.image_advice_question);
        mSuggestionText = (TextView) findViewById(R.id.textview_advice_suggestion);
        mQuestionText = (TextView) findViewById(R.id.textview_advice_question);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("意见反馈");
    }

    @Override
    public void initListener() {
        super.initListener();
        // Passing this routes commit taps to this activity's onClick, which requires BaseActivity
        // to be a View.OnClickListener.
        mBtnCommit.setOnClickListener(this);
        mSuggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting a row gives it the icon and accent text color and clears the icon and
                // color of the other, so these two listeners keep one row marked as chosen.
                suggestionType = "1";
                mSuggestionImage.setImageResource(R.drawable.icon_rantage);
                mSuggestionText.setTextColor(Color.parseColor("#d8b277"));
                mQuestionImage.setImageDrawable(null);
                mQuestionText.setTextColor(Color.parseColor("#2a2a2a"));
                mEditAdvice.setHint("    请输入您的建议");
            }
        });
        mQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                suggestionType = "2";
                mQuestionImage.setImageResource(R.drawable.icon_rantage);
                mQuestionText.setTextColor(Color.parseColor("#d8b277"));
                mSuggestionImage.setImageDrawable(null);
                mSuggestionText.setTextColor(Color.parseColor("#2a2a2a"));
                mEditAdvice.setHint("    请输入您的问题");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.advice_commit: {
                // The trimmed text is checked in order: empty gets one toast and more than 500
                // characters another, so 500 passes and 501 is refused. Only valid text reaches
                // reportAdvice.
                if (0 == mEditAdvice.getText().toString().trim().length())
                    ToastUtils.showShortToast("请输入您的意见或问题");
                else if (mEditAdvice.getText().toString().trim().length() > 500)
                    ToastUtils.showShortToast("意见内容不能超过500个字");
                else {
                    reportAdvice(mEditAdvice.getText().toString().trim());
                }
            }
            break;
        }
    }

    private void reportAdvice(String changedString) {
        // Device details go in as comma-joined pairs, model then brand and display then release,
        // next to the app version; every value in the map is a String.
        String phoneType = DevicesUtils.getModel() + "," + DevicesUtils.getBrand();
        Map<String, String> map = new HashMap<>();
        map.put("feedBackContent", changedString);
        map.put("backType", suggestionType);
        map.put("phoneType", phoneType);
        map.put("phoneSystem", DevicesUtils.getDISPLAY() + "," + DevicesUtils.getVersionRelease());
        map.put("applicationType", UIUtils.getAPPVersion());
        // Work runs on an IO thread and results are delivered on the main thread, so the callbacks
        // below can touch views and finish the activity.
        RetrofitManager.getInstance(this).createApi(HttpPersonEvent.class)
                .reportSuggestion(RetrofitManager.getInstance(this).mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose the request if the screen closes before
                        // the request ends.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonBean value) {
                        Log.i(TAG,"返回数据----"+value);
                        // Code 00000 means success: show the toast and close. Any other code is
                        // shown through CodeUtils, and the form stays open with the text intact.
                        if (TextUtils.equals(value.getCode(),"00000")) {
                            ToastUtils.showShortToast(R.string.commit_success);
                            SuggestionActivity.this.finish();
                        } else {
                            CodeUtils.show(SuggestionActivity.this, value.getCode());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request dismisses the dialog and shows the failure toast;
                        // onComplete dismisses it on the success path instead.
                        UIUtils.dismissDialog();
                        ToastUtils.showShortToast(R.string.request_fail);

                    }

                    @Override
                    public void onComplete() {
                        UIUtils.dismissDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Disposing a subscription that is still active stops its callbacks from reaching this
        // finished activity.
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();
    }
}
