/*
 * Drives the community forum screens end to end under Robolectric: each test logs in through
 * Harness and walks from the main screen into the forum list, a post, a floor, or the publish,
 * report and share screens. It checks both the views shown and the rows the harness server keeps
 * in its tables. Robolectric records started activities instead of launching them, so tests take
 * the recorded intent and build the next activity from it, by hand or through Harness.next. Server
 * answers come asynchronously, so each step either polls with Harness.waitFor or advances the main
 * looper with idle before it reads views.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvilia.smartre.Harness.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvilia.smartre.ui.activity.FavoritesActivity;
import com.telvilia.smartre.ui.activity.FloorsDetailsActivity;
import com.telvilia.smartre.ui.activity.InvitationActivity;
import com.telvilia.smartre.ui.activity.IssueActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.PostDetailsActivity;
import com.telvilia.smartre.ui.activity.ReportActivity;
import com.telvilia.smartre.ui.activity.base.ImageViewpagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** The forum jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * JUnit makes a new ForumTest for each test method, so each test gets its own Harness; the
     * tests change h.server tables directly to set up a case or to check what was stored.
     */
    @Rule
    public final Harness h = new Harness();

    // pinned topics above the newest topics, 10 a page, the last page ends paging; a row opens the post
    @Test
    public void browseForum() throws Exception {
        InvitationActivity forum = forum();
        ListView lv = list(forum, R.id.lv_pager_common);
        // The count is the two pinned rows, one more row before the topics, and the first page of
        // ten topics, so the newest topic sits at position 3.
        assertEquals(2 + 1 + 10, lv.getAdapter().getCount());
        assertEquals("欢迎来到社区论坛", text(row(lv, 0), R.id.tv_title_stick));
        assertEquals("物业通知：车位登记", text(row(lv, 1), R.id.tv_title_stick));
        View newest = row(lv, 3);
        assertEquals("欢迎来到社区论坛", text(newest, R.id.tv_forum_common_title));
        assertEquals("张三", text(newest, R.id.tv_forum_common_name));
        assertEquals("2", text(newest, R.id.tv_forum_common_commentnum));
        assertEquals("新年联欢会征集节目", text(row(lv, 4), R.id.tv_forum_common_title));

        pullUp(lv);
        // The second page adds only two topics, giving 12 in all and 15 rows; the oldest of them
        // lands at position 14.
        Harness.waitFor(() -> lv.getAdapter().getCount() == 2 + 1 + 12);
        assertEquals("物业通知：车位登记", text(row(lv, 14), R.id.tv_forum_common_title));
        pullUp(lv); // all 12 shown: no further page
        idle();
        // Only idle is possible here, because no change is expected; the count stays 15 after a
        // short run of the looper.
        assertEquals(15, lv.getAdapter().getCount());

        row(lv, 4).performClick();
        PostDetailsActivity post = Harness.next(forum, PostDetailsActivity.class);
        assertEquals("12", post.getIntent().getStringExtra("topicid"));
        Harness.waitFor(() -> list(post, R.id.lv_post_detail).getAdapter().getCount() > 0);
        assertEquals("新年联欢会征集节目", text(row(list(post, R.id.lv_post_detail), 0), R.id.post_master_title));

        // Pinned rows open the post for a result with request code 666, while ordinary rows
        // (position 4 above) open it with a plain start.
        row(lv, 1).performClick(); // a pinned topic opens for a result
        ShadowActivity.IntentForResult pinned = shadowOf(forum).getNextStartedActivityForResult();
        assertEquals(666, pinned.requestCode);
        assertEquals("2", pinned.intent.getStringExtra("topicid"));
    }

    // search by title: pinned hidden, highlighted matches; rejected input; nothing found; cancel
    @Test
    public void searchForum() throws Exception {
        InvitationActivity forum = forum();
        ListView lv = list(forum, R.id.lv_pager_common);
        search(forum, "市场");
        // A search result hides the pinned rows and the extra row, so a single match gives a count
        // of exactly 1.
        Harness.waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("周末跳蚤市场", text(row(lv, 0), R.id.tv_forum_common_title));

        // Rejected input is refused before any request is sent, so the toast can be read right
        // after search returns, with no wait.
        search(forum, "%");
        assertEquals("搜索不能包含\\%<>’”", ShadowToast.getTextOfLatestToast());
        // 51 characters is one over the 50-character limit.
        search(forum, repeat("字", 51));
        assertEquals("搜索内容长度不能超过50个字", ShadowToast.getTextOfLatestToast());
        search(forum, "没有这个帖子");
        Harness.waitFor(() -> "没有符合条件的帖子".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lv.getAdapter().getCount());

        Harness.click(forum, R.id.tv_cancale);
        // Cancelling reloads the full list (2 + 1 + 10 rows) and clears the search box.
        Harness.waitFor(() -> lv.getAdapter().getCount() == 13);
        assertEquals("", text(forum.getWindow().getDecorView(), R.id.edit_forum_search));
    }

    // publish a post with a picture from the forum's '+': result 666 reloads the list with it on top
    @Test
    public void publishPost() throws Exception {
        // The file must exist before the picker opens, because the picker lists the Pictures
        // folder when it starts.
        File png = picture("new.png");
        InvitationActivity forum = forum();
        Harness.click(forum, R.id.iv_publish);
        ShadowActivity.IntentForResult started = shadowOf(forum).getNextStartedActivityForResult();
        // The '+' starts IssueActivity for a result with request code 233; the test builds it from
        // that recorded intent.
        assertEquals(233, started.requestCode);
        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, started.intent).setup().get();

        Harness.click(issue, R.id.title_submit);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        Harness.type(issue, R.id.et_issue_title, "停车位转让");
        Harness.click(issue, R.id.title_submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        Harness.type(issue, R.id.et_issue_content, "地下车库B区车位，有意私聊。");

        RecyclerView pics = (RecyclerView) issue.findViewById(R.id.rv_issue_pics);
        pickPicture(() -> item(pics, 0).findViewById(R.id.iv_item_issue).performClick(), png);
        // The counter reads picked pictures out of a maximum of nine, so "1/9" confirms that the
        // picked file reached the grid.
        Harness.waitFor(() -> "1/9".equals(text(issue.getWindow().getDecorView(), R.id.tv_issue_pic_num)));

        Harness.click(issue, R.id.title_submit);
        Harness.waitFor(issue::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(666, shadowOf(issue).getResultCode());
        // last returns the newest row of a table, so these are the topic and body rows this submit
        // stored.
        JsonObject topic = last(h.server.table("topics"));
        assertEquals("停车位转让", topic.get("topicTitle").getAsString());
        JsonObject body = last(h.server.table("posts"));
        assertEquals("地下车库B区车位，有意私聊。", body.get("postContent").getAsString());
        // The ids are joined with commas; with one picture, removing the commas leaves a single id
        // that parses as a long.
        String pictureId = body.get("pictureIds").getAsString().replace(",", "");
        // Comparing byte lengths shows the whole file was uploaded and stored under that id.
        assertEquals(png.length(), h.server.file(Long.parseLong(pictureId)).bytes.length);

        // The forum gets back the 666 result the issue screen set, which makes it reload so the
        // new topic appears as the newest row at position 3.
        shadowOf(forum).receiveResult(started.intent, 666, null);
        ListView lv = list(forum, R.id.lv_pager_common);
        Harness.waitFor(() -> "停车位转让".equals(text(row(lv, 3), R.id.tv_forum_common_title)));
    }

    // also from the main '+' menu; the server's answers: muted user
    @Test
    public void publishFromPlusMenu() throws Exception {
        // Muting is set on the server's user record before login, so the refusal comes from the
        // server's answer to the submit.
        h.server.user(Harness.PHONE).muted = true;
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        Harness.click(main, R.id.iv_plus);
        // Advances the looper a full second so the menu opened by the plus button is shown and can
        // take the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Harness.click(main, R.id.rl_main_invitation);
        IssueActivity issue = Harness.next(main, IssueActivity.class);
        Harness.type(issue, R.id.et_issue_title, "标题");
        Harness.type(issue, R.id.et_issue_content, "内容");
        Harness.click(issue, R.id.title_submit);
        Harness.waitFor(() -> "您已被管理员禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(issue.isFinishing());
        // The topics table still holds its 12 seeded topics, so the refused submit stored nothing.
        assertEquals(12, h.server.table("topics").size());
    }

    // a post: the body as floor 1 with title, views and replies, then floors with sub-replies; only the author
    @Test
    public void readPostOnlyAuthor() throws Exception {
        PostDetailsActivity post = post(forum(), 3);
        ListView lv = list(post, R.id.lv_post_detail);
        View head = row(lv, 0);
        assertEquals("欢迎来到社区论坛", text(head, R.id.post_master_title));
        assertEquals("大家好，这里是社区论坛。", text(head, R.id.tv_post_master_content));
        assertEquals("6", text(head, R.id.tv_post_master_seenum));
        assertEquals("2", text(head, R.id.tv_post_master_commentnum));
        View floor2 = row(lv, 1);
        assertEquals("第2楼", text(floor2, R.id.tv_post_master_lcnum));
        assertEquals("李四", text(floor2, R.id.tv_forum_common_name));
        // Floor 2 has three sub-replies, so the floor shows a "more" label with that count.
        assertEquals("共3条回复", text(floor2, R.id.tv_commmon_more));
        assertEquals(View.GONE, floor2.findViewById(R.id.isauthor).getVisibility());
        // The author badge is shown only on floors written by the topic's author; floor 3 is one
        // of them and floor 2 is not.
        assertEquals(View.VISIBLE, row(lv, 2).findViewById(R.id.isauthor).getVisibility());

        Harness.click(post, R.id.tv_title_master);
        // The author-only filter keeps the head row plus the author's one floor; the toggle's
        // label then changes, and a second tap restores all three rows.
        Harness.waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("第3楼", text(row(lv, 1), R.id.tv_post_master_lcnum));
        assertEquals("查看全部", text(post.getWindow().getDecorView(), R.id.tv_title_master));
        Harness.click(post, R.id.tv_title_master);
        Harness.waitFor(() -> lv.getAdapter().getCount() == 3);
    }

    // a topic deleted after the list loaded: opening it says so and closes the post
    @Test
    public void goneTopicClosesPost() throws Exception {
        InvitationActivity forum = forum();
        // The list was loaded before this removal, so row 3 still shows the topic while the server
        // no longer has it; the test takes it as the first stored topic.
        h.server.table("topics").remove(h.server.table("topics").get(0));
        row(list(forum, R.id.lv_pager_common), 3).performClick();
        PostDetailsActivity post = Harness.next(forum, PostDetailsActivity.class);
        Harness.waitFor(post::isFinishing);
        assertEquals("帖子已不存在", ShadowToast.getTextOfLatestToast());
    }

    // reply with text and a picture: a new floor; empty and too long replies are refused
    @Test
    public void replyToPost() throws Exception {
        File png = picture("reply.png");
        PostDetailsActivity post = post(forum(), 3);
        ListView lv = list(post, R.id.lv_post_detail);
        // The fake comment bar opens the real input bar, which holds the send button and the edit
        // box.
        Harness.click(post, R.id.rl_comment_fake);
        Harness.click(post, R.id.rl_post_send);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // 1001 characters is one over the 1000-character limit for a reply.
        Harness.type(post, R.id.view_post_edittext, repeat("长", 1001));
        Harness.click(post, R.id.rl_post_send);
        assertEquals("回复内容不能超过1000个字符", ShadowToast.getTextOfLatestToast());

        Harness.click(post, R.id.rl_comment_addimage);
        RecyclerView strip = (RecyclerView) post.findViewById(R.id.view_post_rv);
        pickPicture(() -> item(strip, 0).findViewById(R.id.item_ll_addimage).performClick(), png);
        Harness.type(post, R.id.view_post_edittext, "我也来说两句");
        Harness.click(post, R.id.rl_post_send);
        // Both conditions are awaited together: the toast alone could show before the floors
        // reload to the head plus three floors.
        Harness.waitFor(() -> "回复成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getAdapter().getCount() == 4);
        Harness.settle();   // the refresh reloads the post (its comment count) beside the floors
        View floor = row(lv, 3);
        assertEquals("第4楼", text(floor, R.id.tv_post_master_lcnum));
        assertEquals("我也来说两句", text(floor, R.id.tv_forum_common_content));
        assertEquals(1, ((RecyclerView) floor.findViewById(R.id.rv_post_common_addimage)).getAdapter().getItemCount());
        // The head's comment count goes from 2 to 3 once the refresh reloads the post.
        assertEquals("3", text(row(lv, 0), R.id.tv_post_master_commentnum));
        // After a successful send the input box is emptied.
        assertEquals("", text(post.getWindow().getDecorView(), R.id.view_post_edittext));
    }

    // favourite and unfavourite; a topic gone meanwhile closes the post
    @Test
    public void favoritePost() throws Exception {
        PostDetailsActivity post = post(forum(), 3);
        Harness.click(post, R.id.iv_title_favorite);
        Harness.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The favourites table starts with one seeded row; the first tap adds one and the second
        // tap removes it.
        assertEquals(2, h.server.table("favorites").size());
        Harness.click(post, R.id.iv_title_favorite);
        Harness.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, h.server.table("favorites").size());

        // With the topic gone, the favourite request fails on the server, and the post closes with
        // result code 233.
        h.server.table("topics").remove(h.server.table("topics").get(0));
        Harness.click(post, R.id.iv_title_favorite);
        Harness.waitFor(post::isFinishing);
        assertEquals("帖子已不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(233, shadowOf(post).getResultCode());
    }

    // share: WeChat missing is refused; Weibo shares
    @Test
    public void sharePost() throws Exception {
        PostDetailsActivity post = post(forum(), 3);
        Harness.click(post, R.id.rl_post_share);
        idle();
        // The share dialog is a fragment found by its tag; idle lets the fragment transaction run
        // before the lookup.
        DialogFragment share = (DialogFragment) post.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        assertNotNull(share);
        share.getView().findViewById(R.id.house_draw_we_chat).performClick();
        // The first target is refused at once with a toast, because its app is not installed in
        // the test environment.
        assertEquals("没有安装微信或版本太低", ShadowToast.getTextOfLatestToast());
        share.getView().findViewById(R.id.house_draw_blog).performClick();
        Harness.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // report a post: a reason is stored; "other" must hold 1..50 characters
    @Test
    public void reportPost() throws Exception {
        PostDetailsActivity post = post(forum(), 3);
        // report checks that the report screen opens with type 1 for a topic.
        ReportActivity report = report(post, 1);
        assertEquals("欢迎来到社区论坛", text(report.getWindow().getDecorView(), R.id.tv_report_topic_title));
        // Submit stays disabled until a reason is chosen.
        assertFalse(report.findViewById(R.id.tv_report_submit).isEnabled());
        Harness.click(report, R.id.ll_report_other);
        // The "other" reason needs typed text, so an empty box is refused; 51 characters is one
        // over its 50-character limit.
        Harness.click(report, R.id.tv_report_submit);
        assertEquals("内容不能为空!!!", ShadowToast.getTextOfLatestToast());
        Harness.type(report, R.id.rt_report_other, repeat("烦", 51));
        Harness.click(report, R.id.tv_report_submit);
        assertEquals("举报内容不能超过50个字", ShadowToast.getTextOfLatestToast());
        // Choosing a fixed reason replaces "other", so the submit succeeds without the typed text.
        Harness.click(report, R.id.ll_report_ad);
        Harness.click(report, R.id.tv_report_submit);
        Harness.waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = last(h.server.table("reports"));
        // The report is stored against topic id 1, with the chosen reason's label as its
        // description.
        assertEquals(1, stored.get("topicId").getAsInt());
        assertEquals("广告", stored.get("reportDesc").getAsString());
    }

    // a floor: its replies; reply to the floor, then to one person in it
    @Test
    public void replyInFloor() throws Exception {
        FloorsDetailsActivity floor = floor();
        ListView lv = list(floor, R.id.lv_post_detail);
        // Row 0 is the floor's own content; the replies follow it.
        assertEquals("谢谢分享", text(row(lv, 0), R.id.tv_post_master_content));
        assertTrue(text(row(lv, 2), R.id.tv_commmon_floor).contains("论坛做得很好"));

        Harness.click(floor, R.id.rl_post_send);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        Harness.type(floor, R.id.view_post_edittext, "同意");
        Harness.click(floor, R.id.rl_post_send);
        // Four rows (floor plus three replies) become five once the reply to the floor is stored.
        Harness.waitFor(() -> lv.getAdapter().getCount() == 5);
        JsonObject reply = last(h.server.table("floorReplies"));
        assertEquals("2", reply.get("targetId").getAsString());
        // Type 1 marks a reply to the floor itself.
        assertEquals(1, reply.get("type").getAsInt());

        // Tapping a reply row sets the reply target to that person, which shows in the edit box's
        // hint.
        row(lv, 2).performClick(); // 李四's reply
        idle();
        assertEquals("回复李四", ((EditText) floor.findViewById(R.id.view_post_edittext)).getHint().toString());
        Harness.type(floor, R.id.view_post_edittext, "好的");
        Harness.click(floor, R.id.rl_post_send);
        Harness.waitFor(() -> lv.getAdapter().getCount() == 6);
        reply = last(h.server.table("floorReplies"));
        assertEquals("2", reply.get("targetId").getAsString());
        // The target id stays "2" while type 2 marks a reply to one person in the floor.
        assertEquals(2, reply.get("type").getAsInt());
    }

    // report a floor
    @Test
    public void reportFloor() throws Exception {
        FloorsDetailsActivity floor = floor();
        // A report opened from a floor carries type 2 and is stored with a postId instead of a
        // topicId.
        ReportActivity report = report(floor, 2);
        assertEquals("谢谢分享", text(report.getWindow().getDecorView(), R.id.tv_report_floor_content));
        Harness.click(report, R.id.ll_report_attack);
        Harness.click(report, R.id.tv_report_submit);
        Harness.waitFor(report::isFinishing);
        JsonObject stored = last(h.server.table("reports"));
        assertEquals(2, stored.get("postId").getAsInt());
        assertEquals("人身攻击", stored.get("reportDesc").getAsString());
    }

    // a post's picture full screen
    @Test
    public void pictureFullScreen() throws Exception {
        PostDetailsActivity post = post(forum(), 3);
        RecyclerView grid = (RecyclerView) row(list(post, R.id.lv_post_detail), 0).findViewById(R.id.rv_post_master_addimage);
        item(grid, 0).findViewById(R.id.iv_item_nine_grid_pic).performClick();
        // The nine-grid click starts the viewer; the intent is read from the application's shadow
        // and the viewer is built from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImageViewpagerActivity viewer = Robolectric.buildActivity(ImageViewpagerActivity.class, intent).setup().get();
        // The head has one picture, so the index reads "1/1".
        assertEquals("1/1", text(viewer.getWindow().getDecorView(), R.id.tv_image_index));
    }

    // my forum: my posts, my replies, my favourites; a row opens the post
    @Test
    public void myForum() throws Exception {
        // Adds a favourite of topic 5 for user id "1" before login, so the favourites page has a
        // row to show.
        JsonObject favorite = new JsonObject();
        favorite.addProperty("userId", "1");
        favorite.addProperty("topicId", 5);
        favorite.addProperty("createTime", "2024-03-09 10:00:00");
        h.server.table("favorites").add(favorite);
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        Harness.click(main, R.id.ll_main_personage);
        Harness.click(main, R.id.person_line_forum);
        FavoritesActivity mine = Harness.next(main, FavoritesActivity.class);
        // The tab strip is the first child of the title view; tapping the third tab opens the
        // favourites page.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.favourites_title)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        List<ListView> lists = new ArrayList<>();
        // The lists are collected again on each poll, and the old ones are cleared first because
        // collect only appends.
        Harness.waitFor(() -> {
            lists.clear();
            collect(mine.getWindow().getDecorView(), ListView.class, lists);
            // The wait ends only when all three pages are built and loaded: seven own posts, one
            // reply and one favourite. count returns -1 while an adapter is missing, so the check
            // fails instead of throwing.
            return lists.size() == 3 && count(lists.get(0)) == 7 && count(lists.get(1)) == 1 && count(lists.get(2)) == 1;
        });
        assertEquals("欢迎来到社区论坛", text(row(lists.get(0), 0), R.id.fav_summary));
        assertEquals("新年联欢会征集节目", text(row(lists.get(0), 1), R.id.fav_summary));
        assertEquals("欢迎来到社区论坛", text(row(lists.get(1), 0), R.id.fav_summary));
        assertEquals("宠物走失求助", text(row(lists.get(2), 0), R.id.fav_summary));
        assertEquals("李四", text(row(lists.get(2), 0), R.id.fav_forum_common_name));

        // Only the inner fav_forum_item view handles the click, so the tap goes to it rather than
        // to the row.
        row(lists.get(0), 1).findViewById(R.id.fav_forum_item).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("topicid"));
    }

    /**
     * Returns -1 for a list whose adapter is not set yet, so a polling check can run before
     * loading ends.
     */
    private static int count(ListView lv) {
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    // ================================ helpers ================================ //

    private InvitationActivity forum() throws Exception {
        // Logs in and opens the forum from the home screen's community entry.
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        Harness.click(main, R.id.ll_home_Communication);
        InvitationActivity forum = Harness.next(main, InvitationActivity.class);
        // The null check comes first because the list may not exist yet; && then skips getAdapter.
        // Thirteen rows means the first page (2 + 1 + 10) has loaded.
        Harness.waitFor(() -> list(forum, R.id.lv_pager_common) != null && list(forum, R.id.lv_pager_common).getAdapter().getCount() == 13);
        return forum;
    }

    /** Opens the forum row at position (3 = the newest topic, "欢迎来到社区论坛") and waits for its floors. */
    private PostDetailsActivity post(InvitationActivity forum, int position) throws Exception {
        row(list(forum, R.id.lv_pager_common), position).performClick();
        PostDetailsActivity post = Harness.next(forum, PostDetailsActivity.class);
        // Three rows are the post head plus the two floors of the newest topic.
        Harness.waitFor(() -> list(post, R.id.lv_post_detail).getAdapter().getCount() == 3);
        return post;
    }

    /** Floor 2 of the newest topic (李四's "谢谢分享" with three replies). */
    private FloorsDetailsActivity floor() throws Exception {
        PostDetailsActivity post = post(forum(), 3);
        // Only the inner item area takes the tap that opens the floor; the floor screen is started
        // for a result.
        row(list(post, R.id.lv_post_detail), 1).findViewById(R.id.ll_item_post_detail).performClick();
        ShadowActivity.IntentForResult started = shadowOf(post).getNextStartedActivityForResult();
        FloorsDetailsActivity floor = Robolectric.buildActivity(FloorsDetailsActivity.class, started.intent).setup().get();
        // Four rows are the floor itself plus its three replies.
        Harness.waitFor(() -> list(floor, R.id.lv_post_detail).getAdapter().getCount() == 4);
        return floor;
    }

    /** The title bar's "…" → ReportDialog → report: the ReportActivity opened (checks its type). */
    private ReportActivity report(FragmentActivity from, int type) throws Exception {
        // On the post and floor screens this id is the title bar's "…" button, which opens the
        // report dialog.
        Harness.click(from, R.id.iv_publish);
        idle();
        DialogFragment dialog = (DialogFragment) from.getSupportFragmentManager().findFragmentByTag("ReportDialog");
        // The dialog's confirm button starts ReportActivity for a result.
        dialog.getView().findViewById(R.id.btn_clean_confirm).performClick();
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // getIntExtra falls back to 0 when the extra is missing, so a missing type fails this
        // check for either 1 or 2.
        assertEquals(type, started.intent.getIntExtra("type", 0));
        return Robolectric.buildActivity(ReportActivity.class, started.intent).setup().get();
    }

    private void search(InvitationActivity forum, String key) {
        EditText box = (EditText) forum.findViewById(R.id.edit_forum_search);
        box.setText(key);
        // Fires the search action on the box directly, so the screen's editor-action listener runs
        // as if the keyboard's search key were pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Gives the search a short looper run; callers read the toast or wait for the list
        // afterwards.
        idle();
    }

    /** A small PNG in the public Pictures folder, where the picker looks. */
    private File picture(String name) throws Exception {
        // mkdirs makes the folder when it is missing and does nothing when it already exists.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a fixed PNG from base64; tests later compare the upload's size with this
            // file's length.
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        }
        return file;
    }

    /** Taps the add tile, then in the GalleryFinal picker the one picture and "确定". */
    private void pickPicture(Runnable tapAdd, File png) throws Exception {
        tapAdd.run();
        // The picker is started by the tapped tile; its intent is taken from the application's
        // shadow and the picker is built from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, intent).setup().get();
        List<ListView> lists = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), ListView.class, lists);
        ListView photos = lists.get(0);
        // The row's second child holds the file name, which confirms the picker lists the file the
        // test just wrote.
        assertEquals(png.getName(), ((TextView) ((ViewGroup) row(photos, 0)).getChildAt(1)).getText().toString());
        // Selects the photo through the list's item click path, so the picker's selection listener
        // runs.
        photos.performItemClick(row(photos, 0), 0, 0);
        List<Button> buttons = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), Button.class, buttons);
        for (Button b : buttons) {
            // The buttons are found by text, because the picker's button ids are not used here;
            // any button labelled "确定" is clicked.
            if ("确定".contentEquals(b.getText())) b.performClick();
        }
        // Lets the picker's result reach the calling screen before the caller checks it.
        idle();
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The row at position as the list shows it (scrolled to when needed). */
    private static View row(ListView lv, int position) {
        // Scrolls only when the position lies outside the shown children, then idles so the list
        // lays out the new range.
        if (position < lv.getFirstVisiblePosition() || position >= lv.getFirstVisiblePosition() + lv.getChildCount()) {
            lv.setSelection(position);
            idle();
        }
        // Child index is position minus the first visible position; for example, first visible 10
        // and position 14 give child 4.
        View child = lv.getChildAt(position - lv.getFirstVisiblePosition());
        // When layout has made no child, a detached row is built from the adapter; it can be read
        // but is not part of the window.
        return child != null ? child : lv.getAdapter().getView(position, null, lv);
    }

    private static View item(RecyclerView rv, int position) {
        // Idles first so the RecyclerView has laid out and attached its holders.
        idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // With no attached holder, a detached one is created and bound from the adapter, so
            // its views can still be read or clicked.
            holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
            rv.getAdapter().bindViewHolder(holder, position);
        }
        return holder.itemView;
    }

    /** Drags the list's refresh layout up past the footer at the list's end: load more. */
    private static void pullUp(ListView lv) {
        // Scrolls to the last row so the refresh layout allows a pull up at the list's end.
        lv.setSelection(lv.getAdapter().getCount() - 1);
        idle();
        // The list's direct parent must be the refresh layout; the cast throws otherwise.
        ViewGroup trl = (ViewGroup) lv.getParent();
        Harness.pullUp(trl);
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        // Walks the tree depth first, adding each match before its children, and appends to out
        // without clearing it.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    private static JsonObject last(JsonArray table) {
        // Throws on an empty table; callers use it only after a row was stored.
        return table.get(table.size() - 1).getAsJsonObject();
    }

    private static String repeat(String s, int n) {
        // Builds n copies of s; these tests use it for inputs one over a length limit, such as 51
        // for a limit of 50.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(s);
        return b.toString();
    }

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms; slower work such as server replies is
        // awaited with Harness.waitFor instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
