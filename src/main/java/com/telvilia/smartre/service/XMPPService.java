/*
 * Turns a JSON message passed in the start intent's "message_notice" extra into a system
 * notification. onStartCommand parses it with Gson into a NoticeMessageBean, and
 * createNotification checks the required fields and builds the title and text. messageType then
 * picks a detail screen from the send type and sub-type and posts the notification with a
 * PendingIntent to that screen. Each post uses notificationId and then increments it, so posts
 * don't replace one another. The service returns START_STICKY and starts itself again from
 * onDestroy.
 */
package com.telvilia.smartre.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.FloorsIntent;
import com.telvilia.smartre.bean.NoticeMessageBean;
import com.telvilia.smartre.ui.activity.AuthenticationDetailActivity;
import com.telvilia.smartre.ui.activity.NoticeDetailActivity;
import com.telvilia.smartre.ui.activity.PostDetailsActivity;
import com.telvilia.smartre.ui.activity.SystemNoticeDetailActivity;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.google.gson.Gson;

public class XMPPService extends Service {
    private final static String TAG = "XMPPServer";


    /**
     * Send-type values, compared with bean.getSendType() in createNotification and messageType.
     */
    private final static String XMPP_REPLY_TOPIC = "smart01";//消息回复(回复话题或回复回复)
    private final static String XMPP_MESSAGE_NOTICE = "smart02";//消息通知(平台新消息)

    private final static String XMPP_AUTH_NOTICE = "smart03";//认证信息通知
    private final static String XMPP_STATION_ANNOUNCEMENT = "smart04";//站内公告
    //xmpp小类
    private final static String XMPP_TOPIC_NOTICE = "1";//话题消息
    private final static String XMPP_TOPIC_POST = "2";//回复话题
    private final static String XMPP_REPLAY_TO_REPLAY = "3";//回复回复

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart with no pending start can deliver a null intent, which is skipped.
        if (intent != null) {

            String message = intent.getStringExtra("message_notice");
            Gson gson = new Gson();
            // Gson returns null for a missing extra, which lands in the log-only branch.
            NoticeMessageBean bean = gson.fromJson(message, NoticeMessageBean.class);
            if (bean != null) {
                createNotification(bean);
            } else {
                LogUtils.s("数据为空!!!");
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Shared counter that is both the PendingIntent request code and the notification id for each
     * post.
     */
    private int notificationId = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A send type outside the four cases, or a sub-type with no matching case, posts nothing: the
     * built notification is simply dropped.
     */
    private void messageType(Notification notification, NoticeMessageBean bean) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int floor =0;
        String authorId = null;
        Intent intents;
        Log.i(TAG, ""+bean.toString());

        switch (bean.getSendType()) {

            case XMPP_AUTH_NOTICE://房屋认证审核结果
                // Only sub-type "1" posts. A non-numeric send id is caught and logged, and nothing
                // is posted.
                if (bean.getSendNo().equals(XMPP_TOPIC_NOTICE)) {
                    try {
                        intents = new Intent(this, AuthenticationDetailActivity.class);
                        intents.putExtra("noticeId", Long.parseLong(bean.getSendId()));
                        // FLAG_CANCEL_CURRENT replaces any live PendingIntent with the same
                        // request code. notify then uses that same id before incrementing it.
                        notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId, intents, PendingIntent.FLAG_CANCEL_CURRENT);
                        notificationManager.notify(notificationId++, notification);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        LogUtils.s("数据格式错误");
                    }
                }

                break;
            case XMPP_MESSAGE_NOTICE: //平台新消息
                try {
                    // The sub-type must parse and lie in 1..18 inclusive: "5" posts, "19" is
                    // skipped, and "abc" is caught and logged.
                    int SNO = Integer.parseInt(bean.getSendNo());
                    if (SNO >= 1 && SNO <= 18){
                        intents = new Intent(this, SystemNoticeDetailActivity.class);
                        intents.putExtra("noticeId", Long.parseLong(bean.getSendId()));
                        intents.putExtra("title", bean.getSendTitle());
                        notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId, intents, PendingIntent.FLAG_CANCEL_CURRENT);
                        notificationManager.notify(notificationId++, notification);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LogUtils.s("数据格式错误");
                }

                break;
            case XMPP_STATION_ANNOUNCEMENT: //站内公告
                if (bean.getSendNo().equals(XMPP_TOPIC_NOTICE)) {
                    try {
                        intents = new Intent(this, NoticeDetailActivity.class);
                        intents.putExtra("announceId", Long.parseLong(bean.getSendId()));
                        notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId, intents, PendingIntent.FLAG_CANCEL_CURRENT);
                        notificationManager.notify(notificationId++, notification);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        LogUtils.s("数据格式错误");
                    }
                }
                break;

            case XMPP_REPLY_TOPIC: //消息回复
                // The content is split on '|' into author id and floor. For "u42|7|hello",
                // authorId is "u42" and floor is 7, while createNotification shows "hello". floor
                // stays 0 when the second part is missing or not a number.
                if (!TextUtils.isEmpty(bean.getSendContent())){
                 String[] strings = bean.getSendContent().split("\\|");
                    authorId = strings[0];
                    if (strings.length > 1) {
                        try {
                            floor = Integer.parseInt(strings[1]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            LogUtils.s("数据格式错误");
                        }
                    }
                    Log.i(TAG, "===== 楼主层 ====="+floor);
                    Log.i(TAG, "===== 楼主ID ====="+authorId);

                    Log.i(TAG, "===== 楼主层 ====="+floor);

                }
                try {
                    // getSendNo is non-null here because createNotification returns early on null.
                    switch (bean.getSendNo()) {
                        case XMPP_TOPIC_NOTICE:
                            intents = new Intent(this, PostDetailsActivity.class);
                            intents.putExtra("topicid", bean.getSendId());
                            Log.e("ssss", bean.getSendId());
                            notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId, intents, PendingIntent.FLAG_CANCEL_CURRENT);
                            notificationManager.notify(notificationId++, notification);
                            break;
                        case XMPP_TOPIC_POST:
                            // The send id must parse as an int, or the outer catch logs and skips
                            // the post. The floor and author id come from the split above, and 0L
                            // and -1 are passed as fixed values.
                            FloorsIntent floorsIntent = new FloorsIntent(Integer.parseInt(String.valueOf(bean.getSendId())),
                                    floor, authorId,
                                     (long)0,-1);
                           Intent intent = floorsIntent.build(UIUtils.getContext());


                            notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                            notificationManager.notify(notificationId++, notification);
                            break;
                        case XMPP_REPLAY_TO_REPLAY:
                            // Built exactly like the sub-type "2" case, with the same arguments.
                            FloorsIntent floorsIntent1 = new FloorsIntent(Integer.parseInt(String.valueOf(bean.getSendId())),
                                    floor, authorId,
                                    (long)0,-1);
                            Intent intent1 = floorsIntent1.build(UIUtils.getContext());

                            notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                            notificationManager.notify(notificationId++, notification);
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LogUtils.s("数据格式错误");
                }

                break;
        }
    }

