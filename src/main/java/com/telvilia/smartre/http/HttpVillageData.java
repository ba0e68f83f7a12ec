/*
 * Fetches two resources with HTTP GET through the OkHttpUtils builder and hands each parsed result
 * to a callback supplied by LawsAndRegulationsFragment. Each method reads the stored user id and
 * token from shared preferences on every call and sends them as the userId and token headers. Each
 * request is tagged with its own URL and uses REQUEST_FAILED_READ_CACHE, so a failed request falls
 * back to cached data. The laws request is paged, the building picture request sends an empty
 * parameter set, and any error reaches the listener as a bare onFailed.
 */
package com.telvilia.smartre.http;

import android.util.Log;

import com.telvilia.smartre.bean.FindBuildingPicBean;
import com.telvilia.smartre.bean.result.LawPageRespBean;
import com.telvilia.smartre.ui.fragment.main.LawsAndRegulationsFragment;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class HttpVillageData {
    /**
     * PageNo and PageSize are sent unchanged as the query parameters curPage and pageSize, so
     * PageNo 2 with PageSize 10 becomes curPage=2&pageSize=10.
     */
    public static void getLawsAndRegulations(int PageNo, int PageSize, final LawsAndRegulationsFragment.MyOnRequestCallback listener) {
        String url = "https://api.example/app/document/v1/findAllLaw";
        HttpParams httpParams = new HttpParams();
        httpParams.put("curPage", PageNo);
        httpParams.put("pageSize", PageSize);

        // Using the URL as the tag lets OkHttpUtils find this request by its URL. When nothing is
        // stored, the headers carry the default passed to ShareperencesUtils.get.
        OkHttpUtils.get(url)
                .tag(url)
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .params(httpParams)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A new Gson parses the raw body string straight into LawPageRespBean, and
                        // the bean is passed on without its contents being inspected.
                        Gson gson = new Gson();
                        LawPageRespBean listBean = gson.fromJson(s, LawPageRespBean.class);
                        listener.onSuccess(listBean);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The Call, Response and exception are dropped here, so the listener gets
                        // no detail about the failure.
                        listener.onFailed();
                    }
                });
    }
    /**
     * Uses the same header and cache setup as getLawsAndRegulations, but sends no parameters and
     * parses the reply into FindBuildingPicBean.
     */
    public static void getVillageDraw( final LawsAndRegulationsFragment.MyOnRequestCallback listener) {
        String url = "https://api.example/app//document/v1/findBuildingPic";
        HttpParams httpParams = new HttpParams();
        OkHttpUtils.get(url)
                .tag(url)
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .params(httpParams)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        FindBuildingPicBean listBean = gson.fromJson(s, FindBuildingPicBean.class);
                        // Writes the raw body and the parsed bean to the log before the listener
                        // receives the bean.
                        Log.e(">>>>>>",s+"\r\n"+listBean);
                        listener.onSuccess(listBean);
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }
}
