/*
 * Declares Retrofit endpoints that return RxJava Observables for system notices, unread counts,
 * repair orders, activities, fee scales, hotlines and documents. The paths are relative, so they
 * resolve against the base URL of whichever Retrofit instance builds this interface. GET calls
 * take their input as query parameters, either a whole QueryMap or a named Query value. POST calls
 * send a RequestBody that the caller has already built. The notice list, repair list and hotline
 * calls also carry a fixed cacheTime header, which Retrofit sends as written; its effect depends
 * on how the HTTP client handles it.
 */
package com.telvilia.smartre.http;

import com.telvilia.smartre.bean.ActionSignUpBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.DocInfo;
import com.telvilia.smartre.bean.DocType;
import com.telvilia.smartre.bean.DocUrl;
import com.telvilia.smartre.bean.Document;
import com.telvilia.smartre.bean.FeeScaleBean;
import com.telvilia.smartre.bean.RepairCenterBean;
import com.telvilia.smartre.bean.RepairDetailBean;
import com.telvilia.smartre.bean.SystemNoticeDetailBean;
import com.telvilia.smartre.bean.SystemNoticesBean;
import com.telvilia.smartre.bean.UnReadMessageBean;
import com.telvilia.smartre.bean.result.Hotline;
import com.telvilia.smartre.bean.result.comon.CommonResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * No request runs until the returned Observable is subscribed, and the Retrofit converter parses
 * each reply into the declared type. Most calls return plain beans, while the hotline and document
 * calls return a CommonResult wrapper around a list or a single object. findSystemNotice takes a
 * Long noticeId, while the repair and document lookups take String keys such as orderNo, typeId
 * and docId. urgeRepair sends its orderNo as a query parameter on a GET, whereas cancelRepair and
 * deleteRepair send a POST body.
 */
public interface ResponseApi {

    /**
     * 获取所有的系统通知
     *
     * @param params
     * @return
     */
    @Headers("cacheTime:604800")
    @GET("notice/v1/findAllSystemNotice")
    Observable<SystemNoticesBean> requestSystemNotices(@QueryMap Map<String, Object> params);

    /**
     * 获取系统通知明细
     *
     * @param id
     * @return
     */
    @GET("notice/v1/findSystemNotice")
    Observable<SystemNoticeDetailBean> requestSystemNoticeDetail(@Query("noticeId") Long id);

    /**
     * 获取最新的未读消息条数
     *
     * @return
     */
    @GET("notice/v1/findUnreadNumber")
    Observable<UnReadMessageBean> requestUnReadMessage();

    /**
     * 报修中心
     *
     * @param params
     * @return
     */
    @Headers("cacheTime:604800")
    @GET("repair/v1/findAllRepair")
    Observable<RepairCenterBean> requestAllRepair(@QueryMap Map<String, Object> params);

    /**
     * 报修记录详情
     *
     * @param orderNo
     * @return
     */
    @GET("repair/v1/findRepair")
    Observable<RepairDetailBean> requestRepairDetail(@Query("orderNo") String orderNo);

    /**
     * 取消报修订单
     *
     * @param body
     * @return
     */
    @POST("repair/v1/cancelRepair")
    Observable<CommonBean> requestCancelRepair(@Body RequestBody body);

    /**
     * 删除报修记录
     *
     * @param body
     * @return
     */
    @POST("repair/v1/deleteRepair")
    Observable<CommonBean> requestDeleteRepair(@Body RequestBody body);

    /**
     * 报修收费标准
     *
     * @return
     */
    @GET("repair/v1/findFeeScale")
    Observable<FeeScaleBean> requestRepairFeeScale();

    /**
     * 追加评论
     *
     * @param body
     * @return
     */
    @POST("repair/v1/addRepairReply")
    Observable<CommonBean> requestRepairEvaluate(@Body RequestBody body);

    /**
     * 报修催单
     *
     * @param orderNo
     * @return
     */
    @GET("repair/v1/urgeRepair")
    Observable<CommonBean> requestRepairReminder(@Query("orderNo") String orderNo);

    /**
     * 发布活动
     *
     * @param body
     * @return
     */
    @POST("activity/v1/addActivity")
    Observable<CommonBean> requestReleaseAction(@Body RequestBody body);

    /**
     * 活动报名
     *
     * @param body
     * @return
     */
    @POST("activity/v1/addJoinActivity")
    Observable<ActionSignUpBean> requestActionSignUp(@Body RequestBody body);

    /**
     * 缴费标准
     *
     * @return
     */
    @GET("payment/v1/findFeeScale")
    Observable<FeeScaleBean> requestPaymentFeeScale();

    /**
     * 获取所有的热线电话
     *
     * @return
     */
    @Headers("cacheTime:604800")
    @GET("hotline/v1/findHotlines")
    Observable<CommonResult<List<Hotline>>> findHotlines();


    /**
     * 获取指定文档类型
     *
     * @return
     */
    @GET("document/v1/findTypes")
    Observable<CommonResult<List<DocType>>> findTypes();

    /**
     * 获取文档列表
     *
     * @param typeId
     * @return
     */
    @GET("document/v1/findDocs")
    Observable<CommonResult<List<Document>>> findDocs(@Query("typeId") String typeId);

    /**
     * 获取文档信息
     *
     * @param docId
     * @return
     */
    @GET("document/v1/findDoc")
    Observable<CommonResult<DocInfo>> findDoc(@Query("docId") String docId);

    /**
     * 下载文档
     *
     * @param docId
     * @return
     */
    @GET("document/v1/downloadDoc")
    Observable<CommonResult<DocUrl>> downloadDoc(@Query("docId") String docId);
}
