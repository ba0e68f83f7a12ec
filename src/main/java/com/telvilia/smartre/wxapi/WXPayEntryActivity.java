/*
 * Gives each incoming intent to a WeChat IWXAPI built with PayUtils.sWXAppId, both on creation and
 * when the activity is reused. Only payment responses are passed on to PayUtils.postResult with
 * their error code and text. Every response closes the screen.
 */
package com.telvilia.smartre.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvilia.smartre.utils.PayUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调界面（微信按此类名回传结果），结果交给 PayUtils 发出
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, PayUtils.sWXAppId);
        // The screen has no layout of its own. It closes at once when handleIntent returns false;
        // otherwise onResp closes it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one, so later getIntent() calls see the latest
        // callback.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayUtils.postResult(PayUtils.PAY_TYPE_WEIXIN, resp.errCode, resp.errStr);
        }
        // Runs for every response type, not only payments.
        finish();
    }
}
