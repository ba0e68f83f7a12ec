/*
 * MVP contract for prepaying, in which each presenter call has a success hook and a failure hook
 * on the view. FindItemCycleResp pairs with ShouMonthList, getTotalAmount with ShowTotalAmount,
 * and getTotalBillNos with getTotalBillNosCallback, and each failure hook receives the Throwable.
 */
package com.telvilia.smartre.mvp.contract;

import com.telvilia.smartre.bean.result.FindBillNosBean;
import com.telvilia.smartre.bean.result.FindTotalAmountBean;
import com.telvilia.smartre.bean.result.PrePayMonthsBean;

public interface PrePayContract {
    interface View{
        void ShouMonthList(PrePayMonthsBean prePayMonthsBean);
        void ShouMonthListFaild(Throwable e);
        void ShowTotalAmount(FindTotalAmountBean findTotalAmountBean);
        void ShowTotalAmountError(Throwable e);
        void getTotalBillNosCallback(FindBillNosBean findBillNosBean);
        void getTotalBillNosCallbackFaild(Throwable e);
    }
    interface Presenter{
        void attach(View view);

        void detach();

        void FindItemCycleResp(String params,String monthStart);

        void getTotalAmount(String houseNo,String startTime,String endTime);

        void getTotalBillNos(String houseNo,String startTime,String endTime,String payType);
    }

}
