/*
 * Fetches one page of a version list from the findAllVersion endpoint and hands the Gson-parsed
 * FindAllRespBean to a callback type declared in LawsAndRegulationsFragment. The page number and
 * page size go out as curPage and pageSize query parameters, together with a fixed versionType,
 * and the stored userId and token are sent as headers.
 */
package com.telvilia.smartre.http;

import com.telvilia.smartre.bean.FindAllRespBean;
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

public class HttpAboucUs {

    public static void getFindAllResp(int currentPageNumber, int showCountPerPage, final LawsAndRegulationsFragment.MyOnRequestCallback listener) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("curPage", currentPageNumber);
        httpParams.put("pageSize", showCountPerPage);
        httpParams.put("versionType", "1");
        // The URL doubles as the request tag, so pending calls to this endpoint can be cancelled
        // by that tag. REQUEST_FAILED_READ_CACHE makes the library try the network first and fall
        // back to a cached copy when the request fails.
        OkHttpUtils.get("https://api.community.example/app/version/v1/findAllVersion")
                .tag("https://api.community.example/app/version/v1/findAllVersion")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .params(httpParams)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        FindAllRespBean listBean = gson.fromJson(s, FindAllRespBean.class);
                        // Any body that parses is forwarded unchanged, with no response-code test,
                        // unlike the helpers in HttpAuthentication, which only pass on code
                        // "00000".
                        listener.onSuccess(listBean);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }
    
}
