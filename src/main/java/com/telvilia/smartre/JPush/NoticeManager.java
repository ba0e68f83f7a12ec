/*
 * Turns a received push message bean into an Android status-bar notification whose tap opens a
 * screen chosen by the message type. createNotification checks the bean, picks the text to show
 * and builds the Notification, then hands it to messageType. messageType attaches a PendingIntent
 * for the matching activity, posts the notification through NotificationManager and then posts an
 * UpdatePersonEvent on the default EventBus. One lazily created instance holds the application
 * context and a running notification id shared by all calls, so each posted notification gets its
 * own id and request code.
 */
package com.telvilia.smartre.JPush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.FloorsIntent;
import com.telvilia.smartre.bean.NoticeMessageBean;
import com.telvilia.smartre.event.UpdatePersonEvent;
import com.telvilia.smartre.ui.activity.AuthenticationDetailActivity;
import com.telvilia.smartre.ui.activity.NoticeDetailActivity;
import com.telvilia.smartre.ui.activity.PostDetailsActivity;
import com.telvilia.smartre.ui.activity.SystemNoticeDetailActivity;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知管理类
 */

public class NoticeManager {
    /**
     * The bean's send type is compared against these values, each of which selects a content rule
     * in createNotification and a target screen in messageType; a type matching none of them
     * produces no notification.
     */
    private static final String XMPP_REPLY_TOPIC = "smart01";// 回复伯乐
    private static final String XMPP_MESSAGE_NOTICE = "smart02";//系统通知
    private static final String XMPP_AUTH_NOTICE = "smart03";//匠心认证
    private static final String XMPP_STATION_ANNOUNCEMENT = "smart04";//系统公告
    /**
     * Used both as the PendingIntent request code and as the notify id, then incremented, so the
     * first post uses 1 and the next uses 2; distinct ids keep earlier notifications and their
     * intents from being replaced.
     */
    private int notificationId = 1;//通知的id

    /**
     * Suppresses the lint warning about a static field holding a Context; the stored context is
     * whatever UIUtils.getContext() returns in the constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private static NoticeManager instance = null;

    private Context mContext;

    private NoticeManager() {
        mContext = UIUtils.getContext();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test inside the lock stops two threads from both constructing one.
     */
    public static NoticeManager getInstance() {
        if (instance == null) {
            synchronized (NoticeManager.class) {
                if (instance == null) {
                    instance = new NoticeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 创建通知
     */
    public void createNotification(NoticeMessageBean noticeMessageBean) {
        // If the bean, send number, id, title or type is null, the method logs and returns before
        // building anything, so no notification and no UpdatePersonEvent follow; the send content
        // alone may be null.
        if (noticeMessageBean == null || noticeMessageBean.getSendNo() == null || noticeMessageBean.getSendId() == null || noticeMessageBean.getSendTitle() == null || noticeMessageBean.getSendType() == null) {
            LogUtils.s("数据为空");
            return;
        }
        LogUtils.s("bean:" + noticeMessageBean.toString());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
        String SendContent = "";// 通知内容
        // For replies only the text after the last '|' is shown, so "a|b|Nice post" gives "Nice
        // post"; with no '|' lastIndexOf returns -1 and the whole string is kept. Empty or null
        // reply content skips this branch and reaches the final else unchanged.
        if (!TextUtils.isEmpty(noticeMessageBean.getSendContent()) && TextUtils.equals(noticeMessageBean.getSendType(), XMPP_REPLY_TOPIC)) {
            String content = noticeMessageBean.getSendContent().substring(noticeMessageBean.getSendContent().lastIndexOf("|") + 1);

            SendContent = content;
        } else if (TextUtils.equals(noticeMessageBean.getSendType(), XMPP_MESSAGE_NOTICE)) {
            SendContent = noticeMessageBean.getSendContent();
        } else if (TextUtils.equals(noticeMessageBean.getSendType(), XMPP_AUTH_NOTICE)) {
            SendContent = noticeMessageBean.getSendContent();
        } else {
            SendContent = noticeMessageBean.getSendContent();
        }
        // Reply notifications show the extracted content as the title and the send title as the
        // body text, the reverse of the other types, and get no expandable style.
        if (TextUtils.equals(noticeMessageBean.getSendType(), XMPP_REPLY_TOPIC)) {
            mBuilder.setContentTitle(SendContent)
                    .setContentText(noticeMessageBean.getSendTitle())
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_LOW)//设置该通知优先级
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.mipmap.logo);
        } else {
            // On API 16 and above, BigTextStyle lets the full content expand below the collapsed
            // line; older versions get the same settings without a style.
            if (Build.VERSION.SDK_INT >= 16) {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(SendContent);
                mBuilder.setContentTitle(noticeMessageBean.getSendTitle())
                        .setContentText(SendContent)//需要显示的内容
                        .setWhen(System.currentTimeMillis())//设置通知被创建或更新的时间
                        .setPriority(Notification.PRIORITY_LOW)//设置该通知优先级
                        .setAutoCancel(true)
                        .setStyle(bigTextStyle)//让通知的内容可以展开
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)//通知时响铃和震动
                        .setSmallIcon(R.mipmap.logo);
            } else {
                mBuilder.setContentTitle(noticeMessageBean.getSendTitle())
                        .setContentText(SendContent)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_LOW)
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(R.mipmap.logo);
            }
        }
        // The built Notification is not posted here; messageType sets its contentIntent field and
        // then notifies, so the tap target is attached after build.
        Notification notification = mBuilder.build();
        messageType(notification, noticeMessageBean);
    }

