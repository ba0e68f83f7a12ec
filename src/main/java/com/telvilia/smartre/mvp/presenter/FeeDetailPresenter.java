/*
 * Fetches the payments for one bill and hands the result to an attached view. The constructor
 * builds the FeeApi client once. getFeeDetail sends billNo as a query map, runs the call on the io
 * scheduler and delivers the result on the main thread. attach stores the view, and detach clears
 * it so that late responses are dropped by the null checks.
 */
package com.telvilia.smartre.mvp.presenter;

import com.telvilia.smartre.bean.result.Payment;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.mvp.api.FeeApi;
import com.telvilia.smartre.mvp.contract.FeeDetailContract;
import com.telvilia.smartre.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FeeDetailPresenter implements FeeDetailContract.Presenter {

    private FeeDetailContract.View view;
    private FeeApi mApi;
    /**
     * Set in onSubscribe, so each new getFeeDetail call overwrites the previous request's
     * subscription.
     */
    private Disposable mDisposable;

    public FeeDetailPresenter() {
        mApi = RetrofitManager.getInstance(UIUtils.getContext()).createApi(FeeApi.class);
    }

    @Override
    public void attach(FeeDetailContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public void getFeeDetail(String billNo) {
        Map<String, String> map = new HashMap<>();
        map.put("billNo", billNo);
        mApi.findPayments(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<Payment>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<Payment> bean) {
                        // The view may have been detached while the request was in flight; a null
                        // view means the response is discarded.
                        if (view != null)
                            view.showFeeDetail(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets no payload on failure; showFeeDetailError only signals
                        // that the load failed, and the stack trace is printed.
                        e.printStackTrace();
                        if (view != null)
                            view.showFeeDetailError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
