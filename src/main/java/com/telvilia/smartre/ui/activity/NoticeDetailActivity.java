/*
 * Shows one announcement, fetched by the id passed in the intent. initView fits the
 * LoadStateLayout with empty, loading and error views and keeps the retry button that initListener
 * wires. initData stores the id and the top flag, which requestData and dealWithData read later.
 * dealWithData turns the response into one of three outcomes: it closes the screen, fills in the
 * title, time and body, or shows the error state. A pinned announcement with one fixed title is
 * split into lines instead and listed through CommonNumsAdapter, where each row opens a call
 * dialog for its number.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AnnounceBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.dialog.CallPhoneDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.JustifyTextView;
import com.telvilia.smartre.views.LoadStateLayout;

/**
 * 公告详情
 */

public class NoticeDetailActivity extends BaseActivity {

    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    @Bind(R.id.tv_notice_detail_title)
    TextView mTvNoticeDetailTitle;
    @Bind(R.id.tv_notice_detail_content)
    JustifyTextView mTvNoticeDetailContent;
    @Bind(R.id.tv_notice_detail_time)
    TextView mTvNoticeDetailTime;
    /**
     * Retry button found inside the inflated error view. It is assigned in initView and must be
     * set before initListener uses it.
     */
    private Button mErrorBt;
    /**
     * Announcement id from the intent. It is 0 when the extra is absent, because getLongExtra
     * returns its default then.
     */
    private Long mAnnounceID;
    /**
     * Raw top flag from the intent. Only the string "1", together with the fixed title, switches
     * the body to the number list.
     */
    private String isTop;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        initTitle(getString(R.string.notice_detail));
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        // The error view is inflated here, rather than passed as a layout id, so its retry button
        // can be found and kept before the view goes to the layout.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        // Starts in state 0, the same state the retry handler sets just before it requests again.
        mLslLayout.setState(0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mAnnounceID = getIntent().getLongExtra("announceId", 0);
        isTop = getIntent().getStringExtra("isTop");
        LogUtils.s("mAnnounceID：" + mAnnounceID);
        requestData();
    }

