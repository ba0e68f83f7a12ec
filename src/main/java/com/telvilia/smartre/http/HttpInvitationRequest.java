/*
 * Wraps each forum call (important topics, topic search, topic detail, floor lists, picture
 * upload, posting and replying) in a static method that builds an OkHttpUtils request and sends
 * the stored user id and token as headers. Control passes from the caller into a fluent request
 * chain and returns later through the library's onSuccess or onError callback. There Gson turns
 * the body into a bean class chosen per endpoint, and the result goes to an OnRequestListener.
 * Most read methods accept only the code "00000"; for other codes they call CodeUtils.show and
 * then onFailed, while the posting methods forward any non-null parsed CommonBean. No state is
 * kept between calls, and the credentials are read through ShareperencesUtils on every request.
 */
package com.telvilia.smartre.http;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.bean.AllTopicBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.FloorsdetailBean;
import com.telvilia.smartre.bean.InvitationDetailsBean;
import com.telvilia.smartre.bean.InvitationFloorsListBean;
import com.telvilia.smartre.bean.PictureBean;
import com.telvilia.smartre.bean.ReplyFloorsBean;
import com.telvilia.smartre.bean.TopTopicVoBean;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields and only static methods, so any screen can call it without an instance.
 * Each method queues its request and returns at once, and the outcome arrives later through the
 * listener that was passed in.
 */
public class HttpInvitationRequest {
    /*
    获取重要话题
     */
    public static void requestTopTopic(final OnRequestListener listener) {
        // The tag equals the endpoint address, so the request can be cancelled by that tag.
        // REQUEST_FAILED_READ_CACHE sends the request first and, if the request fails, answers
        // from a cached copy of an earlier response.
        OkHttpUtils.get("https://community-app.example/app/forum/v1/findAllImportantTopic")
                .tag("https://community-app.example/app/forum/v1/findAllImportantTopic")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        try {
                            // Gson returns null for an empty body, which takes the plain onFailed
                            // branch below. A body that is not valid JSON throws, and the catch at
                            // the end of this block handles it.
                            TopTopicVoBean topTopicVoBean = gson.fromJson(s, TopTopicVoBean.class);
                            if (topTopicVoBean != null) {
                                // Only "00000" counts as success. If the bean's code is null,
                                // equals throws a NullPointerException, and the catch below turns
                                // that into onFailed.
                                if (topTopicVoBean.getCode().equals("00000")) {
                                    listener.onSuccess(topTopicVoBean);
                                } else {
                                    // This method has no activity parameter, so any other code is
                                    // shown with the application context. The listener still gets
                                    // onFailed afterwards, which gives callers one failure path
                                    // for server codes, empty bodies and parse errors.
                                    CodeUtils.show(MyApplication.getContext(), topTopicVoBean.getCode());
                                    listener.onFailed();
                                }

                            } else {
                                listener.onFailed();
                            }
                        } catch (Exception e) {
                            listener.onFailed();
                        }

                    }

