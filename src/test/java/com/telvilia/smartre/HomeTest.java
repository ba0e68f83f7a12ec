/*
 * Drives the main screen and its home-page jobs through the real UI under Robolectric, each test
 * logging in against the in-process server its Harness rule starts. Tests change the JsonArray
 * tables that h.server.table returns, before or between taps, to steer what the app fetches, then
 * wait on the main looper until views, toasts or started intents reflect it. Screens that are only
 * opened are checked by their intent (assertStarted); screens that must be inspected are built
 * through Harness.next. Local helpers add extra looper idling, synthetic drags and dial-intent
 * checks on top of Harness.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvilia.smartre.Harness.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telvilia.smartre.mvp.view.activity.FeeActivity;
import com.telvilia.smartre.ui.activity.ActivityActivity;
import com.telvilia.smartre.ui.activity.ActivityReleaseActivity;
import com.telvilia.smartre.ui.activity.AdDetailActivity;
import com.telvilia.smartre.ui.activity.InvitationActivity;
import com.telvilia.smartre.ui.activity.LoginActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.NoticeBoardActivity;
import com.telvilia.smartre.ui.activity.NoticeDetailActivity;
import com.telvilia.smartre.ui.activity.NumberPassActivity;
import com.telvilia.smartre.ui.activity.RepairActivity;
import com.telvilia.smartre.ui.activity.TransactionActivity;
import com.telvilia.smartre.ui.activity.VillageDataActivity;
import com.telvilia.smartre.views.LoadStateLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen and the home jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * Harness, with a new server and the app's singletons cleared, and after() stops it.
     */
    @Rule
    public final Harness h = new Harness();

    // the banner holds the seeded ads with a dot each, the ticker the first title; the tiles open their screens
    @Test
    public void homePageShowsAdsTickerAndTiles() throws Exception {
        // home() returns only once the ticker has text and the banner has dots, so the assertions
        // below see loaded data rather than the first empty layout.
        MainActivity main = home();
        ViewPager banner = main.findViewById(R.id.vp_fragment_home);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_fragment_home_no_data).getVisibility());
        // This is checked before any table is changed, so it counts the ads the server starts
        // with.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_fragment_addpoint)).getChildCount());
        assertEquals("号码通", text(main, R.id.stv_home));

        click(main, R.id.ll_pay_fee);        // user 1 owns an authenticated house
        // Each assertStarted pops exactly one started intent, so every tap needs its own check;
        // skipping one would leave its intent to be read by the next check. Nothing is built, so
        // the main screen stays in front for the next tap.
        assertStarted(main, FeeActivity.class);
        click(main, R.id.ll_call_fix);
        assertStarted(main, RepairActivity.class);
        click(main, R.id.ll_village_data);   // seeded document types
        assertStarted(main, VillageDataActivity.class);
        click(main, R.id.ll_home_Communication);
        assertStarted(main, InvitationActivity.class);
        click(main, R.id.ll_home_activity);
        assertStarted(main, ActivityActivity.class);
        click(main, R.id.ll_home_transaction);
        assertStarted(main, TransactionActivity.class);

        // recreated (as on turning) the main screen comes back with its home page
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the first build's requests answer before recreating, so late answers do not land on
        // the replaced instance.
        Harness.settle();
        turned.recreate();
        // turned.get() is read inside the lambda on each pass because recreate() replaces the
        // activity the controller holds.
        Harness.waitFor(() -> turned.get().findViewById(R.id.stv_home) != null);
    }

    // no ads: the no-data picture; no announcements: "暂无公告"; a pull reloads both
    @Test
    public void homePageEmptyThenPullToRefresh() throws Exception {
        // Deep copies are kept so the rows can be put back later; clear empties the very arrays
        // the server answers from.
        JsonArray ads = h.server.table("ads").deepCopy();
        JsonArray announcements = h.server.table("announcements").deepCopy();
        clear(h.server.table("ads"));
        clear(h.server.table("announcements"));
        // Logs in directly rather than through home(), which waits for banner dots that never
        // appear when there are no ads.
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        Harness.waitFor(() -> main.findViewById(R.id.stv_home) != null && "暂无公告".equals(text(main, R.id.stv_home))
                && main.findViewById(R.id.iv_fragment_home_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.vp_fragment_home).getVisibility());

        // The rows go back before the pull, so the reload finds them.
        h.server.table("ads").addAll(ads);
        h.server.table("announcements").addAll(announcements);
        // A downward drag from 100 to 400, 300 px on the refresh layout; loadMore drags the other
        // way.
        swipe(main.findViewById(R.id.trl_layout), 100, 400);
        Harness.waitFor(() -> "号码通".equals(text(main, R.id.stv_home))
                && main.findViewById(R.id.vp_fragment_home).getVisibility() == View.VISIBLE);
        // Still 2 after the reload, so the dots are rebuilt rather than added to the ones from the
        // empty load.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.ll_fragment_addpoint)).getChildCount());
    }

    // tapping the banner opens the ad shown with its title, time and HTML content
    @Test
    public void openAd() throws Exception {
        MainActivity main = home();
        // currentPage is needed because the pager also keeps its neighbouring pages as children.
        currentPage(main.findViewById(R.id.vp_fragment_home)).performClick();
        AdDetailActivity ad = Harness.next(main, AdDetailActivity.class);
        // The detail is fetched after the activity is built, so the title is waited for, not read
        // at once.
        Harness.waitFor(() -> "社区便民服务上线".equals(text(ad, R.id.tv_ad_detail_title)));
        assertEquals("2024-03-01 09:00:00", text(ad, R.id.tv_ad_detail_time));
        WebView web = ad.findViewById(R.id.webView);
        // Under Robolectric the WebView draws nothing; its shadow records the last
        // loadDataWithBaseURL call, and the data passed there must hold the ad's content.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("社区便民服务已上线，欢迎使用。"));
    }

    // an ad deleted meanwhile: "该广告已被删除!!!" and the detail closes
    @Test
    public void openDeletedAdCloses() throws Exception {
        MainActivity main = home();
        // Cleared after home(), so the banner still shows the ad while the server no longer has
        // it.
        clear(h.server.table("ads"));
        currentPage(main.findViewById(R.id.vp_fragment_home)).performClick();
        AdDetailActivity ad = Harness.next(main, AdDetailActivity.class);
        Harness.waitFor(ad::isFinishing);
        assertEquals("该广告已被删除!!!", ShadowToast.getTextOfLatestToast());
    }

    // the board pages 10 at a time to the exact total, then stops; a row opens its announcement
    @Test
    public void noticeBoardPagesAndOpensOne() throws Exception {
        for (int i = 1; i <= 9; i++) {   // 3 seeded + 9 = 12: pages of 10 and 2
            JsonObject row = new JsonObject();
            row.addProperty("announceId", 100 + i);
            row.addProperty("announceTitle", "通知" + i);
            row.addProperty("announceContent", "内容" + i);
            // i runs from 1 to 9 only, so "0" + i always yields a two-digit day; all nine rows are
            // dated 2023.
            row.addProperty("createTime", "2023-01-0" + i + " 10:00:00");
            row.addProperty("isTop", "0");
            h.server.table("announcements").add(row);
        }
        MainActivity main = home();
        click(main, R.id.tv_fragment_home_more);
        NoticeBoardActivity board = Harness.next(main, NoticeBoardActivity.class);
        ListView list = board.findViewById(R.id.lv_notice);
        Harness.waitFor(() -> list.getAdapter().getCount() == 10);
        // The same state value is checked again after the extra pull, to show it has not changed.
        assertEquals(2, ((LoadStateLayout) board.findViewById(R.id.lsl_layout)).getState());

        loadMore(board, list);
        Harness.waitFor(() -> list.getAdapter().getCount() == 12);
        // Newest first: page 1 holds the 10 newest of 12 and ends at 通知3, so page 2 starts at
        // index 10 with 通知2, then 通知1.
        assertEquals("通知2", titleAt(list, 10));   // page 2: the oldest two

        // all 12 shown: load-more is off, a further pull asks for no page 3 (which would show the empty state)
        h.server.table("announcements").add(h.server.table("announcements").get(3));
        // The added 13th row means a wrongly requested page 3 would return one row and change the
        // count, so a stray request would show.
        loadMore(board, list);
        // A fixed sleep instead of waitFor, because the expected outcome is that nothing arrives;
        // idle then runs whatever did.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(2, ((LoadStateLayout) board.findViewById(R.id.lsl_layout)).getState());

        // Position 1 with id 1 taps the second row; the adapter builds the row view, so the list
        // need not be laid out.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        NoticeDetailActivity detail = Harness.next(board, NoticeDetailActivity.class);
        Harness.waitFor(() -> "电梯年检通知".equals(text(detail, R.id.tv_notice_detail_title)));
        assertEquals("2024-03-08 10:00:00", text(detail, R.id.tv_notice_detail_time));
        assertEquals("1栋电梯3月15日年检。", text(detail, R.id.tv_notice_detail_content));
        // For an ordinary announcement the number list stays GONE and the content shows; the 号码通
        // test checks the reverse.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_for_nums).getVisibility());
    }

    // no announcements: the empty state; one deleted meanwhile: "该公告已被删除!!!" and the detail closes
    @Test
    public void noticeBoardEmptyAndDeletedNotice() throws Exception {
        MainActivity main = home();
        // A reference, not a copy: clear and add below act on the server's own table.
        JsonArray announcements = h.server.table("announcements");
        JsonArray kept = announcements.deepCopy();
        clear(announcements);
        click(main, R.id.tv_fragment_home_more);
        NoticeBoardActivity board = Harness.next(main, NoticeBoardActivity.class);
        // Waits for the layout's state for an empty answer, 1 here against the 2 seen with rows in
        // the paging test.
        Harness.waitFor(() -> ((LoadStateLayout) board.findViewById(R.id.lsl_layout)).getState() == 1);

        // Only the row at index 1 comes back, so the table is not empty yet lacks the announcement
        // the ticker still shows.
        announcements.add(kept.get(1));   // the ticker still lists 号码通 (id 1), now gone
        main.findViewById(R.id.stv_home).performClick();
        NoticeDetailActivity detail = Harness.next(main, NoticeDetailActivity.class);
        Harness.waitFor(detail::isFinishing);
        assertEquals("该公告已被删除!!!", ShadowToast.getTextOfLatestToast());
    }

    // the pinned "号码通" from the ticker lists name:number rows (either colon); calling one dials it
    @Test
    public void numberAnnouncementCallsANumber() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.stv_home).performClick();
        NoticeDetailActivity detail = Harness.next(main, NoticeDetailActivity.class);
        ListView nums = detail.findViewById(R.id.lv_for_nums);
        Harness.waitFor(() -> nums.getAdapter() != null);
        // For this announcement the content text is hidden and its lines feed the number list
        // instead.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_notice_detail_content).getVisibility());
        assertEquals(2, nums.getAdapter().getCount());
        // Rows come from getView rather than the list's children, so the check does not depend on
        // layout.
        View second = nums.getAdapter().getView(1, null, nums);
        assertEquals("保安值班室", ((TextView) second.findViewById(R.id.tv_property_phone)).getText().toString());
        assertEquals("023-60000002", ((TextView) second.findViewById(R.id.tv_property_num)).getText().toString());

        View first = nums.getAdapter().getView(0, null, nums);
        assertEquals("物业服务中心", ((TextView) first.findViewById(R.id.tv_property_phone)).getText().toString());
        first.findViewById(R.id.img_call).performClick();
        // The call icon opens the app's own confirm dialog, which shows the number before
        // dialling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("023-60000001", ((TextView) dialog.findViewById(R.id.clean_content)).getText().toString());
        dialog.findViewById(R.id.btn_clean_confirm).performClick();
        // assertDialed requires ACTION_DIAL with the tel: URI, so confirming opens the dialler
        // rather than placing the call.
        assertDialed(detail, "tel:023-60000001");
    }

    // the ☎ opens the community hotlines; tapping one and confirming dials it
    @Test
    public void hotlinesCallOne() throws Exception {
        MainActivity main = home();
        click(main, R.id.iv_phone);
        NumberPassActivity pass = Harness.next(main, NumberPassActivity.class);
        RecyclerView list = pass.findViewById(R.id.recyclerView);
        // A RecyclerView has children only after layout, so the two laid-out rows are waited for.
        Harness.waitFor(() -> list.getChildCount() == 2);
        View second = list.getChildAt(1);
        assertEquals("投诉热线", ((TextView) second.findViewById(R.id.tv_property_phone)).getText().toString());
        assertEquals("023-60000003", ((TextView) second.findViewById(R.id.tv_property_num)).getText().toString());

        second.performClick();
        // Runs the looper so the dialog the tap shows is in place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertDialed(pass, "tel:023-60000003");
    }

    // no hotlines: "您的小区暂未提供客服电话" and the screen closes
    @Test
    public void noHotlinesCloses() throws Exception {
        // Cleared before anything is opened, so the hotline request made when the screen opens
        // already finds none.
        clear(h.server.table("hotlines"));
        MainActivity main = home();
        click(main, R.id.iv_phone);
        NumberPassActivity pass = Harness.next(main, NumberPassActivity.class);
        Harness.waitFor(pass::isFinishing);
        assertEquals("您的小区暂未提供客服电话", ShadowToast.getTextOfLatestToast());
    }

    // the tab bar switches pages and highlights only the chosen tab; '+' opens the menu, the dim background closes it
    @Test
    public void tabsAndPlusMenu() throws Exception {
        MainActivity main = home();
        // Three parallel arrays indexed by tab position: tab, icon and label of the same page
        // share an index.
        int[] tabs = {R.id.ll_main_home, R.id.ll_main_owner, R.id.ll_main_myhome, R.id.ll_main_personage};
        int[] icons = {R.id.icon01, R.id.icon02, R.id.icon03, R.id.icon04};
        int[] labels = {R.id.tv_ico1, R.id.tv_ico2, R.id.tv_ico3, R.id.tv_ico4};
        // The order 3, 1, 2, 0 chooses every tab once and ends back on home, each time moving from
        // a different tab.
        for (int chosen : new int[] {3, 1, 2, 0}) {
            click(main, tabs[chosen]);
            assertEquals(chosen, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
            for (int i = 0; i < 4; i++) {
                assertEquals(i == chosen, main.findViewById(icons[i]).isSelected());
                // Colours are compared as full ARGB ints: the first for the chosen label, the
                // second for every other label.
                assertEquals(i == chosen ? 0xFFC69F58 : 0xFF666666,
                        ((TextView) main.findViewById(labels[i])).getCurrentTextColor());
            }
        }

        View menu = main.findViewById(R.id.ll_main_menu2);
        View dim = main.findViewById(R.id.fl_main_bg);
        assertEquals(View.GONE, menu.getVisibility());
        click(main, R.id.rl_main_activity);   // hidden menu: ignored
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.iv_plus);
        // Each visibility check follows animate(), so the 300 ms show or hide animation has
        // finished first.
        animate();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, dim.getVisibility());
        click(main, R.id.fl_main_bg);
        animate();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, dim.getVisibility());

        click(main, R.id.iv_plus);
        animate();
        // With the menu open, the same tap that was ignored above now starts the release screen.
        click(main, R.id.rl_main_activity);
        assertStarted(main, ActivityReleaseActivity.class);
        animate();
        // Starting the release screen also hides the menu again once its animation has run.
        assertEquals(View.GONE, menu.getVisibility());
    }

    // the silent update check: nothing when the server's version is the app's; a newer one offers the update
    @Test
    public void updateCheckSilentWhenCurrentOffersNewer() throws Exception {
        MainActivity main = home();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("update_dialog"));
        // Neither an update dialog nor a toast: the check stays silent when the versions match.
        assertNull(ShadowToast.getTextOfLatestToast());

        // A copy of the row at index 1 with a higher id and version and the force flag; deepCopy
        // leaves the original row unchanged.
        JsonObject newer = h.server.table("versions").get(1).getAsJsonObject().deepCopy();
        newer.addProperty("versionId", 3);
        newer.addProperty("versionNo", "1.0.1");
        newer.addProperty("isForce", 1);
        h.server.table("versions").add(newer);
        // the app started again with the session kept: the launcher goes straight to the main screen
        MainActivity again = Harness.next(Robolectric.buildActivity(LoginActivity.class).setup().get(), MainActivity.class);
        // The update check answers on another thread, so the fragment is waited for by its tag.
        Harness.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("update_dialog") != null);
        DialogFragment update = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("update_dialog");
        // Runs the looper once more so the dialog's view has its text set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("V1.0.1版本的更新内容：", ((TextView) update.getView().findViewById(R.id.tv_new_version_content)).getText().toString());
        assertEquals(View.GONE, update.getView().findViewById(R.id.ll_update_cancel).getVisibility());   // forced
    }

    // ================================ helpers ================================ //

    /** Logs in and waits for the home page's ads and ticker. */
    private MainActivity home() throws Exception {
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        // Both conditions are needed: the ticker view appears before its text, and the dots appear
        // only once the ads have answered.
        Harness.waitFor(() -> main.findViewById(R.id.stv_home) != null && !text(main, R.id.stv_home).isEmpty()
                && ((ViewGroup) main.findViewById(R.id.ll_fragment_addpoint)).getChildCount() > 0);
        return main;
    }

    /** A tap, then the main looper runs (ButterKnife ignores a second tap until its post has run). */
    private static void click(Activity a, int id) {
        Harness.click(a, id);
        // Runs the looper again on top of Harness.click's own run, so work posted by the first run
        // also completes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String titleAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The row is built by the adapter, so any position can be read without scrolling the list.
        return ((TextView) row.findViewById(R.id.tv_item_notice_board_title)).getText().toString();
    }

    private static void assertStarted(Activity from, Class<?> type) throws Exception {
        final Intent[] intent = new Intent[1];
        // The intent is stored from inside the lambda, since the loop only returns whether one was
        // started.
        Harness.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
    }

    private static void assertDialed(Activity from, String uri) throws Exception {
        final Intent[] intent = new Intent[1];
        Harness.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // ACTION_DIAL and the exact URI must both match, so a call to the wrong number fails here.
        assertEquals(Intent.ACTION_DIAL, intent[0].getAction());
        assertEquals(uri, intent[0].getData().toString());
    }

    /** The banner page on screen (the pager keeps its neighbours too). */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages sit side by side, each at a multiple of the pager's width; with a width of
            // 720, the second page has left 720 and is on screen when scrollX is 720.
            if (child.getLeft() == pager.getScrollX()) {
                return child;
            }
        }
        // Fails when no page lines up with the scroll, as happens in the middle of a page change.
        throw new AssertionError("no page on screen");
    }

    /** Scrolls the list to its end and pulls up past it. */
    private static void loadMore(Activity a, ListView list) {
        // Selects the last row so the list is at its end, then idles so the jump is laid out
        // before the pull.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // An upward drag from 400 to 100, 300 px on the refresh layout.
        swipe(a.findViewById(R.id.trl_layout), 400, 100);
    }

    /** A finger drag from y0 to y1 over the view. */
    private static void swipe(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y0, 0));
        // The move passes through the midpoint: swipe(view, 100, 400) sends y values 100, 250, 400
        // and 400, 10 ms apart at a fixed x of 50.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, y1, 0));
        // Runs the looper so the work the gesture triggers has started before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the menu's 300 ms animations run to their end. */
    private static void animate() {
        // Advances the looper clock by 400 ms, 100 ms past the 300 ms animation, so its end
        // callbacks have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void clear(JsonArray table) {
        // Removes rows one by one, keeping the same array object, so the change is seen through
        // the reference the server holds.
        while (table.size() > 0) {
            table.remove(0);
        }
    }
}
