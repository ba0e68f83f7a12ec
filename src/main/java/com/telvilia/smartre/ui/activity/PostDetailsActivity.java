/*
 * Shows one forum topic: its header details and a paged list of reply floors. It supports
 * pull-to-refresh, load-more and an author-only mode chosen by getIsMaster(), plus favorite,
 * report, share and a reply bar that can attach uploaded pictures. The topic id comes from a
 * deep-link query or an intent extra and feeds every request. Each load fires two independent
 * requests, one for topic details and one for a page of floors, which write into shared fields
 * that feed SuperPostDetailAdapter. A global layout listener estimates keyboard height so the
 * picture panel can take the keyboard's place, and mImageSwitch records which of the two is meant
 * to show.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.IntentReportBean;
import com.telvilia.smartre.bean.InvitationDetailsBean;
import com.telvilia.smartre.bean.InvitationFloorsListBean;
import com.telvilia.smartre.bean.PictureBean;
import com.telvilia.smartre.event.PictureRemoveEvent;
import com.telvilia.smartre.event.RefreshEvent;
import com.telvilia.smartre.http.HttpInvitationRequest;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.AddImageRecyclerViewAdapter;
import com.telvilia.smartre.ui.adapter.SuperPostDetailAdapter;
import com.telvilia.smartre.ui.dialog.ReportDialog;
import com.telvilia.smartre.ui.dialog.ShareDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 帖子详情
 */
public class PostDetailsActivity extends BaseActivity {
    /**
     * These views are bound by the generated binder and become null after unbind.
     */
    @Bind(R.id.lv_post_detail) ListView mLvPostDetail;
    @Bind(R.id.trl_layout) TwinklingRefreshLayout mTrlLayout;
    @Bind(R.id.lsl_layout) LoadStateLayout mLslLayout;
    @Bind(R.id.rl_comment_addimage) RelativeLayout mRlCommentAddimage;
    @Bind(R.id.view_post_edittext) EditText mViewPostEdittext;
    @Bind(R.id.rl_post_send) ImageView mRlPostSend;
    @Bind(R.id.rl_post_share) ImageView mRlPostShare;
    @Bind(R.id.view_post_rv) RecyclerView mViewPostRv;
    @Bind(R.id.rl_addimage) RelativeLayout mRlAddimage;
    @Bind(R.id.ll_post_comment) LinearLayout mLlPostComment;
    @Bind(R.id.rl_comment) LinearLayout mRlComment;
    @Bind(R.id.rl_comment_fake) LinearLayout mRlCommentFake;
    //是否收藏
    private boolean mIsFavorite;
    /**
     * The draft is saved here when the reply bar hides and restored when it reopens, so unsent
     * text survives scrolling.
     */
    private String mDesc = "";//评论内容
    /**
     * Holds the photos read from the image adapter at send time. Its size is the number of uploads
     * that must succeed before the reply is posted.
     */
    private List<PhotoInfo> mPhotoInfos;
    /**
     * Header and footer views are kept in fields so each pull can re-attach the same instances.
     */
    private LoadingView mLoadingView;
    private ProgressLayout mHeaderView;
    private SuperPostDetailAdapter mSuperPostDetailAdapter;
    /**
     * The 1-based index of the last floors page requested. It resets to 1 on refresh, increments
     * on load-more, and steps back when a load-more fails.
     */
    private int mPageNo;
    private int mPageSize;
    private InvitationDetailsBean.FloorsDetails mInvitationDetailsList;
    /**
     * Accumulates floors across pages: it is replaced on refresh and appended to on load-more. Its
     * first element is used as the opening post for reporting and sharing.
     */
    private List<InvitationFloorsListBean.DataBean.FloorsListBean> mFloorsListBeen;
    private AddImageRecyclerViewAdapter mImageRecyclerViewAdapter;
    /**
     * Measured by the layout listener and used as the picture panel height, so the panel fills the
     * space the keyboard occupied.
     */
    private int mKeyheight = 0;//键盘高度
    /**
     * True while the picture panel should show instead of the keyboard. The layout listener clears
     * it once it sees the keyboard gone.
     */
    private boolean mImageSwitch = false;//图片开关
    /**
     * These are the largest and smallest non-zero gaps seen between the root bottom and the
     * visible frame bottom. Their difference is taken as the keyboard height.
     */
    private int mMaxHeight = 0;
    private int mMinHeight = 0;
    /**
     * Sent with every request, and parsed to a long for the favorite and report actions.
     */
    private String mTopicid = "";
    /**
     * While true, the next request first shows load state 0. The error retry button sets it again.
     */
    private boolean mIsFrist = true;
    /**
     * Kept in a field so onDestroy can remove the same listener instance.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean isSubmit = false;


    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_postdetails);
        ButterKnife.bind(this);
        // Pairs with the unregister call in onDestroy. The activity receives PictureRemoveEvent on
        // the main thread.
        EventBus.getDefault().register(this);
        // A VIEW intent carries the id as the topicId query parameter of its data URI; any other
        // launch passes it as the topicid extra. A VIEW intent with no data leaves mTopicid
        // unchanged.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mTopicid = uri.getQueryParameter("topicId");
            }
        } else {
            mTopicid = getIntent().getStringExtra("topicid");

        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because the next lines read getIntent(). Without it they would still
        // see the intent the activity was first started with.
        setIntent(intent);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mTopicid = uri.getQueryParameter("topicId");
            }
        } else {
            mTopicid = getIntent().getStringExtra("topicid");

        }
        // Reloads the floors from page 1 for the newly delivered topic id.
        requestData(true);
    }

    @Override
    public void initView() {
        isPostDetails(true);
        initTitle("帖子详情");
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        // The error page is inflated here so its retry button can be wired up directly.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        Button errorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        errorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the flag makes the retry show load state 0 again before the new
                // requests go out.
                mIsFrist = true;
                requestData(true);
            }
        });
        mLslLayout.setErrorView(errorView);
        // Starts in state 0 with the title actions disabled. The details success callback
        // re-enables them.
        mLslLayout.setState(0);
        setRightTitleClickabel(false);
        setFavoriteState(false);
        // The picture panel starts collapsed at zero height.
        setRVheight(0);
        initRecyclerView();
        initcComment();
        // The list adapter is created while the details and floors are still null; the request
        // callbacks fill it in later.
        initListView();
    }

    /**
     * 初始化编辑图片RV
     */
    private void initRecyclerView() {
        // A horizontal strip of selected pictures. Its adapter starts with no photos and is given
        // its own RecyclerView and this activity.
        mViewPostRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mImageRecyclerViewAdapter = new AddImageRecyclerViewAdapter(null, mViewPostRv, this);
        mViewPostRv.setAdapter(mImageRecyclerViewAdapter);
    }

