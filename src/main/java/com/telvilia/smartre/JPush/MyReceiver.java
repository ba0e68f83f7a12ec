/*
 * Handles JPush custom-message broadcasts: logs the raw message text, relays the message and its
 * extras to MainActivity through an in-app broadcast, then parses the message as JSON into a
 * NoticeMessageBean for NoticeManager to show as a notification. Intents without extras, or with
 * any other action, are ignored.
 */
package com.telvilia.smartre.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.telvilia.smartre.bean.NoticeMessageBean;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.utils.LogUtils;

/**
 * 极光推送自定义消息的接收者：消息内容是 NoticeMessageBean 的 JSON，交给 NoticeManager 发出通知
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            LogUtils.s("自定义消息:" + message);
            processCustomMessage(context, bundle);
            // Runs after the relay, so MainActivity still gets the broadcast even if the text is
            // not valid JSON and Gson throws here.
            NoticeManager.getInstance().createNotification(new Gson().fromJson(message, NoticeMessageBean.class));
        }
    }

    //发送给 MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        msgIntent.putExtra(MainActivity.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
        msgIntent.putExtra(MainActivity.KEY_EXTRAS, bundle.getString(JPushInterface.EXTRA_EXTRA));
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }
}