    //根据消息类型设置点击跳转并发出通知
    private void messageType(Notification notification, NoticeMessageBean noticeMessageBean) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // intent, masterID and position are filled only on the reply path; position stays 0 when
        // the send number is empty.
        Intent intent = null;
        String masterID = null;
        int position = 0;
        Log.i("CrashHandler","" + noticeMessageBean.toString());
        // The switch compares Strings with equals; the send type is non-null here because
        // createNotification returns early on null.
        switch (noticeMessageBean.getSendType()) {
            case XMPP_REPLY_TOPIC:
                // Defaults to the post-reply screen when the send number is empty.
                String substring = "1";
                if (!TextUtils.isEmpty(noticeMessageBean.getSendNo())) {
                    // The reply send number is expected as "masterID|floor|kind", e.g. "12|3|2"
                    // gives master "12", position 3, kind "2"; fewer than three parts or a
                    // non-numeric floor are caught and logged, and nothing is posted.
                    String[] s = noticeMessageBean.getSendNo().split("\\|");
                    try {
                      masterID = s[0];
                    substring = s[2];
                    Log.i("CrashHandler","===== 楼主层 ====="+Integer.parseInt(s[1]));
                    position=Integer.parseInt(s[1]);
                    Log.i("CrashHandler","===== 楼主ID ====="+masterID);
                    Log.i("CrashHandler","===== 楼主层 ====="+Integer.parseInt(s[1]));
                    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                        e.printStackTrace();
                        LogUtils.s("数据格式错误");
                        substring = "";
                    }
                }
                // Kind "1" opens the post, while "2" (likes) and "3" (comments) open the floor
                // screen; the "" set on a parse failure and any other kind match no case, so
                // nothing is posted.
                switch (substring) {
                    case "1"://帖子回复
                        intent = new Intent(mContext, PostDetailsActivity.class);
                        // The topic id is passed as the raw send-id string.
                        intent.putExtra("topicid", noticeMessageBean.getSendId());
                        Log.e("ssss",noticeMessageBean.getSendId());
                        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same
                        // request code and creates a new one that carries these extras.
                        notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId,
                                intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        manager.notify(notificationId++, notification);
                        break;
                    case "2"://赞回复通知
                        // The send id must be an integer string, or parseInt throws out of this
                        // method. For example, send number "12|3|2" with send id "45" builds floor
                        // 45, position 3, master "12", notice id 0 and item position -1.
                        FloorsIntent floorsIntent = new FloorsIntent(Integer.parseInt(String.valueOf(noticeMessageBean.getSendId())),position, masterID, Long.valueOf(0), -1);
                         intent = floorsIntent.build(UIUtils.getContext());
                        notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId,
                               intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        manager.notify(notificationId++, notification);
                        break;
                    case "3"://评论回复通知
                        FloorsIntent floorsIntent1 = new FloorsIntent(Integer.parseInt(String.valueOf(noticeMessageBean.getSendId())),position, masterID, Long.valueOf(0), -1);
                         intent = floorsIntent1.build(UIUtils.getContext());
                        notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId,
                                intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        manager.notify(notificationId++, notification);
                        break;
                }
                break;
            case XMPP_MESSAGE_NOTICE:// 系统通知
                try {
                    // Only send numbers 1 to 100 inclusive post: "5" does, while "0" and "101" do
                    // not. A non-numeric send number or send id is caught by the same
                    // NumberFormatException handler, and nothing is posted.
                    int SendNo = Integer.parseInt(noticeMessageBean.getSendNo());
                    if (SendNo >= 1 && SendNo <= 100) {
                        intent = new Intent(mContext, SystemNoticeDetailActivity.class);
                        intent.putExtra("noticeId", Long.parseLong(noticeMessageBean.getSendId()));
                        intent.putExtra("title", noticeMessageBean.getSendTitle());
                        notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId,
                                intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        manager.notify(notificationId++, notification);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    LogUtils.s("数据格式错误");
                }

                break;
            case XMPP_AUTH_NOTICE:// 匠心认证
                // Posts only when the send number is exactly "1". The send id must parse as a
                // long, since a NumberFormatException here is not caught and ends the method
                // before the event below.
                if (noticeMessageBean.getSendNo().equals("1")) {
                    intent = new Intent(mContext, AuthenticationDetailActivity.class);
                    intent.putExtra("noticeId", Long.parseLong(noticeMessageBean.getSendId()));
                    notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId,
                            intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    manager.notify(notificationId++, notification);
                }
                break;
            case XMPP_STATION_ANNOUNCEMENT:// 系统公告
                // Same rule as certification notices, but the id goes into the "announceId" extra
                // for NoticeDetailActivity.
                if (noticeMessageBean.getSendNo().equals("1")) {
                    intent = new Intent(mContext, NoticeDetailActivity.class);
                    intent.putExtra("announceId", Long.parseLong(noticeMessageBean.getSendId()));
                    notification.contentIntent = PendingIntent.getActivity(UIUtils.getContext(), notificationId,
                            intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    manager.notify(notificationId++, notification);
                }
                break;
        }
        // Posted after every switch outcome, including unknown types and skipped notifications,
        // provided no exception left the method earlier.
        EventBus.getDefault().post(new UpdatePersonEvent());
    }
}
