/*
 * Activity that shows one floor of a forum post with its paged replies and lets the user reply to
 * the floor author or to a chosen reply. Views are bound in preparedCreate, wired in init, and
 * initData builds the adapter and starts the first load. Each load fires two independent requests,
 * one for the floor details and one for a page of replies; both write into the shared mData,
 * mMReplydatas and the load-state layout. The reply target (mReplyid, isReplyMaster) is set by
 * TargetEvent posts from elsewhere and reset after each successful reply or list scroll.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.FloorsdetailBean;
import com.telvilia.smartre.bean.IntentReportBean;
import com.telvilia.smartre.bean.ReplyEvent;
import com.telvilia.smartre.bean.ReplyFloorsBean;
import com.telvilia.smartre.event.NoticeReplyReadEvent;
import com.telvilia.smartre.event.TargetEvent;
import com.telvilia.smartre.http.HttpInvitationRequest;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.FloorsDetailsAdapter;
import com.telvilia.smartre.ui.dialog.ReportDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子详情
 */
public class FloorsDetailsActivity extends BaseActivity {
    @Bind(R.id.lv_post_detail)
    ListView mLvPostDetail;
    @Bind(R.id.trl_layout)
    TwinklingRefreshLayout mTrlLayout;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    @Bind(R.id.rl_comment_addimage)
    RelativeLayout mRlCommentAddimage;
    @Bind(R.id.view_post_edittext)
    EditText mViewPostEdittext;
    @Bind(R.id.rl_post_send)
    ImageView mRlPostSend;
    @Bind(R.id.rl_comment)
    LinearLayout mRlComment;
    @Bind(R.id.rl_post_share)
    ImageView mRlPostShare;
    @Bind(R.id.rl_comment_fake)
    LinearLayout mRlCommentFake;
    @Bind(R.id.rl_addimage)
    RelativeLayout mRlAddimage;
    @Bind(R.id.ll_post_comment)
    LinearLayout mLlPostComment;
    private FloorsDetailsAdapter mAdapter;
    /**
     * Id sent as the reply target; starts as the floor author id, is switched by updateID, and is
     * set back to mFloorsReplyid after a successful reply.
     */
    private String mReplyid;
    private ProgressLayout mHeaderView;
    private LoadingView mLoadingView;
    /**
     * Replies gathered so far: replaced on refresh and appended to on load-more, then handed to
     * the adapter.
     */
    private List<ReplyFloorsBean.DataBean.RowsBean> mMReplydatas;
    /**
     * Page counter for the reply list; it is 0 until the first requestData(true) sets it to 1.
     */
    private int mPageNo;
    private int mPageSize;
    private FloorsdetailBean.FloorsDetailBean mData;
    /**
     * Lets only the first load switch the layout to state 0; later refreshes keep the current
     * content on screen.
     */
    private boolean mIsFrist = true;
    private String mPostTitle = "";
    /**
     * Sent with each reply; true means the reply goes to the floor itself, false after a
     * TargetEvent picked a specific reply.
     */
    private boolean isReplyMaster = true;
    private int mFloorsid;
    /**
     * Floor author id, kept as the fallback target when a TargetEvent has no id and after a reply
     * succeeds.
     */
    private String mFloorsReplyid;
    private String mMasterid;

