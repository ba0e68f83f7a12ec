/*
 * Loads one trade item with requestData and, once it arrives, its replies ten per page with
 * requestReplys, shown in a TwinklingRefreshLayout list inside a LoadStateLayout. The layout is
 * set to state 0 before a load, 2 when the item arrives, and 3 when the item is missing or a first
 * page fails. replyId decides the mode: -1 shows the owner's cancel, finish and re-edit bar, and
 * any other value shows the reply bar. Results go back through setResult, and the last call before
 * finishing decides the code the caller sees.
 */
package com.telvilia.smartre.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.GoodsReplyInfo;
import com.telvilia.smartre.bean.result.MyGoodsInfo;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;
import com.telvilia.smartre.http.HttpTradeRequest;
import com.telvilia.smartre.http.OnRequestCallback;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.TradeDetailAdapter;
import com.telvilia.smartre.utils.ImeUtil;
import com.telvilia.smartre.utils.ListUtil;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

/**
 * 我的交易-商品详情：商品和它的留言。
 * 从“我的商品”进入（replyId 为 -1）时可取消、完成交易或重新编辑，返回 3（商品有变化）或 4（商品已不存在）；
 * 从“我的回复”进入时可继续留言，返回 5（刷新列表）或 2（商品已不存在，extra goodsId 带回复ID）。
 */
public class MyTradeDetailActivity extends BaseActivity {
    private LoadStateLayout loadStateLayout;
    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView recyclerView;
    private View mLlGoodsOper;
    private View mLlReply;
    private EditText view_post_edittext;

    private TradeDetailAdapter mAdapter;
    private ProgressLayout mProgressLayout;
    /**
     * goodsId and replyId both come from the intent with -1 as the default; replyId -1 selects the
     * owner mode.
     */
    private long goodsId;
    private long replyId;
    /**
     * 1-based number of the last reply page asked for; each item load or sent reply resets it to
     * 1, and load-more raises it.
     */
    private int pageNum;
    /**
     * Latest item from requestData; a reload replaces it, and a null response leaves it null.
     */
    private MyGoodsInfo mData;

