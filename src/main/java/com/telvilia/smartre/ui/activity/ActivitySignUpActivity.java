/*
 * Sign-up form for an activity that collects a contact name, phone and head count, validates them,
 * posts them with Retrofit and RxJava and acts on the reply code. Clicks go through onViewClicked:
 * plus and minus step the count in changeNumberShow, and submit runs locationCheck, then
 * requestData, then dealWithData. Validated values are held in fields between the check and the
 * request. The request's Disposable is kept so onError, onComplete and onDestroy can release it.
 * On two code paths the screen sets result 233 with a "sign_up" extra and finishes.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.ActionSignUpBean;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.dialog.PromptBoxDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.RegexUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ThreadUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 活动报名界面
 */
public class ActivitySignUpActivity extends BaseActivity {

    @Bind(R.id.ll_container)
    LinearLayout mLlContainer;
    @Bind(R.id.et_sign_up_name)
    EditText mEtSignUpName;
    @Bind(R.id.et_sign_up_phone)
    EditText mEtSignUpPhone;
    @Bind(R.id.et_sign_up_number)
    EditText mEtSignUpNumber;
    /**
     * Read from the "activityId" extra; stays -1 when the extra is absent and is sent as is.
     */
    private Long mActivityId;
    /**
     * 联系人
     */
    private String mSubmitName;
    /**
     * 联系电话
     */
    private String mSubmitPhone;
    /**
     * 报名人数
     */
    private String mSubmitNumberStr;
    /**
     * Subscription of the current submit request.
     */
    private Disposable mDisposable;

