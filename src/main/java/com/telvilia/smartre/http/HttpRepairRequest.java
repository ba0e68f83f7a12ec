/*
 * Sends repair requests through OkHttpUtils with the stored user id and token: a picture upload, a
 * new repair order and a list of order types. Gson parses each reply into a CommonResult through a
 * TypeToken, so the payload type survives generic erasure. A code of "00000" leads to onSuccess
 * with the whole result. Otherwise the callback gets onFailed with the server code, with null when
 * the body or the JSON request body cannot be handled, or with "NET_ERROR" when the request itself
 * fails.
 */
package com.telvilia.smartre.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.bean.result.OrderType;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the forum requests, failures here carry a code string, so callers can tell a server
 * rejection, a parse failure and a network error apart.
 */
public class HttpRepairRequest {

    /**
     * 上传图片--addfileparams 多张文件name需要相同
     *
     * @param callback
     */
    public static void uploadPics(final Context context, List<File> files, @NonNull final OnRequestCallback<String> callback) {
        // The 15-second connect, write and read timeouts give multi-file uploads more time than
        // the default request settings.
        OkHttpUtils.post("https://community-app.example/app/repair/v1/uploadImage")
                .tag("https://community-app.example/app/repair/v1/uploadImage")
                .connTimeOut(15000L)
                .writeTimeOut(15000L)
                .readTimeOut(15000L)
                .addFileParams("pictureFile", files)
                .headers("Content-Type", "application/json")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("ttttttttttttttttt", "https://community-app.example/app/repair/v1/uploadImage ==> " + s);
                        try {
                            // The TypeToken keeps the String type argument. If the body is empty,
                            // Gson returns null and getCode throws, which the catch reports as
                            // onFailed(null).
                            CommonResult<String> result = new Gson().fromJson(s, new TypeToken<CommonResult<String>>() {
                            }.getType());
                            // TextUtils.equals is null-safe, so a missing code takes the else
                            // branch and reaches onFailed as null.
                            if (TextUtils.equals(result.getCode(), "00000")) {
                                callback.onSuccess(result);
                            } else {
                                CodeUtils.show(context, result.getCode());
                                callback.onFailed(result.getCode());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailed(null);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        e.printStackTrace();
                        // "NET_ERROR" is the fixed code for failures of the request itself, which
                        // keeps them apart from server codes and from the null used for parse
                        // errors.
                        callback.onFailed("NET_ERROR");
                    }
                });
    }

    /**
     * 添加报修
     * @param callback
     */
    public static void requestAddRepair(final Context context, String orderContact, String contactPhone, String orderType,
                                        String houseId, int part, String orderDesc, String appointTime,
                                        String pictureIds, @NonNull final OnRequestCallback callback) {
        // The int part is sent as orderArea. Every other argument goes out under its own name.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderContact", orderContact);
            jsonObject.put("contactPhone", contactPhone);
            jsonObject.put("orderType", orderType);
            jsonObject.put("houseId", houseId);
            jsonObject.put("orderArea", part);
            jsonObject.put("orderDesc", orderDesc);
            jsonObject.put("appointTime", appointTime);
            jsonObject.put("pictureIds", pictureIds);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON build failure ends the method here with onFailed(null), and no request is
            // sent.
            callback.onFailed(null);
            return;
        }

        OkHttpUtils.post("https://community-app.example/app/repair/v1/addRepair")
                .tag("https://community-app.example/app/repair/v1/addRepair")
                .upJson(jsonObject.toString())
                .headers("Content-Type", "application/json")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("ttttttttttttttttt", "https://community-app.example/app/repair/v1/addRepair ==> " + s);
                        try {
                            // A raw CommonResult is used here, with no type argument, so Gson
                            // fills the payload with its default untyped structures.
                            CommonResult result = new Gson().fromJson(s, new TypeToken<CommonResult>() {
                            }.getType());
                            if (TextUtils.equals(result.getCode(), "00000")) {
                                callback.onSuccess(result);
                            } else {
                                CodeUtils.show(context, result.getCode());
                                callback.onFailed(result.getCode());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailed(null);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        callback.onFailed("NET_ERROR");
                    }
                });
    }

    /**
     * 请求报修list
     *
     * @param callback
     */
    public static void requestRepairType(int typeType, @NonNull final OnRequestCallback callback) {
        // typeType is sent as the only query parameter.
        OkHttpUtils.get("https://community-app.example/app/repair/v1/findOrderType")
                .tag("https://community-app.example/app/repair/v1/findOrderType")
                .params("typeType", typeType)
                .headers("Content-Type", "application/json")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.d("ttttttttttttttttt", "https://community-app.example/app/repair/v1/findOrderType ==> " + s);
                        try {
                            // The payload is parsed as a list of OrderType. This method has no
                            // context parameter, so codes are shown with the application context.
                            CommonResult<List<OrderType>> result = new Gson().fromJson(s, new TypeToken<CommonResult<List<OrderType>>>() {
                            }.getType());
                            if (TextUtils.equals(result.getCode(), "00000")) {
                                callback.onSuccess(result);
                            } else {
                                CodeUtils.show(MyApplication.getContext(), result.getCode());
                                callback.onFailed(result.getCode());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailed(null);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        callback.onFailed("NET_ERROR");
                    }
                });
    }
}
