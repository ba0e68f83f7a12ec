/*
 * Shows a paged, searchable list of forum topics inside a LoadingPager, with a list of top topics
 * fetched alongside the first page. The search box, the pull-to-refresh layout, the posting
 * screen's result and RefreshEvent messages all lead into requestData or requestDatasss. Those
 * methods store the keyword in mkey, keep the search flag in step both here and in the shared
 * ConstantsForom singleton, reset or advance mPageNo, and pass results to ForumCommonAdapter.
 * Setup runs in order: preparedCreate sets the layout and registers on EventBus, initView wires
 * the search bar and starts the pager, and the pager's success view then creates the refresh
 * layout and the adapter. onDestroy cancels pending topic requests and unregisters from EventBus.
 */
package com.telvilia.smartre.ui.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AllTopicBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.TopTopicVoBean;
import com.telvilia.smartre.comment.SoftKeyBoardListener;
import com.telvilia.smartre.conf.ConstantsForom;
import com.telvilia.smartre.event.RefreshEvent;
import com.telvilia.smartre.http.HttpInvitationRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.IssueActivity;
import com.telvilia.smartre.ui.activity.NumberPassActivity;
import com.telvilia.smartre.ui.adapter.ForumCommonAdapter;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.TextCheckUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadingPager;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 论坛页面
 */

