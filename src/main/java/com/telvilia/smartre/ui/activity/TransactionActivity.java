/*
 * Shows the trading market list by loading pinned posts and one page of ordinary posts together,
 * filtered by a status code and a search key. requestData zips the two server calls into one
 * Bundle, then on the main thread either shows the failure layout or merges the rows into the
 * shared lists that the adapter reads. Changing the status (through the filter grid, the popup
 * items or a publish result) goes through setStae, which stores State before asking for a
 * refreshed first page. mDisposable always holds the newest subscription, so older responses are
 * dropped and onDestroy cancels only the latest request.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.TopGoodsBean;
import com.telvilia.smartre.bean.findAllGoodsBean;
import com.telvilia.smartre.comment.SoftKeyBoardListener;
import com.telvilia.smartre.http.HttpActivity;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaselistActivity;
import com.telvilia.smartre.ui.adapter.FilterActivityAdapter;
import com.telvilia.smartre.ui.adapter.TransactionListAdapter;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易市场
 */
public class TransactionActivity extends BaselistActivity {

    /**
     * Status codes sent unchanged as the first argument of findAllGoods; filter grid positions 0
     * to 3 map onto the same numbers 0 to 3.
     */
    private final int ALLSTATE = 0;//全部状态
    private final int UNDERWAY = 1;//进行中
    private final int CANCEL = 3;//已取消
    private final int EDD = 2;//已结束
    private int State = ALLSTATE;//默认状态
    /**
     * The adapter is built with this same list instance, so a refresh clears and refills it in
     * place rather than replacing it.
     */
    private List<findAllGoodsBean.DataBean.RowsBean> mCommonrows = new ArrayList<>();//普通帖子的数据
    private List<TopGoodsBean.DataBean> mTopGoodsBeanData = new ArrayList<>();//置顶帖子的数据
    private TransactionListAdapter mTransactionListAdapter;
    /**
     * Overwritten by every new subscription; onNext compares against it to ignore stale responses,
     * and onDestroy disposes it.
     */
    private Disposable mDisposable;

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // mKey is only captured here, so each successful response pushes the current key again
        // through setKey.
        mTransactionListAdapter = new TransactionListAdapter(this, mCommonrows, mTopGoodsBeanData, mKey);
        return mTransactionListAdapter;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //初始化弹出窗口
        initpopwindow();
        //软键盘监控，用来实现搜索的时候，隐藏或者显示  "取消" "筛选"
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The gray overlay is shown while typing only when the filter panel is closed, so
                // it never covers the open panel.
                if (mLlBaseListActivityFilter.getVisibility() == View.VISIBLE) {
                    mViewGray.setVisibility(View.GONE);
                } else {
                    mViewGray.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                mViewGray.setVisibility(View.GONE);
                if (mLlBaseListActivityFilter.getVisibility() == View.VISIBLE) {
                    mFiltrate.setText("取消");
                } else {
                    // When the panel is closed the label goes back to the filter text after a 50
                    // ms delay instead of at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFiltrate.setText("筛选");
                        }
                    }, 50);
                }
            }
        });
        //显示电话按钮
        View iv_phone = findViewById(R.id.iv_phone);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_phone.getLayoutParams();
        // Moves the phone icon 50 dp from the right edge, converted to pixels for the current
        // screen density.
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

    @Override
    protected void requestData(final boolean isRefresh) {
        //请求网络
        HttpActivity smartreApi = RetrofitManager.getInstance(this).createApi(HttpActivity.class);
        // Both calls are subscribed on the io scheduler, so they run in parallel and zip emits
        // only after both have answered.
        Observable<TopGoodsBean> mTopGoodsBeanObservable = smartreApi.findTopGoods().subscribeOn(Schedulers.io());
        Observable<findAllGoodsBean> mfindAllGoodsBeanObservable = smartreApi.findAllGoods(State, mPageNo, mPageSize, mKey).subscribeOn(Schedulers.io());
        // Any error from either call skips this function and goes straight to onError.
        Observable.zip(mTopGoodsBeanObservable, mfindAllGoodsBeanObservable, new BiFunction<TopGoodsBean, findAllGoodsBean, Bundle>() {
            @Override
            public Bundle apply(@NonNull TopGoodsBean commonBean, @NonNull findAllGoodsBean findAllGoodsBean) throws Exception {
                Bundle bundle = new Bundle();
                bundle.putSerializable("top", commonBean);
                bundle.putSerializable("common", findAllGoodsBean);
                return bundle;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bundle>() {
                    private Disposable mine;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Keeps a private reference to this subscription, because mDisposable is
                        // shared and replaced by each later request.
                        mine = d;
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Bundle value) {
                        // A later request (pull, filter, search, return) has replaced this one: its
                        // rows belong to the old list, so they are dropped; onComplete still ends
                        // the pull.
                        if (mine != mDisposable) {
                            return;
                        }
                        if (!TransactionActivity.this.isFinishing()) {
                            // The no-network toast only warns; the response is still processed
                            // below.
                            if (!NetUtils.isNetworkConnected(TransactionActivity.this.mContext)) {
                                ToastUtils.showToast(TransactionActivity.this.mContext, TransactionActivity.this.getResources().
                                        getString(R.string.request_fail), Toast.LENGTH_SHORT);
                            }
                            TopGoodsBean topGoodsBean = (TopGoodsBean) value.getSerializable("top");
                            findAllGoodsBean findAllGoodsBean = (findAllGoodsBean) value.getSerializable("common");
                            // Any code other than "00000" counts as failure, and the pinned-post
                            // code is checked first, so its error is the one shown when both fail.
                            if (!topGoodsBean.getCode().equals("00000")) {
                                CodeUtils.show(TransactionActivity.this, topGoodsBean.getCode());
                                //请求失败，展示失败布局
                                if (mLoadlayoutList != null) {
                                    mLoadlayoutList.setState(3);
                                }
                            } else if (!findAllGoodsBean.getCode().equals("00000")) {
                                CodeUtils.show(TransactionActivity.this, findAllGoodsBean.getCode());
                                //请求失败，展示失败布局
                                if (mLoadlayoutList != null) {
                                    mLoadlayoutList.setState(3);
                                }
                            } else {
                                //请求成功，展示数据布局
                                mTopGoodsBeanData = topGoodsBean.getData();
                                // A refresh replaces the rows, while a load-more appends the next
                                // page to the rows already shown.
                                if (isRefresh) {
                                    mCommonrows.clear();
                                    mCommonrows.addAll(findAllGoodsBean.getData().getRows());
                                } else {
                                    mCommonrows.addAll(findAllGoodsBean.getData().getRows());
                                }
                                // Pinned posts appear only in the unfiltered list: for example,
                                // with State UNDERWAY or any search text the pinned list is
                                // emptied before display.
                                if (!mKey.equals("") || State != ALLSTATE) {
                                    mTopGoodsBeanData.clear();
                                }
                                mTransactionListAdapter.setCommonrows(mCommonrows);
                                mTransactionListAdapter.setTopGoodsBeanData(mTopGoodsBeanData);
                                mTransactionListAdapter.setKey(mKey);
                                mLoadlayoutList.setState(2);
                                // An empty search result shows a hint toast and switches to state
                                // 1, the state this code uses when there is nothing to show.
                                if (mCommonrows != null && (mCommonrows.size() == 0) && !mKey.equals("")) {
                                    ToastUtils.showShortToast("没有符合条件的交易");
                                    mLoadlayoutList.setState(1);
                                }
                                // Because a non-empty key has already cleared the pinned list, an
                                // empty search also reaches this branch.
                                if ((mTopGoodsBeanData.size() == 0) && (mCommonrows.size() == 0)) {
                                    mLoadlayoutList.setState(1);
                                } else {
                                    // Load-more stays enabled until the rows held reach the server
                                    // total: with a total of 25 and pages of 20, it is enabled
                                    // after page one and disabled once 25 rows are held.
                                    if (findAllGoodsBean.getData().getTotal() <= mCommonrows.size()) {
                                        mActivityTwinkList.setEnableLoadmore(false);
                                        mActivityTwinkList.setEnableOverScroll(false);
                                    } else {
                                        mActivityTwinkList.setEnableLoadmore(true);
                                        mActivityTwinkList.setEnableOverScroll(true);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (mLoadlayoutList != null) {
                            // The failure layout replaces the list only when nothing is on screen;
                            // otherwise existing rows stay visible and only a toast reports the
                            // failure.
                            if (mTransactionListAdapter != null && mTransactionListAdapter.getItemCount() == 0) {
                                mLoadlayoutList.setState(3);
                            } else {
                                mLoadlayoutList.setState(2);
                                ToastUtils.showToast(TransactionActivity.this.mContext, TransactionActivity.this.getResources().
                                        getString(R.string.request_fail), Toast.LENGTH_SHORT);
                            }
                        }
                        if (mActivityTwinkList != null) {
                            // Stops whichever spinner started this request, since onComplete is
                            // not called after an error.
                            if (isRefresh) {
                                mActivityTwinkList.finishRefreshing();
                            } else {
                                mActivityTwinkList.finishLoadmore();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The spinner is stopped here on success and in onError on failure.
                        if (mActivityTwinkList != null) {
                            if (isRefresh) {
                                mActivityTwinkList.finishRefreshing();
                            } else {
                                mActivityTwinkList.finishLoadmore();
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean isActivity() {
        return false;
    }

    /**
     * 初始化弹出窗口
     */
    private void initpopwindow() {
        final FilterActivityAdapter mFilterActivityAdapter = new FilterActivityAdapter();//创建窗口适配器
        // Switches the shared filter adapter to the status choices used on this screen.
        mFilterActivityAdapter.setTransaction();
        mGvBaseListActivityFilter.setAdapter(mFilterActivityAdapter);//设置窗口适配器
        mGvBaseListActivityFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match the status codes one for one; any position above 3 changes
                // no status but still closes the panel and updates the check mark.
                if (position == 0) {
                    setStae(ALLSTATE);
                } else if (position == 1) {
                    setStae(UNDERWAY);
                } else if (position == 2) {
                    setStae(EDD);
                } else if (position == 3) {
                    setStae(CANCEL);
                }
                mLlBaseListActivityFilter.setVisibility(View.GONE);//关闭窗口
                mFiltrate.setText("筛选");
                mFilterActivityAdapter.changeCheckState(position);
            }
        });
        // Tapping the area around the grid dismisses the panel without changing the status.
        mLlBaseListActivityFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlBaseListActivityFilter.setVisibility(View.GONE);//关闭窗口
                mFiltrate.setText("筛选");
            }
        });
        // Issues a request for the default all-status list when the popup is first set up.
        setStae(ALLSTATE);
    }

    /**
     * 改变状态
     *
     * @param State
     */
    private void setStae(int State) {
        // Must be stored before request, because requestData reads State when it builds the
        // findAllGoods call.
        this.State = State;
        request(true, false, mKey);
        // Jumps back to the top, since the refreshed first page replaces whatever was scrolled to.
        mRvList.scrollToPosition(0);
    }

    /**
     * 筛选按钮
     */
    @Override
    protected void clickfiltrate() {
        if (mLlBaseListActivityFilter.getVisibility() == View.GONE) {
            // With the panel closed, the filter label opens the panel; the cancel label instead
            // means a search is in progress, so it clears the search text.
            if ("筛选".equals(mFiltrate.getText())) {
                mLlBaseListActivityFilter.setVisibility(View.VISIBLE);//显示窗口
            } else {
                mEditForumSearch.setText("");
            }
            mViewGray.setVisibility(View.GONE);
            mFiltrate.setText("取消");
        } else {
            // Closing the open panel also clears the search text and restores the filter label.
            mLlBaseListActivityFilter.setVisibility(View.GONE);//关闭窗口
            mEditForumSearch.setText("");
            mFiltrate.setText("筛选");
        }
    }

    @Override
    public void clickAddTopic() {
        // The result of this screen is handled in onActivityResult by its result code alone.
        startActivityForResult(new Intent(mContext, TradePublishActivity.class), 666);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recent request is cancelled, because each new request overwrites this
        // field.
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first; only the four popup status items are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pop_a_all:
                setStae(ALLSTATE);
                break;
            case R.id.tv_pop_a_underway:
                setStae(UNDERWAY);
                break;
            case R.id.tv_pop_a_end:
                setStae(EDD);
                break;
            case R.id.tv_pop_a_cancel:
                setStae(CANCEL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so result code 222 from any activity started for a
        // result resets the list to all statuses.
        if (resultCode == 222) {
            setStae(ALLSTATE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