    /**
     * 删除数据源
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteItme(PictureRemoveEvent event) {
        // The position comes from the event. The null check covers an event arriving before
        // initRecyclerView has created the adapter.
        int position = event.getPosition();
        if (mImageRecyclerViewAdapter != null) {
            mImageRecyclerViewAdapter.deleteList(position);
        }
    }

    private void initcComment() {
        mLlPostComment.setAlpha(0.9788f);
        //恢复默认
        mRlComment.setVisibility(View.GONE);
        mRlCommentFake.setVisibility(View.VISIBLE);

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // heightDifference is how much of the root view lies below the visible frame,
                // meaning the keyboard plus any bottom system bar. Example: a root height of 1920
                // and a visible bottom of 1800 give 120.
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference != 0) {
                    // The first non-zero reading seeds both bounds.
                    if (mMaxHeight == 0 && mMinHeight == 0) {
                        mMaxHeight = heightDifference;
                        mMinHeight = heightDifference;
                    }
                    if (heightDifference > mMaxHeight) {
                        mMaxHeight = heightDifference;
                    }
                    if (heightDifference < mMinHeight) {
                        mMinHeight = heightDifference;
                    }
                    // Example: a gap of 120 with the keyboard hidden and 920 with it shown gives
                    // max 920 minus min 120, so a keyboard height of 800. Before a second distinct
                    // reading exists, the raw gap is used.
                    if (mMaxHeight - mMinHeight != 0) {
                        mKeyheight = mMaxHeight - mMinHeight;
                    } else {
                        mKeyheight = heightDifference;
                    }
                    // A gap back at its minimum means the keyboard closed. If the picture panel
                    // was requested, the adapter's own photo list is set again to refresh the
                    // strip, and the switch is cleared.
                    if (mMaxHeight != mMinHeight && heightDifference == mMinHeight) {
                        if (mImageSwitch) {//切换RV
                            if (mImageRecyclerViewAdapter != null) {
                                List<PhotoInfo> photoInfos = mImageRecyclerViewAdapter.getPhotoInfos();
                                mImageRecyclerViewAdapter.setPhotoInfos(photoInfos);
                            }
                        }
                        mImageSwitch = false;
                    } else {//弹出键盘
                        if (!mImageSwitch) {
                            setRVheight(0);
                        }
                    }
                } else {//软键盘回收
                    if (mImageSwitch) {
                        if (mImageRecyclerViewAdapter != null) {
                            List<PhotoInfo> photoInfos = mImageRecyclerViewAdapter.getPhotoInfos();
                            mImageRecyclerViewAdapter.setPhotoInfos(photoInfos);
                        }
                        mImageSwitch = false;
                    }
                }
            }
        };
        // The listener hangs off the edit text's view tree but measures the whole window.
        // onDestroy removes it.
        mViewPostEdittext.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 关闭输入法
     */
    private void closeKeyBoard() {
        // With no focused view there is no window token to hide the keyboard from, so the method
        // returns without doing anything.
        View focus = getCurrentFocus();
        if (focus == null) {
            return;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initListView() {
        mSuperPostDetailAdapter = new SuperPostDetailAdapter(mInvitationDetailsList, mFloorsListBeen, this);
        mLvPostDetail.setAdapter(mSuperPostDetailAdapter);
        mLvPostDetail.setVerticalScrollBarEnabled(false);
        mLvPostDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any drag or lift on the list closes the reply bar and the picture panel.
                // Returning false leaves the touch to the list, so scrolling still works.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        hideComment();
                        setRVheight(0);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 清除数据
     */
    private void clearEdittext() {
        // Empties the draft, the text field and the picture strip so the next reopen starts blank.
        mDesc = "";
        mViewPostEdittext.setText("");
        if (mImageRecyclerViewAdapter != null)
            mImageRecyclerViewAdapter.setPhotoInfos(null);
    }

    /**
     * 隐藏评论模块
     */
    private void hideComment() {
        mRlComment.setVisibility(View.GONE);
        mRlCommentFake.setVisibility(View.VISIBLE);
        // The draft is saved before the keyboard closes, so reopening via the placeholder restores
        // it.
        mDesc = mViewPostEdittext.getText().toString();
        closeKeyBoard();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The refresh layout gets the same header and footer instances here and again at the start
        // of each pull.
        mHeaderView = new ProgressLayout(mContext);
        mTrlLayout.setHeaderView(mHeaderView);
        mLoadingView = new LoadingView(mContext);
        mTrlLayout.setBottomView(mLoadingView);
        mTrlLayout.setOverScrollRefreshShow(false);
        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {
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

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh reloads page 1 of whichever list is active; getIsMaster() selects the
                // author-only list.
                if (!getIsMaster())
                    requestData(true);
                else
                    requestOlnyData(true);
            }

            // Load-more continues paging in the current mode. Switching modes goes through
            // clickMaster, which restarts at page 1.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // 刷新帖子或者楼主
                if (!getIsMaster())
                    requestData(false);
                else
                    requestOlnyData(false);
            }
        });
        // The first load runs only after the views and the refresh callbacks exist.
        requestData(true);
    }