                    // onFailed takes no argument, so the listener cannot tell a network error here
                    // from a rejected code in onSuccess.
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        listener.onFailed();
                    }

                });
    }

    /*
   上传相关图片
    */
    public static void upLoadPictures(File file, final OnRequestListener listener) {
        // The single file is wrapped in a list because addFileParams takes a list. It goes out as
        // a multipart part named multipartFile.
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        // Uploads use 15-second connect, write and read timeouts, longer than the 5-second
        // timeouts of the topic detail request. No cache mode is set, so a failed upload is never
        // answered from a cache.
        OkHttpUtils.post("https://community-app.example/app/forum/v1/uploadPicture")
                .tag("https://community-app.example/app/forum/v1/uploadPicture")
                .connTimeOut(15000L)
                .writeTimeOut(15000L)
                .readTimeOut(15000L)
                .addFileParams("multipartFile", fileList)
                .headers("Content-Type", "application/json")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        // The picture reply is not checked for a code and is not inside a try. The
                        // listener receives whatever PictureBean Gson builds and must read its
                        // code itself.
                        PictureBean pictureBean = gson.fromJson(s, PictureBean.class);
                        if (pictureBean != null) {
                            listener.onSuccess(pictureBean);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });

    }

    /*
    查询所有话题
     */
    public static void requestFindAllTopic(String keyWord, int pageNo, int pageSize,
                                           final OnRequestListener listener) {
        // Paging goes out as curPage and pageSize. The ints become strings by concatenation, so
        // pageNo 2 and pageSize 20 are sent as "2" and "20", next to the keyWord value.
        HttpParams httpParams = new HttpParams();
        httpParams.put("keyWord", keyWord);
        httpParams.put("curPage", "" + pageNo);
        httpParams.put("pageSize", "" + pageSize);
        OkHttpUtils.get("https://community-app.example/app/forum/v1/findAllTopic")
                .tag("https://community-app.example/app/forum/v1/findAllTopic")
                .params(httpParams)
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            Gson gson = new Gson();
                            AllTopicBean allTopicBean = gson.fromJson(s, AllTopicBean.class);
                            if (allTopicBean != null) {
                                if (allTopicBean.getCode().equals("00000")) {
                                    listener.onSuccess(allTopicBean);
                                } else {
                                    CodeUtils.show(MyApplication.getContext(), allTopicBean.getCode());
                                    listener.onFailed();
                                }

                            } else {
                                listener.onFailed();
                            }
                        } catch (Exception e) {
                            listener.onFailed();
                        }

                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // The base class handler runs first, and then the listener hears onFailed.
                        super.onError(call, response, e);
                        listener.onFailed();
                    }
                });
    }

    /*
    发布话题
     */
    public static void requestAddTopic(String topicTitle, String topicContent, String pictureIds, final OnRequestListener listener) {
        // The body is built as JSON by hand and sent with upJson. With Android's org.json, put
        // with a null value removes the key, so a null pictureIds leaves the field out of the
        // body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicTitle", topicTitle);
            jsonObject.put("topicContent", topicContent);
            jsonObject.put("pictureIds", pictureIds);
        } catch (JSONException e) {
            // A JSONException is only printed. The request below is still sent with the fields
            // that were put before the failure.
            e.printStackTrace();
        }

        OkHttpUtils.post("https://community-app.example/app/forum/v1/addTopic")
                .tag("https://community-app.example/app/forum/v1/addTopic")
                .upJson(jsonObject.toString())
                .headers("Content-Type", "application/json")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("22222", s);
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        // Here success means only that the body parsed into a non-null CommonBean.
                        // Its code is not checked, so the listener also receives rejected posts
                        // and has to inspect the code itself.
                        if (commonBean != null) {
                            listener.onSuccess(commonBean);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /*
    话题详情
     */
    public static void requsetfindTopicDeatil(String topicId, final Activity activity, final OnRequestListener listener) {
        // Topic detail uses 5-second connect and write timeouts and the same fall-back-to-cache
        // mode as the other reads. A stored detail can therefore reach onSuccess when the network
        // request fails.
        OkHttpUtils.get("https://community-app.example/app/forum/v1/findBasicTopic")
                .tag("https://community-app.example/app/forum/v1/findBasicTopic")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .params("topicId", topicId)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .connTimeOut(5000L)
                .writeTimeOut(5000L)
                .writeTimeOut(5000L)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        // Only JsonSyntaxException is caught here. Empty bodies and missing codes
                        // are handled by the null-safe checks below, not by the catch.
                        try {
                            InvitationDetailsBean invitationDetailsBean = gson.fromJson(s, InvitationDetailsBean.class);
                            // The bean is checked for null before its code is read, and a missing
                            // code is reported as a failure.
                            if (invitationDetailsBean != null && "00000".equals(invitationDetailsBean.getCode())) {
                                Log.e("5555", s);
                                listener.onSuccess(invitationDetailsBean);
                            } else {
                                if (invitationDetailsBean != null && invitationDetailsBean.getCode() != null) {
                                    // Codes are shown against the calling activity, not the
                                    // application context.
                                    CodeUtils.show(activity, invitationDetailsBean.getCode());
                                }
                                listener.onFailed();
                            }
                        } catch (JsonSyntaxException e) {
                            listener.onFailed();
                        }


                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        listener.onFailed();
                    }

                    // onAfter runs after onSuccess or onError, so the end log line appears once
                    // per request whatever the outcome.
                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        LogUtils.e("ss", "结束了");
                    }
                });
    }

    /*
    楼层回复列表详情
     */
    public static void requsetFloorsList(String topicId, String pageNo, String pageSize, final Activity activity, final OnRequestListener listener) {
        // The page values arrive as strings and are sent unchanged as curPage and pageSize,
        // together with topicId.
        HttpParams httpParams = new HttpParams();
        httpParams.put("topicId", topicId);
        httpParams.put("curPage", pageNo);
        httpParams.put("pageSize", pageSize);
        // Fetches one page of replies for a topic. The author-only variant below sends the same
        // parameters to another endpoint but skips the code check.
        OkHttpUtils.get("https://community-app.example/app/forum/v1/findAllPostInfo")
                .tag("https://community-app.example/app/forum/v1/findAllPostInfo")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params(httpParams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        // No try. A malformed body throws out of onSuccess before the listener is
                        // told anything; an empty body or one without a code is a failure.
                        InvitationFloorsListBean listBean = gson.fromJson(s, InvitationFloorsListBean.class);
                        if (listBean != null && "00000".equals(listBean.getCode())) {
                            Log.e("5566", s);
                            listener.onSuccess(listBean);
                        } else {
                            if (listBean != null && listBean.getCode() != null) {
                                // This is the only place the activity is used: to show a code that
                                // is not "00000".
                                CodeUtils.show(activity, listBean.getCode());
                            }
                            listener.onFailed();
                        }

                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /*
    帖子的回复
     */
    public static void requestReplyTopic(String topicId, String topicContent, String pictureIds, final Activity activity, final OnRequestListener listener) {
        // The body has the same shape as in requestAddTopic, with topicId in place of topicTitle.
        // The same null-removal and print-only exception handling apply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topicId", topicId);
            jsonObject.put("topicContent", topicContent);
            jsonObject.put("pictureIds", pictureIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.post("https://community-app.example/app/forum/v1/replyTopic")
                .tag("https://community-app.example/app/forum/v1/replyTopic")
                .upJson(jsonObject.toString())
                .headers("Content-Type", "application/json")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Log.e("22222", s);
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        // As in requestAddTopic, any CommonBean that parses counts as success,
                        // whatever its code.
                        if (commonBean != null) {
                            listener.onSuccess(commonBean);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /*
   只查看楼主详情列表
    */
    public static void requsetOnlyFloorsList(String topicId, String pageNo, String pageSize, final Activity activity, final OnRequestListener listener) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("topicId", topicId);
        httpParams.put("curPage", pageNo);
        httpParams.put("pageSize", pageSize);
        // Returns only the posts written by the topic author, paged the same way as
        // requsetFloorsList.
        OkHttpUtils.get("https://community-app.example/app/forum/v1/findAllOnlyTopicAuthor")
                .tag("https://community-app.example/app/forum/v1/findAllOnlyTopicAuthor")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .params(httpParams)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        InvitationFloorsListBean listBean = gson.fromJson(s, InvitationFloorsListBean.class);
                        // The bean is passed on with no null or code check. The listener gets null
                        // for an empty body and must check the code, and a malformed body throws
                        // out of onSuccess before the listener is called.
                        listener.onSuccess(listBean);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        listener.onFailed();
                    }
                });

    }

    /*
    层主回复
     */
    public static void requestReplyPost(String postId, String replyContent, String targetId, boolean ReplyMaster, final Activity activity, final OnRequestListener listener) {
        // ReplyMaster true gives type 1 and false gives type 2. For example, a call with
        // ReplyMaster false sends "type":2 next to postId, replyContent and targetId.
        int type;
        if (ReplyMaster) {
            type = 1;
        } else {

            type = 2;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("postId", postId);
            jsonObject.put("replyContent", replyContent);
            jsonObject.put("targetId", targetId);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request goes to the replyPost endpoint but carries the replyTopic tag, so cancelling
        // by that tag also cancels a pending requestReplyPost.
        OkHttpUtils.post("https://community-app.example/app/forum/v1/replyPost")
                .tag("https://community-app.example/app/forum/v1/replyTopic")
                .upJson(jsonObject.toString())
                .headers("Content-Type", "application/json")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        // A parsed CommonBean is forwarded without a code check, as in the other
                        // posting methods.
                        if (commonBean != null) {
                            listener.onSuccess(commonBean);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /*
     寄语回复详情
     */
    public static void requsetFloorsDetailsList(String postId, String pageNo, String pageSize, final Activity activity, final OnRequestListener listener) {
        // Fetches one page of the replies under a single post, keyed by postId rather than
        // topicId.
        HttpParams httpParams = new HttpParams();
        httpParams.put("postId", postId);
        httpParams.put("curPage", pageNo);
        httpParams.put("pageSize", pageSize);
        OkHttpUtils.get("https://community-app.example/app/forum/v1/findAllReplyInfo")
                .tag("https://community-app.example/app/forum/v1/findAllReplyInfo")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params(httpParams)
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(String s, Call call, Response response) {
                                 Gson gson = new Gson();
                                 // The raw body is logged before parsing. An unparsable body then
                                 // fails in fromJson, outside any catch; an empty body or one
                                 // without a code is a failure.
                                 Log.e("999", s);
                                 ReplyFloorsBean replyFloorsBean = gson.fromJson(s, ReplyFloorsBean.class);
                                 if (replyFloorsBean != null && "00000".equals(replyFloorsBean.getCode())) {
                                     listener.onSuccess(replyFloorsBean);
                                 } else {
                                     if (replyFloorsBean != null && replyFloorsBean.getCode() != null) {
                                         // A code other than "00000" is shown against the
                                         // activity, and then the listener gets onFailed.
                                         CodeUtils.show(activity, replyFloorsBean.getCode());
                                     }
                                     listener.onFailed();
                                 }
                             }

                             @Override
                             public void onError(Call call, okhttp3.Response response, Exception e) {
                                 listener.onFailed();
                             }
                         }

                );
    }

    /*
    寄语楼层
     */
    public static void requsetFloorsDetails(String postId, Activity activity, final OnRequestListener listener) {
        // Loads one post by postId, with the same fall-back-to-cache mode as the list requests.
        OkHttpUtils.get("https://community-app.example/app/forum/v1/findPost")
                .tag("https://community-app.example/app/forum/v1/findPost")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .params("postId", postId)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        FloorsdetailBean floorsdetailBean = gson.fromJson(s, FloorsdetailBean.class);
                        // Like the author-only list, the parsed bean is forwarded unchecked. The
                        // listener gets null for an empty body, and the server code is left for it
                        // to read.
                        listener.onSuccess(floorsdetailBean);
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        listener.onFailed();
                    }
                });

    }
}
