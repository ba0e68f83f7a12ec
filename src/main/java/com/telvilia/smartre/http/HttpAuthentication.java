/*
 * Static helpers that each send one request to the auth or house endpoints, attach the stored
 * userId and token as headers, and report back through an OnRequestListener. POST bodies are built
 * as JSONObject strings. Every response string is parsed with Gson into a bean, and only the exact
 * code "00000" reaches listener.onSuccess. Other codes are shown through CodeUtils.show and are
 * mostly followed by listener.onFailed. Transport errors always go to onFailed. The SMS-code
 * request and the owner activation send the same houseId, ownerName and ownerPhone fields, and the
 * activation adds validateCode. Image upload checks file sizes locally before anything is sent.
 */
package com.telvilia.smartre.http;

import android.content.Context;

import com.telvilia.smartre.bean.AuthenticationListBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.HouseBean;
import com.telvilia.smartre.bean.UploadImageBean;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户认证的接口的封装
 */

public class HttpAuthentication {

    /**
     * 获取房屋认证(返回房屋认证列表)
     * @param listener 接口
     */
    public static void requestHouseAuth(final OnRequestListener listener, final Context context){

        // A GET with no query parameters, so the user is identified only by the headers. The cache
        // mode makes the library try the network first and read a cached copy of this endpoint's
        // reply only when that fails.
        OkHttpUtils.get("https://api.community.example/app/auth/v1/findHouseAuth")
                .tag("https://api.community.example/app/auth/v1/findHouseAuth")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        // Parsing sits inside try, so a body that does not fit
                        // AuthenticationListBean throws JsonSyntaxException and is turned into
                        // onFailed instead of escaping the callback.
                        try {
                            AuthenticationListBean commonBean = gson.fromJson(s, AuthenticationListBean.class);
                            // Success needs the exact string "00000". Any other code fails, even
                            // when it arrives in a well-formed reply.
                            if (commonBean.getCode().equals("00000")) {
                                listener.onSuccess(commonBean);
                            } else {
                                // Shows the code with the caller's context. Every other method in
                                // this class passes UIUtils.getContext() instead.
                                CodeUtils.show(context,commonBean.getCode());
                                listener.onFailed();
                            }
                        }catch (JsonSyntaxException e){
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The exception and response are dropped, so the listener only learns that
                        // the call failed, not why.
                        listener.onFailed();
                    }
                });
        
    }

    /**
     * class note：撤销房屋认证申请
     */
    public static void requestHouseAuthRevocation(final OnRequestListener listener, String authId) {
        // The body is authId plus authStatus "4". It differs from requestHouseAuthDelete only in
        // that status value, and both post to the same updateAuth endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            // A null authId makes JSONObject.put remove the key, so the request would go out
            // without an authId field instead of with a null one.
            jsonObject.put("authId", authId);
            jsonObject.put("authStatus", "4");
        } catch (JSONException e) {
            // put with a non-null key and a String value does not throw, so this catch only logs,
            // and the request below is sent either way.
            e.printStackTrace();
        }

        // Headers are read from preferences on every call, so a token saved after login is used
        // without rebuilding anything.
        OkHttpUtils.post("https://api.community.example/app/auth/v1/updateAuth")
                .tag("https://api.community.example/app/auth/v1/updateAuth")
                .upJson(jsonObject.toString())  //发送json类型的参数
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        // Same success rule as the other helpers: only "00000" is passed on, and
                        // the listener gets the parsed CommonBean itself.
                        if (commonBean.getCode().equals("00000")) {
                            listener.onSuccess(commonBean);
                        } else {
                            // The failure code is displayed before onFailed, so callers should not
                            // show a second message for the same code.
                            CodeUtils.show(UIUtils.getContext(),commonBean.getCode());
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * class note：删除房屋认证申请
     */
    public static void requestHouseAuthDelete(final OnRequestListener listener, String authId) {
        // The same updateAuth request as the revocation above, but with authStatus "5". Keep the
        // two bodies in step if the endpoint or its field names change.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authId", authId);
            jsonObject.put("authStatus", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.post("https://api.community.example/app/auth/v1/updateAuth")
                .tag("https://api.community.example/app/auth/v1/updateAuth")
                .upJson(jsonObject.toString())  //发送json类型的参数
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        if (commonBean.getCode().equals("00000")) {
                            listener.onSuccess(commonBean);
                        } else {
                            CodeUtils.show(UIUtils.getContext(),commonBean.getCode());
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
    }


    /**
     * 房主添加成员
     * @param listener   接口
     * @param houseId    房屋id
     * @param ownerName  成员名称
     * @param ownerPhone 成员电话
     */
    public static void masteraAddMember(final OnRequestListener listener, String houseId
            , String ownerName, String ownerPhone){
        // The keys match requestMasterAuthGetCode's body: houseId, ownerName and ownerPhone.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
            jsonObject.put("ownerName",ownerName);
            jsonObject.put("ownerPhone",ownerPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only this call and uploadImage set explicit timeouts of 15000 ms (15 seconds) for
        // connect, read and write. The other requests use whatever OkHttpUtils is configured with.
        OkHttpUtils.post("https://api.community.example/app/auth/v1/addMember")
                .tag("https://api.community.example/app/auth/v1/addMember")
                .upJson(jsonObject.toString())  //发送json类型的参数
                .connTimeOut(15000)       //连接超时
                .readTimeOut(15000)       //读取超时
                .writeTimeOut(15000)      //写入超时
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        // A non-"00000" code still calls onFailed after the message, so the
                        // listener always gets exactly one callback for a parsed reply.
                        if (commonBean.getCode().equals("00000")) {
                            listener.onSuccess(commonBean);
                        } else {
                            CodeUtils.show(UIUtils.getContext(),commonBean.getCode());
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Timeouts from the 15-second limits above also end up here.
                        listener.onFailed();
                    }
                });
        
    }

    /**
     * 查询用户认证房屋列表
     * @param listener 接口
     */
    public static void requestfindAllHouse(final OnRequestListener listener){

        // The same network-then-cache fallback as requestHouseAuth. The parsed reply is a
        // HouseBean rather than a CommonBean.
        OkHttpUtils.get("https://api.community.example/app/house/v1/findAllHouse")
                .tag("https://api.community.example/app/house/v1/findAllHouse")
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        HouseBean commonBean = gson.fromJson(s, HouseBean.class);
                        // The whole HouseBean is handed over on success, so callers read the house
                        // list from it.
                        if (commonBean.getCode().equals("00000")) {
                            listener.onSuccess(commonBean);
                        } else {
                            CodeUtils.show(UIUtils.getContext(),commonBean.getCode());
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
        
    }

    /**
     * 家庭成员添加(提交)
     * @param listener        接口
     * @param houseId         房屋id
     * @param applicantName   姓名
     * @param applicantIdNum  电话号
     */
    public static void requestAddHouseMember(final OnRequestListener listener,
            String houseId, String applicantName,String applicantIdNum){
        // applicantIdNum is sent under the key phoneNum. Renaming the Java parameter does not
        // change the field the server receives.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
            jsonObject.put("applicantName",applicantName);
            jsonObject.put("phoneNum",applicantIdNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is posted with no timeout overrides and no cache mode.
        OkHttpUtils.post("https://api.community.example/app/auth/v1/addHouseMember")
                .tag("https://api.community.example/app/auth/v1/addHouseMember")
                .upJson(jsonObject.toString())  //发送json类型的参数
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        if (commonBean.getCode().equals("00000")) {
                            listener.onSuccess(commonBean);
                        } else {
                            CodeUtils.show(UIUtils.getContext(),commonBean.getCode());
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
        
    }
    
    /**
     * 获取房主认证的验证码
     * @param listener   接口
     * @param houseId    房屋id
     * @param ownerName  业主名字
     * @param ownerPhone 业主签约手机号
     */
    public static void requestMasterAuthGetCode(final OnRequestListener listener,String houseId
        ,String ownerName,String ownerPhone){
        // These three fields must match what is later sent to activateHouseOwner in
        // requestaddHouseOwnerAuth, which adds only validateCode.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
            jsonObject.put("ownerName",ownerName);
            jsonObject.put("ownerPhone",ownerPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts to getSmsCode. A success here only confirms the request was accepted. The code
        // itself is not in the returned CommonBean handling.
        OkHttpUtils.post("https://api.community.example/app/auth/v1/getSmsCode")
                .tag("https://api.community.example/app/auth/v1/getSmsCode")
                .upJson(jsonObject.toString())  //发送json类型的参数
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        Gson gson = new Gson();
                        CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                        if (commonBean.getCode().equals("00000")) {
                            listener.onSuccess(commonBean);
                        } else {
                            CodeUtils.show(UIUtils.getContext(),commonBean.getCode());
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        listener.onFailed();
                    }
                });
        
    }

    /**
     * 上传图片
     * @param listener    接口
     * @param pictureFile 图片文件
     */
    public static void uploadImage(final OnRequestListener listener, final List<File> pictureFile) {

        // Every file is checked before any network work. The first file over the limit aborts the
        // whole batch, so no file is uploaded. An empty list skips the loop, and the request is
        // still sent.
        for (int i = 0; i < pictureFile.size(); i++) {
            File file = pictureFile.get(i);
            // The limit is 20 * 1024 * 1024 = 20,971,520 bytes, and the test is strictly
            // greater-than. A file of exactly that size passes, while a 21 MB file (22,020,096
            // bytes) is rejected. File.length() returns 0 for a missing file, so such a file
            // passes this check.
            if (file.length() > 20 * 1024 * 1024) {
                ToastUtils.showShortToast(file.getAbsolutePath() + "大于20M无法上传！");
                // On this path neither listener callback runs. The toast and dismissDialog are the
                // only signals that the upload stopped.
                UIUtils.dismissDialog();
                return;
            }
        }

        // All files go under the single multipart field pictureFile, in list order.
        PostRequest request = OkHttpUtils.post("https://api.community.example/app/auth/v1/uploadImage")
                .tag("https://api.community.example/app/auth/v1/uploadImage")
                .connTimeOut(15000L) //连接超时
                .writeTimeOut(15000L)     //写入超时
                .readTimeOut(15000L)       //读取超时
                .addFileParams("pictureFile", pictureFile);       //文件集合
        //请求头信息
        request.headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""));

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                UploadImageBean commonBean = gson.fromJson(s, UploadImageBean.class);
                // Success still needs "00000", and the UploadImageBean is passed on whole.
                if (commonBean.getCode().equals("00000")) {
                    listener.onSuccess(commonBean);
                } else {
                    CodeUtils.show(UIUtils.getContext(),commonBean.getCode());
                    // A code of "11111" still shows its message through CodeUtils but skips
                    // onFailed, so the listener receives no callback for it. Every other
                    // non-success code calls onFailed.
                    if(!commonBean.getCode().equals("11111")){
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Failures of the 15-second timeouts set above arrive here as well.
                listener.onFailed();
            }
        });
        
    }

    /**
     * 用户申请房主身份
     * @param listener      接口
     * @param houseId       房屋id
     * @param ownerName     姓名
     * @param ownerPhone    电话号
     * @param validateCode  验证码
     */
    public static void requestaddHouseOwnerAuth(final OnRequestListener listener, String houseId,
            String ownerName, String ownerPhone, String validateCode){
        // Sends the same houseId, ownerName and ownerPhone as the code request, plus the
        // validateCode the user entered.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("houseId",houseId);
            jsonObject.put("ownerName",ownerName);
            jsonObject.put("ownerPhone",ownerPhone);
            jsonObject.put("validateCode",validateCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.post("https://api.community.example/app/auth/v1/activateHouseOwner")
                .tag("https://api.community.example/app/auth/v1/activateHouseOwner")
                .upJson(jsonObject.toString())  //发送json类型的参数
                .headers("userId", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_id", ""))
                .headers("token", (String) ShareperencesUtils.get(UIUtils.getContext(), "user_token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Logs the raw response body under the tag "s" before parsing.
                        LogUtils.e("s",s);
                        Gson gson = new Gson();
                        try {
                            // Parsing is guarded like requestHouseAuth, so a malformed body cannot
                            // escape the callback.
                            CommonBean commonBean = gson.fromJson(s, CommonBean.class);
                            if (commonBean.getCode().equals("00000")) {
                                listener.onSuccess(commonBean);
                            } else {
                                CodeUtils.show(UIUtils.getContext(),commonBean.getCode());
                                listener.onFailed();
                            }
                        }catch (JsonSyntaxException e){
                            // A body that Gson cannot parse shows a generic toast before onFailed.
                            // requestHouseAuth, on the same exception, reports only to the
                            // listener.
                            ToastUtils.showShortToast("提交失败");
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Transport errors show no toast here, unlike the parse failure above.
                        listener.onFailed();
                    }
                });
        
    }
    
    
}
