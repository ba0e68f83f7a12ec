/*
 * Pulls resultStatus and result out of the payment result map as strings.
 */
package com.telvilia.smartre.bean.result;

import java.util.Map;

/**
 * 支付宝 payV2 返回的结果，map 可能为 null
 */
public class PayResult {

    private String resultStatus;//9000 成功，8000 处理中...
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map returns early, leaving both fields null, so callers must null-check
        // resultStatus before comparing it.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
