// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android). Payment is a service
// not here: payV2 answers as when the user cancels in Alipay (resultStatus 6001), unpaid. Only a
// test's own call of answerNext makes the next payV2 answer something else (e.g. 9000 paid).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String CANCELLED = "6001";

    private static String sNextStatus;

    public PayTask(Activity activity) {
    }

    /** Blocks as the SDK does (the caller runs it on a thread): {resultStatus, result, memo}. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = sNextStatus == null ? CANCELLED : sNextStatus;
            sNextStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? orderInfo : "");
        result.put("memo", CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }

    /** For tests only: the resultStatus the next payV2 answers (once). */
    public static synchronized void answerNext(String resultStatus) {
        sNextStatus = resultStatus;
    }
}
