/*
 * MVP contract for paying fees. The view picks a pay type, the presenter creates an Alipay or
 * WeChat order for a house, and the outcome returns through createOrderSuccessAlipay,
 * createOrderSuccessWx or createOrderFail. These result types match FeeApi's payAlipay and payWx.
 * queryPrePayList takes a house and a start and end time and answers through
 * queryPrePayListCallBack or its error hook.
 */
package com.telvilia.smartre.mvp.contract;

import com.telvilia.smartre.bean.FindAllPrePayBean;
import com.telvilia.smartre.bean.WxPayReq;
import com.telvilia.smartre.bean.result.comon.CommonResult;

public interface PayContract {
    interface View{
        void payTheFee();//点击支付按钮

        void selectPayType();//选择支付方式

        void selectPayType(int payType);//选择支付方式

        void createOrder();//创建订单的时候

        void createOrderFail();//创建订单

        void createOrderSuccessAlipay(CommonResult<String> stringCommonResult);//支付订单回调

        void createOrderSuccessWx(CommonResult<WxPayReq> wxPayReqCommonResult);//支付订单回调

        double getAllFees();//总金额

        void startCountDown();//开始计时

        void callSdkToPay();//调用各自的SDK进行支付

        void queryPrePayListCallBack(FindAllPrePayBean bean);

        void queryPrePayListCallBackError(Throwable throwable);
    }
    interface Presenter {
        void attach(View view);

        void detach();

        void createOrderUseAlipay(String houseId, int payType);

        void createOrderUseWx(String houseId, int payType);

        void alipayForSure();

        void wechatpayForSure();

        void queryPrePayList(String houseId,String startTime,String endTime);
    }
}
