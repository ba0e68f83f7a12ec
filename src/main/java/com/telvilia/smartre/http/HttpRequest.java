/*
 * Sends the app's HTTP calls to one REST host and hands each reply back through an
 * OnRequestListener. Each public method builds a single request with the OkHttpUtils builder, adds
 * userId and token headers read from shared preferences, and runs it asynchronously, so the call
 * returns at once and the result arrives later in a StringCallback. GETs that use
 * REQUEST_FAILED_READ_CACHE decide the outcome in onAfter by whether the body text is empty, while
 * POSTs and the other GETs parse in onSuccess and report onFailed from onError. In every path the
 * raw JSON body is mapped with Gson onto one bean class per endpoint.
 */
package com.telvilia.smartre.http;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.telvilia.smartre.bean.AdBean;
import com.telvilia.smartre.bean.AdDetailBean;
import com.telvilia.smartre.bean.AllAnnounceBean;
import com.telvilia.smartre.bean.AnnounceBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.MaterialDetailBean;
import com.telvilia.smartre.bean.MaterialListBean;
import com.telvilia.smartre.bean.MemberAuthDetailBean;
import com.telvilia.smartre.bean.MemberAuthsBean;
import com.telvilia.smartre.bean.TopicReplyNoticesBean;
import com.telvilia.smartre.bean.TypeFunctionBean;
import com.telvilia.smartre.bean.UploadImageBean;
import com.telvilia.smartre.bean.VersionUpdateBean;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state here beyond the preferences
 * each one reads when it builds its headers.
 */
public class HttpRequest {

