/*
 * Robolectric tests that drive the app's message centre, reply and system notices, JPush messages
 * and shared links against the fake server held by the Harness rule. Tests edit that server's JSON
 * tables (replyNotices, systemNotices) or user record to shape its answers, then log in and move
 * through screens by clicks. Because the app loads data asynchronously, checks poll with
 * Harness.waitFor or step the main looper with idle. A push is simulated by broadcasting a JPush
 * custom message; the posted notification is read from the shadow NotificationManager and tapped
 * through its PendingIntent. Started screens are never launched by Robolectric itself, so each one
 * is built from the captured intent.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvilia.smartre.Harness.text;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvilia.smartre.ui.activity.ActivityDetailsActivity;
import com.telvilia.smartre.ui.activity.AuthenticationDetailActivity;
import com.telvilia.smartre.ui.activity.FloorsDetailsActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.MessageNotificationActivity;
import com.telvilia.smartre.ui.activity.NoticeDetailActivity;
import com.telvilia.smartre.ui.activity.PostDetailsActivity;
import com.telvilia.smartre.ui.activity.ReplyActivity;
import com.telvilia.smartre.ui.activity.SystemNoticeDetailActivity;
import com.telvilia.smartre.ui.activity.SystemNoticesActivity;
import com.telvilia.smartre.ui.activity.TradeDetailActivity;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.views.LoadStateLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Notices, messages, push and links into the app. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Harness and
     * server, and table edits do not leak between tests.
     */
    @Rule
    public final Harness h = new Harness();

    // the Me tab's red dot for an unread reply; the message centre's counts; the member-application
    // row only for user type 2 (a house owner), not for a member (1)
    @Test
    public void messageCentre() throws Exception {
        // Set before login, so the member type "1" is what login stores, and the
        // member-application row stays hidden.
        h.server.user(Harness.PHONE).type = "1";
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        MessageNotificationActivity centre = centre(main).get();
        // One seeded reply notice and two seeded system notices give these counts.
        assertEquals("1", text(centre, R.id.mtv_message_reply_count));
        assertEquals("2", text(centre, R.id.mtv_message_notice_count));
        // Hidden as INVISIBLE, not GONE, so the check must use this exact value.
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.ll_message_notification_authentication).getVisibility());

        Harness.settle();   // no profile answer read before the change may land after the next one
        h.server.user(Harness.PHONE).type = "2";
        // Leaving the Me tab and coming back makes the app fetch the profile again, which picks up
        // the new type.
        Harness.click(main, R.id.ll_main_home);
        Harness.click(main, R.id.ll_main_personage);
        // The centre decides from the stored "user_type", so it must be reopened only after that
        // value has changed.
        Harness.waitFor(() -> "2".equals(ShareperencesUtils.get(main, "user_type", "")));
        centre = centre(main).get();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_message_notification_authentication).getVisibility());
        assertEquals("1", text(centre, R.id.mtv_message_auth_count));
    }

    // reply notices: a row opens its floor, which marks it read (greyed); back in the centre the count is gone
    @Test
    public void readReplyNotices() throws Exception {
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        ActivityController<MessageNotificationActivity> controller = centre(main);
        MessageNotificationActivity centre = controller.get();
        Harness.click(centre, R.id.ll_message_notification_reply);
        ReplyActivity replies = Harness.next(centre, ReplyActivity.class);
        RecyclerView rv = (RecyclerView) replies.findViewById(R.id.rv_reply);
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View row = item(rv, 0);
        assertEquals("李四 评论了你的帖子", text(row, R.id.tv_reply_username));
        assertEquals("原帖：欢迎来到社区论坛", text(row, R.id.tv_reply_original_post));
        assertEquals("谢谢分享", text(row, R.id.tv_reply_content));
        // Unread rows use this dark colour; a row turns 0xff999999 once it is read.
        assertEquals(0xff1C1C1C, ((TextView) row.findViewById(R.id.tv_reply_content)).getCurrentTextColor());

        // Opening the row starts the floor screen and marks the notice read on the server.
        row.performClick();
        FloorsDetailsActivity floor = Harness.next(replies, FloorsDetailsActivity.class);
        ListView lv = (ListView) floor.findViewById(R.id.lv_post_detail);
        Harness.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertEquals("谢谢分享", text(lv.getAdapter().getView(0, null, lv), R.id.tv_post_master_content));
        // Marking read lands asynchronously, so the row is fetched again on each poll; item
        // rebinds from current adapter data.
        Harness.waitFor(() -> ((TextView) item(rv, 0).findViewById(R.id.tv_reply_content)).getCurrentTextColor() == 0xff999999);
        // The server record's noticeStatus becomes 2; pushOpensPost seeds the same value to start
        // with a read reply.
        assertEquals(2, h.server.table("replyNotices").get(0).getAsJsonObject().get("noticeStatus").getAsInt());

        // Pausing and resuming the centre makes it reload its counts; the reply count hides once
        // nothing is unread, and the system count stays at 2.
        controller.pause().resume();
        Harness.waitFor(() -> centre.findViewById(R.id.mtv_message_reply_count).getVisibility() == View.INVISIBLE);
        assertEquals("2", text(centre, R.id.mtv_message_notice_count));
    }

    // system notices: newest first; a notice's page shows its text and marks it read
    @Test
    public void readSystemNotices() throws Exception {
        MessageNotificationActivity centre = centre(Harness.login(Harness.PHONE, Harness.PASSWORD)).get();
        Harness.click(centre, R.id.ll_message_notification_notice);
        SystemNoticesActivity notices = Harness.next(centre, SystemNoticesActivity.class);
        RecyclerView rv = (RecyclerView) notices.findViewById(R.id.rv_system_notices);
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        // The list shows newest first, so position 1 is the older seeded notice.
        View row = item(rv, 1);
        assertEquals("欢迎使用", text(row, R.id.tv_item_system_notices_type));
        assertEquals("欢迎使用智慧社区。", text(row, R.id.tv_item_system_notices_content));

        row.performClick();
        SystemNoticeDetailActivity detail = Harness.next(notices, SystemNoticeDetailActivity.class);
        // The detail text loads after the screen opens; the shown date is the signal that the load
        // has finished.
        Harness.waitFor(() -> text(detail, R.id.tv_system_notice_detail_time).equals("2024-02-01"));
        assertEquals("欢迎使用", text(detail, R.id.txt_title));
        assertEquals("欢迎使用智慧社区。\n\n如有问题请联系物业。", text(detail, R.id.tv_system_notice_detail_content));
        // The list screen is still alive behind the detail, and its row greys once the notice is
        // marked read.
        Harness.waitFor(() -> ((TextView) item(rv, 1).findViewById(R.id.tv_item_system_notices_type)).getCurrentTextColor() == 0xff999999);

        // a notice without text is listed with an empty line
        JsonObject bare = new JsonObject();
        // No content property is set, to check how the list copes with a missing text.
        bare.addProperty("noticeId", 3);
        bare.addProperty("noticeTitle", "停水通知");
        // Its createTime is later than the seeded notices, so it sorts to position 0.
        bare.addProperty("createTime", "2024-04-01 09:00:00");
        h.server.table("systemNotices").add(bare);
        // A fresh list screen is opened from the centre, because the old one does not reload by
        // itself.
        Harness.click(centre, R.id.ll_message_notification_notice);
        SystemNoticesActivity again = Harness.next(centre, SystemNoticesActivity.class);
        RecyclerView all = (RecyclerView) again.findViewById(R.id.rv_system_notices);
        Harness.waitFor(() -> all.getAdapter().getItemCount() == 3);
        assertEquals("停水通知", text(item(all, 0), R.id.tv_item_system_notices_type));
        assertEquals("", text(item(all, 0), R.id.tv_item_system_notices_content));
    }

    // no reply notices: the empty page; 12: two pages, then paging stops; replies to a comment
    @Test
    public void replyNoticesEmptyAndPaging() throws Exception {
        // The seeded row is kept as a template, and the table is emptied so the first visit finds
        // no notices.
        JsonArray notices = h.server.table("replyNotices");
        JsonObject seed = notices.get(0).getAsJsonObject();
        notices.remove(0);
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        Harness.click(main, R.id.ll_main_personage);
        Harness.click(main, R.id.person_line_notice);
        MessageNotificationActivity centre = Harness.next(main, MessageNotificationActivity.class);
        Harness.click(centre, R.id.ll_message_notification_reply);
        ReplyActivity empty = Harness.next(centre, ReplyActivity.class);
        // LoadStateLayout state 1 is what this test checks for the empty page.
        Harness.waitFor(() -> state(empty) == 1);

        // Twelve copies with noticeId 100 to 111; only the last (i = 11) has noticeType 3, the
        // rest 1, and each carries its index in replyBrief.
        for (int i = 0; i < 12; i++) {
            JsonObject row = seed.deepCopy();
            row.addProperty("noticeId", 100 + i);
            row.addProperty("noticeType", i == 11 ? 3 : 1);
            row.addProperty("replyBrief", "回复" + i);
            notices.add(row);
        }
        Harness.click(centre, R.id.ll_message_notification_reply);
        ReplyActivity replies = Harness.next(centre, ReplyActivity.class);
        RecyclerView rv = (RecyclerView) replies.findViewById(R.id.rv_reply);
        // The first page holds 10 of the 12 rows.
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        View newest = item(rv, 0);
        // Position 0 is the i = 11 row, and noticeType 3 shows the reply-to-comment wording with
        // the original-post line GONE.
        assertEquals("李四 回复了你的评论", text(newest, R.id.tv_reply_username));
        assertEquals(View.GONE, newest.findViewById(R.id.tv_reply_original_post).getVisibility());
        // the server unreachable on a pull: the rows stay, with one failure message
        System.setProperty("smartre.server", "http://127.0.0.1:1"); // nothing listens there
        // Clears earlier toasts so the count covers only this pull.
        ShadowToast.reset();
        pullUp(rv);
        Harness.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // Lets any late second toast appear before asserting that exactly one was shown.
        Harness.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(10, rv.getAdapter().getItemCount());
        // Points the app back at the fake server so the retried pull succeeds.
        System.setProperty("smartre.server", h.server.url());
        pullUp(rv);
        // The second page adds the remaining two rows, giving 12; the last row is i = 0, "回复0".
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("回复0", text(item(rv, 11), R.id.tv_reply_content));
        pullUp(rv); // all 12 shown: no page 3
        // Real time for any stray request to return, then a looper step, so a late page would show
        // up in the count.
        Thread.sleep(300);
        idle();
        assertEquals(12, rv.getAdapter().getItemCount());
        // The state after the final pull, with all 12 rows still listed.
        assertEquals(2, state(replies));
    }

    // a notice deleted meanwhile: "该通知已被删除", the list reloads without it; none left: the empty page
    @Test
    public void systemNoticeDeleted() throws Exception {
        MessageNotificationActivity centre = centre(Harness.login(Harness.PHONE, Harness.PASSWORD)).get();
        Harness.click(centre, R.id.ll_message_notification_notice);
        SystemNoticesActivity notices = Harness.next(centre, SystemNoticesActivity.class);
        RecyclerView rv = (RecyclerView) notices.findViewById(R.id.rv_system_notices);
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        JsonArray table = h.server.table("systemNotices");
        // The table's first entry is the row at list position 1, because the list shows newest
        // first; removing it makes that notice missing when its detail loads.
        table.remove(0);
        item(rv, 1).performClick();
        SystemNoticeDetailActivity detail = Harness.next(notices, SystemNoticeDetailActivity.class);
        // The detail screen closes itself when the server no longer has the notice.
        Harness.waitFor(detail::isFinishing);
        assertEquals("该通知已被删除", ShadowToast.getTextOfLatestToast());
        // The list screen reloads after the deletion and keeps only the remaining notice.
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("缴费提醒", text(item(rv, 0), R.id.tv_item_system_notices_type));

        // Deleting the last notice as well makes the next reload empty, so the list shows the
        // empty page (state 1).
        table.remove(0);
        item(rv, 0).performClick();
        Harness.next(notices, SystemNoticeDetailActivity.class);
        Harness.waitFor(() -> state(notices) == 1);
    }

    // 李四 replies to my post and a push arrives: a notification (reply text as title), the Me tab's
    // dot comes back; tapping it opens the post with the new floor
    @Test
    public void pushOpensPost() throws Exception {
        // The seeded reply starts as read (status 2), so the Me tab's dot should begin hidden.
        h.server.table("replyNotices").get(0).getAsJsonObject().addProperty("noticeStatus", 2);
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        Harness.click(main, R.id.ll_main_personage);
        Harness.waitFor(() -> h.server.table("replyNotices").size() == 1);
        // Lets the pending answers for the Me tab land before the dot is checked.
        idle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_person_notice_point).getVisibility());

        // A real reply by another user, made over HTTP, so topic 1 gains a fourth entry that the
        // opened post must show.
        lisiRepliesToTopic1("我也觉得很好");
        // The notification's title is the text after the last separator of sendContent, and its
        // body is sendTitle.
        Notification n = push("smart01", "1|4|1", "1", "欢迎来到社区论坛", "2|4|我也觉得很好");
        assertEquals("我也觉得很好", shadowOf(n).getContentTitle().toString());
        assertEquals("欢迎来到社区论坛", shadowOf(n).getContentText().toString());
        // Receiving the push brings back the unread dot on the Me tab.
        Harness.waitFor(() -> main.findViewById(R.id.iv_person_notice_point).getVisibility() == View.VISIBLE);

        PostDetailsActivity post = tap(n, PostDetailsActivity.class);
        assertEquals("1", post.getIntent().getStringExtra("topicid"));
        ListView lv = (ListView) post.findViewById(R.id.lv_post_detail);
        // Topic 1 has three seeded entries (see openSharedLinks) plus the new reply at index 3.
        Harness.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 4);
        assertEquals("我也觉得很好", text(lv.getAdapter().getView(3, null, lv), R.id.tv_forum_common_content));
    }

    // each message type opens its screen; out-of-range numbers and incomplete messages post nothing
    @Test
    public void pushMessageTypes() throws Exception {
        Harness.login(Harness.PHONE, Harness.PASSWORD);
        // The smart01 message with these numbers opens the floor screen, carrying floorsid 2 and
        // masterid "1" as extras.
        FloorsDetailsActivity floor = tap(push("smart01", "1|2|2", "2", "欢迎来到社区论坛", "2|2|论坛做得很好"), FloorsDetailsActivity.class);
        assertEquals(2, floor.getIntent().getIntExtra("floorsid", 0));
        assertEquals("1", floor.getIntent().getStringExtra("masterid"));
        ListView lv = (ListView) floor.findViewById(R.id.lv_post_detail);
        Harness.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertEquals("谢谢分享", text(lv.getAdapter().getView(0, null, lv), R.id.tv_post_master_content));

        // A smart02 message opens the system notice, and reading it records readBy on the server's
        // entry at index 1.
        SystemNoticeDetailActivity system = tap(push("smart02", "5", "2", "缴费提醒", "您有未缴的物业费账单。"), SystemNoticeDetailActivity.class);
        Harness.waitFor(() -> text(system, R.id.tv_system_notice_detail_content).equals("您有未缴的物业费账单。"));
        assertEquals("缴费提醒", text(system, R.id.txt_title));
        assertTrue(h.server.table("systemNotices").get(1).getAsJsonObject().has("readBy"));

        // A smart03 message carries the notice id from sendNo as a long extra.
        AuthenticationDetailActivity auth = tap(push("smart03", "1", "1", "成员申请", "李四申请成为1栋1单元101的成员"), AuthenticationDetailActivity.class);
        assertEquals(1L, auth.getIntent().getLongExtra("noticeId", 0));
        Harness.waitFor(() -> text(auth, R.id.tv_auth_detail_name).equals("李四"));

        NoticeDetailActivity announce = tap(push("smart04", "1", "3", "电梯年检通知", "1栋电梯3月15日年检。"), NoticeDetailActivity.class);
        Harness.waitFor(() -> "电梯年检通知".equals(text(announce, R.id.tv_notice_detail_title)));

        // The check is that the total number of posted notifications does not change across all
        // the bad messages below.
        int posted = notifications().size();
        push("smart02", "101", "2", "缴费提醒", "x");
        push("smart02", "五", "2", "缴费提醒", "x");
        push("smart03", "2", "1", "成员申请", "x");
        push("smart04", "2", "3", "公告", "x");
        push("smart01", "1|2|9", "2", "帖子", "x");
        push("smart01", "1|2", "2", "帖子", "x");
        push("smart01", "1|x|2", "2", "帖子", "x");
        // A null sendTitle: addProperty stores a JSON null, so the message lacks a usable title.
        push("smart04", "1", "3", null, "x");
        assertEquals(posted, notifications().size());
    }

    // the share links open their screens with the id: the post and activity links share one page,
    // so both screens offer to open it; the trade link opens the trade; a second link reloads the post
    @Test
    public void openSharedLinks() throws Exception {
        Harness.login(Harness.PHONE, Harness.PASSWORD);
        Intent link = link("https://share.example:10002/app/enablement.html?topicId=1");
        // resolvers sorts by name, so this list order is stable whatever order the package manager
        // returns.
        assertEquals(Arrays.asList(ActivityDetailsActivity.class.getName(), PostDetailsActivity.class.getName()), resolvers(link));
        // The screen is built directly with the link, as if the user had picked it from the
        // chooser.
        ActivityController<PostDetailsActivity> controller = Robolectric.buildActivity(PostDetailsActivity.class, link).setup();
        ListView lv = (ListView) controller.get().findViewById(R.id.lv_post_detail);
        Harness.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        assertEquals("欢迎来到社区论坛", text(lv.getAdapter().getView(0, null, lv), R.id.post_master_title));
        // A second link delivered to the live screen through onNewIntent must replace topic 1 with
        // topic 12's single entry.
        controller.newIntent(link("https://share.example:10002/app/enablement.html?topicId=12"));
        Harness.waitFor(() -> lv.getAdapter().getCount() == 1
                && "新年联欢会征集节目".equals(text(lv.getAdapter().getView(0, null, lv), R.id.post_master_title)));

        link = link("https://share.example:10002/app/enablement.html?activityId=2");
        assertTrue(resolvers(link).contains(ActivityDetailsActivity.class.getName()));
        ActivityDetailsActivity activity = Robolectric.buildActivity(ActivityDetailsActivity.class, link).setup().get();
        Harness.waitFor(() -> "社区义诊".equals(text(activity, R.id.tv_acti_title)));
        // the post's link picked for an activity: no activity id, "该活动已不存在" and the screen closes
        ActivityDetailsActivity noActivity = Robolectric.buildActivity(ActivityDetailsActivity.class,
                link("https://share.example:10002/app/enablement.html?topicId=1")).setup().get();
        Harness.waitFor(noActivity::isFinishing);
        assertEquals("该活动已不存在", ShadowToast.getTextOfLatestToast());

        link = link("https://share.vendor.example:10002/smartre/enablement.html?goodsId=1");
        // The vendor-host link resolves only to the trade screen.
        assertEquals(Arrays.asList(TradeDetailActivity.class.getName()), resolvers(link));
        TradeDetailActivity trade = Robolectric.buildActivity(TradeDetailActivity.class, link).setup().get();
        RecyclerView rv = (RecyclerView) trade.findViewById(R.id.recyclerView);
        Harness.waitFor(() -> rv.getAdapter().getItemCount() > 0 && "九成新自行车".equals(text(item(rv, 0), R.id.tv_detail_title)));
        // a trade link without a number closes at once
        assertTrue(Robolectric.buildActivity(TradeDetailActivity.class,
                link("https://share.vendor.example:10002/smartre/enablement.html?goodsId=x")).setup().get().isFinishing());
    }

    /** Me tab (its dot shows an unread reply) → 消息通知, with its counts loaded. */
    private static ActivityController<MessageNotificationActivity> centre(MainActivity main) throws Exception {
        // Opens the Me tab and waits for its dot, so the unread reply is known before the centre
        // opens.
        Harness.click(main, R.id.ll_main_personage);
        Harness.waitFor(() -> main.findViewById(R.id.iv_person_notice_point).getVisibility() == View.VISIBLE);
        Harness.click(main, R.id.person_line_notice);
        // Robolectric records the start rather than running it, so the intent is captured and the
        // screen is built from it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageNotificationActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MessageNotificationActivity> centre = Robolectric.buildActivity(MessageNotificationActivity.class, intent).setup();
        // The reply count becoming visible means the centre's counts have loaded.
        Harness.waitFor(() -> centre.get().findViewById(R.id.mtv_message_reply_count).getVisibility() == View.VISIBLE);
        return centre;
    }

    /** A JPush custom message as the SDK broadcasts it to the app; the notification it posted. */
    private static Notification push(String type, String no, String id, String title, String content) {
        // The JSON fields match what the app's push receiver parses from the custom message.
        JsonObject message = new JsonObject();
        message.addProperty("sendType", type);
        message.addProperty("sendNo", no);
        message.addProperty("sendId", id);
        message.addProperty("sendTitle", title);
        message.addProperty("sendContent", content);
        Application app = RuntimeEnvironment.getApplication();
        int before = notifications().size();
        // The category and the permission match what the JPush SDK uses when it broadcasts to the
        // app, so the app's receiver accepts the message.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message.toString()), app.getPackageName() + ".permission.JPUSH_MESSAGE");
        // Runs the receiver and any work it posts on the main looper.
        idle();
        List<Notification> all = notifications();
        // Returns the newest notification, or null when the message posted nothing; tests on bad
        // messages ignore the result.
        return all.size() > before ? all.get(all.size() - 1) : null;
    }

    private static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification: its PendingIntent starts the screen, built with that intent. */
    private static <T extends Activity> T tap(Notification n, Class<T> type) throws Exception {
        // Sending the PendingIntent records the start on the application's shadow, where it is
        // read back.
        n.contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, so the screen begins loading with the intent it was
        // given.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static Intent link(String url) {
        // ACTION_VIEW with BROWSABLE is what a browser sends, so only filters open to browser
        // links match.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** The app's screens that offer to open the intent, by class name. */
    private static List<String> resolvers(Intent intent) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)) {
            names.add(info.activityInfo.name);
        }
        Collections.sort(names);
        return names;
    }

    /** 李四 logs in on his own phone and replies to topic 1 (张三's). */
    private void lisiRepliesToTopic1(String text) throws Exception {
        // Logs in as the second user on the fake server, then replies to topic 1 with that user's
        // userId and token headers.
        OkHttpClient client = new OkHttpClient();
        String base = h.server.url() + "/app/";
        // The endpoints take their arguments in the query string, so the POST body is empty.
        RequestBody empty = RequestBody.create(null, new byte[0]);
        String answer = client.newCall(new Request.Builder().url(base + "user/v1/login?mobile=13900000000&password=123456")
                .post(empty).build()).execute().body().string();
        // The login answer's data object carries the userId and token the reply call needs.
        JsonObject data = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
        client.newCall(new Request.Builder().url(base + "forum/v1/replyTopic?topicId=1&topicContent=" + text)
                .header("userId", data.get("userId").getAsString()).header("token", data.get("token").getAsString())
                .post(empty).build()).execute().close();
    }

    /**
     * Reads the state of the screen's LoadStateLayout, the view each list screen uses for its
     * empty page.
     */
    private static int state(Activity a) {
        return ((LoadStateLayout) a.findViewById(R.id.lsl_layout)).getState();
    }

    /** Scrolls the list to its end and drags its refresh layout up: load more. */
    private static void pullUp(RecyclerView rv) {
        // Scrolling to the last row first puts the list at its end, so a drag up asks for the next
        // page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle();
        // The refresh layout is the list's direct parent, and Harness drives the drag on it.
        View trl = (View) rv.getParent();
        Harness.pullUp(trl);
    }

    private static View item(RecyclerView rv, int position) {
        // Lets pending layout and binding run so an attached holder can be found.
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // Off-screen positions have no attached holder, so a detached one is created and
            // bound; it reflects current adapter data but is not the view on screen.
            holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
            rv.getAdapter().bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    private static void idle() {
        // Advances the looper's clock by 100 ms and runs every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
