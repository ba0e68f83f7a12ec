/*
 * Sends account, profile and topic-list requests to a remote service through OkHttpUtils and
 * reports each outcome to the caller's OnRequestListener. Each method builds a JSON body, or query
 * parameters for the GET calls, adds userId and token headers read from ShareperencesUtils when
 * the call needs a signed-in user, and starts the request asynchronously. The reply text is parsed
 * with Gson into a bean, and the code "00000" routes it to onSuccess; other codes go to
 * CodeUtils.show and then onFailed. Transport errors mostly end in a toast, and the
 * verification-code calls also post a CountEvent through eventBusCode.
 */
package com.telvilia.smartre.http;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.LoginBean;
import com.telvilia.smartre.bean.PictureBean;
import com.telvilia.smartre.bean.TopicBean;
import com.telvilia.smartre.bean.UserInfoBean;
import com.telvilia.smartre.bean.VerifyBean;
import com.telvilia.smartre.event.CountEvent;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.BaseRequest;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no mutable state, so methods can be called from
 * anywhere in any order; each returns before the request finishes, and results arrive only through
 * the callbacks.
 */
public class HttpPersonRequest {

    /**
     * Log tag used by the diagnostic Log.i calls in the logout, register, reply-post and
     * SMS-validation methods.
     */
    private static final String TAG = "HttpPersonRequest";

    //登录，type 1为密码登录，2为验证码登录
    public static void requestAccount(String mobile, String password, final int type, final OnRequestListener listener) {
        // The body carries the mobile number, one credential field whose key depends on type, and
        // the loginType itself.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            // The same password parameter carries either the password or the SMS code. For
            // example, type 2 with "123456" yields
            // {"mobile":…,"validateCode":"123456","loginType":2}. Any type other than 1 or 2 sends
            // no credential field at all, but loginType is still sent.
            if (type == 1) {
                jsonObject.put("password", password);
            } else if (type == 2) {
                jsonObject.put("validateCode", password);
            }
            // loginType is sent as a number, so the server receives 1 or 2 rather than a string.
            jsonObject.put("loginType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Tagging with the URL lets a caller cancel this login through OkHttpUtils by that same
        // key; every method here uses its own URL as its tag.
        PostRequest request = OkHttpUtils.post("https://app.service.example/app/user/v1/login").tag("https://app.service.example/app/user/v1/login")
                .upJson(jsonObject.toString());
        // The anonymous StringCallback captures type and listener, which is why both parameters
        // are final.
        request.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The whole reply is parsed into a LoginBean before the code is checked, so
                // onSuccess receives the full bean, including whatever login data it holds.
                LoginBean bean = new Gson().fromJson(s, LoginBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    // Codes U0001 and U0004 get a fixed toast whose wording depends on type,
                    // password versus SMS code; any other failing code is handed to CodeUtils.show
                    // instead. For example, type 2 with U0004 shows the verification-code message.
                    if ("U0001".equals(bean.getCode()) || "U0004".equals(bean.getCode())) {
                        if (type == 1) {
                            ToastUtils.showShortToast("账号或密码错误，请重新输入");
                        } else if (type == 2) {
                            ToastUtils.showShortToast("账号或验证码错误，请重新输入");
                        }
                    } else {
                        CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    }
                    // onFailed runs for every non-"00000" code, after the toast or CodeUtils
                    // message has been shown.
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a transport error the listener receives neither onSuccess nor onFailed; the
                // method only dismisses the shared dialog and shows the generic failure toast.
                super.onError(call, response, e);
                // Of all the methods here, only login dismisses the UIUtils dialog on error, so a
                // caller that opened one for other requests must close it itself.
                UIUtils.dismissDialog();
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    //获取短信验证码
    public static void getLoginSMSCode(String mobile, final OnRequestListener listener) {
        // The login code request body holds only the mobile number. The endpoint comes from
        // HttpConstants, unlike most methods here, which use literal URLs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest request = OkHttpUtils.post(HttpConstants.GET_SMS_CODE).tag(HttpConstants.GET_SMS_CODE)
                .upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A CommonBean is enough here because only the code is inspected; the bean is
                // still forwarded whole to onSuccess.
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            // On a network failure the listener is not told, but a CountEvent is posted so that
            // any subscriber waiting on this code request can react.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.get_code_fail);
                // eventBusCode runs after the toast, so the message is already queued when
                // subscribers handle the event.
                eventBusCode();
            }
        });
    }

