/*
 * Declares Retrofit endpoints for a user's joined and published activities, for feedback, and for
 * leaving or deleting an activity, each returning an RxJava Observable of its parsed bean. Every
 * path is an absolute address, so Retrofit uses it in place of any base URL.
 */
package com.telvilia.smartre.http;

import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.JoinEventBean;
import com.telvilia.smartre.bean.ReleaseEventBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 个人中心活动数据接口
 */
public interface HttpPersonEvent {

    /**
     * The two list calls page with curPage and pageSize and carry a fixed cacheTime header. The
     * three POST calls take a ready-built RequestBody and add no header.
     */
    @GET("https://community-app.example/app/activity/v1/findMyJoinActivity")
    @Headers({"cacheTime:604800"})
    Observable<JoinEventBean> getUserJoinEvent(@Query("curPage") int curPage,
                                               @Query("pageSize") int pageSize);

    @GET("https://community-app.example/app/activity/v1/findMyReleaseActivity")
    @Headers({"cacheTime:604800"})
    Observable<ReleaseEventBean> getUserReleaseEvent(@Query("curPage") int curPage,
                                                     @Query("pageSize") int pageSize);

    @POST("https://community-app.example/app/system/v1/addFeedBack")
    Observable<CommonBean> reportSuggestion(@Body RequestBody requestBody);

    @POST("https://community-app.example/app/activity/v1/deleteJoinActivity")
    Observable<CommonBean> abandonJoinEvent(@Body RequestBody requestBody);

    @POST("https://community-app.example/app/activity/v1/deleteActivity")
    Observable<CommonBean> unpublishReleaseEvent(@Body RequestBody requestBody);

}
