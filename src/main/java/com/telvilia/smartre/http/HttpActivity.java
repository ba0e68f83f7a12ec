package com.telvilia.smartre.http;

import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.TopGoodsBean;
import com.telvilia.smartre.bean.findActivityBean;
import com.telvilia.smartre.bean.findAllGoodsBean;
import com.telvilia.smartre.bean.findCommonActivityBean;
import com.telvilia.smartre.bean.findJoinPepleBean;
import com.telvilia.smartre.bean.findTopActivityBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *class note：活动
 */

public interface HttpActivity {
    /**
     * class note：图片轮播
     */
    @Headers({"cacheTime:604800"})
    @GET("activity/v1/findTopActivity")
    Observable<findTopActivityBean> getTop();

    /**
     * class note：礼邻活动
     *
     * @param activityType 活动列表：1，礼邻活动；2，其他活动
     */
    @Headers({"cacheTime:604800"})
    @GET("activity/v1/findCommonActivity")
    Observable<findCommonActivityBean> getCommon(@Query("activityType") int activityType,
                                                 @Query("curPage") int curPage,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("keyWord") String keyWord
    );

    /**
     * 交易市场——列表
     */
    @Headers({"cacheTime:604800"})
    @GET("transaction/v1/findAllGoods")
    Observable<findAllGoodsBean> findAllGoods(@Query("goodsStatus") int status,
                                              @Query("curPage") int curPage,
                                              @Query("pageSize") int pageSize,
                                              @Query("keyWord") String keyWord);

    /**
     * 轮播
     */
    @Headers({"cacheTime:604800"})
    @GET("transaction/v1/findTopGoods")
    Observable<TopGoodsBean> findTopGoods();

    /**
     * class note：活动详情
     */
    @GET("activity/v1/findActivity")
    Observable<findActivityBean> findActivity(@Query("activityId") long activityId);



    /**
     * class note：活动详情——参与人员详情列表
     */
    @Headers({"cacheTime:604800"})
    @GET("activity/v1/findJoinPeople")
    Observable<findJoinPepleBean> findJoinPeple(@Query("activityId") long activityId,
                                                @Query("curPage") int curPage,
                                                @Query("pageSize") int pageSize);

    /**
     * class note：活动联系人
     */
    @POST("activity/v1/contactJoinPeople")
    Observable<CommonBean> contactJoinPeople(@Body RequestBody joinId);



}
