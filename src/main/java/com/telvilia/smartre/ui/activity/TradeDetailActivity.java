/*
 * Shows one trade item and its replies, and lets the user post a reply. The item id comes either
 * as a long extra or as a query parameter of a view intent; an id of -1 closes the screen, and
 * every later setup step returns early on it. Loading runs as a chain: requestData fetches the
 * item and hands it to the adapter, then requestReplys fetches page 1 of the replies. Pulling down
 * repeats the chain and pulling up fetches further pages. The field pageNum is shared by the
 * refresh listener, the reply sender and the reply callbacks, and a successful post reloads the
 * replies from page 1.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.AppGoods;
import com.telvilia.smartre.bean.result.GoodsReply;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;
import com.telvilia.smartre.http.HttpTradeRequest;
import com.telvilia.smartre.http.OnRequestCallback;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.TradeDetailAdapter;
import com.telvilia.smartre.ui.dialog.ShareDialog;
import com.telvilia.smartre.utils.ImeUtil;
import com.telvilia.smartre.utils.ListUtil;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.List;

public class TradeDetailActivity extends BaseActivity {
    @Bind(R.id.loadStateLayout)
    LoadStateLayout loadStateLayout;
    @Bind(R.id.twinklingRefreshLayout)
    TwinklingRefreshLayout twinklingRefreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.view_post_edittext)
    EditText view_post_edittext;

    private TradeDetailAdapter mAdapter;

    /**
     * Item id used by every request and by the share link; -1 marks an id the screen cannot use.
     */
    private long goodsId;
    private ProgressLayout mProgressLayout;
    /**
     * Last reply page requested, starting at 1; load-more advances it and a failed load-more steps
     * it back.
     */
    private int pageNum;
    /**
     * Item from the last successful load; share does nothing while it is null.
     */
    private AppGoods mData;

    /**
     * Passes the id as the long extra goodsId, which preparedCreate and onNewIntent read with -1
     * as the default.
     */
    public static void startTradeDetailActivity(Context context, long id) {
        Intent intent = new Intent(context, TradeDetailActivity.class);
        intent.putExtra("goodsId", id);
        context.startActivity(intent);
    }

    /**
     * Runs before the layout exists. When the id is -1 the screen finishes without inflating the
     * layout or binding views, so the view fields stay null; initView and initData check the same
     * value and return before they touch them.
     */
    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // For a view intent the id comes from the URI query. If the URI is null, goodsId keeps
            // its previous value, which is 0 on a fresh instance, not -1. A missing or non-numeric
            // parameter gives -1, so the screen closes.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        goodsId = Long.parseLong(uri.getQueryParameter("goodsId"));
                    } catch (NumberFormatException e) {
                        goodsId = -1;
                    }
                }
            } else {
                goodsId = intent.getLongExtra("goodsId", -1);
            }
            if (goodsId == -1) {
                finish();
            } else {
                setContentView(R.layout.activity_trade_detail);
                initTitle(getString(R.string.title_trade_detail));
                isShare(true);
                ButterKnife.bind(this);
            }
        }
    }

    /**
     * A new intent for a screen that is already open is parsed the same way as in preparedCreate.
     * Instead of inflating again, it reloads the item and its replies for the new id, or finishes
     * on -1.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                try {
                    goodsId = Long.parseLong(uri.getQueryParameter("goodsId"));
                } catch (NumberFormatException e) {
                    goodsId = -1;
                }
            }
        } else {
            goodsId = intent.getLongExtra("goodsId", -1);
        }
        if (goodsId == -1) {
            finish();
        } else {
            requestData();
        }
    }

    @Override
    public void share() {
        if (mData != null) {
            // Shares the title (empty when null), the price formatted as a currency string, a link
            // that carries goodsId, and the first picture URL; picurl stays null when the picture
            // list is empty.
            String title = mData.getGoodsTitle() == null ? "" : mData.getGoodsTitle();
            String description = StringUtil.formatPriceCny(mData.getGoodsPrice());
            String link = "https://share.vendor.example:10002/smartre/enablement.html?goodsId=" + goodsId;
            String pic = null;
            if (mData.getGoodsPicUrls().size() != 0) {
                pic = mData.getGoodsPicUrls().get(0);
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("text", title);
            bundle.putString("url", link);
            bundle.putString("activityDesc", description);
            bundle.putString("picurl", pic);
            ShareDialog.show(getSupportFragmentManager(), bundle);
        }
    }

    @Override
    public void initView() {
        // Guards against the early finish in preparedCreate, where twinklingRefreshLayout was
        // never bound.
        if (goodsId == -1) {
            return;
        }
        mProgressLayout = new ProgressLayout(mContext);
        twinklingRefreshLayout.setHeaderView(mProgressLayout);
        final LoadingView loadingView = new LoadingView(mContext);
        twinklingRefreshLayout.setBottomView(loadingView);
        twinklingRefreshLayout.setOverScrollRefreshShow(false);
        // Pulling down reloads the item and its first reply page through requestData; pulling up
        // asks for the next reply page. Both pulling callbacks set the same header and footer
        // again before each drag.
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                twinklingRefreshLayout.setHeaderView(mProgressLayout);
                twinklingRefreshLayout.setBottomView(loadingView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                twinklingRefreshLayout.setHeaderView(mProgressLayout);
                twinklingRefreshLayout.setBottomView(loadingView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // pageNum is advanced before the request; requestReplys' onFailed takes it back.
                pageNum++;
                requestReplys(false, pageNum);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (goodsId == -1) {
            return;
        }
        // A vertical list. The adapter receives the item through refreshData and the replies
        // through moreData or sendData.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mAdapter = new TradeDetailAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        initloadview();
        loadStateLayout.setState(0);//正在加载
        // Starts the load chain; its callbacks are what move loadStateLayout out of the loading
        // state.
        requestData();
    }

    private void initloadview() {
        //设置空视图
        loadStateLayout.setEmptyView(R.layout.pager_empty);
        //设置加载中视图
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        //设置错误视图
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        // Retry runs the full chain again: the item first, then the replies from page 1.
        Button errorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        errorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        loadStateLayout.setErrorView(errorView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound first, then any pending requests under the three tags are cancelled.
        ButterKnife.unbind(this);
        OkHttpUtils.getInstance().cancelTag("https://api.vendor.example/app/transaction/v1/findGoods");
        OkHttpUtils.getInstance().cancelTag("https://api.vendor.example/app/transaction/v1/findGoodsReply");
        OkHttpUtils.getInstance().cancelTag("https://api.vendor.example/app/transaction/v1/addGoodsReply");
    }

    @OnClick(R.id.rl_post_send)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_post_send:
                // The text is trimmed before both checks and before sending. So "  ok  " is posted
                // as "ok", and whitespace alone counts as empty. Anything over 100 characters
                // after trimming, such as 101, is refused and stays in the field.
                String text = view_post_edittext.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    //内容为空弹出提示
                    ToastUtils.showLongToast(R.string.trade_reply_is_null);
                } else if (text.length() > 100) {
                    //回复内容不可以大于100个
                    ToastUtils.showLongToast(R.string.trade_reply_greater_than_200);
                } else {
                    //将内容置空
                    view_post_edittext.setText("");
                    // The keyboard is closed through whichever view has focus; when no view has
                    // focus, it is left as it is.
                    View nullView = getCurrentFocus();
                    if (nullView != null) {
                        ImeUtil.closeKeyBoard(mContext, nullView.getWindowToken());
                    }
                    requestSendReply(text);
                }
                break;
        }
    }

    private void requestSendReply(String reply) {
        HttpTradeRequest.requestSendReply(goodsId, reply, new OnRequestCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                ToastUtils.showLongToast(R.string.msg_send_reply_success);
                // After a successful post, paging restarts at page 1, fetched with isSend=true. The
                // adapter then takes the rows through sendData instead of appending them.
                pageNum = 1;
                requestReplys(true, pageNum);//获取刚发表的回复
            }

            @Override
            public void onFailed(String code) {
                // Either of the two item codes shows a toast and ends the screen; 44444 is silent;
                // any other code only shows the send failure.
                if ("G0101".equals(code) || "G0100".equals(code)) {
                    ToastUtils.showLongToast(R.string.msg_goods_not_exists);
                    finish();
                } else if ("44444".equals(code)) {
                    //该错误码不提示
                } else {
                    ToastUtils.showLongToast(R.string.msg_send_reply_fail);
                }
            }
        });
    }

    private void requestData() {
        //获取发布内容
        HttpTradeRequest.requestGoodsInfo(goodsId, new OnRequestCallback<AppGoods>() {
            @Override
            public void onSuccess(CommonResult<AppGoods> result) {
                //数据的绑定
                mData = result.getData();
                // A null item is handled like a failed load: it sets state 3, the same state the
                // generic failure branch sets, and no reply request follows.
                if (mData == null) {
                    loadStateLayout.setState(3);
                } else {
                    loadStateLayout.setState(2);
                    // The item is shown first, then paging is reset so the replies are fetched
                    // from page 1.
                    mAdapter.refreshData(mData);
                    pageNum = 1;
                    requestReplys(false, pageNum);
                }
            }

            @Override
            public void onFailed(String code) {
                // Here the two codes get different messages, unlike requestSendReply, where both
                // show the not-exists message; either one closes the screen.
                if ("G0100".equals(code)) {
                    ToastUtils.showLongToast(R.string.msg_goods_deled);
                    finish();
                } else if ("G0101".equals(code)) {
                    ToastUtils.showLongToast(R.string.msg_goods_not_exists);
                    finish();
                } else {
                    loadStateLayout.setState(3);
                }
            }
        });
    }

    /**
     * Fetches one page of 10 replies. The pageNum parameter shadows the field: the callbacks test
     * the page that was requested, while the failure branch writes the field through
     * TradeDetailActivity.this. isSend makes the rows go to sendData instead of moreData.
     */
    private void requestReplys(final boolean isSend, final int pageNum) {
        //获取发布所有回复
        HttpTradeRequest.requestGoodsReply(goodsId, pageNum, 10, new OnRequestCallback<PageData<GoodsReply>>() {
            @Override
            public void onSuccess(CommonResult<PageData<GoodsReply>> result) {
                //数据的绑定
                PageData<GoodsReply> pageData = result.getData();
                // total stays 0 when the response has no page data, and empty rows add nothing to
                // the adapter.
                int total = 0;
                if (pageData != null) {
                    List<GoodsReply> data = pageData.getRows();
                    if (!ListUtil.isEmpty(data)) {
                        if (isSend) {
                            mAdapter.sendData(data);
                        } else {
                            mAdapter.moreData(data);
                        }
                    }
                    total = pageData.getTotal();
                }
                //判断是否刷新已经结束加载更多
                if (pageNum == 1) {
                    twinklingRefreshLayout.finishRefreshing();
                } else {
                    twinklingRefreshLayout.finishLoadmore();
                }
                // The server total is compared with the adapter's count minus one. Example: total
                // 25 with 26 adapter items gives 25 == 25, so pulling up is turned off; with 21
                // items it stays on. If no page data came back, total is 0, and an adapter holding
                // 1 item also turns paging off.
                int adapterDataSize = mAdapter.getItemCount() - 1;
                if (total == adapterDataSize) {
                    twinklingRefreshLayout.setEnableLoadmore(false);
                    twinklingRefreshLayout.setEnableOverScroll(false);
                } else {
                    twinklingRefreshLayout.setEnableLoadmore(true);
                    twinklingRefreshLayout.setEnableOverScroll(true);
                }
            }

            @Override
            public void onFailed(String code) {
                // A failed first page switches the whole layout to state 3, even though the item
                // itself loaded.
                if (pageNum == 1) {
                    //获取回复失败显示错误
                    twinklingRefreshLayout.finishRefreshing();
                    loadStateLayout.setState(3);
                } else {
                    // A failed load-more keeps the item and its replies; the same page is asked next.
                    TradeDetailActivity.this.pageNum--;
                    twinklingRefreshLayout.finishLoadmore();
                }
            }
        });
    }
}