    /**
     * 上传图片
     * @param pictureFile
     * @param listener
     */
    public static void uploadImage(String url, List<File> pictureFile, OnRequestListener listener){
        // Posts every file in the list as a multipart part under the single field name
        // pictureFile, with each timeout at 15000 ms (15 s). The header values are read from
        // preferences at call time with an empty-string default, so when those keys are absent the
        // headers go out empty.
        OkHttpUtils.post(url)// 请求方式和请求url
                .tag(url)// 请求的 tag, 主要用于取消对应的请求
                .connTimeOut(15000)//连接超时
                .writeTimeOut(15000)//写入超时
                .readTimeOut(15000)//读取超时
                .addFileParams("pictureFile", pictureFile)// 可以添加文件上传
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Gson maps the body onto UploadImageBean; an empty body makes fromJson
                        // return null, which the listener then receives as the bean, and text that
                        // is not valid JSON makes fromJson throw.
                        Gson gson = new Gson();
                        UploadImageBean commonBean = gson.fromJson(s, UploadImageBean.class);
                        listener.onSuccess(commonBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Every kind of request error collapses to the argument-free onFailed, so
                        // the caller gets no status code or exception to tell causes apart.
                        listener.onFailed();
                    }
                });
    }

    /**
     * 获取广告
     * @param listener
     */
    public static void requestAd(OnRequestListener listener) {
        // Loads the ad list with a GET that has no query parameters; REQUEST_FAILED_READ_CACHE
        // asks the library to fall back to the cached response for this URL when the network
        // request fails, so the listener may get older ads after a failed call.
        OkHttpUtils.get("https://api.example/app/user/v1/findAds")//
                .tag("https://api.example/app/user/v1/findAds")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    // Does nothing: the listener is called from onAfter instead, and filling this
                    // in as well would call it twice for one successful response.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }

                    @Override
                    public void onAfter(@Nullable   String s, @Nullable Exception e) {
                        // Empty or null text is the failure signal here, which covers an error
                        // with no body and also an empty success body, which would otherwise reach
                        // Gson and come back as a null bean.
                        if (!TextUtils.isEmpty(s)) {
                            LogUtils.s("requestAd:" + s);
                            Gson gson = new Gson();
                            AdBean adBean = gson.fromJson(s, AdBean.class);
                            // The listener gets the bean whether the text came fresh from the
                            // network or, under this cache mode, from the cache.
                            listener.onSuccess(adBean);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The super call keeps the library's default error handling; onAfter runs
                        // next and tells the listener, once.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 分页获取系统公告
     * @param pageNo       页码
     * @param pageSize     每页条数
     * @param listener
     */
    public static void requestAllAnnounce(int pageNo, int pageSize, OnRequestListener listener) {
        // The paging values travel as query parameters; the argument named pageNo goes out under
        // the key curPage, so pageNo 2 and pageSize 20 ask for curPage=2&pageSize=20.
        HttpParams params = new HttpParams();
        params.put("curPage", pageNo);
        params.put("pageSize", pageSize);
        OkHttpUtils.get("https://api.example/app/user/v1/findAllAnnounce")//
                .tag("https://api.example/app/user/v1/findAllAnnounce")//
                .params(params)//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }

                    // Same outcome rule as in requestAd: non-empty text becomes an
                    // AllAnnounceBean, and anything else becomes onFailed.
                    @Override
                    public void onAfter(@Nullable   String s, @Nullable Exception e) {
                        if (!TextUtils.isEmpty(s)) {
                            LogUtils.s("requestAllAnnounce:" + s);
                            Gson gson = new Gson();
                            AllAnnounceBean allAnnounceBean = gson.fromJson(s, AllAnnounceBean.class);
                            listener.onSuccess(allAnnounceBean);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 获取广告详情
     * @param adId
     * @param listener
     */
    public static void requestAdDetail(Long adId, OnRequestListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adId", adId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ad id is sent as the adId query parameter; the result is parsed as AdDetailBean
        // under the same cache fallback and onAfter rule as the list calls.
        OkHttpUtils.get("https://api.example/app/user/v1/findAd")//
                .tag("https://api.example/app/user/v1/findAd")//
                .params("adId",adId)
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    // Empty for the same reason as in requestAd, since onAfter alone calls the
                    // listener.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }

                    @Override
                    public void onAfter(@Nullable   String s, @Nullable Exception e) {
                        if (!TextUtils.isEmpty(s)) {
                            Gson gson = new Gson();
                            AdDetailBean announceBean = gson.fromJson(s, AdDetailBean.class);
                            listener.onSuccess(announceBean);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 获取系统公告详情
     * @param announceId
     * @param listener
     */
    public static void requestAnnounce(Long announceId,  OnRequestListener listener) {
        // Fetches one announcement by the announceId query parameter, with the cache fallback and
        // the empty-text check in onAfter.
        OkHttpUtils.get("https://api.example/app/user/v1/findAnnounce")//
                .tag("https://api.example/app/user/v1/findAnnounce")//
                .params("announceId",announceId)
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }

                    @Override
                    public void onAfter(@Nullable   String s, @Nullable Exception e) {
                        if (!TextUtils.isEmpty(s)) {
                            Gson gson = new Gson();
                            AnnounceBean announceBean = gson.fromJson(s, AnnounceBean.class);
                            // Writes the raw body to the Android log at error level with a fixed
                            // tag, after parsing and before the listener runs.
                            Log.e(">>>>>", s);
                            listener.onSuccess(announceBean);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 分页获取对话通知
     * @param curPage
     * @param pageSize
     * @param listener
     */
    public static void requestAllTopicReplyNotice(final int curPage, int pageSize, final OnRequestListener listener) {

        // The builder only collects headers, cache mode and parameters until execute, so setting
        // the cache mode before the query parameters does not change the request; curPage 1 and
        // pageSize 10 give curPage=1&pageSize=10.
        OkHttpUtils.get("https://api.example/app/notice/v1/findAllTopicReplyNotice")//
                .tag("https://api.example/app/notice/v1/findAllTopicReplyNotice")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("curPage", curPage)
                .params("pageSize", pageSize)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }

                    @Override
                    public void onAfter(@Nullable   String s, @Nullable Exception e) {
                        // Unlike requestAd, onError here does not call the superclass, so this
                        // check is the only reaction to an error.
                        if (!TextUtils.isEmpty(s)) {
                            LogUtils.s("requestAllTopicReplyNotice:" + s);

                            Gson gson = new Gson();
                            TopicReplyNoticesBean topicReplyNotices = gson.fromJson(s, TopicReplyNoticesBean.class);
                            listener.onSuccess(topicReplyNotices);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // onAfter runs next and tells the listener, once
                    }
                });
    }

    /**
     * 设置话题类型
     * @param topicId 话题Id
     * @param type    操作类型
     */
    public static void requestSetTopic(Long topicId, String type, final OnRequestListener listener) {
        // org.json removes a key whose value is null, so a null topicId or type is left out of the
        // body rather than sent as null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", topicId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            // put declares the checked JSONException, so the catch is required; if it fires, only
            // a stack trace is printed and the request still goes out with the fields put so far.
            e.printStackTrace();
        }
        // upJson sends the built text as the request body; no cache mode is set, and the reply is
        // read as a CommonBean.
        OkHttpUtils.post("https://api.example/app/forum/v1/setTopic")//
                .tag("https://api.example/app/forum/v1/setTopic")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // This layer does not inspect the CommonBean fields, so the listener must
                        // read them to learn what the server decided.
                        LogUtils.s("requestSetTopic:" + s);
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        listener.onSuccess(commonBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 举报话题或回复
     * @param type 1是举报话题，其他是举报回复
     * @param id 话题Id 或回复ID
     * @param reportDesc  是举报的理由
     * @param listener
     */
    public static void requestReport(int type ,Long id, String reportDesc, final OnRequestListener listener) {
        // type picks both the id key and the endpoint: type 1 with id 42 posts
        // {"topicId":42,"reportDesc":...} to reportTopic, while type 2, or any value other than 1,
        // with id 42 posts {"postId":42,"reportDesc":...} to reportPost.
        JSONObject jsonObject = new JSONObject();
        try {
            if (type ==1){
                jsonObject.put("topicId", id);
            }else{
                jsonObject.put("postId", id);
            }
            jsonObject.put("reportDesc", reportDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url;
        // Repeats the type == 1 test to choose the URL; both tests must stay in step, or a topicId
        // would go to the post endpoint or a postId to the topic endpoint.
        if (type==1){
            url = "https://api.example/app/forum/v1/reportTopic";
        }else {
            url = "https://api.example/app/forum/v1/reportPost";
        }
        OkHttpUtils.post(url)//
                .tag(url)//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.s("requestSetTopic:" + s);
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        // The reply is treated as a CommonBean for both report kinds, and the URL
                        // doubles as the request tag.
                        listener.onSuccess(commonBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 更新通知的阅读状态
     * @param noticeId  消息通知ID
     * @param listener
     */
    public static void requestUpdateNoticeStatus(Long noticeId, final OnRequestListener listener) {
        // Sends only the notice id in a JSON body; a null noticeId leaves the body as {}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("noticeId", noticeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post("https://api.example/app/notice/v1/updateNoticeStatus")//
                .tag("https://api.example/app/notice/v1/updateNoticeStatus")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.s("requestUpdateNoticeStatus:" + s);
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        listener.onSuccess(commonBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 版本更新
     * @param listener
     */
    public static void requestVersionUpdate(final OnRequestListener listener) {
        // No cache mode and no parameters are set; parsing happens in onSuccess, so an empty body
        // reaches the listener as a null VersionUpdateBean rather than as onFailed.
        OkHttpUtils.get("https://api.example/app/version/v1/findAppVersion")//
                .tag("https://api.example/app/version/v1/findAppVersion")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        VersionUpdateBean commonBean = gson.fromJson(s, VersionUpdateBean.class);
                        listener.onSuccess(commonBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 获取户型功能列表
     */
    public static void requestAllHouseTypeFunction(final Long houseId, final OnRequestListener listener) {
        // Lists the functions for one house, passed as the houseId query parameter, with cache
        // fallback and the empty-text check in onAfter.
        OkHttpUtils.get("https://api.example/app/houseType/v1/findAllHouseTypeFunction")//
                .tag("https://api.example/app/houseType/v1/findAllHouseTypeFunction")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("houseId", houseId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }

                    @Override
                    public void onAfter(@Nullable   String s, @Nullable Exception e) {
                        if (!TextUtils.isEmpty(s)) {
                            LogUtils.s("findAllHouseTypeFunction:" + s);
                            Gson gson = new Gson();
                            TypeFunctionBean commonBean = gson.fromJson(s, TypeFunctionBean.class);
                            listener.onSuccess(commonBean);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // onAfter runs next and tells the listener, once
                    }
                });
    }

    /**
     * 仓库分页列表
     */
    public static void requestAllMaterial(final int page, final Long houseId, Long functionId, final OnRequestListener listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("curPage", page);
            jsonObject.put("pageSize", 10);
            jsonObject.put("houseId", houseId);
            jsonObject.put("functionId", functionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The page size is fixed at 10, so page 3 with houseId 5 and functionId 8 asks for
        // curPage=3, pageSize=10, houseId=5 and functionId=8; callers cannot choose another page
        // size.
        HttpParams httpParams = new HttpParams();
        httpParams.put("curPage", page);
        httpParams.put("pageSize", 10);
        httpParams.put("houseId", houseId);
        httpParams.put("functionId", functionId);

        OkHttpUtils.get("https://api.example/app/material/v1/findAllMaterial")//
                .tag("https://api.example/app/material/v1/findAllMaterial")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }

                    @Override
                    public void onAfter(@Nullable   String s, @Nullable Exception e) {
                        // Non-empty text, from the network or the cache, becomes a
                        // MaterialListBean; an empty or missing body becomes onFailed.
                        if (!TextUtils.isEmpty(s)) {
                            LogUtils.s("requestAllMaterial:" + s);
                            Gson gson = new Gson();
                            MaterialListBean commonBean = gson.fromJson(s, MaterialListBean.class);
                            listener.onSuccess(commonBean);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // onAfter runs next and tells the listener, once
                    }
                });
    }

    /**
     * 获取材料详情
     */
    public static void requestMaterial(Long materialId, final OnRequestListener listener) {

        // Uses NO_CACHE, unlike the list call, so a failed request never shows cached data and
        // goes straight to onFailed through onError.
        OkHttpUtils.get("https://api.example/app/material/v1/findMaterial")//
                .tag("https://api.example/app/material/v1/findMaterial")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.NO_CACHE)
                .params("materialId", materialId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Parsing here rather than in onAfter means an empty body yields a null
                        // MaterialDetailBean instead of onFailed.
                        LogUtils.s("requestMaterial:" + s);
                        Gson gson = new Gson();
                        MaterialDetailBean commonBean = gson.fromJson(s, MaterialDetailBean.class);
                        listener.onSuccess(commonBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 通过会员列表
     */
    public static void requestAllMemberAuth(int curPage, final OnRequestListener listener) {

        // The page size is fixed at 10 and only the page number comes from the caller; for example
        // curPage 2 asks for curPage=2&pageSize=10.
        OkHttpUtils.get("https://api.example/app/auth/v1/findAllMemberAuth")//
                .tag("https://api.example/app/auth/v1/findAllMemberAuth")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("curPage", curPage)
                .params("pageSize", 10)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                    }

                    @Override
                    public void onAfter(@Nullable   String s, @Nullable Exception e) {
                        // Non-empty text becomes a MemberAuthsBean; otherwise the listener gets
                        // onFailed.
                        if (!TextUtils.isEmpty(s)) {
                            LogUtils.s("requestAllMemberAuth:" + s);
                            Gson gson = new Gson();
                            MemberAuthsBean commonBean = gson.fromJson(s, MemberAuthsBean.class);
                            listener.onSuccess(commonBean);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // onAfter runs next and tells the listener, once
                    }
                });
    }

    /**
     * 通过会员认证详情
     */
    public static void requestMemberAuthDetail(Long noticeId, final OnRequestListener listener) {

        // Looks up an auth detail by the value passed as noticeId, sent under that same query
        // name, without cache, parsing in onSuccess.
        OkHttpUtils.get("https://api.example/app/auth/v1/findMemberAuthDetail")//
                .tag("https://api.example/app/auth/v1/findMemberAuthDetail")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.NO_CACHE)
                .params("noticeId", noticeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.s("requestMemberAuthDetail:" + s);
                        Gson gson = new Gson();
                        MemberAuthDetailBean commonBean = gson.fromJson(s, MemberAuthDetailBean.class);
                        listener.onSuccess(commonBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * 处理会员认证
     */
    public static void requestDealWithMemberAuth(Long authId, int authStatus, final OnRequestListener listener) {
        // Posts the decision as a JSON body, so authId 12 with authStatus 1 gives
        // {"authId":12,"authStatus":1}; authStatus goes out as the int it is given, and a null
        // authId drops that key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authId", authId);
            jsonObject.put("authStatus", authStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.post("https://api.example/app/auth/v1/dealWithMemberAuth")//
                .tag("https://api.example/app/auth/v1/dealWithMemberAuth")//
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.s("requestDealWithMemberAuth:" + s);
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        // The listener receives a CommonBean and must read its fields to learn
                        // whether the server accepted the decision.
                        listener.onSuccess(commonBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }
}
