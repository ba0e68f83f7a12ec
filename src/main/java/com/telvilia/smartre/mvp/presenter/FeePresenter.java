/*
 * Loads the house list and the prepayable month options and forwards each result to an attached
 * view. Both requests come from one FeeApi client built in the constructor, run on the io
 * scheduler and report on the main thread. They share one Disposable field, so detach cancels
 * whichever request subscribed last. A view must be attached before a request for results to reach
 * it. detach clears the view before disposing, so any callback already queued finds null and does
 * nothing.
 */
package com.telvilia.smartre.mvp.presenter;

import android.util.Log;

import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.bean.result.PrePayMonthsBean;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.mvp.api.FeeApi;
import com.telvilia.smartre.mvp.contract.FeeContract;
import com.telvilia.smartre.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class FeePresenter implements FeeContract.Presenter {

    private FeeContract.View view;
    /**
     * Overwritten by every onSubscribe, so it only ever refers to the most recent request of
     * either kind.
     */
    private Disposable mDisposable;

    private FeeApi mApi;

    public FeePresenter() {
        mApi = RetrofitManager.getInstance(UIUtils.getContext()).createApi(FeeApi.class);
    }

    public void attach(FeeContract.View view) {
        this.view = view;
    }

    /**
     * Clears the view first, then disposes the stored subscription if it is still live and drops
     * the reference; the null check makes a second detach, or a detach before any request,
     * harmless.
     */
    public void detach() {
        this.view = null;
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
    }

    @Override
    public void FindItemCycleResp(String houseId, String itemTypeList) {
        Map<String, String> map = new HashMap<>();
        map.put("houseId", houseId);
        map.put("itemType", itemTypeList);
        mApi.findPrePayMonths(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PrePayMonthsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(PrePayMonthsBean prePayMonthsBean) {
                        if (view != null)
                            view.ShouMonthList(prePayMonthsBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null)
                            view.ShouMonthListFaild(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getHouseList() {
        mApi.findHouse().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HouseAuthBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(HouseAuthBean bean) {
                        if (view != null) {
                            // Logs at error level each time house data arrives, before the view is
                            // updated.
                            Log.e(">>>>>>>", "showHouseView");
                            view.showHouseView(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The Throwable is not passed on; showHouseErrorView takes no arguments,
                        // unlike the month-list failure callback, which receives the error.
                        if (view != null)
                            view.showHouseErrorView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
