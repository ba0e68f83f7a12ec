package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvilia.smartre.ui.activity.FloorsDetailsActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.MessageNotificationActivity;
import com.telvilia.smartre.ui.activity.ReplyActivity;
import com.telvilia.smartre.ui.activity.SystemNoticeDetailActivity;
import com.telvilia.smartre.ui.activity.SystemNoticesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Notices, messages, push and links into the app: jobs J62–J64, J75, J76. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private Harness h;

    @Before
    public void setUp() throws Exception {
        h = new Harness();
    }

    @After
    public void tearDown() {
        idle();
        h.stop();
    }

    // J62 the Me tab's red dot for an unread reply; the message centre's counts
    @Test
    public void messageCentre() throws Exception {
        MessageNotificationActivity centre = centre(Harness.login(Harness.PHONE, Harness.PASSWORD));
        assertEquals("1", text(centre, R.id.mtv_message_reply_count));
        assertEquals("2", text(centre, R.id.mtv_message_notice_count));
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.ll_message_notification_authentication).getVisibility());
    }

    // J63 reply notices: a row opens its floor, which marks it read; the count drops on return
    @Test
    public void readReplyNotices() throws Exception {
        MessageNotificationActivity centre = centre(Harness.login(Harness.PHONE, Harness.PASSWORD));
        Harness.click(centre, R.id.ll_message_notification_reply);
        ReplyActivity replies = Harness.next(centre, ReplyActivity.class);
        RecyclerView rv = (RecyclerView) replies.findViewById(R.id.rv_reply);
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View row = item(rv, 0);
        assertEquals("李四 评论了你的帖子", text(row, R.id.tv_reply_username));
        assertEquals("原帖：欢迎来到社区论坛", text(row, R.id.tv_reply_original_post));
        assertEquals("谢谢分享", text(row, R.id.tv_reply_content));
        assertEquals(0xff1C1C1C, ((TextView) row.findViewById(R.id.tv_reply_content)).getCurrentTextColor());

        row.performClick();
        FloorsDetailsActivity floor = Harness.next(replies, FloorsDetailsActivity.class);
        Harness.waitFor(() -> "2".equals(h.server.table("replyNotices").get(0).getAsJsonObject().get("noticeStatus").getAsString()));
        Harness.waitFor(() -> ((TextView) item(rv, 0).findViewById(R.id.tv_reply_content)).getCurrentTextColor() == 0xff999999);
    }

    // J64 system notices: newest first; a notice's page shows its text and marks it read
    @Test
    public void readSystemNotices() throws Exception {
        MessageNotificationActivity centre = centre(Harness.login(Harness.PHONE, Harness.PASSWORD));
        Harness.click(centre, R.id.ll_message_notification_notice);
        SystemNoticesActivity notices = Harness.next(centre, SystemNoticesActivity.class);
        RecyclerView rv = (RecyclerView) notices.findViewById(R.id.rv_system_notices);
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View row = item(rv, 1);
        assertEquals("欢迎使用", text(row, R.id.tv_item_system_notices_type));
        assertEquals("欢迎使用智慧社区。", text(row, R.id.tv_item_system_notices_content));

        row.performClick();
        SystemNoticeDetailActivity detail = Harness.next(notices, SystemNoticeDetailActivity.class);
        Harness.waitFor(() -> text(detail, R.id.tv_system_notice_detail_time).equals("2024-02-01"));
        assertEquals("欢迎使用", text(detail, R.id.txt_title));
        assertEquals("欢迎使用智慧社区。\n\n如有问题请联系物业。", text(detail, R.id.tv_system_notice_detail_content));
        Harness.waitFor(() -> ((TextView) item(rv, 1).findViewById(R.id.tv_item_system_notices_type)).getCurrentTextColor() == 0xff999999);
    }

    /** Login → Me tab → 消息通知. */
    private static MessageNotificationActivity centre(MainActivity main) throws Exception {
        Harness.click(main, R.id.ll_main_personage);
        Harness.waitFor(() -> main.findViewById(R.id.iv_person_notice_point).getVisibility() == View.VISIBLE);
        Harness.click(main, R.id.person_line_notice);
        MessageNotificationActivity centre = Harness.next(main, MessageNotificationActivity.class);
        Harness.waitFor(() -> centre.findViewById(R.id.mtv_message_reply_count).getVisibility() == View.VISIBLE);
        return centre;
    }

    private static View item(RecyclerView rv, int position) {
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
            rv.getAdapter().bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