    @Override
    public void initListener() {
        // Retry resets the layout state and sends the same request with the stored id. The text
        // views keep whatever they showed before.
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLslLayout.setState(0);
                requestData();
            }
        });
    }

    private void requestData() {
        HttpRequest.requestAnnounce(mAnnounceID, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // The response can arrive after onDestroy has unbound the fields. A null layout
                // means the screen is gone, and the response is dropped.
                if (mLslLayout == null) {
                    return;
                }
                // This toast only warns. The response is still passed on to dealWithData below.
                if (!NetUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                }
                // This request's listener result is treated as an AnnounceBean. Any other
                // CommonBean subtype would throw ClassCastException here.
                AnnounceBean announceBean = (AnnounceBean) commonBean;
                dealWithData(announceBean);

            }

            @Override
            public void onFailed() {
                if (mLslLayout == null) {
                    return;
                }
                mLslLayout.setState(3);
                ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Branches on the response code. The code must be non-null, because equals is called on it
     * directly.
     */
    private void dealWithData(AnnounceBean announceBean) {
        String code = announceBean.getCode();
        //该公告已经被删除
        if (code.equals("A0053")) {
            Toast.makeText(mContext, "该公告已被删除!!!", Toast.LENGTH_SHORT).show();
            finish();
            //00000表示接口请求成功
        } else if (code.equals("00000")) {
            AnnounceBean.DataBean announceBeanData = announceBean.getData();
            // A success response with no data shows state 1 rather than leaving the text views
            // blank.
            if (announceBeanData == null) {
                mLslLayout.setState(1);
            } else {
                String announceTitle = announceBeanData.getAnnounceTitle();
                String announceContent = announceBeanData.getAnnounceContent();
                String createTime = announceBeanData.getCreateTime();
                mTvNoticeDetailTitle.setText(announceTitle);
                mTvNoticeDetailTime.setText(createTime);
                // Both conditions are needed: the same title with no top flag, or with a flag
                // other than "1", falls through to plain text. The literals sit on the left of
                // equals, so a null title or flag simply gives false.
                if ("号码通".equals(announceTitle) && "1".equals(isTop)) {
                    specialDealWithNums(announceContent);
                } else {
                    mTvNoticeDetailContent.setText(announceContent);
                }
                // Set after both branches so that the filled content becomes visible.
                mLslLayout.setState(2);
            }
        } else {
            CodeUtils.show(mContext, code);
            mLslLayout.setState(3);
        }
    }

    /**
     * Replaces the justified body text with a ListView of name and number rows. Line breaks are
     * tried in the order CRLF, CR, LF, so "A:1\r\nB:2" becomes the two rows "A:1" and "B:2".
     * Content with no line break, including null, becomes a list with a single row.
     */
    public void specialDealWithNums(String announceContent) {
        LinearLayout ll_for_nums = (LinearLayout) findViewById(R.id.ll_for_nums);
        ll_for_nums.setVisibility(View.VISIBLE);
        JustifyTextView tv_nums_content = (JustifyTextView) findViewById(R.id.tv_notice_detail_content);
        tv_nums_content.setVisibility(View.GONE);
        ListView lv_for_nums = (ListView) findViewById(R.id.lv_for_nums);
        String nameAndNums[] = null;
        // CRLF is tested first because such content also contains CR and LF, and splitting on
        // either one alone would leave the other character inside each row.
        if (announceContent != null && announceContent.contains("\r\n")) {
            nameAndNums = announceContent.split("\\r\\n");
            CommonNumsAdapter numsAdapter = new CommonNumsAdapter(this, nameAndNums);
            lv_for_nums.setAdapter(numsAdapter);
        } else if (announceContent != null && announceContent.contains("\r")) {
            nameAndNums = announceContent.split("\\r");
            CommonNumsAdapter numsAdapter = new CommonNumsAdapter(this, nameAndNums);
            lv_for_nums.setAdapter(numsAdapter);

        } else if (announceContent != null && announceContent.contains("\n")) {
            nameAndNums = announceContent.split("\\n");
            CommonNumsAdapter numsAdapter = new CommonNumsAdapter(this, nameAndNums);
            lv_for_nums.setAdapter(numsAdapter);
        } else {
            // One-element array. A null content gives one row, which getView leaves at its layout
            // text because it skips null entries.
            nameAndNums = new String[1];
            nameAndNums[0] = announceContent;
            CommonNumsAdapter numsAdapter = new CommonNumsAdapter(this, nameAndNums);
            lv_for_nums.setAdapter(numsAdapter);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields. Pending request callbacks test mLslLayout before they update
        // views.
        ButterKnife.unbind(this);
    }

    /**
     * Feeds the announcement lines to the ListView. Each line is split on an ASCII or full-width
     * colon into a name and a number, and the row's call icon opens a dialog for the number that
     * row shows.
     */
    class CommonNumsAdapter extends BaseAdapter {
        Context context;
        String[] data;


        /**
         * Shows CallPhoneDialog for the number, built on the activity's mContext rather than the
         * adapter's context field.
         */
        private void callPhone(final String phone) {
            CallPhoneDialog dialog = new CallPhoneDialog(mContext);
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            dialog.setPhone(phone);
            dialog.show();
        }

        public CommonNumsAdapter(Context c, String[] d) {
            context = c;
            data = d;
        }

        @Override
        public int getCount() {
            // A null array counts as zero rows.
            return data == null ? 0 : data.length;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and gets a ViewHolder stored as its tag. A recycled row reuses
            // the holder from its tag. Both paths then fill the row the same way.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_notice_phone_nums, null);
                viewHolder = new ViewHolder(convertView);

                if (data[position] != null) {
                    if (data[position].contains(":")) {
                        // For "Office:12345" this gives nums[0] "Office" as the name and nums[1]
                        // "12345" as the number. A line with nothing after the colon splits to one
                        // element and the row is not changed.
                        String[] nums = data[position].split(":");
                        if (nums.length > 1) {
                            viewHolder.property_phone.setText(nums[0]);
                            viewHolder.tv_property_num.setText(nums[1]);
                        }
                    }
                    // This check runs after the ASCII one, so a line that contains both separators
                    // ends up with the full-width split's text.
                    if (data[position].contains("：")) {
                        String[] nums = data[position].split("：");
                        if (nums.length > 1) {
                            viewHolder.property_phone.setText(nums[0]);
                            viewHolder.tv_property_num.setText(nums[1]);
                        }
                    }
                }

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                if (data[position] != null) {
                    if (data[position].contains(":")) {
                        String[] nums = data[position].split(":");
                        if (nums.length > 1) {
                            viewHolder.property_phone.setText(nums[0]);
                            viewHolder.tv_property_num.setText(nums[1]);
                        }
                    }
                    if (data[position].contains("：")) {
                        String[] nums = data[position].split("：");
                        if (nums.length > 1) {
                            viewHolder.property_phone.setText(nums[0]);
                            viewHolder.tv_property_num.setText(nums[1]);
                        }
                    }
                }
            }
            // The number is read back from the row's own text view after filling, so a tap dials
            // exactly what the row displays. Each call sets a new listener, which replaces the old
            // one on a recycled row.
            final String phoneNum = viewHolder.tv_property_num.getText().toString();
            viewHolder.img_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(phoneNum);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's three child views so that recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView property_phone;
            TextView tv_property_num;
            ImageView img_call;

            ViewHolder(View view) {
                property_phone = (TextView) view.findViewById(R.id.tv_property_phone);
                tv_property_num = (TextView) view.findViewById(R.id.tv_property_num);
                img_call = (ImageView) view.findViewById(R.id.img_call);
            }
        }
    }

}
