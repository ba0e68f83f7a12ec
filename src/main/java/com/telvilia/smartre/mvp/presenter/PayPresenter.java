/*
 * Creates payment orders for a bill through two payment endpoints, confirms payment results and
 * lists prepayment bills. Each response is handed to an attached view on the main thread. Order
 * creation sends billNo and payType as a body built by mapToRequestBody, while the prepayment list
 * sends a string query map. Every request stores its subscription in the shared mDisposable, and
 * detach disposes whichever was stored last. The view must be attached before a request for its
 * callbacks to fire, and responses after detach are dropped by the null checks.
 */
package com.telvilia.smartre.mvp.presenter;

import com.telvilia.smartre.bean.FindAllPrePayBean;
import com.telvilia.smartre.bean.WxPayReq;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.mvp.api.FeeApi;
import com.telvilia.smartre.mvp.contract.PayContract;
import com.telvilia.smartre.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PayPresenter implements PayContract.Presenter {

    private PayContract.View view;
    private FeeApi mApi;
    /**
     * Reassigned in each onSubscribe; detach disposes the subscription held here at that moment.
     */
    private Disposable mDisposable;

    public PayPresenter() {
        mApi = RetrofitManager.getInstance(UIUtils.getContext()).createApi(FeeApi.class);
    }

    @Override
    public void attach(PayContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // The view is cleared before disposing, so a result already queued on the main thread sees
        // null and is skipped.
        this.view = null;
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
    }

    //创建订单（支付宝）
    @Override
    public synchronized void createOrderUseAlipay(String billNo, int payType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("billNo", billNo);
        // payType is sent as its decimal string, e.g. 2 becomes "2", inside an Object-valued map.
        map.put("payType", String.valueOf(payType));
        mApi.payAlipay(RetrofitManager.getInstance(UIUtils.getContext()).mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<String> bean) {
                        if (view != null) {
                            view.createOrderSuccessAlipay(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null) {
                            // Any failure on either order path leads to the same createOrderFail
                            // callback, with no error detail.
                            view.createOrderFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //创建订单（微信）
    @Override
    public synchronized void createOrderUseWx(String billNo, int payType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("billNo", billNo);
        map.put("payType", String.valueOf(payType));
        mApi.payWx(RetrofitManager.getInstance(UIUtils.getContext()).mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<WxPayReq>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<WxPayReq> bean) {
                        if (view != null)
                            view.createOrderSuccessWx(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.createOrderFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 确认支付宝支付结果
     */
    @Override
    public void alipayForSure() {
        mApi.alipayForSure().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(String bean) {
                        if (view == null) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * 确认微信支付结果
     */
    @Override
    public void wechatpayForSure() {
        mApi.wechatpayForSure().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(String bean) {
                        if (view == null) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view == null) {
                            return;
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //查询预缴单列表
    @Override
    public void queryPrePayList(String curPage, String pageSize, String billNos) {
        HashMap<String, String> map = new HashMap<>();
        map.put("curPage", curPage);
        map.put("pageSize", pageSize);
        map.put("billNos", billNos);
        mApi.findAllPrePay(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FindAllPrePayBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(FindAllPrePayBean findAllPrePayBean) {
                        if (view != null) {
                            view.queryPrePayListCallBack(findAllPrePayBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null) {
                            // Unlike order creation, this failure passes the Throwable on to the
                            // view.
                            view.queryPrePayListCallBackError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
