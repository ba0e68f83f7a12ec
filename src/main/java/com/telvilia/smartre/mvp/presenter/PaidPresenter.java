/*
 * Backs a screen of bills. It pages through bills, deletes one, requests its electronic receipt
 * and confirms receipt, each as one FeeApi call run on the io scheduler and delivered on the main
 * thread. The list and receipt requests send plain maps, while delete and confirm first convert
 * their map with RetrofitManager.mapToRequestBody. All four share the view and one Disposable
 * field. The callbacks check the view for null because detach may run while a request is pending.
 */
package com.telvilia.smartre.mvp.presenter;

import android.text.TextUtils;

import com.telvilia.smartre.bean.result.PageResult;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.mvp.api.FeeApi;
import com.telvilia.smartre.mvp.contract.PaidContract;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PaidPresenter implements PaidContract.Presenter {

    private PaidContract.View view;
    private Disposable mDisposable;

    private FeeApi mApi;

    public PaidPresenter() {
        mApi = RetrofitManager.getInstance(UIUtils.getContext()).createApi(FeeApi.class);
    }

    public void attach(PaidContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public void getFeeList(boolean isRefresh, int curPage, int pageSize, int expenseType, String houseId) {
        Map<String, String> map = new HashMap<>();
        map.put("curPage", String.valueOf(curPage));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("expenseType", String.valueOf(expenseType));
        if (!TextUtils.isEmpty(houseId))
            map.put("houseId", houseId);
        mApi.findAllPayments(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<PageResult<PageData<PayBean>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<PageResult<PageData<PayBean>>> bean) {
                        if (view != null)
                            view.showListView(isRefresh, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null)
                            view.showListError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //删除账单
    @Override
    public void deletePayment(String billNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("billNo", billNo);
        mApi.deletePayment(RetrofitManager.getInstance(UIUtils.getContext()).mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<String> bean) {
                        // The view gets every response, together with the billNo captured from the
                        // call, whatever its code. The success toast is separate: it is shown only
                        // when the code equals "00000", and it is shown even if the view has been
                        // detached.
                        if (view != null)
                            view.showDelView(billNo, bean);
                        if (TextUtils.equals(bean.getCode(), "00000"))
                            ToastUtils.showLongToast("删除成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null)
                            view.showDelErrorView();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //获取电子账单
    @Override
    public void getReceipt(String billNo) {
        HashMap<String, String> map = new HashMap<>();
        map.put("billNo", billNo);
        mApi.sendReceipt(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<String> o) {
                        if (view != null)
                            view.toSendReceiptCallback(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On failure the view gets no callback; a generic network-error toast is
                        // shown instead, and it appears even after detach.
                        ToastUtils.showShortToast("网络异常，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //确认收票
    @Override
    public void makeSureReceipt(String billNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("billNo", billNo);
        mApi.updateDemand(RetrofitManager.getInstance(UIUtils.getContext()).mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(CommonResult<String> o) {
                        if (view != null)
                            view.makeSureReceptCallback(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Failure handling matches getReceipt: a printed stack trace and a toast,
                        // with no view callback.
                        ToastUtils.showShortToast("网络异常，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
