/*
 * Sends house, sharing and member-management requests through OkHttpUtils and reports results to
 * an OnRequestListener. Every method puts the user id and token from ShareperencesUtils into
 * request headers and tags the request with its endpoint URL from HttpConstants. On success it
 * turns the JSON reply into a bean with Gson. The three GET methods send query parameters and set
 * CacheMode.REQUEST_FAILED_READ_CACHE, while the two POST methods send a JSON body built with
 * org.json. Methods differ in how failure reaches the listener: some call onFailed, others only
 * show a ToastUtils message.
 */
package com.telvilia.smartre.http;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.bean.HouseDrawBean;
import com.telvilia.smartre.bean.MemberBean;
import com.telvilia.smartre.bean.ShareBean;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains only static methods and keeps no state. The session headers are read again on every
 * call, so a changed token applies to the next request.
 */
public class HttpHouseRequest {
    /**
     * 查询房屋图
     */
    public static void houseDrawType(final Long houseId, final OnRequestListener onRequestListener) {
        // houseId must be non-null because it is unboxed with longValue() before the request is
        // built.
        GetRequest getRequest = OkHttpUtils.get(HttpConstants.HOUSE_DRAW_TYPE)
                .tag(HttpConstants.HOUSE_DRAW_TYPE)
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .params("houseId", houseId.longValue())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        getRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                HouseDrawBean houseDrawBean = new Gson().fromJson(s, HouseDrawBean.class);
                // TextUtils.equals is null-safe. A reply with no code, or with any code other than
                // 00000, such as F0051, goes to onFailed instead of onSuccess.
                if (TextUtils.equals(houseDrawBean.getCode(), HttpCodeConstants.CODE_SUCCESS)) {
                    onRequestListener.onSuccess(houseDrawBean);
                } else {
                    onRequestListener.onFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network error shows a toast and reaches onFailed.
                ToastUtils.showShortToast(R.string.request_fail);
                onRequestListener.onFailed();
            }
        });

    }

    /**
     * 房屋户型分享
     */
    public static void sharePictureUrl(Long hpId, final OnRequestListener onRequestListener) {
        // Builds the POST body {"hpId": value}. The catch only logs the exception, and the request
        // is sent either way.
        JSONObject json = new JSONObject();
        try {
            json.put("hpId", hpId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the GET methods, this request sets no cache mode.
        PostRequest postRequest = OkHttpUtils.post(HttpConstants.HOUSE_SHARE_DRAW_URL).tag(HttpConstants.HOUSE_SHARE_DRAW_URL)
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(json.toString());
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                ShareBean shareBean = new Gson().fromJson(s, ShareBean.class);
                // Only a null parse result is filtered out. The reply's code is not checked, so
                // the listener also receives the bean for failure codes and must inspect it.
                if (shareBean != null) {
                    onRequestListener.onSuccess(shareBean);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A network error only shows a toast. The listener gets neither onSuccess nor
                // onFailed, so a caller waiting on it gets no answer.
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    /**
     * 账号管理
     * 账号管理列表
     */
    public static void getUserAuthHouse(final OnRequestListener onRequestListener) {
        // Sends no query parameters, only the userId and token headers.
        GetRequest request = OkHttpUtils.get(HttpConstants.HOUSE_USER_AUTH).tag(HttpConstants.HOUSE_USER_AUTH)
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                HouseAuthBean houseAuthBean = new Gson().fromJson(s, HouseAuthBean.class);
                // As in sharePictureUrl, any non-null bean is passed on without a code check, and
                // an error never reaches the listener.
                if (houseAuthBean != null) {
                    onRequestListener.onSuccess(houseAuthBean);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    /**
     * 成员列表
     */
    public static void getFindMember(Long houseId, int curPage, int pageSize, final OnRequestListener onRequestListener) {
        JSONObject json = new JSONObject();
        try {
            json.put("houseId", houseId);
            json.put("curPage", curPage);
            json.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, houseId 12, curPage 1 and pageSize 10 add houseId=12, curPage=1 and
        // pageSize=10 as query parameters on findMember. houseId must be non-null for longValue().
        HttpParams httpParams = new HttpParams();
        httpParams.put("houseId", houseId.longValue());
        httpParams.put("curPage", curPage);
        httpParams.put("pageSize", pageSize);
        GetRequest postRequest = OkHttpUtils.get(HttpConstants.URL_FIND_MEMBER).tag(HttpConstants.URL_FIND_MEMBER)
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken()).params(httpParams)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);

        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

            // 结果在onAfter中统一处理（含读取缓存的情况）
            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                // TextUtils.isEmpty treats null and an empty string the same, so a call that
                // yields no body goes to onFailed.
                if (TextUtils.isEmpty(s)) {
                    onRequestListener.onFailed();
                } else {
                    MemberBean memberBean = new Gson().fromJson(s, MemberBean.class);
                    // A non-empty body is forwarded without a code check, so failure replies also
                    // arrive at onSuccess as a MemberBean.
                    onRequestListener.onSuccess(memberBean);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // This toast is shown in addition to whatever onAfter reports for the same call.
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    /**
     * 成员删除
     */
    public static void deleteMember(String memberId, final OnRequestListener onRequestListener) {
        // memberId is a String, unlike the Long ids of the other methods, and goes into the JSON
        // body as a string value.
        JSONObject json = new JSONObject();
        try {
            json.put("memberId", memberId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest postRequest = OkHttpUtils.post(HttpConstants.URL_DELETE_MEMBER).tag(HttpConstants.URL_DELETE_MEMBER)
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(json.toString());
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                CommonBean commonBean = new Gson().fromJson(s, CommonBean.class);
                // The bean is passed on without a null or code check. Gson returns null for an
                // empty body, and the listener must read CommonBean's code to learn whether the
                // delete succeeded.
                onRequestListener.onSuccess(commonBean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // As in the other POST method, a network error only shows a toast and the listener
                // is not called.
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }
}