    public static void startMyTradeDetailActivity(Activity activity, int requestCode, long goodsId, long replyId) {
        Intent intent = new Intent(activity, MyTradeDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("replyId", replyId);
        // The caller's requestCode comes back with this screen's result in its onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_trade_detail);
        goodsId = getIntent().getLongExtra("goodsId", -1);
        replyId = getIntent().getLongExtra("replyId", -1);
    }

    @Override
    public void initView() {
        initTitle(getString(R.string.title_trade_detail));
        loadStateLayout = (LoadStateLayout) findViewById(R.id.loadStateLayout);
        twinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.twinklingRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mLlGoodsOper = findViewById(R.id.ll_goods_oper);
        mLlReply = findViewById(R.id.ll_reply);
        view_post_edittext = (EditText) findViewById(R.id.view_post_edittext);
        findViewById(R.id.tv_goods_cancel).setOnClickListener(this);
        findViewById(R.id.tv_goods_finish).setOnClickListener(this);
        findViewById(R.id.tv_goods_reedit).setOnClickListener(this);
        findViewById(R.id.rl_post_send).setOnClickListener(this);
        // The owner bar stays hidden until an item load shows its status.
        mLlGoodsOper.setVisibility(View.GONE);
        //从我的回复进入时才显示留言栏
        mLlReply.setVisibility(replyId == -1 ? View.GONE : View.VISIBLE);

        mProgressLayout = new ProgressLayout(mContext);
        twinklingRefreshLayout.setHeaderView(mProgressLayout);
        final LoadingView loadingView = new LoadingView(mContext);
        twinklingRefreshLayout.setBottomView(loadingView);
        twinklingRefreshLayout.setOverScrollRefreshShow(false);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the item, which on success reloads reply page 1.
                requestData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The page number is raised before the request, and a failed request lowers it
                // again.
                pageNum++;
                requestReplys(false, pageNum);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new TradeDetailAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        Button errorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        errorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state and loads the item again.
                loadStateLayout.setState(0);
                requestData();
            }
        });
        loadStateLayout.setErrorView(errorView);
        loadStateLayout.setState(0);
        requestData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_goods_cancel:
                operGoodsState(HttpTradeRequest.GOODSOPER_CANCEL, R.string.msg_doing_cancel);
                break;
            case R.id.tv_goods_finish:
                operGoodsState(HttpTradeRequest.GOODSOPER_FINISH, R.string.msg_doing_finish);
                break;
            case R.id.tv_goods_reedit:
                MyTradePublishActivity.startMyTradePublishActivity(this, goodsId);
                break;
            case R.id.rl_post_send:
                sendReply();
                break;
        }
    }

    private void requestData() {
        HttpTradeRequest.requestMyGoodsInfo(goodsId, new OnRequestCallback<MyGoodsInfo>() {
            @Override
            public void onSuccess(CommonResult<MyGoodsInfo> result) {
                mData = result.getData();
                // A null item shows state 3, and no replies are requested.
                if (mData == null) {
                    loadStateLayout.setState(3);
                } else {
                    loadStateLayout.setState(2);
                    mAdapter.refreshData(mData);
                    // 只有我的商品才能操作：进行中可取消/完成/编辑，已取消只能重新编辑，已完成不能操作
                    if (replyId == -1 && mData.getGoodsStatus() != 2) {
                        mLlGoodsOper.setVisibility(View.VISIBLE);
                        // Cancel and finish show only for status 1. Any other status except 2
                        // shows the bar with just re-edit, and status 2 or reply mode hides the
                        // bar entirely.
                        int operVisibility = mData.getGoodsStatus() == 1 ? View.VISIBLE : View.GONE;
                        findViewById(R.id.tv_goods_cancel).setVisibility(operVisibility);
                        findViewById(R.id.tv_goods_finish).setVisibility(operVisibility);
                    } else {
                        mLlGoodsOper.setVisibility(View.GONE);
                    }
                    // Every successful item load restarts the reply paging at page 1.
                    pageNum = 1;
                    requestReplys(false, pageNum);
                }
            }

            @Override
            public void onFailed(String code) {
                // G0100 and G0101 close the screen through goodsGone with different messages; any
                // other failure code shows state 3.
                if ("G0100".equals(code)) {
                    goodsGone(R.string.msg_goods_deled);
                } else if ("G0101".equals(code)) {
                    goodsGone(R.string.msg_goods_not_exists);
                } else {
                    loadStateLayout.setState(3);
                }
            }
        });
    }

    /**
     * isSend picks sendData, used after a reply is sent, over moreData, used for normal loading.
     * The pageNum parameter shadows the field, which is why the failure path names the field
     * explicitly.
     */
    private void requestReplys(final boolean isSend, final int pageNum) {
        HttpTradeRequest.requestMyGoodsReply(goodsId, pageNum, 10, new OnRequestCallback<PageData<GoodsReplyInfo>>() {
            @Override
            public void onSuccess(CommonResult<PageData<GoodsReplyInfo>> result) {
                PageData<GoodsReplyInfo> pageData = result.getData();
                // total stays 0 when no page data arrives.
                int total = 0;
                if (pageData != null) {
                    List<GoodsReplyInfo> data = pageData.getRows();
                    if (!ListUtil.isEmpty(data)) {
                        if (isSend) {
                            mAdapter.sendData(data);
                        } else {
                            mAdapter.moreData(data);
                        }
                    }
                    total = pageData.getTotal();
                }
                // Page 1 ends the refresh animation, and later pages end the load-more animation.
                if (pageNum == 1) {
                    twinklingRefreshLayout.finishRefreshing();
                } else {
                    twinklingRefreshLayout.finishLoadmore();
                }
                // 第一项是商品，其余是留言
                boolean hasMore = total != mAdapter.getItemCount() - 1;
                twinklingRefreshLayout.setEnableLoadmore(hasMore);
                twinklingRefreshLayout.setEnableOverScroll(hasMore);
            }

            @Override
            public void onFailed(String code) {
                if (pageNum == 1) {
                    twinklingRefreshLayout.finishRefreshing();
                    // A first-page failure shows state 3 even though the item itself loaded.
                    loadStateLayout.setState(3);
                } else {
                    // A failed load-more keeps the item and its replies; the same page is asked next.
                    MyTradeDetailActivity.this.pageNum--;
                    twinklingRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    /**
     * 商品已被删除或不存在：通知列表并关闭
     */
    private void goodsGone(int resIdMsg) {
        ToastUtils.showLongToast(resIdMsg);
        Intent data = new Intent();
        // Owner mode returns 4 with the item's ID; reply mode returns 2 with the reply ID under
        // the goodsId key. The screen finishes right after either result.
        if (replyId == -1) {
            data.putExtra("goodsId", goodsId);
            setResult(4, data);
        } else {
            // 我的回复列表按这个ID移除对应回复
            data.putExtra("goodsId", replyId);
            setResult(2, data);
        }
        finish();
    }

    //取消或完成交易
    private void operGoodsState(final String type, int resIdMsg) {
        // The progress dialog shows the given message, and both callbacks dismiss it.
        UIUtils.showDialog(mContext, getString(resIdMsg));
        HttpTradeRequest.requestMyGoodsOper(goodsId, type, new OnRequestCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                UIUtils.dismissDialog();
                // Any type other than the cancel constant shows the finish message.
                ToastUtils.showLongToast(HttpTradeRequest.GOODSOPER_CANCEL.equals(type) ? R.string.msg_trade_cancel : R.string.msg_trade_finish);
                // Result 3 is recorded before reloading, so the caller refreshes even if the user
                // leaves at once; the reload updates the status and the bar.
                setGoodsChanged();
                requestData();
            }

            @Override
            public void onFailed(String code) {
                UIUtils.dismissDialog();
                // Only the two missing-item codes close the screen; any other failure code just
                // dismisses the dialog with no message.
                if ("G0100".equals(code)) {
                    goodsGone(R.string.msg_trade_deled_gai);
                } else if ("G0101".equals(code)) {
                    goodsGone(R.string.msg_trade_not_exists);
                }
            }
        });
    }

    private void setGoodsChanged() {
        // Records result 3 with the item ID. A later setResult replaces it, so a change followed
        // by goodsGone reaches the caller as 4 or 2.
        Intent data = new Intent();
        data.putExtra("goodsId", goodsId);
        setResult(3, data);
    }

    private void sendReply() {
        // The trimmed text must be non-empty and at most 100 characters. The field is cleared and
        // the keyboard closed before the request, so a failed send does not restore the text.
        String text = view_post_edittext.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showLongToast(R.string.trade_reply_is_null);
        } else if (text.length() > 100) {
            ToastUtils.showLongToast(R.string.trade_reply_greater_than_200);
        } else {
            view_post_edittext.setText("");
            View focusView = getCurrentFocus();
            if (focusView != null) {
                ImeUtil.closeKeyBoard(mContext, focusView.getWindowToken());
            }
            HttpTradeRequest.requestSendReply(goodsId, text, new OnRequestCallback() {
                @Override
                public void onSuccess(CommonResult result) {
                    ToastUtils.showLongToast(R.string.msg_send_reply_success);
                    //我的回复列表需要刷新
                    setResult(5);
                    // A sent reply reloads page 1 with isSend true, so the adapter receives the
                    // rows through sendData.
                    pageNum = 1;
                    requestReplys(true, pageNum);
                }

                @Override
                public void onFailed(String code) {
                    // Both missing-item codes close the screen with the same message; 44444 shows
                    // nothing, and other codes show a generic failure.
                    if ("G0101".equals(code) || "G0100".equals(code)) {
                        goodsGone(R.string.msg_goods_not_exists);
                    } else if (!"44444".equals(code)) {
                        ToastUtils.showLongToast(R.string.msg_send_reply_fail);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 重新编辑返回：3 已修改，4 商品已不存在
        if (requestCode == 1) {
            if (resultCode == 3) {
                // An edited item marks this screen's result as changed and reloads it.
                setGoodsChanged();
                requestData();
            } else if (resultCode == 4) {
                // The publisher's result intent is passed on unchanged with code 4, and then this
                // screen closes as well.
                setResult(4, data);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils requests tagged with the item, reply list and operation URLs.
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/interaction/v1/findGoodsInfo");
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/interaction/v1/findGoodsReplys");
        OkHttpUtils.getInstance().cancelTag("https://smartre.example/app/interaction/v1/operationGoods");
    }
}