    //退出登录
    public static void requestLoginOut(final OnRequestListener listener) {
        // Logout sends an empty JSON object, "{}", as its body; the user is identified only by the
        // userId and token headers.
        String url = "https://app.service.example/app/system/v1/logOff";
        // Both headers are read from ShareperencesUtils when the request is built, so logging out
        // after local credentials are cleared sends whatever values those getters return at that
        // moment.
        PostRequest request = OkHttpUtils.post(url).tag(url)
                .headers("userId", ShareperencesUtils.getUserId()).headers("token", ShareperencesUtils.getUserToken())
                .upJson(new JSONObject().toString());
        request.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                // Logs the stored user id just before the request goes out.
                Log.i(TAG, "返回值 Token" + ShareperencesUtils.getUserId());
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Logout does not check the response code: any reply that parses is passed to
                // onSuccess, so the caller must inspect the bean's code itself if it cares.
                CommonBean commonBean = new Gson().fromJson(s, CommonBean.class);
                listener.onSuccess(commonBean);
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Unlike most methods here, logout notifies the listener on a transport error,
                // calling onFailed before the base handler and the toast.
                listener.onFailed();
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    //意见反馈
    public static void requestSuggestion(String feedBackContent, final OnRequestListener listener) {
        // The feedback text is sent as the only field of the JSON body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feedBackContent", feedBackContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://app.service.example/app/system/v1/addFeedBack";
        // Feedback needs a signed-in user, so the userId and token headers are attached.
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken()).upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Standard result handling: "00000" goes to onSuccess with the bean, any other
                // code is shown through CodeUtils and then ends in onFailed.
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            // A transport error only shows a toast; the listener gets no callback, so a caller
            // that shows progress must end it some other way.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }
    //========================================注册=============================================//

    //获取注册验证码
    public static void getRegisterSMSCode(String phoneNum, String mark, final OnRequestListener listener) {
        // Registration code requests send phoneNum plus a caller-chosen mark string; the mark is
        // passed through unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNum", phoneNum);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://app.service.example/app/user/v1/getSMSCode";
        // This request and the one in getRegisterShortCode set an explicit JSON Content-Type
        // header in addition to upJson; neither sends user credentials, because the user is not
        // signed in yet.
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("Content-Type", "application/json; charset=UTF-8").upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Same success rule as the other code requests: only "00000" counts as success.
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // On failure a toast is shown and a CountEvent is posted, matching
                // getLoginSMSCode, so the same subscribers react to both.
                ToastUtils.showShortToast(R.string.get_code_fail);
                eventBusCode();
            }
        });
    }

    //获取注册时的短信验证码
    public static void getRegisterShortCode(String phoneNum, String mark, final OnRequestListener listener) {
        // Same body shape as getRegisterSMSCode; only the endpoint differs.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNum", phoneNum);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The register-specific SMS endpoint; error handling below matches the other code
        // requests, including the CountEvent.
        String url = "https://app.service.example/app/user/v1/getSMSCodeWhenRegister";
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("Content-Type", "application/json; charset=UTF-8").upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.get_code_fail);
                eventBusCode();
            }
        });
    }

    //注册用户
    public static void registerUser(String phoneNum, String smsCode, String newPassword, String mark, final OnRequestListener listener) {
        // The registration body carries the phone number, the SMS code the user received, the
        // chosen password and the same mark that was used when the code was requested.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNum", phoneNum);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("newPassword", newPassword);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://app.service.example/app/user/v1/register";
        // No auth headers are sent, since the account does not exist yet.
        PostRequest request = OkHttpUtils.post(url).tag(url).upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                // Logs the parsed bean before the code is checked, so failed registrations are
                // logged as well.
                Log.i(TAG, "返回参数 =====" + bean.toString());
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }
    //========================================修改用户信息=========================================//

    //查询用户信息
    public static void requestUserInfo(final OnRequestListener listener) {
        // The user profile is fetched with GET and auth headers; no query parameters are needed.
        String url = "https://app.service.example/app/user/v1/findUser";
        // REQUEST_FAILED_READ_CACHE asks OkHttpUtils to fall back to a cached copy of this
        // response when the network request fails.
        GetRequest request = OkHttpUtils.get(url).tag(url)
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.execute(new StringCallback() {
            // Left empty on purpose: all parsing happens in onAfter, so one path handles whatever
            // string finally reaches the callback.
            @Override
            public void onSuccess(String s, Call call, Response response) {

            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                // onAfter receives a null string when no body came back, and both null and "" are
                // treated as failure before Gson is used.
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed();
                } else {
                    // The parsed bean is checked in two steps: data must be present, then the code
                    // must be "00000".
                    UserInfoBean bean = new Gson().fromJson(s, UserInfoBean.class);
                    // When data is null, onFailed is called, whatever the code is.
                    if (bean.getData() != null) {
                        // Only a bean with data and the "00000" code reaches onSuccess; for
                        // example, code "00000" with null data still goes to the branch that calls
                        // onFailed.
                        if (TextUtils.equals(bean.getCode(), "00000")) {
                            listener.onSuccess(bean);
                        } else {
                            CodeUtils.show(MyApplication.getContext(), bean.getCode());
                            listener.onFailed();
                        }
                    } else {
                        // With no data, CodeUtils.show is given the code even when it is "00000".
                        CodeUtils.show(MyApplication.getContext(), bean.getCode());
                        listener.onFailed();
                    }
                }
            }

            // Transport errors only toast here; the listener is still notified from onAfter, so
            // onFailed or onSuccess arrives either way.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    //修改用户名
    public static void editUserName(String userName, final OnRequestListener listener) {
        // The new user name is the only field in the body; the endpoint comes from HttpConstants.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = HttpConstants.GET_EDIT_USER_NAME;
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Like logout, this does not check the response code: every parsed reply goes to
                // onSuccess, and the caller must read the bean's code to tell success from a
                // server-side rejection.
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                listener.onSuccess(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
                // This method notifies onFailed after the toast on a transport error, so the
                // caller always gets exactly one callback.
                listener.onFailed();
            }
        });
    }

    //修改用户性别
    public static void editUserGender(int userGender, final OnRequestListener listener) {
        // The gender is sent as an int; which numbers stand for which value is up to the caller
        // and server.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userGender", userGender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://app.service.example/app/user/v1/updateGender";
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // As with the name change, any parsed reply is passed to onSuccess without
                // checking the code.
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                listener.onSuccess(bean);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Here onFailed runs before the toast, the reverse of the order in editUserName.
                listener.onFailed();
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    //图片上传
    public static void upLoadPictures(File file, final OnRequestListener listener) {
        // The single file is wrapped in a list because addFileParams takes a list; the upload is
        // sent as a multipart form part named pictureUrl.
        List<File> files = new ArrayList<>();
        files.add(file);
        String url = "https://app.service.example/app/user/v1/updateHead";
        // No JSON body is set here; the file part forms the request body, and the userId and token
        // headers identify whose avatar changes.
        PostRequest request = OkHttpUtils.post(url).tag(url)
                .addFileParams("pictureUrl", files)
                .headers("contentType", "multipart/form-data")
                .headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken());
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String s, Call call, Response response) {
                Gson gson = new Gson();
                // The reply is parsed into a PictureBean so onSuccess can hand the caller what the
                // server returns for the uploaded image.
                PictureBean pictureBean = gson.fromJson(s, PictureBean.class);
                // If parsing yields null, neither listener method is called.
                if (pictureBean != null) {
                    // Uses String.equals on the code, unlike the TextUtils.equals used elsewhere;
                    // the outcome is the same when the code is present.
                    if (pictureBean.getCode().equals("00000")) {
                        listener.onSuccess(pictureBean);
                    } else {
                        CodeUtils.show(MyApplication.getContext(), pictureBean.getCode());
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A transport error only toasts; the listener is not called.
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    //========================================修改密码=========================================//

    public static void updatePassword(String oldPassword, String newPassword, final OnRequestListener listener) {
        // Both the old and new password are sent, so the server can check the current password
        // before changing it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldPassword", oldPassword);
            jsonObject.put("newPassword", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This endpoint takes the auth headers, so the user must be signed in for a password
        // change.
        String url = "https://app.service.example/app/user/v1/updatePassword";
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString());
        // Standard "00000" check; any other code is shown and ends in onFailed, while a transport
        // error only toasts.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    //校验手机号和短信验证码
    public static void validatePhoneNum(String phoneNum, String smsCode, final OnRequestListener listener) {
        // The mark is fixed to "common" here, unlike the other methods, where the caller supplies
        // it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNum", phoneNum);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("mark", "common");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Validation confirms the phone and code pair; the reply is read as a CommonBean, so only
        // its code matters to the result.
        String url = "https://app.service.example/app/user/v1/validatePhoneNum";
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }

    //重置密码
    public static void resetPassword(String newPassword, String phoneNum, String smsCode, String mark, final OnRequestListener listener) {
        // A reset is identified by phone and SMS code, not by the old password; mark is passed
        // through from the caller.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newPassword", newPassword);
            jsonObject.put("phoneNum", phoneNum);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://app.service.example/app/user/v1/resetPassword";
        // Auth headers are sent even though a reset identifies the user by phone and code; they
        // carry whatever ShareperencesUtils holds at that moment.
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }


    //========================================修改手机号=========================================//

    //校验短信验证码
    public static void validateSMSCode(String smsCode, String phoneNum, String mark, final OnRequestListener listener) {
        // Logs the phone number being validated before the request is built.
        Log.i(TAG, "数据 =====" + phoneNum);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("phoneNum", phoneNum);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "https://app.service.example/app/user/v1/validateSMSCode";
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A VerifyBean is parsed instead of CommonBean, so onSuccess can give the caller
                // whatever the verification returns, presumably for a follow-up call such as
                // updatePhone's identificationId.
                VerifyBean bean = new Gson().fromJson(s, VerifyBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            // On transport failure this posts a CountEvent like the code-request methods, so the
            // same subscribers are notified.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.get_code_fail);
                eventBusCode();
            }
        });
    }

    //修改手机号
    public static void updatePhone(String phoneNum, String smsCode, String identificationId, String mark, final OnRequestListener listener) {
        // The body carries the new phone, its SMS code, the identificationId the caller supplies
        // and the mark.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneNum", phoneNum);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("identificationId", identificationId);
            jsonObject.put("mark", mark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint comes from HttpConstants rather than a literal URL.
        String url = HttpConstants.UPDATE_PHONE;
        PostRequest request = OkHttpUtils.post(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .upJson(jsonObject.toString());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // Standard result handling; a transport error only toasts and does not call the
                // listener.
                CommonBean bean = new Gson().fromJson(s, CommonBean.class);
                if (TextUtils.equals(bean.getCode(), "00000")) {
                    listener.onSuccess(bean);
                } else {
                    CodeUtils.show(MyApplication.getContext(), bean.getCode());
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showShortToast(R.string.request_fail);
            }
        });
    }




    /*===================================== 我的帖子 ============================= */
    //我发布的帖子
    public static void getReleasePost(int curPage, int pageSize, final OnRequestListener listener) {
        // Paged list of topics the user published; curPage and pageSize go out as query
        // parameters, and their valid range is left to the server.
        String url = "https://app.service.example/app/interaction/v1/findAllMyPublishTopic";
        // The cache fallback mode keys on the request, so a failed load of a page can show the
        // last cached copy of that page.
        GetRequest request = OkHttpUtils.get(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .params("curPage", curPage)
                .params("pageSize", pageSize).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.execute(new StringCallback() {
            // Empty by design; as in requestUserInfo, onAfter does all the parsing.
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                // A null or empty string means nothing usable came back, and the caller gets
                // onFailed.
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed();
                } else {
                    // The reply is parsed as a TopicBean; only the code decides the outcome, with
                    // no null-data check like the one in requestUserInfo.
                    TopicBean bean = new Gson().fromJson(s, TopicBean.class);
                    if (TextUtils.equals(bean.getCode(), "00000")) {
                        listener.onSuccess(bean);
                    } else {
                        CodeUtils.show(MyApplication.getContext(), bean.getCode());
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // No toast and no listener call here; the caller learns of the failure only
                // through onAfter.
                super.onError(call, response, e);
            }
        });
    }

    //我回复的帖子
    public static void getReplyPost(int curPage, int pageSize, final OnRequestListener listener) {
        // Same paging and cache rules as getReleasePost, for topics the user replied to.
        String url = "https://app.service.example/app/interaction/v1/findAllMyReplyTopic";
        GetRequest request = OkHttpUtils.get(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .params("curPage", curPage)
                .params("pageSize", pageSize).cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed();
                } else {
                    TopicBean bean = new Gson().fromJson(s, TopicBean.class);
                    // Logs the raw reply text before the code is checked.
                    Log.i(TAG, "发布帖子的返回参数 ======" + s);
                    if (TextUtils.equals(bean.getCode(), "00000")) {
                        listener.onSuccess(bean);
                    } else {
                        CodeUtils.show(MyApplication.getContext(), bean.getCode());
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    //我收藏的帖子
    public static void getFavoritePost(int curPage, int pageSize,  final OnRequestListener listener) {
        // Same paging, caching and onAfter handling, for topics the user collected.
        String url = "https://app.service.example/app/interaction/v1/findAllMyCollectTopic";
        GetRequest request = OkHttpUtils.get(url).tag(url).headers("userId", ShareperencesUtils.getUserId())
                .headers("token", ShareperencesUtils.getUserToken())
                .params("curPage", curPage)
                .params("pageSize", pageSize)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
            }
            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed();
                } else {
                    // Standard "00000" check on the parsed TopicBean.
                    TopicBean bean = new Gson().fromJson(s, TopicBean.class);
                    if (TextUtils.equals(bean.getCode(), "00000")) {
                        listener.onSuccess(bean);
                    } else {
                        CodeUtils.show(MyApplication.getContext(), bean.getCode());
                        listener.onFailed();
                    }
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                // Only the base error handling runs; the listener is notified from onAfter.
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Shared by the code-related error paths in getLoginSMSCode, getRegisterSMSCode,
     * getRegisterShortCode and validateSMSCode.
     */
    private static void eventBusCode() {
        // Posts a new, empty CountEvent on the default EventBus; whoever subscribes to CountEvent
        // decides what the failure means.
        EventBus.getDefault().post(new CountEvent());
    }
}
