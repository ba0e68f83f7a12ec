/*
 * Drives a prepayment flow with three requests. It fetches the months available for prepaying,
 * computes the total for a chosen item, house and month count, and fetches the bill numbers for
 * that choice. Each is one FeeApi call on the io scheduler whose result is delivered on the main
 * thread to the attached view. The total and bill-number requests send their map through
 * mapToRequestBody, while the month list sends a string query map. Failures are printed and
 * passed, with their Throwable, to the view's error callbacks.
 */
package com.telvilia.smartre.mvp.presenter;

import com.telvilia.smartre.bean.result.FindBillNosBean;
import com.telvilia.smartre.bean.result.FindTotalAmountBean;
import com.telvilia.smartre.bean.result.PrePayMonthsBean;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.mvp.api.FeeApi;
import com.telvilia.smartre.mvp.contract.PrePayContract;
import com.telvilia.smartre.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PrePayPresenter implements PrePayContract.Presenter {

    /**
     * Overwritten by each onSubscribe, so it refers only to the newest of the three requests.
     */
    private Disposable mDisposable;
    private PrePayContract.View view;
    private FeeApi mApi;

    public PrePayPresenter() {
        mApi = RetrofitManager.getInstance(UIUtils.getContext()).createApi(FeeApi.class);
    }

    @Override
    public void attach(PrePayContract.View view) {
        this.view = view;
    }

    @Override
    public void detach() {
        // Only the view reference is cleared; results that arrive afterwards are ignored by the
        // null checks.
        this.view = null;
    }

    //获取总金额
    @Override
    public void getTotalAmount(String itemId, String houseId, String months) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("itemId", itemId);//费项ID
        map.put("houseId", houseId);//房屋ID
        map.put("months", months);//月数
        mApi.findTotalAmount(RetrofitManager.getInstance(UIUtils.getContext()).mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FindTotalAmountBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(FindTotalAmountBean findTotalAmountBean) {
                        if (view != null) {
                            view.ShowTotalAmount(findTotalAmountBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.ShowTotalAmountError(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取账单编号
    @Override
    public void getTotalBillNos(String itemId, String houseId, String months, String buildingId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("itemId", itemId);//费项ID
        map.put("houseId", houseId);//房屋id
        map.put("months", months);
        map.put("buildingId", buildingId);//楼栋id
        mApi.getTotalBillNos(RetrofitManager.getInstance(UIUtils.getContext()).mapToRequestBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FindBillNosBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(FindBillNosBean findBillNosBean) {
                        if (view != null) {
                            view.getTotalBillNosCallback(findBillNosBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (view != null) {
                            view.getTotalBillNosCallbackFaild(e);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取月份列表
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
}