    /**
     * Must run before initView and initData, which read the views bound here.
     */
    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);
    }


    @Override
    public void initView() {
        initTitle("参与报名");
        hideSoftInput(mLlContainer, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mActivityId = getIntent().getLongExtra("activityId", -1L);
        // Pre-fills the phone field with the "user_phone" preference, or an empty string when none
        // is stored.
        String phone = (String) ShareperencesUtils.get(UIUtils.getContext(), "user_phone", "");
        mEtSignUpPhone.setText(phone);
    }


    /**
     * One handler for three views, chosen by id.
     */
    @OnClick({R.id.iv_sign_up_reduce, R.id.iv_sign_up_add, R.id.tv_sign_up_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_up_reduce:
                changeNumberShow(false);
                break;
            case R.id.iv_sign_up_add:
                changeNumberShow(true);
                break;
            case R.id.tv_sign_up_submit:
                doSubmitAction();
                break;
        }
    }

    /**
     * 执行提交操作
     */
    private void doSubmitAction() {
        // The request goes out only when validation passes, because requestData sends the fields
        // locationCheck has just filled.
        boolean locationFlag = locationCheck();
        if (locationFlag) {
            requestData();
        }
    }

    /**
     * 网络请求
     */
    private void requestData() {
        // This progress dialog is closed in dealWithData, onError or onComplete.
        UIUtils.showDialog(mContext, "正在发布...");
        RetrofitManager manager = RetrofitManager.getInstance(UIUtils.getContext());
        ResponseApi api = manager.createApi(ResponseApi.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("activityId", mActivityId);
        map.put("joinContact", mSubmitName);
        map.put("contactPhone", mSubmitPhone);
        map.put("joinNumber", mSubmitNumberStr);
        // The JSON is built only for the log line; the request body comes from
        // mapToRequestBody(map).
        Gson gson = new Gson();
        String result = gson.toJson(map);
        LogUtils.s("参与报名入参:" + result);
        // The call runs on an io thread and its callbacks on the main thread, where dealWithData
        // touches views and the activity result.
        api.requestActionSignUp(manager.mapToRequestBody(map))
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ActionSignUpBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ActionSignUpBean value) {
                        dealWithData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        UIUtils.dismissDialog();
                        Toast.makeText(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                        // Disposing here releases the subscription at once rather than waiting for
                        // onDestroy.
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        UIUtils.dismissDialog();
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }

                    }
                });
    }


    /**
     * Closes the dialog first, then branches on the server code; a null reply only shows a toast.
     */
    private void dealWithData(ActionSignUpBean signUpBean) {
        UIUtils.dismissDialog();
        if (signUpBean == null) {
            Toast.makeText(mContext, "服务器异常，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = signUpBean.getCode();
        // TextUtils.equals accepts a null code for this first test.
        if (TextUtils.equals(code, "00000")) {
            //判断报名是否成功
            Intent intent = new Intent();
            intent.putExtra("sign_up", 1);//1报名成功
            // Result 233 with "sign_up" 1 tells the caller the sign-up succeeded.
            setResult(233, intent);
            PromptBoxDialog.show(getSupportFragmentManager(), 1, "恭喜您，报名成功", true);
            // finish is called after a 1000 ms wait through ThreadUtils.runSleepThread rather than
            // at once, so the prompt is on screen until then.
            ThreadUtils.runSleepThread(1000L, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });


        } else if (code.equals("A0122") || code.equals("A0123")) {
            // Codes "A0122" and "A0123" also close the screen, but report "sign_up" 2 under the
            // same result code.
            Intent intent = new Intent();
            intent.putExtra("sign_up", 2);
            setResult(233, intent);
            finish();
        } else if (code.equals("A0133")) {
            //报名人员超限
            String error = "当前报名人数还剩 <font color='#ff0000'>" + "<big>" + signUpBean.getData() + "</big>" + "</font>" + " 名," +
                    "<br/>您已超出名额，请重新报名";
            // The remaining count from getData is shown as large red HTML text; the screen stays
            // open so the user can lower the number and resubmit.
            PromptBoxDialog.show(getSupportFragmentManager(), 2, error, true);
        } else {
            CodeUtils.show(mContext, code);
        }

    }


    /**
     * 检验输入内容的合法性
     */
    private boolean locationCheck() {
        // Checks name, then phone, then count, stopping at the first failure with a toast. Each
        // mSubmit field is filled only when its step is reached, so all three are valid together
        // only when true is returned.
        boolean flag = false;

        mSubmitName = mEtSignUpName.getText().toString().trim();
        if (TextUtils.isEmpty(mSubmitName)) {
            Toast.makeText(mContext, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            //\u4E00-\u9FA5   正则表达式代表汉字
            boolean name = mSubmitName.matches("^[a-zA-Z\\u4E00-\\u9FA5\\s]{1,20}$");
            // The pattern allows 1 to 20 Latin letters, CJK characters or whitespace, but the next
            // check caps length at 10. For example, "John Smith Jr" (13 chars) passes here and is
            // rejected there.
            if (!name) {
                Toast.makeText(mContext, "姓名只能输入中文、英文和空格", Toast.LENGTH_SHORT).show();
            } else {
                if (mSubmitName.length() > 10) {
                    Toast.makeText(mContext, "姓名不能超过10个字", Toast.LENGTH_SHORT).show();
                } else {
                    mSubmitPhone = mEtSignUpPhone.getText().toString().trim();
                    if (TextUtils.isEmpty(mSubmitPhone)) {
                        Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        boolean phone = RegexUtils.isMobileExact(mSubmitPhone);
                        if (!phone) {
                            Toast.makeText(mContext, "联系电话格式不正确", Toast.LENGTH_SHORT).show();
                        } else {
                            mSubmitNumberStr = mEtSignUpNumber.getText().toString().trim();
                            if (TextUtils.isEmpty(mSubmitNumberStr)) {
                                Toast.makeText(mContext, "报名人数不能为空", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // Parsed only to check the range; requestData sends the
                                    // trimmed string. For example, "0" and "1001" fail, "1000"
                                    // passes, and "12a" throws and reaches the catch with the same
                                    // message.
                                    int number = Integer.parseInt(mSubmitNumberStr);
                                    if (number < 1 || number > 1000) {
                                        Toast.makeText(mContext, "报名人数必须在1~1000之内", Toast.LENGTH_SHORT).show();
                                    } else {
                                        flag = true;
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(mContext, "报名人数必须在1~1000之内", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        }

        return flag;
    }

    /**
     * 更改报名人数
     *
     * @param isAdd true:+1    false:-1
     */
    private void changeNumberShow(boolean isAdd) {
        // Steps the count from the field's current text; empty or non-numeric text gives a toast
        // and no change.
        String showNumber = mEtSignUpNumber.getText().toString().trim();
        int sourceNumber;
        try {
            sourceNumber = Integer.parseInt(showNumber);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "您输入的格式有错误，只能输入数字", Toast.LENGTH_SHORT).show();
            return;
        }
        if (isAdd) {
            // Plus checks only the upper bound: 999 becomes 1000, 1000 stays with the range toast,
            // and 0 becomes 1.
            if (sourceNumber >= 1000) {
                Toast.makeText(mContext, "报名人数必须在1~1000之内", Toast.LENGTH_SHORT).show();
            } else {
                sourceNumber += 1;
                showNumber = String.valueOf(sourceNumber);
                mEtSignUpNumber.setText(showNumber);

            }

        } else {
            // Minus refuses at 1 or below and above 1000: 2 becomes 1, while 1 stays with the
            // toast.
            if (sourceNumber <= 1 || sourceNumber > 1000) {
                Toast.makeText(mContext, "报名人数必须在1~1000之内", Toast.LENGTH_SHORT).show();
            } else {
                sourceNumber -= 1;
                showNumber = String.valueOf(sourceNumber);
                mEtSignUpNumber.setText(showNumber);

            }

        }
    }

    /**
     * Unbinding nulls the views; disposing the pending request stops onNext from reaching
     * dealWithData afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

    }
}
