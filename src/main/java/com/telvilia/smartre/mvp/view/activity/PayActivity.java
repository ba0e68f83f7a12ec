/*
 * Shows a payment screen in one of two modes and hands payment off to a pay SDK through PayUtils.
 * By default the intent carries PayBean bills that fill a ToPayAdapter; a preFlag of "1" instead
 * pages a prepay list from the presenter. Tapping pay sets isCreateOrderAndPayFee and asks the
 * presenter for an order of type 3 or 4. Its success callback caches the order, starts a
 * five-minute countdown and launches the SDK. A PayResultEvent from EventBus clears the flags and
 * finishes with result 2 on success; onRestart clears them after a delay if no event arrived.
 */
package com.telvilia.smartre.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.FindAllPrePayBean;
import com.telvilia.smartre.bean.WxPayReq;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.bean.result.PayResult;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.event.PayResultEvent;
import com.telvilia.smartre.mvp.contract.PayContract;
import com.telvilia.smartre.mvp.presenter.PayPresenter;
import com.telvilia.smartre.mvp.view.adapter.PrePayAdapter;
import com.telvilia.smartre.mvp.view.adapter.ToPayAdapter;
import com.telvilia.smartre.ui.activity.FeeScaleActivity;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.PayUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RecycleViewDivider;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity implements PayContract.View {

    @Bind(R.id.cb_weixin)
    ImageView cb_weixin;

    @Bind(R.id.cb_alipay)
    ImageView cb_alipay;

    @Bind(R.id.recyclerView_fee)
    RecyclerView recyclerView;

    @Bind(R.id.layout_countDown)
    View layout_countDown;

    @Bind(R.id.tv_countDown)
    TextView tv_countDown;

    @Bind(R.id.tv_total)
    TextView tv_total;

    @Bind(R.id.tv_own_or_pre)
    TextView tv_own_or_pre;

    private PayContract.Presenter mPresenter;
    /**
     * Bills passed in the default mode; it stays null in prepay mode, which is why getAllFees
     * checks aliFlag before touching it.
     */
    private ArrayList<PayBean> list;
    /**
     * Comma-joined bill numbers in the default mode, or the raw "lists" extra in prepay mode; it
     * is sent with every order request and prepay query.
     */
    private String billNos;
    /**
     * Holds 3 or 4 and picks the check image, the presenter's order call and the SDK route;
     * initView sets it to 3.
     */
    private int curPayType;
    /**
     * Order string from the last successful type-3 order; payTheFee reuses it until the
     * countdown's onFinish clears it.
     */
    private String orderInfo;
    private PayUtils mPayUtils;
    /**
     * Blocks a second order or SDK launch while one attempt is running. It is cleared on order
     * failure, on a failed SDK launch, on any pay result event, at countdown end, and by the
     * delayed check in onRestart.
     */
    private boolean isCreateOrderAndPayFee = false;
    private CountDownTimer mCountDownTimer;
    /**
     * True when the last payByType call reported that the SDK was launched; onRestart combines it
     * with type 4 to show the cancelled toast.
     */
    private boolean isPayBySdk = false;
    /**
     * SDK request built from the last type-4 order, cached and cleared the same way as orderInfo.
     */
    private PayReq request;
    private Handler mHandler = new Handler();
    /**
     * True for the default bill-list mode, false for prepay mode.
     */
    private boolean aliFlag = true ;
    private LoadStateLayout loadStateLayout;
    private TwinklingRefreshLayout mTrlLayout;

    /**
     * 初始化下拉刷新的头部布局
     */
    private ProgressLayout mHeaderView;
    /**
     * 初始化上拉加载的布局
     */
    private LoadingView mLoadingView;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {

        // 检验参数
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // Only a preFlag of exactly "1" switches to prepay mode; a missing or different value
            // keeps the bill-list mode.
            if(intent.getStringExtra("preFlag")!=null){
                if("1".equals(intent.getStringExtra("preFlag"))){
                    aliFlag = false;
                }
            }
            if (aliFlag){
                Intent prepareIntent = getIntent();
                Serializable data = prepareIntent.getSerializableExtra("list");

                // The "list" extra must be a non-empty ArrayList, otherwise the screen closes
                // before any layout is set; its elements are cast to PayBean without a check.
                if (data == null || (!(data instanceof ArrayList))) {
                    finish();
                    return;
                }
                list = (ArrayList<PayBean>) data;
                if (list.isEmpty()) {
                    finish();
                    return;
                }
                List<String> nos = new ArrayList<>();
                for (int i = 0, size = list.size(); i < size; i++) {
                    nos.add(list.get(i).getBillNo());
                }
                // For example, bills numbered "A1" and "B2" give "A1,B2".
                billNos = TextUtils.join(",", nos);
            }else{
                billNos = intent.getStringExtra("lists");
            }


            // The layout must be set before ButterKnife.bind, which looks up the bound views in
            // it.
            setContentView(R.layout.activity_pay);

            ButterKnife.bind(this);

            // Registration lets onPayResult receive pay outcomes; onDestroy undoes it.
            EventBus.getDefault().register(this);

            // The presenter is only created on this path, so an early finish leaves it null;
            // onDestroy checks for that.
            mPresenter = new PayPresenter();
            mPresenter.attach(this);
        }
    }

    @Override
    public void initView() {
        initFeeStandard();
        // Defaults to pay type 3 and redraws the check images, which relies on the views bound in
        // preparedCreate.
        selectPayType(3);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                false));
        // The total comes from getAllFees, so in prepay mode it is the "total_amount" extra rather
        // than a sum over rows.
        tv_total.setText(StringUtil.formatPriceCny(getAllFees()));
        if (aliFlag){
            ToPayAdapter mAdapter = new ToPayAdapter(mContext);
            recyclerView.setAdapter(mAdapter);
            mAdapter.refreshData(list);
            // Bill-list mode has all its rows already, so it switches straight to state 2 without
            // any request.
            loadStateLayout = (LoadStateLayout) findViewById(R.id.state_layout_fee) ;
            loadStateLayout.setState(2);
        }else{
            initPrePayFee();
        }
    }

    private PrePayAdapter prePayAdapter;
    private void initPrePayFee() {
        tv_own_or_pre.setText("预缴账单");
        mTrlLayout= (TwinklingRefreshLayout) findViewById(R.id.trl_layout_fee);
        loadStateLayout = (LoadStateLayout) findViewById(R.id.state_layout_fee) ;
        prePayAdapter = new PrePayAdapter(this) ;
        // State 0 is shown while the first page loads; the retry button returns to 0 and reloads
        // from page 1.
        loadStateLayout.setState(0);
        loadStateLayout.setEmptyView(R.layout.pager_empty);
        loadStateLayout.setLoadingView(R.layout.pager_loading);
        loadStateLayout.setErrorView(R.layout.pager_error);
        loadStateLayout.getErrorView().findViewById(R.id.error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateLayout.setState(0);
                requestData(true);
            }
        });
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL , R.drawable.divider));
        recyclerView.setAdapter(prePayAdapter);
        //头部
        mHeaderView = new ProgressLayout(this);
        // Both the header and the footer are set again at the start of every pull, so the same two
        // instances stay in place.
        mTrlLayout.setHeaderView(mHeaderView);

        //底部
        mLoadingView = new LoadingView(this);
        mTrlLayout.setBottomView(mLoadingView);
        mTrlLayout.setOverScrollRefreshShow(false);
        //设置监听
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

            // Pull-down reloads from page 1 and pull-up asks for the next page; both end in
            // queryPrePayListCallBack or queryPrePayListCallBackError.
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                requestData(false);
            }
        });
        requestData(true);
    }
    private boolean isRefresh = false ;
    int mPageNo = 0 ;
    int mPageSize = 0 ;
    /**
     * A refresh re-enables load-more and restarts at page 1, while a load-more moves one page on.
     * For example, a refresh gives page 1 and two load-mores give 2 then 3; a failed load-more
     * steps back through endPrePayLoad. The page size is fixed at 10, and both numbers go to the
     * presenter as strings together with billNos.
     */
    private void requestData(boolean isRefresh) {
        // Kept in a field so the callbacks know whether to finish a refresh or a load-more.
        this.isRefresh = isRefresh ;
        if(isRefresh) {
            if(mTrlLayout!=null){
                mTrlLayout.setEnableLoadmore(true);
                mTrlLayout.setEnableOverScroll(true);
            }
            mPageNo = 1;
        } else {
            mPageNo++;
        }
        mPageSize = 10 ;
        mPresenter.queryPrePayList(mPageNo+"",mPageSize+"",billNos);
    }
    @Override
    public void queryPrePayListCallBack(FindAllPrePayBean prePayBean) {
        loadStateLayout.setState(2);
        if(!NetUtils.isNetworkConnected(this)){
            ToastUtils.showShortToast(R.string.request_fail);
        }
        // Any code other than "00000" is a server error: the code is shown and the pull ends with
        // state 3.
        if(!TextUtils.equals(prePayBean.getCode(), "00000")) {
            CodeUtils.show(this,prePayBean.getCode());
            endPrePayLoad(3);

        } else {
            // No rows: a refresh shows state 1, and a load-more only steps the page back.
            if(prePayBean.getData().getRows() == null
                    || prePayBean.getData().getRows().size() == 0) {
                endPrePayLoad(1);
            } else {
                loadStateLayout.setState(2);
                if(isRefresh) {
                    prePayAdapter.refreshData(prePayBean.getData().getRows());
                    mTrlLayout.finishRefreshing();
                } else {
                    prePayAdapter.refreshData(prePayBean.getData().getRows());
                    mTrlLayout.finishLoadmore();
                }
                // Load-more stays on until the adapter holds as many rows as the server total. For
                // example, a total of 25 with 10 shown keeps it on, while 25 of 25 turns both
                // load-more and over-scroll off.
                int total = prePayBean.getData().getTotal();
                int totalCount = prePayAdapter.getmDatas().size();
                if (total == totalCount){
                    mTrlLayout.setEnableLoadmore(false);
                    mTrlLayout.setEnableOverScroll(false);
                }else{
                    mTrlLayout.setEnableLoadmore(true);
                    mTrlLayout.setEnableOverScroll(true);
                }
            }
        }
    }

    @Override
    public void queryPrePayListCallBackError(Throwable e) {
        // A request failure takes the same ending as a server error code.
        ToastUtils.showShortToast(R.string.request_fail);
        endPrePayLoad(3);
    }

    /**
     * Ends the prepay list's pull: a refresh shows the given state, a load-more keeps the rows and
     * steps the page back, so the next pull asks for the same page.
     */
    private void endPrePayLoad(int state) {
        if(isRefresh) {
            loadStateLayout.setState(state);
            mTrlLayout.finishRefreshing();
        } else {
            mPageNo--;
            mTrlLayout.finishLoadmore();
        }
    }


    /**
     * 费用收费标准
     */
    private void initFeeStandard() {
        // Shows the title bar's right icon and makes it open FeeScaleActivity with a feelScale of
        // 2.
        View titlePublish = findViewById(R.id.title_publish);
        titlePublish.setVisibility(View.VISIBLE);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_publish);

        ivRight.setBackgroundResource(R.drawable.ic_fee_standard);

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FeeScaleActivity.class);
                intent.putExtra("feelScale", 2);
                startActivity(intent);
            }
        });
    }
    /**
     * 获取缴费总额
     *
     * @return 缴费总额
     */
    @Override
    public synchronized double getAllFees() {
        // Bill-list mode sums each PayBean's getFeeTotal, so 12.5 and 30 give 42.5, and it returns
        // 0 for a null or empty list. Prepay mode parses the "total_amount" extra as a double
        // instead.
        double result = 0d;
        if (aliFlag){
            if (list == null || list.isEmpty()) {
                return 0d;
            }
            for (PayBean bean : list) {
                result += bean.getFeeTotal();
            }
        }else{
            Intent intent =getIntent();
            String total  = intent.getStringExtra("total_amount");
            result = Double.valueOf(total) ;
        }
        return result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (aliFlag){
            initTitle("费用缴纳");
        }else{
            initTitle("预缴");
        }

    }

    @Override
    protected void onRestart() {
        // Three seconds after the screen comes back, a still-set isCreateOrderAndPayFee means no
        // PayResultEvent arrived. The attempt is then dropped so pay can be tapped again. For type
        // 4 with the SDK launched, a cancelled toast is shown first.
        super.onRestart();
        // 延时处理
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("tttttttttttttt", "onRestart=>isCreateOrderAndPayFee:" + isCreateOrderAndPayFee + ",isPayBySdk:" + isPayBySdk);
                if (isCreateOrderAndPayFee) {
                    isCreateOrderAndPayFee = false;
                    if (curPayType == 4 && isPayBySdk) {
                        // 微信支付已取消
                        Toast.makeText(mContext, "支付已取消", Toast.LENGTH_SHORT).show();
                    }
                    isPayBySdk = false;
                }
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound, the EventBus registration is dropped and the presenter is detached;
        // the timer is cancelled so it stops ticking after the screen is gone.
        ButterKnife.unbind(this);
        // unregister the EventBus
        EventBus.getDefault().unregister(this);

        if (mPresenter != null) {
            mPresenter.detach();
        }

        // 停止计时
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (layout_countDown != null) {
                layout_countDown.setVisibility(View.VISIBLE);
                // For example, 125000 ms left gives 125 s, then minute 2 and second 5, shown as
                // "02:05". The single leading "0" fits because the timer never exceeds five
                // minutes.
                long second = millisUntilFinished / 1000;
                long minute = second / 60;
                second = second % 60;
                tv_countDown.setText("0" + minute + ":" + (second < 10 ? "0" : "") + second);
            }
        }

        @Override
        public void onFinish() {
            // Clearing orderInfo and request makes the next pay tap create a fresh order; this is
            // skipped once the views have been unbound.
            if (layout_countDown != null) {
                layout_countDown.setVisibility(View.GONE);
                isCreateOrderAndPayFee = false;
                orderInfo = null;
                request = null;
            }
        }
    }

    /**
     * Single handler for the three areas wired by the view binder; it branches on the view id.
     */
    @OnClick({R.id.layout_alipay, R.id.layout_weixin, R.id.btn_pay})
    public void clickView(View view) {
        int i = view.getId();
        if (i == R.id.btn_pay) {// 支付
            payTheFee();

        } else if (i == R.id.layout_weixin) {// 微信
            selectPayType(4);

        } else if (i == R.id.layout_alipay) {// 支付宝
            selectPayType(3);

        }
    }

    /***
     * 支付
     */
    @Override
    public synchronized void payTheFee() {
        Log.d("tttttttttttttttt", "payTheFee");
        // 防止重复点击导致重复支付
        if (isCreateOrderAndPayFee) {
            return;
        }

        // The flag is set before any order or SDK call, so a second tap in the meantime returns at
        // once. If no cached order matches the current type, a new server order is requested.
        isCreateOrderAndPayFee = true;

        // 路由到SDK完成支付
        if (curPayType == 4) {// 微信支付
            // An order cached for the chosen type is paid directly without asking the server
            // again. The cache only exists between a successful order and the countdown's end.
            if (request != null) {
                callSdkToPay();
                return;
            }

        } else if (curPayType == 3) {// 支付宝支付

            if (!TextUtils.isEmpty(orderInfo)) {
                callSdkToPay();
                return;
            }
        }

        // 创建订单
        createOrder();
    }

    @Override
    public synchronized void createOrder() {
        Log.d("tttttttttttttttt", "createOrder->" + isCreateOrderAndPayFee);

        // Type 4 and type 3 use separate presenter calls. Their results return through
        // createOrderSuccessWx, createOrderSuccessAlipay or createOrderFail.
        if (curPayType == 4) {
            mPresenter.createOrderUseWx(billNos, curPayType);

        } else if (curPayType == 3) {
            mPresenter.createOrderUseAlipay(billNos, curPayType);

        }
    }

    /**
     * 获得到支付宝预支付订单信息
     *
     * @param value 预支付信息
     */

    @Override
    public void createOrderSuccessAlipay(CommonResult<String> value) {
        // A non-"00000" code or empty data ends the attempt by clearing the flag, so the user can
        // tap pay again.
        if (!TextUtils.equals(value.getCode(), "00000")) {
            isCreateOrderAndPayFee = false;
            CodeUtils.show(mContext, value.getCode());

        } else {
            String data = value.getData();
            if (TextUtils.isEmpty(data)) {
                isCreateOrderAndPayFee = false;
                ToastUtils.showLongToast("订单生成失败");
            } else {
                // The order is cached before the countdown starts, so payTheFee can reuse it for
                // up to five minutes.
                this.orderInfo = data;
                startCountDown();

                callSdkToPay();
            }
        }
    }

    /**
     * 获得微信预支付订单信息
     *
     * @param value 预支付信息
     */

    @Override
    public void createOrderSuccessWx(CommonResult<WxPayReq> value) {
        // Same rules as the type-3 callback: a bad code or a null bean clears the flag and only
        // shows a message.
        if (!TextUtils.equals(value.getCode(), "00000")) {
            isCreateOrderAndPayFee = false;
            CodeUtils.show(mContext, value.getCode());

        } else {
            WxPayReq data = value.getData();
            if (data == null) {
                isCreateOrderAndPayFee = false;
                ToastUtils.showLongToast("订单生成失败");
            } else {
                // 转换类型
                convertToPayReq(data);

                // The countdown starts only once request has been built, so the cache and its
                // expiry begin together.
                startCountDown();

                callSdkToPay();
            }
        }
    }

    /**
     * 将服务器返回的数据进行类型转换
     */
    private void convertToPayReq(WxPayReq bean) {

        // Copies the server bean's fields one to one into the SDK's PayReq and keeps it in request
        // for reuse.
        request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageValue();
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp();
        request.sign = bean.getSign();
    }

    @Override
    public void createOrderFail() {
        // The flag is cleared so the pay button works again after the failure message.
        ToastUtils.showLongToast(R.string.request_fail);
        isCreateOrderAndPayFee = false;
    }

    @Override
    public synchronized void startCountDown() {
        // One timer is reused: it is created on the first order, otherwise cancelled and
        // restarted. Each new order therefore gets the full 5 * 60 * 1000 ms, ticking every
        // second.
        if (mCountDownTimer == null) {
            mCountDownTimer = new MyCountDownTimer(5 * 60 * 1000, 1000);
        } else {
            mCountDownTimer.cancel();
        }
        mCountDownTimer.start();
    }

    /**
     * 确认支付结果
     */
    private void confirmPayResult() {
    }

    /**
     * 选择支付类型
     *
     * @param payType 支付类型 支付宝/微信
     */
    @Override
    public void selectPayType(int payType) {
        // Only records the type; selectPayType() then redraws the two check images, and values
        // other than 3 or 4 leave them unchanged.
        curPayType = payType;

        selectPayType();
    }

    /**
     * 选择支付类型
     */
    @Override
    public void selectPayType() {
        if (curPayType == 3) {
            cb_alipay.setImageResource(R.drawable.ic_checked);
            cb_weixin.setImageResource(R.drawable.ic_uncheck);

        } else if (curPayType == 4) {
            cb_weixin.setImageResource(R.drawable.ic_checked);
            cb_alipay.setImageResource(R.drawable.ic_uncheck);

        }
    }

    /**
     * 调sdk支付
     */
    @Override
    public synchronized void callSdkToPay() {
        Log.d("tttttttttttttttt", "callSdkToPay");
        if (mPayUtils == null) {
            mPayUtils = new PayUtils();
        }
        // Both cached values are passed along with the current type. The result says whether the
        // SDK was launched, and false ends the attempt at once.
        isPayBySdk = mPayUtils.payByType(curPayType, this, orderInfo, request);
        if (!isPayBySdk) {
            isCreateOrderAndPayFee = false;
        }
    }

    /**
     * 根据支付结果做出相应提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultEvent event) {
        // Any result ends the attempt so the user can pay again. The cached order data is kept
        // until the countdown ends.
        isCreateOrderAndPayFee = false;

        isPayBySdk = false;

        // For type 3, "9000" is the only status that returns result 2 and closes the screen; every
        // other known or unknown status only shows a toast.
        if (event.getPayType() == 3) {// 支付宝
            PayResult payResult = new PayResult(event.getResult());
            payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();

            Log.d("ttttttttttt", "onPayResult->alipay:" + resultStatus);

            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(mContext, "费用缴纳成功", Toast.LENGTH_SHORT).show();
                setResult(2);
                finish();

            } else if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(mContext, "正在处理中，请稍后再试", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.equals(resultStatus, "4000")) {
                Toast.makeText(mContext, "订单支付失败", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.equals(resultStatus, "5000")) {
                Toast.makeText(mContext, "重复请求", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(mContext, "支付已取消", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.equals(resultStatus, "6002")) {
                Toast.makeText(mContext, "网络连接出错", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.equals(resultStatus, "6004")) {
                Toast.makeText(mContext, "正在处理中，请稍后再试", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(mContext, "费用缴纳失败", Toast.LENGTH_SHORT).show();

            }

        } else if (event.getPayType() == 4) {
            // For type 4, only error code 0 closes the screen with result 2; every other code,
            // including unknown ones, shows a toast and leaves the screen open.
            int resultErrorCode = event.getErrCode();

            Log.d("ttttttttttt", "onPayResult->weixin:" + resultErrorCode);

            switch (resultErrorCode) {
                case -6:
                    Toast.makeText(mContext, "禁令", Toast.LENGTH_SHORT).show();
                    break;
                case -5:
                    Toast.makeText(mContext, "不支持", Toast.LENGTH_SHORT).show();
                    break;
                case -4:
                    Toast.makeText(mContext, "认证被否决", Toast.LENGTH_SHORT).show();
                    break;
                case -3:
                    Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    // 支付被取消
                    Toast.makeText(mContext, "支付已取消", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    // 支付失败
                    Toast.makeText(mContext, "费用缴纳失败", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // 支付成功
                    Toast.makeText(mContext, "费用缴纳成功", Toast.LENGTH_SHORT).show();
                    setResult(2);
                    finish();
                    break;
                case 100001:
                    Toast.makeText(mContext, "不支持", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(mContext, "费用缴纳失败", Toast.LENGTH_SHORT).show();

                    break;
            }

        }
    }
}
