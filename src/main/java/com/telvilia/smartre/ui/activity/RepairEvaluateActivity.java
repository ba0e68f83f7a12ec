/*
 * Collects a three-part star rating and an optional text review for one repair order and posts
 * them to the server. The order id comes from the "repairId" intent extra. Listeners keep the
 * integer star counts and a live character counter in step with the widgets. The title submit
 * button runs submitData, which validates, shows a progress dialog and sends a map through
 * Retrofit. On the success code "00000" a prompt is shown, then a Runnable posts RefreshEvent(2)
 * so the repair center list reloads, and it closes the screen.
 */
package com.telvilia.smartre.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.comment.AfterTextChangedWatcher;
import com.telvilia.smartre.event.RefreshEvent;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.dialog.PromptBoxDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ThreadUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.RatingBar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 报修评价页
 */
public class RepairEvaluateActivity extends BaseActivity {


    @Bind(R.id.rb_repair_evaluate_ring_one)
    RatingBar mRbRepairEvaluateRingOne;
    @Bind(R.id.rb_repair_evaluate_ring_two)
    RatingBar mRbRepairEvaluateRingTwo;
    @Bind(R.id.rb_repair_evaluate_ring_three)
    RatingBar mRbRepairEvaluateRingThree;
    @Bind(R.id.tv_repair_evaluate_count)
    TextView mTvRepairEvaluateCount;
    @Bind(R.id.et_repair_evaluate_desc)
    EditText mEtRepairEvaluateDesc;

    /**
     * Star counts truncated from the bars' float ratings; each stays 0 until its bar reports a
     * change, and submitData treats 0 as not rated.
     */
    private int mRingOne;//评级1
    private int mRingTwo;//评级2
    private int mRingThree;//评级3
    private String mRepairId;
    /**
     * Handle of the latest submit request; each submitData call overwrites it, and it is disposed
     * on completion and in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_evaluate);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        initTitle("评价");
        isSubmit(true, "提交");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // May be null if the extra is absent; it is sent as orderNo as is.
        mRepairId = getIntent().getStringExtra("repairId");
    }

    @Override
    public void initListener() {
        mEtRepairEvaluateDesc.addTextChangedListener(new AfterTextChangedWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed characters, the same measure submitData uses, so the counter
                // turns red exactly when submit would reject the text; e.g. 101 characters shows
                // "101 / 100" in red.
                int length = s.toString().trim().length();
                mTvRepairEvaluateCount.setTextColor(Color.parseColor(length > 100 ? "#ff0000" : "#999999"));
                mTvRepairEvaluateCount.setText(length + " / 100");
            }
        });
        mRbRepairEvaluateRingOne.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The cast drops any fraction, e.g. 2.5 is kept as 2 and 0.5 as 0, the unrated
                // value.
                mRingOne = (int) ratingCount;
            }
        });
        mRbRepairEvaluateRingTwo.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                mRingTwo = (int) ratingCount;
            }
        });
        mRbRepairEvaluateRingThree.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                mRingThree = (int) ratingCount;
            }
        });
    }

    @OnClick(R.id.tv_title_submit)
    public void onViewClicked() {
        //判断  星星评级必须有
        //判断 描述文本
        submitData();
    }

    public void submitData() {
        String evaluateDesc = mEtRepairEvaluateDesc.getText().toString().trim();
        // All three ratings must be non-zero before anything is sent; the description may be
        // empty.
        if (mRingOne == 0 || mRingTwo == 0 || mRingThree == 0) {
            Toast.makeText(mContext, "请填写星级评价后提交", Toast.LENGTH_SHORT).show();
            return;
        }
        //文字评价  限制100字
        if (evaluateDesc.length() > 100) {
            Toast.makeText(mContext, "您的文字评价已超过字数限制", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is only shown once both checks pass, and onError or onComplete
        // dismisses it.
        RetrofitManager manager = RetrofitManager.getInstance(UIUtils.getContext());
        UIUtils.showDialog(mContext, "正在提交...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderNo", mRepairId);//报修id
        map.put("serviceOnTime", mRingOne);//星级评价
        map.put("serviceAttitude", mRingTwo);//星级评价
        map.put("serviceQuality", mRingThree);//星级评价
        map.put("serviceDesc", evaluateDesc);//文字评价
        // The request runs on an IO thread and its callbacks run on the main thread, so
        // dealWithData can touch views and dialogs.
        manager.createApi(ResponseApi.class)
                .requestRepairEvaluate(manager.mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonBean value) {
                        dealWithData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only closes the progress dialog; the screen stays open,
                        // so submit can be pressed again.
                        UIUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        UIUtils.dismissDialog();
                        //移除请求
                        if (mDisposable != null && !mDisposable.isDisposed()) {
                            mDisposable.dispose();
                        }
                    }
                });
    }

    private void dealWithData(CommonBean value) {
        String code = value.getCode();
        // Only the exact code "00000" counts as success; any other code goes to CodeUtils.show.
        if (code.equals("00000")) {
            PromptBoxDialog.show(getSupportFragmentManager(), 1, "提交成功!", false);
            // The Runnable given to ThreadUtils.runSleepThread with 1000L posts the refresh and
            // finishes the activity once the prompt has been shown.
            ThreadUtils.runSleepThread(1000L,new Runnable(){

                @Override
                public void run() {
                    // Message 2 is the value RepairCenterActivity listens for to refresh its
                    // fragments.
                    EventBus.getDefault().post(new RefreshEvent(2));
                    RepairEvaluateActivity.this.finish();
                }
            });
        } else {
            CodeUtils.show(mContext, code);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        //移除请求
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