public abstract class BaseForumActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * The pager's initData and initSuccessView callbacks are routed back to init and
     * initSuccessView. The request callbacks drive its state through setState.
     */
    private LoadingPager mLoadingPager;
    /**
     * mFLAdd hosts the pager. mFLAddGray is made visible only while the soft keyboard is up, and
     * tapping it hides the keyboard.
     */
    private FrameLayout mFLAdd, mFLAddGray;
    private EditText mEtSearch;
    /**
     * Header and footer views are kept so they can be installed again on every pull, up or down.
     */
    private ProgressLayout mHeaderView;
    private LoadingView mLoadingView;
    /**
     * Stays null until the pager builds its success view, so Refresh and the request paths check
     * it before use.
     */
    private TwinklingRefreshLayout mTrlayout;
    /**
     * The page index starts at 1. A refresh resets it to 1, a load-more raises it before the
     * request, and a failed load-more in requestData lowers it again.
     */
    private int mPageNo = 1;
    /**
     * Rows requested per page by requestData. requestDatasss computes its own size instead.
     */
    private int mPageSize = 10;
    private ListView mCommon;
    private ForumCommonAdapter mForumCommonAdapter;
    private ImageView img_ic_clear;
    private TextView tv_cancale;
    /**
     * Request code passed when opening IssueActivity and matched again in onActivityResult.
     */
    private final int SPUERCODE = 233;
    //搜索内容
    private String mkey = "";
    /**
     * True when the most recent request carried a non-empty keyword. requestData and
     * requestDatasss copy the same value into ConstantsForom.
     */
    private boolean isCanSearch = false;
    /**
     * Top topics from the latest non-empty response. An empty response clears the adapter's copy
     * but leaves this field as it was.
     */
    private List<TopTopicVoBean.TopTopic> mTopTopicList = null;
    /**
     * Topic rows shown in the list. A refresh clears them and replaces them with the new page, and
     * a load-more appends to them.
     */
    private List<AllTopicBean.DataBean.Topic> mTopics = null;
    /**
     * Lets only the very first request put the pager into state 0.
     */
    private boolean isFrist=true;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum);
        initTitle(getBaseTitle());
        // Each instance starts out of search mode in the shared singleton. Every later request
        // updates that flag again.
        ConstantsForom.getDefault().setCanSearch(false);
        // Registration is needed for onShowMessageEvent to receive RefreshEvent, and onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        isForum(true);
        mEtSearch = (EditText) findViewById(R.id.edit_forum_search);
        // The cursor stays hidden until the box is touched. The search, cancel and list-scroll
        // paths hide it again.
        mEtSearch.setCursorVisible(false);
        mFLAdd = (FrameLayout) findViewById(R.id.fl_addview);
        mFLAddGray = (FrameLayout) findViewById(R.id.fl_addview_gray);
        img_ic_clear = (ImageView) findViewById(R.id.img_ic_clear);
        tv_cancale = (TextView) findViewById(R.id.tv_cancale);
        mEtSearch.setOnEditorActionListener(this);
        // Touching the box reveals the clear and cancel controls. Returning false lets the
        // EditText still handle the touch itself.
        mEtSearch.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEtSearch.setCursorVisible(true);
                }
                img_ic_clear.setVisibility(View.VISIBLE);
                tv_cancale.setVisibility(View.VISIBLE);
                return false;
            }
        });
        //清除文本内容
        img_ic_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the text. mkey and the list are untouched until the next search or
                // refresh.
                mEtSearch.setText("");
            }
        });
        tv_cancale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel empties the box and hides the keyboard. triggerLoadData then reruns init,
                // which requests with an empty key and so leaves search mode.
                mEtSearch.setText("");
                mEtSearch.setCursorVisible(false);
                closeKeyBoard();//影藏键盘
                mLoadingPager.triggerLoadData();
            }
        });

        // Anonymous subclass that sends the pager's template methods to this activity's init and
        // initSuccessView.
        mLoadingPager = new LoadingPager(BaseForumActivity.this) {
            @Override
            protected LoadedResult initData() {
                return BaseForumActivity.this.init();
            }

            @Override
            protected View initSuccessView() {
                return BaseForumActivity.this.initSuccessView();
            }
        };
        mFLAdd.addView(mLoadingPager);
        // Starts the first load. The pager calls init, which sends requestData(true, "").
        mLoadingPager.triggerLoadData();

        // The phone icon is moved 50dp from the right edge (converted to pixels with DensityUtil),
        // made visible, and opens NumberPassActivity.
        final View iv_phone = findViewById(R.id.iv_phone);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_phone.getLayoutParams();
        params.rightMargin = DensityUtil.dp2px(mContext, 50);
        iv_phone.setLayoutParams(params);
        iv_phone.setVisibility(View.VISIBLE);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NumberPassActivity.class));
            }
        });
    }

    /**
     * 初始化成功的view
     */
    private View initSuccessView() {
        // A fresh layout is inflated on each call. mCommon and mTrlayout are reassigned, so initTR
        // and initListview must run after these lookups.
        View view = View.inflate(BaseForumActivity.this, R.layout.pager_forum, null);
        mCommon = (ListView) view.findViewById(R.id.lv_pager_common);
        mTrlayout = (TwinklingRefreshLayout) view.findViewById(R.id.tl_forum);
        initTR();
        initListview();
        return view;
    }

    private void initTR() {
        mHeaderView = new ProgressLayout(this);
        mTrlayout.setHeaderView(mHeaderView);
        mLoadingView = new LoadingView(this);
        mTrlayout.setBottomView(mLoadingView);
        // Both pull directions install the header and footer views again before the library
        // animates them.
        mTrlayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlayout.setHeaderView(mHeaderView);
                mTrlayout.setBottomView(mLoadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlayout.setHeaderView(mHeaderView);
                mTrlayout.setBottomView(mLoadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull refresh reuses the stored mkey, not the box text, so it repeats the last
                // search. A key over 100 characters only shows a toast and sends no request. A key
                // rejected by TextCheckUtils.isChinese shows a toast and returns early.
                super.onRefresh(refreshLayout);
                if (mEtSearch != null) {
                    //判断搜索框是否为空,为空设置为"";
                    if (TextUtils.isEmpty(mkey)) {
                        mkey = "";
                    }
                    if (mkey.length() > 100) {
                        ToastUtils.showShortToast("搜索内容长度不能超过100个字");
                    } else if (!TextCheckUtils.isChinese(mkey)) {
                        ToastUtils.showShortToast("搜索不能包含\\%<>’”");
                        return;
                    } else {
                        // In search mode mkey is sent again. Otherwise an empty key fetches the
                        // normal listing.
                        if (isCanSearch) {
                            requestData(true, mkey);
                        } else {
                            requestData(true, "");
                        }
                        mEtSearch.setCursorVisible(false);
                        closeKeyBoard();//影藏键盘
                    }
                } else {
                    requestData(true, "");
                    closeKeyBoard();//影藏键盘
                }
                // Every path that does not return early ends with the keyboard closed.
                closeKeyBoard();//影藏键盘
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // A load-more keeps the current keyword, so further pages continue the same
                // search.
                requestData(false,mkey);
                closeKeyBoard();//影藏键盘
            }
        });
    }

    private void initListview() {
        // The adapter gets whatever lists exist now, which may be null before the first responses
        // arrive. Later responses push data through setTopTopicList and setTopics.
        mForumCommonAdapter = new ForumCommonAdapter(mTopTopicList, mTopics, mkey, BaseForumActivity.this, mLoadingPager);
        mCommon.setAdapter(mForumCommonAdapter);
        // Moving or lifting a finger on the list hides the keyboard and the cursor. Returning
        // false lets the ListView scroll as usual.
        mCommon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        closeKeyBoard();//影藏键盘
                        mEtSearch.setCursorVisible(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                    default:
                        break;

                }
                return false;
            }
        });
        // Keyboard visibility toggles the gray overlay and the clear and cancel controls together.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                mFLAddGray.setVisibility(View.VISIBLE);
                img_ic_clear.setVisibility(View.VISIBLE);
                tv_cancale.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                mFLAddGray.setVisibility(View.GONE);
                img_ic_clear.setVisibility(View.GONE);
                tv_cancale.setVisibility(View.GONE);
            }
        });

        mFLAddGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the gray overlay dismisses the keyboard, and the keyboard listener above
                // then hides the overlay.
                hideSoftInput(mFLAddGray, BaseForumActivity.this);
            }
        });
    }

    /**
     * Called by the pager to load data. It sends the first-page requests and returns the pager's
     * state at once, because the responses arrive later in callbacks that call setState.
     */
    private LoadingPager.LoadedResult init() {
        requestData(true, "");
        return mLoadingPager.getState();
    }

    /**
     * 加载数据
     */
    private void requestData(final boolean isRefresh, String key) {

        // mkey is set before sending, so the callbacks and the adapter see the keyword being
        // requested.
        mkey = key;

        //判断是否是搜索请求：true==搜索 else 正常请求
        if(TextUtils.isEmpty(mkey) && mkey.trim().equals("")){
            isCanSearch = false;
            ConstantsForom.getDefault().setCanSearch(false);
        }else{
            isCanSearch = true;
            ConstantsForom.getDefault().setCanSearch(true);
        }

        // Only the first request ever made puts the pager into state 0.
        if(isFrist ){
            mLoadingPager.setState(0);
            isFrist=false;
        }

        //是否刷新 false只刷新话题列表
        if (isRefresh) {
            if (mTrlayout!=null) {
                //重新设置可以上拉加载的状态
                mTrlayout.setEnableLoadmore(true);
                mTrlayout.setEnableOverScroll(true);
            }
            mPageNo = 1;
            // An empty top-topic response sends null to the adapter. A non-empty one is stored,
            // moves the pager to state 2 and is passed on with the current key.
            HttpInvitationRequest.requestTopTopic(new OnRequestListener() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    TopTopicVoBean topTopicVoBean = (TopTopicVoBean) commonBean;
                    if (topTopicVoBean.getData() == null || topTopicVoBean.getData().size() == 0) {
                        if (mForumCommonAdapter != null) {
                            mForumCommonAdapter.setTopTopicList(null,mkey);
                        }
                    } else {
                        mTopTopicList = topTopicVoBean.getData();
                        mLoadingPager.setState(2);
                        if (mForumCommonAdapter != null) {
                            mForumCommonAdapter.setTopTopicList(mTopTopicList,mkey);
                        }
                    }

                }

                @Override
                public void onFailed() {
                    // On failure the pager goes to state 1 if the adapter has nothing to show, and
                    // to state 2 otherwise.
                    if (mForumCommonAdapter != null && mForumCommonAdapter.getCount() == 0) {
                        mLoadingPager.setState(1);
                    }else {
                        mLoadingPager.setState(2);
                    }

                }
            });
        } else {
            // The page number is raised before the request. This method's onFailed lowers it
            // again.
            mPageNo++;
        }

        // The topic page is requested for both refresh and load-more, using the keyword and the
        // page computed above.
        HttpInvitationRequest.requestFindAllTopic(key, mPageNo, mPageSize, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // With no network connection this only shows a toast. The response is still
                // processed below.
                if (!NetUtils.isNetworkConnected(mContext)) {
                    LogUtils.s("1:2131165507");
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                }

                if (commonBean != null) {
                    AllTopicBean allTopicBean = (AllTopicBean) commonBean;
                    if (allTopicBean == null) {
                        mLoadingPager.setState(3);
                        return;
                    }

                    //因为mTopics不为null，所以给mTopics.clear()
                    if (isRefresh) {
                        if (mTopics != null) {
                            mTopics.clear();
                        }
                        mTopics = allTopicBean.getData().getRows();
                        // An empty first page with no keyword chooses state 3 or 2 depending on
                        // whether top topics exist, stops the spinner and returns. With a keyword
                        // it shows a "no matching posts" toast and sets state 3.
                        if (mTopics == null || mTopics.size() == 0) {
                            if(mkey.equals("") || mkey == null){
                                //话题为空，查询热门话题为null 显示空页面否则显示成功的 UI
                                if(mTopTopicList == null){
                                    mLoadingPager.setState(3);
                                }else{
                                    mLoadingPager.setState(2);
                                }
                                if(mTrlayout != null){
                                    if (isRefresh) {
                                        mTrlayout.finishRefreshing();
                                    } else {
                                        mTrlayout.finishLoadmore();
                                    }
                                }
                                return;
                            }
                            ToastUtils.showLongToast("没有符合条件的帖子");
                            mLoadingPager.setState(3);
                        }
                        if (mTrlayout != null) {
                            //获取到话题列表了
                            if (isRefresh) {
                                //刷新完成后停止刷新
                                mTrlayout.finishRefreshing();
                            } else {
                                mTrlayout.finishLoadmore();
                            }
                        }
                    } else {
                        //因为mTopics不为nul所以给mTopics.addAll
                        if (mTopics != null) {
                            mTopics.addAll(allTopicBean.getData().getRows());
                        }
                    }
                    // The adapter receives the list together with the key that produced it.
                    if (mForumCommonAdapter != null) {
                        mForumCommonAdapter.setTopics(mTopics,mkey);
                    }
                    mLoadingPager.setState(2);
                    //判断是否还能加载更多
                    if (mTopics == null || allTopicBean.getData().getTotal() <= mTopics.size()) {
                        mTrlayout.setEnableLoadmore(false);
                        mTrlayout.setEnableOverScroll(false);
                    }

                }
                // Stops whichever spinner the request started, refresh or load-more.
                if (mTrlayout != null) {
                    //获取到话题列表了或者异常
                    if (isRefresh) {
                        //刷新完成后停止刷新
                        mTrlayout.finishRefreshing();
                    } else {
                        mTrlayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void onFailed() {
                // State 1 is used when the adapter is empty. Otherwise the pager keeps state 2 and
                // a failure toast is shown.
                if (mForumCommonAdapter != null && mForumCommonAdapter.getCount() == 0) {
                    //页面为空
                    mLoadingPager.setState(1);
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                } else {
                    mLoadingPager.setState(2);
                    LogUtils.s("2:2131165507");
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                }
                // A failed load-more rolls the page back, so a retry asks for the same page. For
                // example, page 3 is raised to 4 for the request and returned to 3 here.
                if (!isRefresh) {
                    mPageNo--;
                }
                if (mTrlayout != null) {
                    if (isRefresh) {
                        //刷新完成后停止刷新
                        mTrlayout.finishRefreshing();
                    } else {
                        mTrlayout.finishLoadmore();
                    }
                }

            }
        });

    }

    /**
     * A refresh that reloads every row already shown in one request. The page size num is mPageNo
     * * 10, taken before the reset. For example, with three pages loaded, num is 30, page 1 of
     * size 30 is requested, and mPageNo is set back to 3 at the end. A later load-more in
     * requestData then asks for page 4 with size 10.
     */
    private void requestDatasss(final boolean isRefresh, String key) {

        int num = mPageNo * 10;
        mkey = key;
        //判断是否是搜索请求：true==搜索 else 正常请求
        if(TextUtils.isEmpty(mkey) && mkey.trim().equals("")){
            isCanSearch = false;
            ConstantsForom.getDefault().setCanSearch(false);
        }else{
            isCanSearch = true;
            ConstantsForom.getDefault().setCanSearch(true);
        }

        if(isFrist){
            mLoadingPager.setState(0);
            isFrist=false;
        }

        //是否刷新 false只刷新话题列表
        if (isRefresh) {
            if (mTrlayout!=null) {
                //重新设置可以上拉加载的状态
                mTrlayout.setEnableLoadmore(true);
                mTrlayout.setEnableOverScroll(true);
            }
            mPageNo = 1;
            // The top-topic handling is the same as in requestData.
            HttpInvitationRequest.requestTopTopic(new OnRequestListener() {
                @Override
                public void onSuccess(CommonBean commonBean) {

                    TopTopicVoBean topTopicVoBean = (TopTopicVoBean) commonBean;
                    if (topTopicVoBean.getData() == null || topTopicVoBean.getData().size() == 0) {
                        if (mForumCommonAdapter != null) {
                            mForumCommonAdapter.setTopTopicList(null,mkey);
                        }
                    } else {
                        mTopTopicList = topTopicVoBean.getData();
                        mLoadingPager.setState(2);
                        if (mForumCommonAdapter != null) {
                            mForumCommonAdapter.setTopTopicList(mTopTopicList,mkey);
                        }
                    }

                }

                @Override
                public void onFailed() {
                    if (mForumCommonAdapter != null && mForumCommonAdapter.getCount() == 0) {
                        mLoadingPager.setState(1);
                    }else {
                        mLoadingPager.setState(2);
                    }

                }
            });
        } else {
            mPageNo++;
        }

        // The request uses the widened size num instead of mPageSize.
        HttpInvitationRequest.requestFindAllTopic(key, mPageNo, num, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (!NetUtils.isNetworkConnected(mContext)) {
                    LogUtils.s("3:2131165507");
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                }

                if (commonBean != null) {
                    AllTopicBean allTopicBean = (AllTopicBean) commonBean;
                    if (allTopicBean == null) {
                        mLoadingPager.setState(3);
                        return;
                    }

                    //因为mTopics不为null，所以给mTopics.clear()
                    if (isRefresh) {
                        if (mTopics != null) {
                            mTopics.clear();
                        }
                        mTopics = allTopicBean.getData().getRows();
                        if (mTopics == null || mTopics.size() == 0) {
                            if(mkey.equals("") || mkey == null){
                                //话题为空，查询热门话题为null 显示空页面否则显示成功的 UI
                                if(mTopTopicList == null){
                                    mLoadingPager.setState(3);
                                }else{
                                    mLoadingPager.setState(2);
                                }
                                if(mTrlayout != null){
                                    if (isRefresh) {
                                        mTrlayout.finishRefreshing();
                                    } else {
                                        mTrlayout.finishLoadmore();
                                    }
                                }
                                return;
                            }
                            ToastUtils.showLongToast("没有符合条件的帖子");
                            mLoadingPager.setState(3);
                        }
                        if (mTrlayout != null) {
                            //获取到话题列表了
                            if (isRefresh) {
                                //刷新完成后停止刷新
                                mTrlayout.finishRefreshing();
                            } else {
                                mTrlayout.finishLoadmore();
                            }
                        }
                    } else {
                        //因为mTopics不为nul所以给mTopics.addAll
                        if (mTopics != null) {
                            mTopics.addAll(allTopicBean.getData().getRows());
                        }
                    }
                    if (mForumCommonAdapter != null) {
                        mForumCommonAdapter.setTopics(mTopics,mkey);
                    }
                    mLoadingPager.setState(2);
                    //判断是否还能加载更多
                    if (mTopics == null || allTopicBean.getData().getTotal() <= mTopics.size()) {
                        mTrlayout.setEnableLoadmore(false);
                        mTrlayout.setEnableOverScroll(false);
                    }

                }
                if (mTrlayout != null) {
                    //获取到话题列表了或者异常
                    if (isRefresh) {
                        //刷新完成后停止刷新
                        mTrlayout.finishRefreshing();
                    } else {
                        mTrlayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void onFailed() {
                // Unlike requestData, this failure path does not change mPageNo, because the
                // assignment at the end of the method sets it.
                if (mForumCommonAdapter != null && mForumCommonAdapter.getCount() == 0) {
                    //页面为空
                    mLoadingPager.setState(1);
                } else {
                    mLoadingPager.setState(2);
                    LogUtils.s("4：2131165507");
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                }
                if (mTrlayout != null) {
                    if (isRefresh) {
                        //刷新完成后停止刷新
                        mTrlayout.finishRefreshing();
                    } else {
                        mTrlayout.finishLoadmore();
                    }
                }

            }
        });

        // Runs right after the request is sent. It gives mPageNo back the number of loaded pages
        // that the first line of the method saved in num.
        mPageNo = num / 10;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void clickAddTopic() {
        // Opens the posting screen. Its result comes back to onActivityResult under SPUERCODE.
        Intent intent = new Intent(BaseForumActivity.this, IssueActivity.class);
        startActivityForResult(intent, SPUERCODE);
    }
    /**
     * 外部调用刷新方法
     */
    public void Refresh() {
        // Once the refresh layout exists, its own refresh is started. Before that, the unfiltered
        // first page is requested directly. Either way the list scrolls back to the top.
        if (mTrlayout != null) {
            mTrlayout.startRefresh();
        } else {
            requestData(true, "");
        }

        if (mCommon != null) {
            mCommon.setSelection(0);
        }
    }

    /**
     * setResult传递回来的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //发帖后更新状态
        if (requestCode == SPUERCODE) {

            //非搜索状态时清空搜索框
            if(!isCanSearch){
                // Outside search mode the box is reset before reloading.
                mEtSearch.setText("");
                mEtSearch.setCursorVisible(false);
            }

            // Result code 666 clears the keyword and box and runs Refresh from page 1. Any other
            // result reloads all loaded rows for the current mkey.
            if (resultCode == 666) {
                mEtSearch.setText("");
                mkey = "";
                Refresh();
                return;
            } else {
                requestDatasss(true, mkey);
            }
        }
        // Request code 666 re-reads the keyword from the box text, not from mkey, and checks it
        // before reloading all loaded rows.
        if (requestCode == 666) {
            //非搜索状态时清空搜索框
            if(!isCanSearch){
                mEtSearch.setText("");
                mEtSearch.setCursorVisible(false);
                requestDatasss(true, "");
            }else if (mEtSearch != null) {
                //判断搜索框是否为空,为空设置为"";
                String key = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    key = "";
                }
                // The limit here is 100 characters, while onEditorAction allows only 50.
                if (key.length() > 100) {
                    ToastUtils.showShortToast("搜索内容长度不能超过100个字");
                } else if (!TextCheckUtils.isChinese(key)) {
                    ToastUtils.showShortToast("搜索不能输入\\<>\'\"%");
                } else {
                    requestDatasss(true, key);
                    mEtSearch.setCursorVisible(false);
                    closeKeyBoard();//影藏键盘
                }
            } else {
                requestDatasss(true, "");
                closeKeyBoard();//影藏键盘
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the search IME action is handled and consumed by returning true. Other actions
        // return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //判断搜索框是否为空,为空设置为"";
            String key = mEtSearch.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                key = "";
            }

            // Keys over 50 characters, or keys rejected by TextCheckUtils.isChinese, only show a
            // toast. The list is left as it was.
            if (key.length() > 50) {
                ToastUtils.showShortToast("搜索内容长度不能超过50个字");
            } else if (!TextCheckUtils.isChinese(key)) {
                ToastUtils.showShortToast("搜索不能包含\\%<>’”");
            } else {
                //刷新重新获取数据
                requestData(true, key);
                mEtSearch.setCursorVisible(false);
                closeKeyBoard();//影藏键盘
            }

            return true;
        }
        return false;

    }

    @Override
    protected void backPressAction() {
        //关闭键盘
        closeKeyBoard();
        super.backPressAction();
    }

    /**
     * 关闭软键盘和还原界面
     */
    private void closeKeyBoard() {
        // The search controls are hidden even when no view has focus to take the keyboard from.
        img_ic_clear.setVisibility(View.GONE);
        tv_cancale.setVisibility(View.GONE);
        View focus = getCurrentFocus();
        // The window token of the focused view is needed to hide the keyboard. Nothing else is
        // done when no view is focused.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled by their endpoint tags for the topic list and the top
        // topics, so their callbacks stop acting on this activity.
        OkHttpUtils.getInstance().cancelTag("https://app.example/app/forum/v1/findAllTopic");
        OkHttpUtils.getInstance().cancelTag("https://app.example/app/forum/v1/findAllImportantTopic");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收刷新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(RefreshEvent messageEvent) {
        // Runs on the main thread. Only eventMsg 1 reacts, using the same steps as request code
        // 666 in onActivityResult.
        if (messageEvent.getEventMsg() == 1) {
            //非搜索状态时清空搜索框
            if(!isCanSearch){
                mEtSearch.setText("");
                mEtSearch.setCursorVisible(false);
                requestDatasss(true, "");
            }else if (mEtSearch != null) {
                //判断搜索框是否为空,为空设置为"";
                String key = mEtSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    key = "";
                }
                if (key.length() > 100) {
                    ToastUtils.showShortToast("搜索内容长度不能超过100个字");
                } else if (!TextCheckUtils.isChinese(key)) {
                    ToastUtils.showShortToast("搜索不能输入\\<>\'\"%");
                } else {
                    requestDatasss(true, key);
                    mEtSearch.setCursorVisible(false);
                    closeKeyBoard();//影藏键盘
                }
            } else {
                requestDatasss(true, "");
                closeKeyBoard();//影藏键盘
            }
        }
    }

    /**
     * Subclasses supply the title that preparedCreate passes to initTitle.
     */
    protected abstract String getBaseTitle();

    /**
     * 高亮关键词
     *
     * @param tv
     * @param keyword 需要高亮的关键字
     * @param str     需要进行匹配的文字
     */
    private void highlightKeyword(TextView tv, String keyword, String str) {
        // The keyword is compiled as a regular expression, so any regex syntax in it is treated as
        // a pattern. Every match is colored red. For example, "ab" in "abcab" colors the spans 0-2
        // and 3-5.
        SpannableString mSp = new SpannableString(str);
        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(str); //获取matcher对象
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            mSp.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(mSp);
    }
}
