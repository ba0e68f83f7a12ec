/*
 * Screen for reporting a topic or a floor reply; the IntentReportBean extra chooses by its type
 * which card is shown and supplies the id to report. The user picks a reason on the radio group or
 * by tapping a row, which checks the matching button. Picking a reason enables submit, and only
 * the "other" reason reveals a free-text field. Submit turns the choice into a content string and
 * sends it with mType and mId through HttpRequest.requestReport under a progress dialog.
 * dealWithData closes the screen on result code 00000, and mType from initData also picks what
 * onDestroy cancels.
 */
package com.telvilia.smartre.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.IntentReportBean;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.KeyboardUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.MutilRadioGroup;
import com.telvilia.smartre.views.RoundImageView;
import com.lzy.okhttputils.OkHttpUtils;

public class ReportActivity extends BaseActivity {
    @Bind(R.id.rg_report_first)
    RadioGroup  mRgReportFirst;
    @Bind(R.id.rg_report_second)
    RadioGroup  mRgReportSecond;
    @Bind(R.id.mrg_report)
    MutilRadioGroup mMrgReport;
    @Bind(R.id.rt_report_other)
    EditText    mRtReportOther;
    @Bind(R.id.tv_report_submit)
    TextView    mTvReportSubmit;
    @Bind(R.id.tv_report_topic_title)
    TextView    mTvReportTopicTitle;
    @Bind(R.id.iv_report_topic_head)
    RoundImageView mIvReportTopicHead;
    @Bind(R.id.tv_report_topic_name)
    TextView    mTvReportTopicName;
    @Bind(R.id.tv_report_topic_content)
    TextView    mTvReportTopicContent;
    @Bind(R.id.ll_report_topic)
    LinearLayout mLlReportTopic;
    @Bind(R.id.iv_report_floor_head)
    RoundImageView mIvReportFloorHead;
    @Bind(R.id.tv_report_floor_username)
    TextView    mTvReportFloorUsername;
    @Bind(R.id.tv_report_floor_content)
    TextView    mTvReportFloorContent;
    @Bind(R.id.ll_report_floor)
    LinearLayout mLlReportFloor;