    /**
     * 创建通知
     */
    private void createNotification(NoticeMessageBean bean) {
        // A null in any of the four checked fields logs and stops. The send content is not checked
        // and may be null below.
        if (bean == null || bean.getSendNo() == null || bean.getSendId() == null || bean.getSendTitle() == null || bean.getSendType() == null) {
            LogUtils.s("数据为空");

        } else {
            LogUtils.s("bean:" + bean.toString());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            String contentLast;

            if (!TextUtils.isEmpty(bean.getSendContent())&&TextUtils.equals(bean.getSendType(),XMPP_REPLY_TOPIC )){
                // The reply type shows only the text after the last '|': "u42|7|hello" gives
                // "hello", and content without '|' is kept whole because lastIndexOf returns -1.
                // Every other type uses the raw content.
                contentLast = bean.getSendContent().substring(bean.getSendContent().lastIndexOf("|") + 1);
            } else if (TextUtils.equals(bean.getSendType(),XMPP_MESSAGE_NOTICE )){
                contentLast = bean.getSendContent();
            }else {
                contentLast = bean.getSendContent();
            }
            if (TextUtils.equals(bean.getSendType(),XMPP_REPLY_TOPIC )) {
                // A reply puts the extracted text in the title and the original post's title in
                // the text. Other types use the send title with the content as text.
                builder.setContentTitle("回复我："+ contentLast).setContentText("原帖:"+bean.getSendTitle())
                        .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_LOW).
                        setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(R.mipmap.logo);
            } else {
                // The expandable big-text style is only applied from Jelly Bean on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(contentLast);
                    builder.setContentTitle(bean.getSendTitle())
                            .setContentText(contentLast).setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_LOW).
                            setAutoCancel(true).setStyle(bigTextStyle).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setSmallIcon(R.mipmap.logo);
                } else {
                    builder.setContentTitle(bean.getSendTitle())
                            .setContentText(contentLast).setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_LOW).
                            setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                            .setSmallIcon(R.mipmap.logo);
                }
            }


            Notification notification = builder.build();
            // The notification is built here but only posted by messageType.
            messageType(notification, bean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starts the service again with an intent that has no message extra, so the resulting
        // onStartCommand only logs.
        Intent intent = new Intent(this, XMPPService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startService(intent);

    }
}
