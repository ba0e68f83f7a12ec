/*
 * Declares Retrofit endpoints that return RxJava Observables for the house lookup, payment lists
 * and details, totals, bill numbers, prepay months and payment. Queries pass a String-to-String
 * map as query parameters, and calls that change state post a RequestBody built by the caller.
 */
package com.telvilia.smartre.mvp.api;

import com.telvilia.smartre.bean.FindAllPrePayBean;
import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.bean.WxPayReq;
import com.telvilia.smartre.bean.result.FindBillNosBean;
import com.telvilia.smartre.bean.result.FindTotalAmountBean;
import com.telvilia.smartre.bean.result.PageResult;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.bean.result.Payment;
import com.telvilia.smartre.bean.result.PrePayMonthsBean;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.bean.result.comon.PageData;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface FeeApi {
    @GET("auth/v1/findHouse")
    Observable<HouseAuthBean> findHouse();

    /**
     * The paged list is wrapped three levels deep, as CommonResult around PageResult around
     * PageData of PayBean, which is the type the paid and unpaid list views receive.
     */
    @GET("payment/v1/findAllPayments")
    Observable<CommonResult<PageResult<PageData<PayBean>>>> findAllPayments(@QueryMap Map<String,String>map);

    @GET("payment/v1/findPayments")
    Observable<CommonResult<Payment>> findPayments(@QueryMap Map<String,String>map);

    @POST("payment/v1/findTotalAmount")
    Observable<FindTotalAmountBean> findTotalAmount(@Body RequestBody requestBody);

    /**
     * payAlipay and payWx post to the same pay path and differ only in the type the reply is
     * parsed into: a String for Alipay and a WxPayReq for WeChat. The caller must pick the method
     * that matches the pay type written into the body.
     */
    @POST("payment/v1/pay")
    Observable<CommonResult<String>> payAlipay(@Body RequestBody requestBody);

    @POST("payment/v1/pay")
    Observable<CommonResult<WxPayReq>> payWx(@Body RequestBody requestBody);

    @POST("payment/v1/deletePayment")
    Observable<CommonResult<String>> deletePayment(@Body RequestBody requestBody);

    /**
     * sendReceipt is a GET to demandBill whose inputs travel as query parameters, and its reply is
     * a CommonResult holding a String.
     */
    @GET("payment/v1/demandBill")
    Observable<CommonResult<String>> sendReceipt(@QueryMap Map<String,String>map);

    /**
     * Both confirmation calls post to the same alipayForSure path with no body and read the reply
     * as a raw String.
     */
    @POST("alipayForSure")
    Observable<String> alipayForSure();

    @POST("alipayForSure")
    Observable<String> wechatpayForSure();

    /**
     * getTotalBillNos posts to the prepay path and parses the reply as FindBillNosBean.
     */
    @POST("payment/v1/prepay")
    Observable<FindBillNosBean> getTotalBillNos(@Body RequestBody requestBody);

    @POST("payment/v1/updateDemand")
    Observable<CommonResult<String>> updateDemand(@Body RequestBody requestBody);

    @GET("payment/v1/findItemCycle")
    Observable<PrePayMonthsBean> findPrePayMonths(@QueryMap Map<String,String> map);

    @GET("payment/v1/findAllPrePay")
    Observable<FindAllPrePayBean> findAllPrePay(@QueryMap Map<String,String> map);
}