    /**
     * Radio button ids in the same order as the rows handled by onViewClicked: index 0 is the ad
     * reason and index 5 is other, so reordering this array reroutes the rows.
     */
    private int[]    mRBIds = new int[]{R.id.rb_report_ad, R.id.rb_report_vulgar, R.id.rb_report_attack, R.id.rb_report_head, R.id.rb_report_political, R.id.rb_report_other};
    /**
     * Report kind from the intent, 1 for topic and 2 for floor; it is sent with the request and
     * picks which tag onDestroy cancels.
     */
    private int      mType;
    /**
     * Id of the reported item; assigned only when mType is nonzero.
     */
    private Long     mId;
    TextView mTvReportFloorNum;
    TextView mTvReportFloorTime;
    TextView mTvReportFloorOriginalPost;
    TextView mTvReportTopicSeeNum;
    TextView mTvReportTopicTime;
    TextView mTvReportTopicCommentNum;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        // Every @Bind field stays null until this call, so anything touching them depends on this
        // running first.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        initTitle(getString(R.string.report));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra is read under the key IntentReportBean and cast, so the caller must put an
        // IntentReportBean there.
        IntentReportBean intent = (IntentReportBean) getIntent().getSerializableExtra("IntentReportBean");
        switchView(intent);
    }

    private void switchView(IntentReportBean intentReportBean) {

        // Type 0 and any type other than 1 or 2 both end in exceptionHandling. For example, type 3
        // records mType and mId, then falls to default, shows the toast and finishes.
        mType = intentReportBean.type;
        if (mType == 0) {
            exceptionHandling();
        } else {
            mId = intentReportBean.id;
            switch (intentReportBean.type) {
                case 1:
                    showReportTopic(intentReportBean);
                    break;
                case 2:
                    showReportFloor(intentReportBean);
                    break;
                default:
                    exceptionHandling();
                    break;
            }
        }
    }

    /**
     * Used for an unusable intent: shows a short error toast and closes the screen without sending
     * anything.
     */
    private void exceptionHandling() {
        Toast.makeText(mContext, "处理异常", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void showReportTopic(IntentReportBean intentReportBean) {
        // Shows the topic card and hides the floor card; each view is written only when its value
        // is non-null, so a missing value leaves whatever the layout holds.
        mLlReportTopic.setVisibility(View.VISIBLE);
        mLlReportFloor.setVisibility(View.GONE);
        String headUrl = intentReportBean.headUrl;//头像
        String username = intentReportBean.username;//名字
        String time = intentReportBean.time;//时间
        String title = intentReportBean.topicTitle;//标题
        String commentNum = intentReportBean.commentNum;//评论数量
        String seeNum = intentReportBean.seeNum;
        String content = intentReportBean.topicContent;//内容
        if (title != null) {
            mTvReportTopicTitle.setText(title);//标题
        }

        if (headUrl != null) {
            PicLoadUtils.loadHeadPic(mContext, headUrl, mIvReportTopicHead);//头像
        }

        if (username != null) {
            mTvReportTopicName.setText(username);//用户名称
        }

        if (content != null) {
            mTvReportTopicContent.setText(content);//楼主内容
        }
    }

    @SuppressLint("SetTextI18n")
    private void showReportFloor(IntentReportBean intentReportBean) {
        // Mirror of showReportTopic for a floor: swaps card visibility and fills head image,
        // username and content, skipping null values.
        mLlReportTopic.setVisibility(View.GONE);
        mLlReportFloor.setVisibility(View.VISIBLE);
        String headUrl = intentReportBean.headUrl;//头像
        String username = intentReportBean.username;//名字
        String time = intentReportBean.time;//时间
        String originalTopic = intentReportBean.topicTitle;//原帖标题
        String content = intentReportBean.content;//内容
        String floor_id = intentReportBean.floorNum;//楼号
        if (headUrl != null) {
            PicLoadUtils.loadHeadPic(mContext, headUrl, mIvReportFloorHead);
        }

        if (username != null) {
            mTvReportFloorUsername.setText(username);
        }

        if (content != null) {
            mTvReportFloorContent.setText(content);//评论内容
        }
    }

    @Override
    public void initListener() {
        mMrgReport.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                // Only the "other" reason shows the free-text field. Choosing any reason enables
                // submit, and choosing anything but "other" also hides the soft keyboard tied to
                // that field.
                mRtReportOther.setVisibility(checkedId == R.id.rb_report_other ? View.VISIBLE : View.GONE);
                mTvReportSubmit.setEnabled(true);
                if (checkedId != R.id.rb_report_other) {
                    KeyboardUtils.hideSoftInput(ReportActivity.this, mRtReportOther);
                }
            }
        });

        mTvReportSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Maps the checked reason to fixed text sent as the report content; for "other"
                // the trimmed field text is used instead.
                String content = "";
                switch (mMrgReport.getCheckedRadioButtonId()) {
                    case R.id.rb_report_ad:
                        content = "广告";
                        break;
                    case R.id.rb_report_vulgar:
                        content = "低俗色情";
                        break;
                    case R.id.rb_report_attack:
                        content = "人身攻击";
                        break;
                    case R.id.rb_report_head:
                        content = "头像";
                        break;
                    case R.id.rb_report_political:
                        content = "政治敏感";
                        break;
                    case R.id.rb_report_other:
                        // Trimming happens before both checks, so blank input counts as empty. A
                        // 51-character text is rejected while exactly 50 passes. Either rejection
                        // returns before the dialog is shown or any request is sent.
                        content = mRtReportOther.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            Toast.makeText(mContext, "内容不能为空!!!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (content.length() > 50) {
                            Toast.makeText(mContext, "举报内容不能超过50个字", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                }

                // The dialog is dismissed in both callbacks, success or failure, before the result
                // is handled.
                UIUtils.showDialog(mContext, "正在提交");
                HttpRequest.requestReport(mType, mId, content, new OnRequestListener() {

                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        UIUtils.dismissDialog();
                        LogUtils.s("ReportActivity:" + commonBean.toString());
                        dealWithData(commonBean);
                    }

                    @Override
                    public void onFailed() {
                        UIUtils.dismissDialog();
                        Toast.makeText(mContext, "提交失败,请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void dealWithData(CommonBean commonBean) {
        // Only code 00000 counts as success and finishes the screen; any other code goes to
        // CodeUtils.show and the screen stays open for another try.
        String code = commonBean.getCode();
        if (!code.equals("00000")) {
            CodeUtils.show(mContext, code);
            return;
        }
        Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @OnClick({R.id.ll_report_ad, R.id.ll_report_vulgar, R.id.ll_report_attack, R.id.ll_report_head, R.id.ll_report_political, R.id.ll_report_other})
    public void onViewClicked(View view) {
        // Tapping a whole row checks the radio button at the matching index of mRBIds inside
        // mMrgReport; ids outside the six rows are ignored.
        switch (view.getId()) {
            case R.id.ll_report_ad:
                mMrgReport.check(mRBIds[0]);
                break;
            case R.id.ll_report_vulgar:
                mMrgReport.check(mRBIds[1]);
                break;
            case R.id.ll_report_attack:
                mMrgReport.check(mRBIds[2]);
                break;
            case R.id.ll_report_head:
                mMrgReport.check(mRBIds[3]);
                break;
            case R.id.ll_report_political:
                mMrgReport.check(mRBIds[4]);
                break;
            case R.id.ll_report_other:
                mMrgReport.check(mRBIds[5]);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with a report endpoint: the topic endpoint when mType is
        // 1, the post endpoint for any other value. Unbinding afterwards clears the bound view
        // fields.
        String url = mType == 1 ? "https://api.example/app/forum/v1/reportTopic" :
                "https://api.example/app/forum/v1/reportPost";
        OkHttpUtils.getInstance().cancelTag(url);
        ButterKnife.unbind(this);
    }
}