    /**
     * Binding must come after setContentView so the bound views exist, and the EventBus
     * registration here is what lets updateID receive TargetEvent; onDestroy unregisters it.
     */
    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_floorsdetai);
        isPostdetailsTwo(true);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the launch extras and sets up the comment bar and load states. It touches bound views,
     * so it can only run after ButterKnife.bind.
     */
    private void init() {
        //获取帖子id
        Bundle bundle = getIntent().getExtras();
        mFloorsid = bundle.getInt("floorsid");
        int position = bundle.getInt("position");//楼层为第多少层
        mMasterid = bundle.getString("masterid");//楼主ID

        // A noticeId of 0 (the default when absent) means the screen was not opened from a notice,
        // so no status update is sent.
        final Long noticeId = bundle.getLong("noticeId", 0);
        if (noticeId != 0) {
            final int itemPosition = bundle.getInt("itemPosition");
            HttpRequest.requestUpdateNoticeStatus(noticeId, new OnRequestListener() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    // Only a "00000" response code posts the read event, and an itemPosition of -1
                    // suppresses it, so a caller can mark the notice without naming a list item.
                    if (commonBean.getCode().equals("00000")) {
                        if (itemPosition != -1) {
                            NoticeReplyReadEvent noticeReplyReadEvent = new NoticeReplyReadEvent();
                            noticeReplyReadEvent.setFlag(1);
                            noticeReplyReadEvent.setPosition(itemPosition);
                            EventBus.getDefault().post(noticeReplyReadEvent);
                        }
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }

        initTitle("回帖详情");
        // Hides the placeholder bar and shows the real comment bar with its input, send and image
        // views.
        mRlCommentFake.setVisibility(View.GONE);
        mRlComment.setVisibility(View.VISIBLE);
        mLlPostComment.setAlpha((float) 0.97);
        mRlCommentAddimage.setVisibility(View.INVISIBLE);
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        View view = View.inflate(mContext, R.layout.pager_error, null);
        Button errorView = (Button) view.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(view);

        // Shows state 0 before any data arrives; the first requestData also sets it, guarded by
        // mIsFrist.
        mLslLayout.setState(0);
        //点击出现软键盘
        mRlPostSend.setOnClickListener(this);
        // The cursor stays hidden until the field is touched; the touch listener returns false so
        // the EditText still handles the touch and takes focus.
        mViewPostEdittext.setCursorVisible(false);
        mViewPostEdittext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mViewPostEdittext.setCursorVisible(true);
                }
                return false;
            }
        });
    }

    /**
     * Delegates all view setup to init.
     */
    @Override
    public void initView() {
        init();
    }

    /**
     * Wires the pull-to-refresh callbacks, builds the adapter, and starts the first refresh.
     * mMReplydatas and mData are still null when the adapter is created; the request callbacks
     * fill them in later through setData and setMReplydatas.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化头布局与尾布局
        mHeaderView = new ProgressLayout(mContext);
        mTrlLayout.setHeaderView(mHeaderView);
        mLoadingView = new LoadingView(mContext);
        mTrlLayout.setBottomView(mLoadingView);
        mTrlLayout.setOverScrollRefreshShow(false);
        //设态刷新样式
        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // Each pull re-applies the same header and footer views to the refresh layout.
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlLayout.setHeaderView(mHeaderView);
                mTrlLayout.setBottomView(mLoadingView);
            }

            // Pull-down and pull-up both go through requestData; the flag picks between restarting
            // at page 1 and fetching the next page.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestData(true);//下拉刷新
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                requestData(false);//上拉加载
            }
        });
        //设置数据
        mAdapter = new FloorsDetailsAdapter(mMReplydatas, mData, this, mMasterid);
        mLvPostDetail.setAdapter(mAdapter);
        //设置点击左右滑动listview之后,收起键盘
        mLvPostDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        closeKeyBoard();
                        mViewPostEdittext.setHint("写下你的评论...");
                        isReplyMaster = true;
                        mViewPostEdittext.setCursorVisible(false);
                        break;
                }
                return false;
            }
        });
        // The first load goes through the refresh path, so mPageNo becomes 1 before any load-more.
        requestData(true);
    }

    /**
     * 数据分页
     *
     * @param isRefresh true刷新,false加载
     */
    private void requestData(final boolean isRefresh) {
        // Only the first call shows state 0; mIsFrist is cleared right away, so later refreshes
        // leave the current content visible.
        if (mIsFrist) {
            mLslLayout.setState(0);
            mIsFrist = false;
        }
        /*******************************帖子详情****************************************************/
        HttpInvitationRequest.requsetFloorsDetails(mFloorsid + "", this, new OnRequestListener() {
            // Stores the floor details and points both reply ids at the floor author. The callback
            // is skipped when the adapter is null, and a code other than "00000" is passed to
            // CodeUtils.show.
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (mAdapter != null) {
                    FloorsdetailBean postdetailBean = (FloorsdetailBean) commonBean;
                    if (commonBean.getCode().equals("00000")) {
                        mData = postdetailBean.getData();
                        mAdapter.setData(mData);
                        mReplyid = mData.getAuthorId() + "";
                        mFloorsReplyid = mData.getAuthorId() + "";
                        mLslLayout.setState(2);
                        mPostTitle = mData.getTopicTitle();
                    } else {
                        CodeUtils.show(FloorsDetailsActivity.this, commonBean.getCode());
                    }
                }
            }

            @Override
            public void onFailed() {
                // The activity closes on a failed details request unless the layout already
                // reached state 2, for example because the reply list arrived first.
                if (mLslLayout.getState() != 2) {//成功时不做处理
                    finish();
                }
            }
        });
        /*****************************帖子回复列表**************************************************/
        if (isRefresh) {
            // A refresh turns load-more and overscroll back on, since a previous full load may
            // have turned them off.
            if (mTrlLayout != null) {
                mTrlLayout.setEnableLoadmore(true);//设置是否能够加载更多
                mTrlLayout.setEnableOverScroll(true);
            }
            // A refresh always restarts at page 1. A load-more moves the counter forward, and a
            // failed load-more moves it back again.
            mPageNo = 1;
        } else {
            mPageNo += 1;
        }
        // Page size is fixed at 10 rows per request.
        mPageSize = 10;

        HttpInvitationRequest.requsetFloorsDetailsList(mFloorsid + "", mPageNo + "", mPageSize + "", this, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                UIUtils.dismissDialog();
                ReplyFloorsBean replyfloorsBean = (ReplyFloorsBean) commonBean;
                ReplyFloorsBean.DataBean mdata = replyfloorsBean.getData();
                List<ReplyFloorsBean.DataBean.RowsBean> Replydatas = mdata.getRows();
                // The two requests are not ordered, so mData can still be null here even when the
                // details would have loaded. State 1 is set only when both the rows and mData are
                // null.
                if (Replydatas == null && mData == null) {
                    mLslLayout.setState(1);
                } else {
                    mLslLayout.setState(2);
                    if (isRefresh) {
                        mMReplydatas = Replydatas;
                        if (mMReplydatas != null && mMReplydatas.size() == 0) {

                        }
                    } else {
                        // Load-more appends to the existing list; if there is no list yet, this
                        // page becomes the list. Null rows on a later page are skipped.
                        if (mMReplydatas != null) {
                            if (Replydatas != null) {
                                mMReplydatas.addAll(Replydatas);
                            }
                        } else {
                            mMReplydatas = Replydatas;
                        }
                    }
                    // When the server total is at most the rows held, paging stops. For example,
                    // with total 23 and pages of 10, the third load brings the list to 23, so 23
                    // <= 23 and load-more is turned off.
                    if (mMReplydatas != null && mdata.getTotal() <= mMReplydatas.size() && mTrlLayout != null) {
                        mTrlLayout.setEnableLoadmore(false);
                        mTrlLayout.setEnableOverScroll(false);
                    }
                    // Ends whichever refresh animation started this load.
                    if (mTrlLayout != null) {
                        if (isRefresh) {
                            mTrlLayout.finishRefreshing();
                        } else {
                            mTrlLayout.finishLoadmore();
                        }
                    }
                    // On refresh the list jumps back to the top, because the rows were replaced
                    // rather than extended.
                    if (mAdapter != null) {
                        mAdapter.setMReplydatas(mMReplydatas);
                        if (isRefresh) {
                            mLvPostDetail.setSelection(0);
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                UIUtils.dismissDialog();
                if (mTrlLayout != null) {
                    if (isRefresh) {
                        mTrlLayout.finishRefreshing();
                    } else {
                        mTrlLayout.finishLoadmore();
                    }
                }
                // The counter was already moved forward before the request. Moving it back here
                // makes the next load-more ask for the same page again instead of skipping it.
                if (!isRefresh) {
                    mPageNo -= 1;
                }
                ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), 0);
            }
        });
    }

    /**
     * 数据请求
     *
     * @param isRefresh true刷新,false加载
     */
    private void requestDatasss(final boolean isRefresh) {
        // Reloads every reply page loaded so far in one request. The size is taken from the
        // counter before it changes. For example, with mPageNo 3, pagesize is 30: a refresh sets
        // mPageNo to 1 and asks for page 1 with 30 rows, and the last line restores mPageNo to 30
        // / 10 = 3.
        int pagesize = mPageNo * 10;
        if (mIsFrist) {
            mLslLayout.setState(0);
            mIsFrist = false;
        }
        /*******************************帖子详情****************************************************/
        HttpInvitationRequest.requsetFloorsDetails(mFloorsid + "", this, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (mAdapter != null) {
                    FloorsdetailBean postdetailBean = (FloorsdetailBean) commonBean;
                    if (commonBean.getCode().equals("00000")) {
                        mData = postdetailBean.getData();
                        mAdapter.setData(mData);
                        mReplyid = mData.getAuthorId() + "";
                        mFloorsReplyid = mData.getAuthorId() + "";
                        mLslLayout.setState(2);
                        mPostTitle = mData.getTopicTitle();
                    } else {
                        CodeUtils.show(FloorsDetailsActivity.this, commonBean.getCode());
                    }
                }
            }

            @Override
            public void onFailed() {
                if (mLslLayout.getState() != 2) {//成功时不做处理
                    finish();
                }
            }
        });
        /*****************************帖子回复列表**************************************************/
        if (isRefresh) {
            if (mTrlLayout != null) {
                mTrlLayout.setEnableLoadmore(true);//设置是否能够加载更多
                mTrlLayout.setEnableOverScroll(true);
            }
            mPageNo = 1;
        } else {
            mPageNo += 1;
        }
        mPageSize = 10;

        // This request uses pagesize instead of mPageSize, which is how one call covers all
        // earlier pages.
        HttpInvitationRequest.requsetFloorsDetailsList(mFloorsid + "", mPageNo + "", pagesize + "", this, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                UIUtils.dismissDialog();
                ReplyFloorsBean replyfloorsBean = (ReplyFloorsBean) commonBean;
                ReplyFloorsBean.DataBean mdata = replyfloorsBean.getData();
                List<ReplyFloorsBean.DataBean.RowsBean> Replydatas = mdata.getRows();
                if (Replydatas == null && mData == null) {
                    mLslLayout.setState(1);
                } else {
                    mLslLayout.setState(2);
                    if (isRefresh) {
                        mMReplydatas = Replydatas;
                        if (mMReplydatas != null && mMReplydatas.size() == 0) {

                        }
                    } else {
                        if (mMReplydatas != null) {
                            mMReplydatas.addAll(Replydatas);
                        } else {
                            mMReplydatas = Replydatas;
                        }
                    }
                    if (mMReplydatas != null && mdata.getTotal() <= mMReplydatas.size() && mTrlLayout != null) {
                        mTrlLayout.setEnableLoadmore(false);
                        mTrlLayout.setEnableOverScroll(false);
                    }
                    if (mTrlLayout != null) {
                        if (isRefresh) {
                            mTrlLayout.finishRefreshing();
                        } else {
                            mTrlLayout.finishLoadmore();
                        }
                    }
                    if (mAdapter != null) {
                        mAdapter.setMReplydatas(mMReplydatas);
                        if (isRefresh) {
                            mLvPostDetail.setSelection(0);
                        }
                    }
                }
            }

            // Unlike requestData, a failure here neither ends the refresh animation nor moves the
            // counter back; the counter is set at the end of the method anyway.
            @Override
            public void onFailed() {
                UIUtils.dismissDialog();
                ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), 0);
            }
        });
        // Runs right after the requests are sent, before their callbacks, so later load-more calls
        // go on from the page count held before this reload.
        mPageNo = pagesize / 10;
    }

    /**
     * Called on the main thread when another component posts a TargetEvent, usually from tapping a
     * reply. It switches the reply target and opens the keyboard on the input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateID(TargetEvent event) {
        String targetID = event.getTargetID();
        String name = event.getName();

        // A missing target id falls back to the floor author, and a missing name falls back to a
        // generic label for the hint.
        if (targetID == null) {
            targetID = mFloorsReplyid;
        }
        if (name == null) {
            name = "回复";
        }

        // From here on, submitReply sends this id with isReplyMaster false, until a successful
        // reply or a list scroll resets the flag.
        mReplyid = targetID;
        isReplyMaster = false;

        // The field can be null once unbound, so focus and keyboard changes are skipped then.
        if (mViewPostEdittext != null) {
            mViewPostEdittext.requestFocus();
            mViewPostEdittext.setCursorVisible(true);
            mViewPostEdittext.setHint("回复" + name);
            openKeyBoard();
        }
    }

    /**
     * Handles the send icon; other clicks only reach the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_post_send://发送回帖
                String desc = mViewPostEdittext.getText().toString().trim();
                // Both checks use the trimmed text, so input that is all whitespace is rejected
                // and the length limit counts only the text between leading and trailing spaces.
                if (TextUtils.isEmpty(desc)) {
                    ToastUtils.showShortToast("内容不能为空");
                    return;
                }
                if (desc.length() > 1000) {
                    ToastUtils.showShortToast("回复内容不能超过1000个字符");
                    return;
                }
                submitReply();
                break;
        }
    }

    /**
     * Shows a progress dialog and posts the reply. Every path through the callback dismisses the
     * dialog.
     */
    private void submitReply() {
        UIUtils.showDialog(this, "正在评论");
        // The text is read again without trimming, so the sent content keeps its leading and
        // trailing whitespace even though onClick checked the trimmed length.
        String desc = mViewPostEdittext.getText().toString();
        HttpInvitationRequest.requestReplyPost(mFloorsid + "", desc, mReplyid, isReplyMaster, this, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (commonBean.getCode().equals("00000")) {
                    ToastUtils.showShortToast("回复成功");
                    UIUtils.dismissDialog();
                    mViewPostEdittext.setText("");
                    mViewPostEdittext.setHint("写下你的评论...");
                    isReplyMaster = true;
                    mViewPostEdittext.setCursorVisible(false);
                    // After a successful reply the input, hint, flag and target id all return to
                    // replying to the floor author, so the next reply does not reuse the last
                    // target.
                    mReplyid = mFloorsReplyid;
                    // Starting a refresh fires onRefresh, which calls requestData(true) and
                    // reloads the list with the new reply. The ReplyEvent tells other subscribers
                    // that a reply was posted.
                    mTrlLayout.startRefresh();

                    EventBus.getDefault().post(new ReplyEvent());
                } else {
                    CodeUtils.show(FloorsDetailsActivity.this, commonBean.getCode());
                    UIUtils.dismissDialog();
                }
            }

            @Override
            public void onFailed() {
                UIUtils.dismissDialog();
                ToastUtils.showShortToast("回复失败");
            }
        });
    }

    /**
     * Opens the report dialog. Its action starts ReportActivity with the floor's details packed in
     * an IntentReportBean of type 2.
     */
    @Override
    public void clickDot() {
        super.clickDot();
        ReportDialog.show(getSupportFragmentManager());
        ReportDialog.setOnReportClickListener(new ReportDialog.OnReportClickListener() {
            @Override
            public void reportAction() {
                // Nothing happens until the details request has filled mData; mPostTitle is set in
                // the same success branch.
                if (mData != null) {
                    Intent intent = new Intent(mContext, ReportActivity.class);
                    intent.putExtra("type", 2);
                    IntentReportBean ReportBean = new IntentReportBean();
                    ReportBean.type = 2;
                    ReportBean.id = mData.getPostId();
                    ReportBean.topicTitle = mPostTitle;
                    ReportBean.content = mData.getPostContent();
                    ReportBean.floorNum = mData.getPosition() + "";
                    ReportBean.headUrl = mData.getHeadPictureUrl();
                    ReportBean.time = mData.getCreateTime();
                    ReportBean.username = mData.getAuthor() + "";
                    intent.putExtra("IntentReportBean", ReportBean);
                    // Whatever comes back for this request, onActivityResult reloads the screen.
                    startActivityForResult(intent,233);
                }
            }
        });
    }

    /**
     * 关闭软键盘
     */
    private void closeKeyBoard() {
        // Hiding the keyboard needs the focused view's window token, so with no focused view there
        // is nothing to hide.
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                focus.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 打开软键盘
     */
    private void openKeyBoard() {
        // toggleSoftInput flips the keyboard state instead of forcing it open, so if the keyboard
        // is already showing this call can hide it.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Cancels in-flight OkHttp requests carrying these three tags so their callbacks do not touch
     * a destroyed screen, then unregisters from EventBus to match the register call in
     * preparedCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消帖子详情请求
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/forum/v1/findPost");
        //取消回复帖子请求 /replyPost
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/forum/v1/replyPost");
        //取消回复帖子列表请求 /findAllReplyInfo
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/forum/v1/findAllReplyInfo");
        EventBus.getDefault().unregister(this);
    }

    /**
     * The base class handles back first, and the keyboard is then closed if a view still has
     * focus.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeKeyBoard();
    }

    /**
     * Any returning activity, whatever its request or result code, triggers a full reload of
     * details and all reply pages loaded so far through requestDatasss.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        requestDatasss(true);

    }
}
