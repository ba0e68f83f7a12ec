/*
 * Starts a payment through WeChat or Alipay depending on the type code and reports outcomes as
 * PayResultEvent objects on the default EventBus. The WeChat path sends a PayReq and returns
 * whether both registration and sending succeeded; it posts an event itself only for a null
 * request or an unsupported client. The Alipay path runs the blocking payV2 call on a new thread
 * and posts its result map when the call returns. Each constructor clears the static sWXAppId and
 * the WeChat path sets it, so it holds the app id of the latest WeChat request.
 */
package com.telvilia.smartre.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.telvilia.smartre.event.PayResultEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {
    /**
     * Created on this instance's first WeChat payment and then reused, so it keeps the app id it
     * was created with.
     */
    private IWXAPI api;
    public static final int PAY_TYPE_ALIPAY = 3;
    public static final int PAY_TYPE_WEIXIN = 4;

    public static String sWXAppId;

    public PayUtils() {
        sWXAppId = null;
    }

    /**
     * Any type other than the two constants returns false without posting an event. orderInfo is
     * used only for Alipay and payReq only for WeChat.
     */
    public boolean payByType(int type, final Activity activity, final String orderInfo, PayReq payReq) {
        boolean result = false;
        if (type == PAY_TYPE_WEIXIN) {
            result = payUseWeiXin(activity, payReq);
        } else if (type == PAY_TYPE_ALIPAY) {
            result = payUseAliPay(activity, orderInfo);
        }
        return result;
    }

    private boolean payUseWeiXin(Context activity, PayReq payReq) {
        boolean isSuccess = false;
        // A null request posts an event with a null result and returns false.
        if (payReq == null) {
            postResult(PAY_TYPE_WEIXIN, null);
        } else {
            sWXAppId = payReq.appId;
            if (api == null) {
                api = WXAPIFactory.createWXAPI(activity, payReq.appId);
            }
            // minimum WeChat SDK version that supports payment
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                postResult(PAY_TYPE_WEIXIN, WX_ERR_NOT_SUPPORT, null);
            } else {
                // True needs both registration and sending to succeed, and it only means the
                // request was handed over, not that the payment completed.
                boolean isRegister = api.registerApp(payReq.appId);
                Log.d("ttttttttttttttttt", "isRegister:" + isRegister);
                isSuccess = api.sendReq(payReq);
                Log.d("ttttttttttttttttt", "isSendReq:" + isSuccess);
                if (!isRegister || !isSuccess) {
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    private boolean payUseAliPay(final Activity activity, final String orderInfo) {
        boolean isSuccess = false;
        // Empty order info posts a null-result event and returns false.
        if (TextUtils.isEmpty(orderInfo)) {
            postResult(PAY_TYPE_ALIPAY, null);
        } else {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the payment flow ends, which is why it runs on its own
                    // thread; the event is posted from that thread.
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    PayUtils.postResult(PAY_TYPE_ALIPAY, result);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
            // True means only that the payment thread was started.
            isSuccess = true;
        }
        return isSuccess;
    }

    public static void postResult(int payType, Map<String, String> result) {
        PayResultEvent payResultEvent = new PayResultEvent();
        payResultEvent.setPayType(payType);
        payResultEvent.setResult(result);
        EventBus.getDefault().post(payResultEvent);
    }

    /**
     * Carries an error code and message instead of a result map.
     */
    public static void postResult(int payType, int errCode, String errStr) {
        PayResultEvent payResultEvent = new PayResultEvent();
        payResultEvent.setPayType(payType);
        payResultEvent.setErrCode(errCode);
        payResultEvent.setErrStr(errStr);
        EventBus.getDefault().post(payResultEvent);
    }

    public static final int WX_ERR_NOT_SUPPORT = 100001;

    public static final String ALI_ERR_DUPLICATE = "5000";
    public static final String ALI_ERR_SUCCESS = "9000";
    public static final String ALI_ERR_FAIL = "4000";
    public static final String ALI_ERR_PAING = "8000";
    public static final String ALI_ERR_CANCEL = "6001";
    public static final String ALI_ERR_NET_ERROR = "6002";
    public static final String ALI_ERR_RESULT_UNKNOW = "6004";
}
