/*
 * MVP contract for a single payment's detail. getFeeDetail takes an orderNo, showFeeDetail
 * receives a CommonResult<Payment> on success, and showFeeDetailError reports failure.
 */
package com.telvilia.smartre.mvp.contract;

import com.telvilia.smartre.bean.result.Payment;
import com.telvilia.smartre.bean.result.comon.CommonResult;

public interface FeeDetailContract {
    interface View{
        void showFeeDetail(CommonResult<Payment> paymentCommonResult);

        void showFeeDetailError();
    }
    interface Presenter{
        void attach(View view);

        void detach();

        void getFeeDetail(String orderNo);
    }
}