    /**
     * 请求全部评论列表
     */
    private void requestData(final boolean isRefresh) {
        LogUtils.e("mIsFirst:" + mIsFrist);
        // Only the first request, or one after a retry, shows load state 0. Later pulls keep the
        // current content visible.
        if (mIsFrist) {
            mLslLayout.setState(0);
            mIsFrist = false;
        }

        // The details and floors requests are independent and may return in either order. A
        // details failure is ignored, so the title actions stay disabled if details never load.
        HttpInvitationRequest.requsetfindTopicDeatil(mTopicid, this, new OnRequestListener() {
            @Override public void onSuccess(CommonBean commonBean) {
                InvitationDetailsBean invitationDetailsBean = (InvitationDetailsBean) commonBean;
                mInvitationDetailsList = invitationDetailsBean.getData();
                int favorite = mInvitationDetailsList.getIsFavorite();
                LogUtils.s("收藏状态:" + favorite);
                // Any non-zero flag counts as favorited.
                mIsFavorite = favorite != 0;//0默认未收藏 1收藏
                setFavoriteState(mIsFavorite);

                // Title actions become clickable only once details have loaded.
                setRightTitleClickabel(true);

                if (mSuperPostDetailAdapter != null)
                    mSuperPostDetailAdapter.setInvitationDetailsList(mInvitationDetailsList);
            }

            @Override public void onFailed() {
            }
        });


        // Page bookkeeping happens before the floors request is sent. Example: after two
        // load-mores mPageNo is 3; a refresh resets it to 1 and re-enables load-more and
        // overscroll.
        if (isRefresh) {
            if (mTrlLayout != null) {
                mTrlLayout.setEnableLoadmore(true);
                mTrlLayout.setEnableOverScroll(true);//阻尼
            }
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        // The page size is fixed at 10.
        mPageSize = 10;

        HttpInvitationRequest.requsetFloorsList(mTopicid, "" + mPageNo, "" + mPageSize, this, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {

                InvitationFloorsListBean floorsListBean = (InvitationFloorsListBean) commonBean;

                InvitationFloorsListBean.DataBean data = floorsListBean.getData();
                // A null row list on refresh shows the empty state. An empty list on refresh also
                // shows empty, but a null or empty list on load-more still keeps the content shown.
                if (data.getRows() == null) {
                    if (isRefresh)
                        mLslLayout.setState(1);
                    finishPull(isRefresh);
                } else {
                    // When rows are present, the content state 2 is shown. The list is then either
                    // replaced (refresh) or appended to (load-more).
                    mLslLayout.setState(2);
                    if (isRefresh) {//加载数据
                        mFloorsListBeen = data.getRows();
                        if (mFloorsListBeen == null || mFloorsListBeen.size() == 0) {
                            mLslLayout.setState(1);
                        }
                    } else {
                        if (mFloorsListBeen != null) {
                            mFloorsListBeen.addAll(data.getRows());
                        } else
                            mFloorsListBeen = data.getRows();
                    }

                    // Once the loaded count reaches the server's total, load-more and overscroll
                    // are turned off. Example: with a total of 23, pages of 10, 10 and 3 bring the
                    // size to 23, so paging stops.
                    if (mFloorsListBeen != null && (data.getTotal() <= mFloorsListBeen.size())) {
                        if (mTrlLayout != null) {
                            mTrlLayout.setEnableLoadmore(false);
                            mTrlLayout.setEnableOverScroll(false);
                        }
                    }
                    if (mTrlLayout != null) {
                        if (isRefresh) {//加载数据
                            mTrlLayout.finishRefreshing();
                        } else {
                            mTrlLayout.finishLoadmore();
                        }
                    }
                    // The adapter gets the same list reference that later load-mores append to.
                    if (mSuperPostDetailAdapter != null )
                        mSuperPostDetailAdapter.setFloorsListBeen(mFloorsListBeen);
                }
            }

            @Override
            public void onFailed() {
                // A failed load-more undoes the increment, so the next attempt asks for the same
                // page again.
                if (!isRefresh)
                    mPageNo--;
                if (mLslLayout != null) {
                    // If the adapter shows nothing, state 3 replaces the list. Otherwise the
                    // existing content stays and a toast reports the failure.
                    if (mSuperPostDetailAdapter != null && mSuperPostDetailAdapter.getCount() == 0) {
                        mLslLayout.setState(3);
                    } else {
                        mLslLayout.setState(2);
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail),
                                Toast.LENGTH_SHORT);
                    }
                }
                // The pull indicator is finished on failure too, so the layout does not stay stuck
                // refreshing or loading.
                if (mTrlLayout != null) {
                    if (isRefresh) {//加载数据
                        mTrlLayout.finishRefreshing();
                    } else {
                        mTrlLayout.finishLoadmore();
                    }
                }
            }
        });
    }

    /**
     * 重新请求已加载的全部评论
     */
    private void requestDatasss(final boolean isRefresh) {
        // Captures how many floors are loaded before mPageNo resets. Example: mPageNo 3 gives 30,
        // so a single request for page 1 with size 30 reloads everything that was shown.
        int pagesize = mPageNo * 10;
        if (mIsFrist) {
            mLslLayout.setState(0);
            mIsFrist = false;
        }

        HttpInvitationRequest.requsetfindTopicDeatil(mTopicid, this, new OnRequestListener() {
            @Override public void onSuccess(CommonBean commonBean) {
                InvitationDetailsBean invitationDetailsBean = (InvitationDetailsBean) commonBean;
                mInvitationDetailsList = invitationDetailsBean.getData();
                int favorite = mInvitationDetailsList.getIsFavorite();
                LogUtils.s("收藏状态:" + favorite);
                mIsFavorite = favorite != 0;//0默认未收藏 1收藏
                setFavoriteState(mIsFavorite);

                setRightTitleClickabel(true);

                if (mSuperPostDetailAdapter != null)
                    mSuperPostDetailAdapter.setInvitationDetailsList(mInvitationDetailsList);
            }

            @Override public void onFailed() {
            }
        });


        if (isRefresh) {
            if (mTrlLayout != null) {
                mTrlLayout.setEnableLoadmore(true);
                mTrlLayout.setEnableOverScroll(true);//阻尼
            }
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        mPageSize = 10;

        // Sends pagesize rather than mPageSize, so one page covers all previously loaded pages.
        HttpInvitationRequest.requsetFloorsList(mTopicid, "" + mPageNo, "" + pagesize, this, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {

                InvitationFloorsListBean floorsListBean = (InvitationFloorsListBean) commonBean;

                InvitationFloorsListBean.DataBean data = floorsListBean.getData();
                if (data.getRows() == null) {
                    mLslLayout.setState(1);
                } else {
                    mLslLayout.setState(2);
                    if (isRefresh) {//加载数据
                        // On refresh, the combined list replaces the current one.
                        mFloorsListBeen = data.getRows();
                        if (mFloorsListBeen == null || mFloorsListBeen.size() == 0) {
                            mLslLayout.setState(1);
                        }
                    } else {
                        if (mFloorsListBeen != null) {
                            mFloorsListBeen.addAll(data.getRows());
                        } else
                            mFloorsListBeen = data.getRows();
                    }

                    if (mFloorsListBeen != null && (data.getTotal() <= mFloorsListBeen.size())) {
                        if (mTrlLayout != null) {
                            mTrlLayout.setEnableLoadmore(false);
                            mTrlLayout.setEnableOverScroll(false);
                        }
                    }
                    if (mTrlLayout != null) {
                        if (isRefresh) {//加载数据
                            mTrlLayout.finishRefreshing();
                        } else {
                            mTrlLayout.finishLoadmore();
                        }
                    }
                    if (mSuperPostDetailAdapter != null )
                        mSuperPostDetailAdapter.setFloorsListBeen(mFloorsListBeen);
                }
            }

            @Override
            public void onFailed() {
                if (mLslLayout != null) {
                    if (mSuperPostDetailAdapter != null && mSuperPostDetailAdapter.getCount() == 0) {
                        mLslLayout.setState(3);
                    } else {
                        mLslLayout.setState(2);
                        ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail),
                                Toast.LENGTH_SHORT);
                    }
                }
                if (mTrlLayout != null) {
                    if (isRefresh) {//加载数据
                        mTrlLayout.finishRefreshing();
                    } else {
                        mTrlLayout.finishLoadmore();
                    }
                }
            }
        });
        // This runs right after the request is queued, not in its callback. In the example mPageNo
        // goes from 1 back to 3, so the next load-more asks for page 4 with size 10.
        mPageNo = pagesize/10;
    }


    /**
     * 只看楼主刷新
     */
    private void requestOlnyDatasss(final boolean isRefresh) {
        // Uses the same reload-all scheme as requestDatasss, but against the author-only floors
        // list, with a progress dialog shown while it runs.
        int pagesize = mPageNo * 10;
        if (mIsFrist) {
            mLslLayout.setState(0);
            mIsFrist = false;
        }
        UIUtils.showDialog(this, "正在查看楼主");

        HttpInvitationRequest.requsetfindTopicDeatil(mTopicid, this, new OnRequestListener() {
            @Override public void onSuccess(CommonBean commonBean) {
                InvitationDetailsBean invitationDetailsBean = (InvitationDetailsBean) commonBean;
                mInvitationDetailsList = invitationDetailsBean.getData();
                int favorite = mInvitationDetailsList.getIsFavorite();
                LogUtils.s("收藏状态:" + favorite);
                mIsFavorite = favorite != 0;//0默认未收藏 1收藏
                setFavoriteState(mIsFavorite);

                setRightTitleClickabel(true);

                if (mSuperPostDetailAdapter != null)
                    mSuperPostDetailAdapter.setInvitationDetailsList(mInvitationDetailsList);

            }

            @Override public void onFailed() {
                ToastUtils.showLongToast("获取失败");
                UIUtils.dismissDialog();
            }
        });


        if (isRefresh) {
            if (mTrlLayout != null) {
                mTrlLayout.setEnableLoadmore(true);
                mTrlLayout.setEnableOverScroll(true);//阻尼
            }
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        mPageSize = 10;

        HttpInvitationRequest.requsetOnlyFloorsList(mTopicid, "" + mPageNo, "" + pagesize, this,
                new OnRequestListener() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        UIUtils.dismissDialog();

                        InvitationFloorsListBean floorsListBean = (InvitationFloorsListBean) commonBean;

                        InvitationFloorsListBean.DataBean data = floorsListBean.getData();
                        // Rows are used only when the response code is "00000". Any other code
                        // shows a toast and dismisses the dialog.
                        if (floorsListBean.getCode().equals("00000")) {
                            if (data.getRows() == null) {
                                mLslLayout.setState(1);
                            } else {
                                mLslLayout.setState(2);
                                if (isRefresh) {//加载数据
                                    mFloorsListBeen = data.getRows();
                                    if (mFloorsListBeen == null || mFloorsListBeen.size() == 0) {
                                        mLslLayout.setState(1);
                                    }
                                } else {
                                    if (mFloorsListBeen != null) {
                                        mFloorsListBeen.addAll(data.getRows());
                                    } else
                                        mFloorsListBeen = data.getRows();
                                }

                                if (mFloorsListBeen != null && (data.getTotal() <= mFloorsListBeen.size())) {
                                    if (mTrlLayout != null) {
                                        mTrlLayout.setEnableLoadmore(false);
                                        mTrlLayout.setEnableOverScroll(false);
                                    }
                                }
                                if (mTrlLayout != null) {
                                    if (isRefresh) {//加载数据
                                        mTrlLayout.finishRefreshing();
                                    } else {
                                        mTrlLayout.finishLoadmore();
                                    }
                                }
                                if (mSuperPostDetailAdapter != null) {
                                    mSuperPostDetailAdapter.setFloorsListBeen(mFloorsListBeen);
                                    // A refresh scrolls back to the first floor.
                                    if (isRefresh)
                                        mLvPostDetail.setSelection(0);
                                }

                            }
                        } else {
                            ToastUtils.showLongToast("获取楼主失败");
                            UIUtils.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showLongToast("获取楼主失败");
                        UIUtils.dismissDialog();
                    }
                });
        // Restores the page count computed before the reset, as requestDatasss does.
        mPageNo = pagesize/10;
    }


    /**
     * 只看楼主刷新
     */
    private void requestOlnyData(final boolean isRefresh) {
        // Mirrors requestData for the author-only list. It adds a blocking dialog that every
        // completion path of the floors request dismisses.
        if (mIsFrist) {
            mLslLayout.setState(0);
            mIsFrist = false;
        }
        UIUtils.showDialog(this, "正在查看楼主");

        HttpInvitationRequest.requsetfindTopicDeatil(mTopicid, this, new OnRequestListener() {
            @Override public void onSuccess(CommonBean commonBean) {
                InvitationDetailsBean invitationDetailsBean = (InvitationDetailsBean) commonBean;
                mInvitationDetailsList = invitationDetailsBean.getData();
                int favorite = mInvitationDetailsList.getIsFavorite();
                LogUtils.s("收藏状态:" + favorite);
                mIsFavorite = favorite != 0;//0默认未收藏 1收藏
                setFavoriteState(mIsFavorite);

                setRightTitleClickabel(true);

                if (mSuperPostDetailAdapter != null)
                    mSuperPostDetailAdapter.setInvitationDetailsList(mInvitationDetailsList);

            }

            @Override public void onFailed() {
                // A details failure also dismisses the shared dialog, which can therefore close
                // before the floors list returns.
                ToastUtils.showLongToast("获取失败");
                UIUtils.dismissDialog();
            }
        });


        if (isRefresh) {
            if (mTrlLayout != null) {
                mTrlLayout.setEnableLoadmore(true);
                mTrlLayout.setEnableOverScroll(true);//阻尼
            }
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        mPageSize = 10;

        // Uses the normal page size of 10, paging the same way as requestData.
        HttpInvitationRequest.requsetOnlyFloorsList(mTopicid, "" + mPageNo, "" + mPageSize, this,
                new OnRequestListener() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        UIUtils.dismissDialog();

                        InvitationFloorsListBean floorsListBean = (InvitationFloorsListBean) commonBean;

                        InvitationFloorsListBean.DataBean data = floorsListBean.getData();
                        // Only a "00000" code counts as a usable list. Other codes show a toast,
                        // dismiss the dialog and end the pull.
                        if (floorsListBean.getCode().equals("00000")) {
                            if (data.getRows() == null) {
                                if (isRefresh)
                                    mLslLayout.setState(1);
                                finishPull(isRefresh);
                            } else {
                                mLslLayout.setState(2);
                                if (isRefresh) {//加载数据
                                    mFloorsListBeen = data.getRows();
                                    if (mFloorsListBeen == null || mFloorsListBeen.size() == 0) {
                                        mLslLayout.setState(1);
                                    }
                                } else {
                                    if (mFloorsListBeen != null) {
                                        mFloorsListBeen.addAll(data.getRows());
                                    } else
                                        mFloorsListBeen = data.getRows();
                                }

                                if (mFloorsListBeen != null && (data.getTotal() <= mFloorsListBeen.size())) {
                                    if (mTrlLayout != null) {
                                        mTrlLayout.setEnableLoadmore(false);
                                        mTrlLayout.setEnableOverScroll(false);
                                    }
                                }
                                if (mTrlLayout != null) {
                                    if (isRefresh) {//加载数据
                                        mTrlLayout.finishRefreshing();
                                    } else {
                                        mTrlLayout.finishLoadmore();
                                    }
                                }
                                if (mSuperPostDetailAdapter != null) {
                                    mSuperPostDetailAdapter.setFloorsListBeen(mFloorsListBeen);
                                    if (isRefresh)
                                        mLvPostDetail.setSelection(0);
                                }

                            }
                        } else {
                            ToastUtils.showLongToast("获取楼主失败");
                            UIUtils.dismissDialog();
                            finishPull(isRefresh);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // As in requestData, a failed load-more steps mPageNo back.
                        if (!isRefresh)
                            mPageNo--;
                        ToastUtils.showLongToast("获取楼主失败");
                        UIUtils.dismissDialog();
                        finishPull(isRefresh);
                    }
                });
    }

    /**
     * Ends the header spinner for a refresh or the footer spinner for a load-more.
     */
    private void finishPull(boolean isRefresh) {
        if (mTrlLayout != null) {
            if (isRefresh)
                mTrlLayout.finishRefreshing();
            else
                mTrlLayout.finishLoadmore();
        }
    }


    @Override
    public void clickFavorite() {//收藏点击事件
        super.clickFavorite();
        // Hides the reply bar first, so the draft is saved and the keyboard closed.
        hideComment();
        UIUtils.showDialog(mContext, mIsFavorite ? "正在取消收藏" : "正在收藏");
        // Sends "2" when the topic is currently favorited and "1" when it is not. mTopicid must
        // parse as a long.
        HttpRequest.requestSetTopic(Long.parseLong(mTopicid), mIsFavorite ? "2" : "1", new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                UIUtils.dismissDialog();
                String code = commonBean.getCode();
                if (code.equals("00000")) {
                    // The state shown and the toast text both use the value before the flip, and
                    // mIsFavorite is flipped last. Example: if it was true, the view shows
                    // not-favorited with the cancel-success toast, then the field becomes false.
                    setFavoriteState(!mIsFavorite);
                    Toast.makeText(mContext, mIsFavorite ? "取消收藏成功" : "收藏成功", Toast.LENGTH_SHORT)
                            .show();
                    mIsFavorite = !mIsFavorite;
                } else {
                    // CodeUtils shows the message for any other code. For T0017 the activity also
                    // sets result 233, posts RefreshEvent(1) and closes.
                    CodeUtils.show(mContext, code);
                    if(code.equals("T0017")){
                        setResult(233);
                        EventBus.getDefault().post(new RefreshEvent(1));
                        finish();
                    }
                }
            }

            @Override
            public void onFailed() {
                Toast.makeText(mContext, mIsFavorite ? "取消收藏失败" : "收藏失败", Toast.LENGTH_SHORT)
                        .show();
                UIUtils.dismissDialog();
            }
        });

    }

    @Override
    public void clickMaster() {//只看楼主
        super.clickMaster();
        hideComment();
        // The base click handler runs first; then getIsMaster() picks which list to reload from
        // page 1.
        if (getIsMaster()) {
            requestOlnyData(true);
        } else {
            requestData(true);
        }
    }

    @Override
    public void clickDot() {//举报
        super.clickDot();
        hideComment();
        // The report listener is set through a static setter right after the dialog is shown.
        ReportDialog.show(getSupportFragmentManager());
        ReportDialog.setOnReportClickListener(
                new ReportDialog.OnReportClickListener() {
                    @Override
                    public void reportAction() {
                        // Reporting needs both the topic details and at least one floor; otherwise
                        // the tap does nothing.
                        if (mInvitationDetailsList != null && mFloorsListBeen != null
                                && mFloorsListBeen.size() != 0) {
                            // The first floor supplies the post content, floor number, avatar,
                            // time and author for the report.
                            InvitationFloorsListBean.DataBean.FloorsListBean floorsListBean = mFloorsListBeen
                                    .get(0);
                            Intent intent = new Intent(mContext, ReportActivity.class);
                            IntentReportBean ReportBean = new IntentReportBean();
                            ReportBean.type = 1;
                            ReportBean.id = Long.parseLong(mTopicid);
                            ReportBean.commentNum = "" + mInvitationDetailsList.getTopicReply();
                            ReportBean.topicContent = floorsListBean.getPostContent();
                            ReportBean.floorNum = "" + floorsListBean.getPosition();
                            ReportBean.headUrl = floorsListBean.getHeadPictureUrl();
                            ReportBean.time = floorsListBean.getCreateTime();
                            ReportBean.seeNum = "" + mInvitationDetailsList.getTopicView();
                            ReportBean.topicTitle = "" + mInvitationDetailsList.getTopicTitle();
                            ReportBean.username = "" + floorsListBean.getAuthor();

                            intent.putExtra("IntentReportBean", ReportBean);
                            intent.putExtra("type", 1);
                            // Uses request code 233. On return, onActivityResult reloads every
                            // loaded page, whatever the code.
                            startActivityForResult(intent,233);
                        }
                    }
                });
    }

    /**
     * 设置图片区域高度
     */
    private void setRVheight(int keyHeight) {
        // Height 0 collapses the picture panel, while mKeyheight opens it to the measured keyboard
        // size.
        ViewGroup.LayoutParams params = mRlAddimage.getLayoutParams();
        params.height = keyHeight;
        mRlAddimage.setLayoutParams(params);
    }

    @OnClick({ R.id.rl_comment_addimage, R.id.rl_post_send, R.id.rl_post_share, R.id.rl_comment_fake }) public void onViewClicked(
            View view) {
        switch (view.getId()) {
            // A placeholder tap swaps in the real edit row, restores the saved draft with the
            // cursor at its end, and toggles the soft keyboard.
            case R.id.rl_comment_fake://fake->edittext
                mRlComment.setVisibility(View.VISIBLE);
                mRlCommentFake.setVisibility(View.GONE);
                mViewPostEdittext.setFocusable(true);
                mViewPostEdittext.setText(mDesc);
                mViewPostEdittext.requestFocus();
                mViewPostEdittext.setSelection(mDesc.length());
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.rl_comment_addimage://评论发图标点击
                // The keyboard is closed and the switch set before the panel is sized. Layout
                // passes that still see the keyboard then do not collapse the panel.
                closeKeyBoard();
                mImageSwitch = true;
                setRVheight(mKeyheight);//设置RV高度
                break;
            case R.id.rl_post_send:
                // The trimmed text must be non-empty and at most 1000 characters. replyDes later
                // sends the untrimmed field text.
                String des = mViewPostEdittext.getText().toString().trim();
                if (TextUtils.isEmpty(des)) {
                    ToastUtils.showLongToast("评论不能为空");
                } else if (des.length() > 1000) {
                    ToastUtils.showLongToast("回复内容不能超过1000个字符");
                } else {
                    sendPost();
                }
                break;
            case R.id.rl_post_share:
                // Sharing needs the details title and a first floor. That floor's first picture,
                // if any, becomes the share image; otherwise the image is null.
                if (mInvitationDetailsList != null) {
                    String topicTitle = mInvitationDetailsList.getTopicTitle();
                    if (topicTitle != null && mFloorsListBeen!=null && mFloorsListBeen.size() != 0) {
                        String postContent = mFloorsListBeen.get(0).getPostContent();
                        // The share link carries the topic id as its query parameter.
                        String url = "https://share.example:10002/app/enablement.html?topicId=" + mTopicid;

                        String s = null;
                        if (mFloorsListBeen.get(0).getPictureUrls().size() != 0) {
                            s = mFloorsListBeen.get(0).getPictureUrls().get(0);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putString("text", topicTitle);
                        bundle.putString("url", url);
                        bundle.putString("activityDesc", postContent);
                        bundle.putString("picurl", s);

                        ShareDialog.show(getSupportFragmentManager(), bundle);
                    }
                }
                break;
        }
    }

    /**
     * 发送回复
     */
    private void sendPost() {
        // Clears the failure flag left over from a previous send.
        upLoadFailed = false;
        closeKeyBoard();//先关闭软键盘
        if (mImageRecyclerViewAdapter != null)
            mPhotoInfos = mImageRecyclerViewAdapter.getPhotoInfos();
        final StringBuilder builder = new StringBuilder();

        // Without pictures, the reply goes out immediately with an empty id list.
        if (mPhotoInfos == null || mPhotoInfos.size() == 0) {
            replyDes(builder.toString());
        } else {
            UIUtils.showDialog(this, "正在上传图片");
            // In this pre-check, any file of 20 MiB (20,971,520 bytes) or more aborts the whole
            // send before any upload starts.
            for (int i = 0; i < mPhotoInfos.size(); i++) {//检查文件
                File file = new File(mPhotoInfos.get(i).getPhotoPath());
                if (!file.exists()) {
                    ToastUtils.showShortToast("图片文件有误");
                    break;
                }
                long size = file.length();
                if (size >= 20 * 1024 * 1024) {
                    ToastUtils.showShortToast("单个图片大于20M无法上传");
                    UIUtils.dismissDialog();
                    return;
                }
            }

            // A one-element array serves as a counter that the anonymous callbacks are able to
            // modify.
            final int[] count = { 0 };
            // All uploads start together, so their completion order is not fixed.
            for (int i = 0; i < mPhotoInfos.size(); i++) {
                if (upLoadFailed) {
                    OkHttpUtils.getInstance().cancelTag("https://api.example/app/forum/v1/uploadPicture");
                    return;
                }
                File file = new File(mPhotoInfos.get(i).getPhotoPath());
                HttpInvitationRequest.upLoadPictures(file, new OnRequestListener() {
                    @Override
                    public void onSuccess(CommonBean commonBean) {
                        PictureBean pictureBean = (PictureBean) commonBean;
                        if (pictureBean.getCode().equals("00000")) {
                            // Ids are appended with a trailing comma, in completion order.
                            // Example: three uploads returning ids 7, 9 and 4 build "7,9,4,", and
                            // the third success triggers replyDes.
                            builder.append(pictureBean.getData().getPictureId());
                            builder.append(",");
                            count[0]++;

                            // The reply is posted only when every photo has succeeded; a count
                            // equal to the list size is the sole trigger.
                            if (count[0] == mPhotoInfos.size()) {
                                // Changes the dialog text before replyDes opens its own dialog.
                                UIUtils.showDialog(PostDetailsActivity.this, "图片上传完毕");
                                replyDes(builder.toString());
                            }
                        } else {
                            CodeUtils.show(PostDetailsActivity.this, pictureBean.getCode());
                            // A code other than "00000" shows its message, then runs the shared
                            // failure path.
                            onFailed();
                        }
                    }

                    @Override
                    public void onFailed() {
                        UIUtils.dismissDialog();
                        setRVheight(0);
                        // The launch loop checks this flag before each upload and cancels the
                        // tagged upload requests when it is set.
                        upLoadFailed = true;
                    }
                });
            }
        }
    }

    /**
     * 回复帖子
     *
     * @param imageID 已上传图片的ID，逗号分隔
     */
    private void replyDes(String imageID) {
        UIUtils.showDialog(this, "正在回复");
        // Reads the field again instead of reusing the trimmed text validated in onViewClicked.
        String des = mViewPostEdittext.getText().toString();
        HttpInvitationRequest.requestReplyTopic(mTopicid, des, imageID, this, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                if (commonBean.getCode().equals("00000")) {
                    UIUtils.showDialog(PostDetailsActivity.this, "回复成功");
                    ToastUtils.showLongToast("回复成功");
                    UIUtils.dismissDialog();

                    // hideComment saves the draft, so clearEdittext must run after it or the old
                    // text would reappear on reopen. startRefresh then goes through onRefresh,
                    // reloading the current mode from page 1.
                    hideComment();
                    setRVheight(0);
                    clearEdittext();
                    if (mTrlLayout != null) {
                        mTrlLayout.startRefresh();
                        if (mLvPostDetail != null) {
                            // Scrolls to the top, where the refreshed list begins.
                            mLvPostDetail.setSelection(0);
                        }
                    }
                } else {
                    // For other codes the message is shown, and the text and pictures are kept so
                    // the user can retry.
                    UIUtils.dismissDialog();
                    CodeUtils.show(PostDetailsActivity.this, commonBean.getCode());
                    setRVheight(0);
                }
            }

            @Override
            public void onFailed() {
                UIUtils.dismissDialog();
                ToastUtils.showLongToast("回复失败");
                setRVheight(0);
            }
        });
    }

    /**
     * Set by an upload failure callback and reset at the start of each send.
     */
    private boolean upLoadFailed;


    @Override
    protected void onDestroy() {
        // Cancels outstanding requests by tag before the activity goes away. It then drops the
        // event subscription and the layout listener registered in preparedCreate and
        // initcComment.
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/forum/v1/uploadPicture");
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/forum/v1/replyTopic");
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/forum/v1/setTopic");
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/forum/v1/findAllOnlyTopicAuthor");
        EventBus.getDefault().unregister(this);
        if (layoutListener != null) {
            mViewPostEdittext.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(layoutListener);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open picture panel and leaves the activity only when the panel
        // is already closed.
        ViewGroup.LayoutParams params = mRlAddimage.getLayoutParams();
        if (params.height != 0) {
            setRVheight(0);
        } else {
            super.onBackPressed();
        }
        // These two request tags are cancelled on every back press, even when the activity stays
        // open.
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/forum/v1/findAllPostInfo");
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/forum/v1/findBasicTopic");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from any started activity, including the report screen, reloads all loaded
        // pages of the current mode so the list keeps its depth. The request and result codes are
        // not checked.
        if(getIsMaster())
            requestOlnyDatasss(true);
        else
            requestDatasss(true);
    }
}
