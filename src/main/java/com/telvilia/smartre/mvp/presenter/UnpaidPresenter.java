/*
 * Loads pages of bills through the same findAllPayments query as PaidPresenter and hands each page
 * to an attached view along with the refresh flag. getFeeList builds a string query map, runs the
 * call on the io scheduler and delivers the result on the main thread. detach clears the view and
 * disposes the stored subscription, so a pending page load is cancelled.
 */
package com.telvilia.smartre.mvp.presenter;

import android.text.TextUtils;

import com.telvilia.smartre.bean.result.PageResult;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.mvp.api.FeeApi;
import com.telvilia.smartre.mvp.contract.UnpaidContract;
import com.telvilia.smartre.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UnpaidPresenter implements UnpaidContract.Presenter {

    private UnpaidContract.View view;
    /**
     * Holds the subscription of the latest getFeeList call, which is the only request this class
     * makes.
     */
    private Disposable mDisposable;

    private FeeApi mApi;

    public UnpaidPresenter() {
        mApi = RetrofitManager.getInstance(UIUtils.getContext()).createApi(FeeApi.class);
    }

    public void attach(UnpaidContract.View view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
        // The null check turns repeated detach calls, or a detach before any request, into nothing
        // beyond clearing the view.
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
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
                        // isRefresh is captured from the call and returned unchanged with the
                        // page.
                        if (view != null)
                            view.showListView(isRefresh, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The error detail is dropped, since showListError takes no arguments.
                        if (view != null)
                            view.showListError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
