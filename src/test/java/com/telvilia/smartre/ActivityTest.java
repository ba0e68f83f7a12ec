/*
 * Robolectric tests that drive the community-activity screens through their real widgets. They log
 * in through Harness, open screens from the main activity or build them directly with intent
 * extras, then check texts, toasts, dialogs and the rows left in h.server's tables. The seeded
 * data holds six activities, as the list counts and the unchanged table size show, and some tests
 * add rows first. Helpers measure and lay out RecyclerViews by hand so their rows exist as
 * children, find rows by title, and read dialog fragments by tag. Results that arrive later are
 * awaited with Harness.waitFor.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvilia.smartre.Harness.text;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilia.smartre.ui.activity.ActivityActivity;
import com.telvilia.smartre.ui.activity.ActivityDetailsActivity;
import com.telvilia.smartre.ui.activity.ActivityReleaseActivity;
import com.telvilia.smartre.ui.activity.ActivitySignUpActivity;
import com.telvilia.smartre.ui.activity.ApplicantsActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.MapActivity;
import com.telvilia.smartre.ui.activity.MyEventActivity;
import com.telvilia.smartre.views.LoadStateLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** The community activity jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    /**
     * A second account that also logs in with Harness.PASSWORD. It is used where the viewer must
     * not be the publisher, and its number is the applicant's number shown in applicantsAndCall.
     */
    private static final String PHONE2 = "13900000000";
    /**
     * A fresh Harness for each test; h.server holds the tables that tests seed and inspect.
     */
    @Rule
    public final Harness h = new Harness();

    // the list shows the pinned and the other activities; the filter and the search narrow it
    @Test
    public void browseFilterAndSearch() throws Exception {
        // The pinned row is read through tv_title_stick. titles() skips it, so 6 counts only the
        // common rows.
        ActivityActivity list = openList(Harness.PHONE);
        assertEquals("周末亲子运动会", text(rows(list).get(0), R.id.tv_title_stick));
        assertEquals(6, titles(list).size());
        View row = rowOf(list, "社区义诊");
        assertEquals("报名中", text(row, R.id.event_join_status));
        // The count is people signed up over the limit.
        assertEquals("活动人数：2/5人", text(row, R.id.event_join_count));
        assertEquals("人数已满", text(rowOf(list, "书法兴趣班"), R.id.event_join_status));

        Harness.click(list, R.id.filtrate);
        GridView filter = list.findViewById(R.id.gv_base_list_activity_filter);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_base_list_activity_filter).getVisibility());
        // The sixth filter entry (index 5) leaves a single cancelled activity. Choosing an entry
        // also hides the filter panel, and index 0 brings all six back.
        filter.performItemClick(filter.getAdapter().getView(5, null, filter), 5, 5);
        assertEquals(View.GONE, list.findViewById(R.id.ll_base_list_activity_filter).getVisibility());
        Harness.waitFor(() -> titles(list).size() == 1);
        assertEquals("已取消", text(rowOf(list, "羽毛球友谊赛"), R.id.event_join_status));
        filter.performItemClick(filter.getAdapter().getView(0, null, filter), 0, 0);
        Harness.waitFor(() -> titles(list).size() == 6);

        search(list, "义诊");
        Harness.waitFor(() -> titles(list).size() == 1);
        assertEquals("社区义诊", titles(list).get(0));
        // Searching leaves no row with the pinned title view.
        assertNull(text(rows(list).get(0), R.id.tv_title_stick)); // no pinned row while searching
    }

    // the search's own checks, an empty result, the pages of 10 and the last page
    @Test
    public void searchChecksAndPaging() throws Exception {
        // Adds twelve activities with ids 101 to 112, all published by user "2". Together with the
        // six seeded ones that makes 18.
        for (int i = 1; i <= 12; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("activityId", 100 + i);
            a.addProperty("userId", "2");
            a.addProperty("activityTitle", "读书会" + i);
            a.addProperty("maxNumber", 10);
            a.addProperty("startTime", "2030-07-01 09:00:00");
            a.addProperty("endTime", "2030-07-01 11:00:00");
            a.addProperty("joinDeadline", "2030-06-30 18:00:00");
            a.addProperty("pictureIds", "");
            h.server.table("activities").add(a);
        }
        ActivityActivity list = openList(Harness.PHONE);
        // The first page holds 10 rows, highest id first, so the last added is on top.
        assertEquals(10, titles(list).size());
        assertEquals("读书会12", titles(list).get(0));
        pullUp(list);
        Harness.waitFor(() -> titles(list).size() == 18);
        // The second page adds the remaining 8, and the seeded activity ends up last at index 17.
        assertEquals("周末亲子运动会", titles(list).get(17));
        pullUp(list);
        // The wait below succeeds at once; the count must still be 18 because there is nothing
        // past the second page.
        Harness.waitFor(() -> true);
        assertEquals(18, titles(list).size());

        // 21 characters, one over the limit of 20.
        search(list, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("搜索内容长度不能超过20个字", ShadowToast.getTextOfLatestToast());
        // % is one of the characters the toast forbids.
        search(list, "义诊%");
        assertEquals("搜索不能输入\\<>'\"%", ShadowToast.getTextOfLatestToast());
        search(list, "没有这个活动");
        Harness.waitFor(() -> "没有符合条件的活动".equals(ShadowToast.getTextOfLatestToast()));
        // In these tests state 1 follows an empty result, 2 a loaded list and 3 a failed load.
        assertEquals(1, ((LoadStateLayout) list.findViewById(R.id.loadlayout_list)).getState());
    }

    // details of an activity with its place on the map; the organiser's number is dialled
    @Test
    public void details() throws Exception {
        // Logged in as PHONE2, so the viewer did not publish the first activity and the sign-up
        // button is enabled.
        ActivityActivity list = openList(PHONE2);
        rows(list).get(0).performClick();
        ActivityDetailsActivity details = Harness.next(list, ActivityDetailsActivity.class);
        Harness.waitFor(() -> "周末亲子运动会".equals(text(details, R.id.tv_acti_title)));
        assertEquals("报名中", text(details, R.id.tv_state));
        assertEquals("2030-06-01 09:00", text(details, R.id.tv_strat_time));
        assertEquals("0/20", text(details, R.id.tv_acti_peponum));
        // The middle four digits are masked; the full number appears only in the call dialog.
        assertEquals("138****0000", text(details, R.id.tv_acti_phonenum));
        assertEquals("活动地点：小区中心广场", text(details, R.id.tv_site));
        assertEquals(View.VISIBLE, details.findViewById(R.id.mapview).getVisibility());
        assertTrue(details.findViewById(R.id.activity_detail_bt).isEnabled());
        // It becomes clickable in signUp once places are taken.
        assertFalse(details.findViewById(R.id.tv_watchbaomin).isClickable());

        Harness.click(details, R.id.iv_call);
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("13800000000", text(call.getWindow().getDecorView(), R.id.clean_content));
        // Confirming starts an ACTION_DIAL intent with a tel: URI, read back from the shadow's
        // next started activity.
        call.findViewById(R.id.btn_clean_confirm).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
    }

    // the button follows the status, the publisher and an earlier sign-up; a lost activity closes
    @Test
    public void detailsStates() throws Exception {
        // As PHONE: id 1 is that account's own activity and id 2 one it has joined, so neither can
        // be signed up for.
        Harness.login(Harness.PHONE, Harness.PASSWORD);
        ActivityDetailsActivity own = details(1);
        assertFalse(own.findViewById(R.id.activity_detail_bt).isEnabled());
        ActivityDetailsActivity joined = details(2);
        assertEquals("报名中", text(joined, R.id.tv_state));
        assertFalse(joined.findViewById(R.id.activity_detail_bt).isEnabled());
        assertEquals(View.GONE, joined.findViewById(R.id.mapview).getVisibility());
        // Ids 4, 5 and 6 show the deadline-passed, ended and cancelled states.
        assertEquals("报名截止", text(details(4), R.id.tv_state));
        assertEquals("已结束", text(details(5), R.id.tv_state));
        assertEquals("已取消", text(details(6), R.id.tv_state));

        // Details read the id under the lower-case key "activityid", while the sign-up screen uses
        // "activityId". An unknown id ends in a toast and the screen finishing.
        ActivityDetailsActivity gone = Robolectric.buildActivity(ActivityDetailsActivity.class,
                new Intent().putExtra("activityid", 999L)).setup().get();
        Harness.waitFor(gone::isFinishing);
        assertEquals("该活动已不存在", ShadowToast.getTextOfLatestToast());
    }

    // sign up: the places count against the limit and the details show it
    @Test
    public void signUp() throws Exception {
        ActivityActivity list = openList(PHONE2);
        rows(list).get(0).performClick();
        ActivityDetailsActivity details = Harness.next(list, ActivityDetailsActivity.class);
        Harness.waitFor(() -> "0/20".equals(text(details, R.id.tv_acti_peponum)));
        Harness.click(details, R.id.activity_detail_bt);
        ActivitySignUpActivity signUp = Harness.next(details, ActivitySignUpActivity.class);
        // The phone field is pre-filled with the logged-in account.
        assertEquals(PHONE2, text(signUp, R.id.et_sign_up_phone));
        Harness.type(signUp, R.id.et_sign_up_name, "李四");
        // The count starts at 1, and + raises it to 2.
        Harness.click(signUp, R.id.iv_sign_up_add);
        assertEquals("2", text(signUp, R.id.et_sign_up_number));
        Harness.click(signUp, R.id.tv_sign_up_submit);
        Harness.waitFor(() -> "恭喜您，报名成功".equals(prompt(signUp)));
        // The screen closes a short time after the success prompt, so the looper is advanced one
        // second before checking it finished with result 233.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(signUp.isFinishing());
        assertEquals(233, shadowOf(signUp).getResultCode());
        // The newest row of the join table is the one this sign-up wrote.
        JsonObject join = last("activityJoins");
        assertEquals("1", join.get("activityId").getAsString());
        assertEquals("李四", join.get("joinContact").getAsString());
        assertEquals(2, join.get("joinNumber").getAsInt());

        // Handing the result back makes the details reload: 2 of 20 places taken, the button off
        // for someone who has joined, and the applicants link clickable.
        shadowOf(details).receiveResult(signUp.getIntent(), 233, shadowOf(signUp).getResultIntent());
        Harness.waitFor(() -> "2/20".equals(text(details, R.id.tv_acti_peponum)));
        assertFalse(details.findViewById(R.id.activity_detail_bt).isEnabled());
        assertTrue(details.findViewById(R.id.tv_watchbaomin).isClickable());
    }

    // the form's own checks, the +/- bounds, and the server's "only N places left"
    @Test
    public void signUpChecks() throws Exception {
        Harness.login(PHONE2, Harness.PASSWORD);
        ActivitySignUpActivity signUp = Robolectric.buildActivity(ActivitySignUpActivity.class,
                new Intent().putExtra("activityId", 1L)).setup().get();
        // At 1, the minus button refuses and shows the range toast.
        Harness.click(signUp, R.id.iv_sign_up_reduce);
        assertEquals("报名人数必须在1~1000之内", ShadowToast.getTextOfLatestToast());
        // Each case holds name, phone, count and the expected toast. All three fields are retyped
        // on every pass, so only one value is wrong at a time; the phone case has one digit too
        // few.
        String[][] cases = {
                {"", PHONE2, "1", "姓名不能为空"},
                {"李4", PHONE2, "1", "姓名只能输入中文、英文和空格"},
                {"一二三四五六七八九十一", PHONE2, "1", "姓名不能超过10个字"},
                {"李四", "", "1", "联系电话不能为空"},
                {"李四", "1390000000", "1", "联系电话格式不正确"},
                {"李四", PHONE2, "", "报名人数不能为空"},
                {"李四", PHONE2, "1001", "报名人数必须在1~1000之内"},
        };
        for (String[] c : cases) {
            Harness.type(signUp, R.id.et_sign_up_name, c[0]);
            Harness.type(signUp, R.id.et_sign_up_phone, c[1]);
            Harness.type(signUp, R.id.et_sign_up_number, c[2]);
            Harness.click(signUp, R.id.tv_sign_up_submit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The table size is kept so the rejected sign-up below can be shown to have written
        // nothing.
        int joins = h.server.table("activityJoins").size();
        Harness.type(signUp, R.id.et_sign_up_phone, PHONE2);
        // 21 exceeds the 20 places left in activity 1 (0/20). The server refuses, the prompt
        // reports what is left, and the screen stays open.
        Harness.type(signUp, R.id.et_sign_up_number, "21");
        Harness.click(signUp, R.id.tv_sign_up_submit);
        Harness.waitFor(() -> prompt(signUp) != null);
        assertTrue(prompt(signUp), prompt(signUp).startsWith("当前报名人数还剩 20 名"));
        assertFalse(signUp.isFinishing());
        assertEquals(joins, h.server.table("activityJoins").size());

        // the activity has gone meanwhile: the screen closes and tells the details so
        ActivitySignUpActivity lost = Robolectric.buildActivity(ActivitySignUpActivity.class,
                new Intent().putExtra("activityId", 999L)).setup().get();
        // Only the name is typed; the pre-filled phone and the default count of 1 pass the form
        // checks, so the request reaches the server for the unknown id 999.
        Harness.type(lost, R.id.et_sign_up_name, "李四");
        Harness.click(lost, R.id.tv_sign_up_submit);
        Harness.waitFor(lost::isFinishing);
        assertEquals(233, shadowOf(lost).getResultCode());
        // Result 233 carries the extra sign_up with the value 2 in this case.
        assertEquals(2, shadowOf(lost).getResultIntent().getIntExtra("sign_up", 0));
    }

    // the organiser sees who signed up and calls one of them
    @Test
    public void applicantsAndCall() throws Exception {
        ActivityActivity list = openList(Harness.PHONE);
        // The click goes to the row's inner content view. PHONE published this full activity
        // (3/3).
        rowOf(list, "书法兴趣班").findViewById(R.id.ll_join_content_view).performClick();
        ActivityDetailsActivity details = Harness.next(list, ActivityDetailsActivity.class);
        Harness.waitFor(() -> "3/3".equals(text(details, R.id.tv_acti_peponum)));
        // With sign-ups present, the link opens the applicants screen.
        Harness.click(details, R.id.tv_watchbaomin);
        ApplicantsActivity applicants = Harness.next(details, ApplicantsActivity.class);
        RecyclerView rv = applicants.findViewById(R.id.rv_recy);
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View row = rows(rv).get(0);
        assertEquals("李四", text(row, R.id.tv_name));
        // A single applicant who signed up for 3 people fills all 3 places.
        assertEquals("139****0000", text(row, R.id.phone_num));
        assertEquals("3人", text(row, R.id.tv_people_num));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_call).getVisibility());
        // Tapping the call icon shows the confirm dialog with the full number; the test waits for
        // the dialog to appear.
        row.findViewById(R.id.iv_call).performClick();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "13900000000".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.clean_content)));
    }

    // someone else than the organiser gets no call buttons
    @Test
    public void applicantsWithoutCallForOthers() throws Exception {
        Harness.login(PHONE2, Harness.PASSWORD);
        // The userId extra names the publisher as "1". The viewer, PHONE2, is someone else, so the
        // call icons are hidden.
        ApplicantsActivity applicants = Robolectric.buildActivity(ApplicantsActivity.class,
                new Intent().putExtra("activityId", 3L).putExtra("userId", "1")).setup().get();
        RecyclerView rv = applicants.findViewById(R.id.rv_recy);
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, rows(rv).get(0).findViewById(R.id.iv_call).getVisibility());
    }

    // publish an activity with a picture and a place; it is listed first
    @Test
    public void publish() throws Exception {
        // Writes one image file into the public Pictures folder so the gallery picker has exactly
        // one photo to offer.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "party.png"))) {
            out.write(Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        ActivityActivity list = openList(Harness.PHONE);
        Harness.click(list, R.id.title_publish);
        ActivityReleaseActivity release = Harness.next(list, ActivityReleaseActivity.class);
        Harness.type(release, R.id.et_activity_release_title, "中秋赏月");
        Harness.type(release, R.id.et_activity_release_address, "小区花园");
        Harness.type(release, R.id.et_activity_release_number, "30");
        // {day, hour} pairs: start on 2 January at 10:00, end at 12:00 the same day, sign-up
        // closing on 1 January at 18:00, all next year.
        fillTimes(release, new int[][]{{2, 10}, {2, 12}, {1, 18}});
        Harness.type(release, R.id.et_activity_release_name, "张三");
        Harness.type(release, R.id.et_activity_release_phone, Harness.PHONE);
        Harness.type(release, R.id.et_activity_release_desc, "一起吃月饼。");

        Harness.click(release, R.id.layout_add_pic);
        // The picker comes from the galleryfinal library. Its list holds the one written file, and
        // choosing it and confirming gives 1 of 9 pictures.
        Activity picker = Harness.next(release, cn.finalteam.galleryfinal.PhotoSelectActivity.class);
        android.widget.ListView photos = find(picker.getWindow().getDecorView(), android.widget.ListView.class).get(0);
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        button(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals("1/9", text(release, R.id.tv_pic_num));

        // The first tap only requests coarse location. The test grants it and calls
        // onRequestPermissionsResult with request code 100 itself.
        Harness.click(release, R.id.iv_activity_release_address);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(release).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(release.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        release.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        MapActivity map = Harness.next(release, MapActivity.class);
        Harness.click(map, R.id.btn_map_confirm);
        // Confirming before a place is picked only shows a toast.
        assertEquals("请点击地图选择活动地点", ShadowToast.getTextOfLatestToast());
        View mapView = map.findViewById(R.id.map_view);
        // A tap at the map view's centre, made of a down event and an up event 50 ms apart,
        // followed by half a second of looper time so the tap takes effect.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Harness.click(map, R.id.btn_map_confirm);
        assertTrue(map.isFinishing());
        // The result carries the picked longitude and latitude, both non-zero, and is handed back
        // to the release screen as RESULT_OK.
        Intent place = shadowOf(map).getResultIntent();
        double longitude = place.getDoubleExtra("longitude", 0);
        assertTrue(longitude != 0 && place.getDoubleExtra("latitude", 0) != 0);
        shadowOf(release).receiveResult(map.getIntent(), Activity.RESULT_OK, place);

        Harness.click(release, R.id.title_submit);
        Harness.waitFor(() -> "恭喜您，发布成功".equals(prompt(release)));
        // The newest row in the activities table is the one just published; its longitude must
        // equal the picked one within 1e-9.
        JsonObject added = last("activities");
        assertEquals("中秋赏月", added.get("activityTitle").getAsString());
        assertEquals(30, added.get("maxNumber").getAsInt());
        assertEquals("张三", added.get("activityContact").getAsString());
        assertFalse(added.get("pictureIds").getAsString().isEmpty());
        assertEquals(longitude, added.get("longitude").getAsDouble(), 1e-9);
        // As with sign-up, the screen closes about a second after the prompt, here with result
        // 222.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(release.isFinishing());
        assertEquals(222, shadowOf(release).getResultCode());

        // Result 222 makes the list reload, now 7 rows with the new activity first.
        shadowOf(list).receiveResult(new Intent(list, ActivityReleaseActivity.class), 222, new Intent());
        Harness.waitFor(() -> titles(list).size() == 7);
        assertEquals("中秋赏月", titles(list).get(0));
    }

    // the form's own checks, location switched off, and leaving asks first
    @Test
    public void publishChecks() throws Exception {
        // Each submit fixes the previous error and exposes the next one. This pins the order of
        // checks: title empty, title characters, count range, start time missing, end before
        // start, end before sign-up close, phone format.
        Harness.login(Harness.PHONE, Harness.PASSWORD);
        ActivityReleaseActivity release = Robolectric.buildActivity(ActivityReleaseActivity.class).setup().get();
        Harness.click(release, R.id.title_submit);
        assertEquals("活动主题不能为空", ShadowToast.getTextOfLatestToast());
        Harness.type(release, R.id.et_activity_release_title, "赏月%");
        Harness.click(release, R.id.title_submit);
        assertEquals("活动主题不能输入\\<>'\"%", ShadowToast.getTextOfLatestToast());
        Harness.type(release, R.id.et_activity_release_title, "中秋赏月");
        Harness.type(release, R.id.et_activity_release_address, "小区花园");
        // 0 is below the range of 1 to 1000.
        Harness.type(release, R.id.et_activity_release_number, "0");
        Harness.click(release, R.id.title_submit);
        assertEquals("人数限制必须在1~1000之内", ShadowToast.getTextOfLatestToast());
        Harness.type(release, R.id.et_activity_release_number, "30");
        Harness.click(release, R.id.title_submit);
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        // End at 10:00 falls before the 12:00 start.
        fillTimes(release, new int[][]{{2, 12}, {2, 10}, {1, 18}});
        Harness.click(release, R.id.title_submit);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // Sign-up closes on day 3, after the activity ends on day 2.
        fillTimes(release, new int[][]{{2, 10}, {2, 12}, {3, 18}});
        Harness.click(release, R.id.title_submit);
        assertEquals("结束时间不能小于报名截止时间", ShadowToast.getTextOfLatestToast());
        fillTimes(release, new int[][]{{2, 10}, {2, 12}, {1, 18}});
        Harness.type(release, R.id.et_activity_release_name, "张三");
        // The phone has one digit too few.
        Harness.type(release, R.id.et_activity_release_phone, "1380000000");
        Harness.click(release, R.id.title_submit);
        assertEquals("联系电话格式不正确", ShadowToast.getTextOfLatestToast());
        // Still the six seeded rows, so none of the failed submits reached the server.
        assertEquals(6, h.server.table("activities").size());

        // With both GPS and network providers off, tapping the address asks about settings instead
        // of requesting permission, and nothing is started.
        LocationManager location = (LocationManager) release.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The settings question uses the same "quit_edit_dialog" tag as the leave dialog;
        // cancelling removes the fragment.
        Harness.click(release, R.id.iv_activity_release_address);
        assertEquals("您未开启定位，是否前往设置", quitDialogText(release));
        assertNull(shadowOf(release).getNextStartedActivity());
        quitDialog(release).getView().findViewById(R.id.btn_clean_cancel).performClick();
        Harness.waitFor(() -> quitDialog(release) == null);

        // Back does not close the screen straight away; it closes only after the dialog is
        // confirmed.
        release.onBackPressed();
        assertEquals("是否退出编辑", quitDialogText(release));
        assertFalse(release.isFinishing());
        quitDialog(release).getView().findViewById(R.id.btn_clean_confirm).performClick();
        assertTrue(release.isFinishing());
    }

    // my activities: cancel one I published, quit one I joined; the error page's retry loads them again
    @Test
    public void myActivities() throws Exception {
        // Goes through the main screen: the personal tab, then its activities row.
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        Harness.click(main, R.id.ll_main_personage);
        Harness.click(main, R.id.person_line_activity);
        MyEventActivity mine = Harness.next(main, MyEventActivity.class);
        RecyclerView released = mine.findViewById(R.id.event_release_list);
        RecyclerView joined = mine.findViewById(R.id.event_join_list);
        // PHONE has published three activities and joined one.
        Harness.waitFor(() -> released.getAdapter().getItemCount() == 3 && joined.getAdapter().getItemCount() == 1);
        View party = rowWith(released, R.id.event_release_title, "周末亲子运动会");
        assertEquals("报名中", text(party, R.id.event_release_status));
        // Cancelling a published activity updates its status in place and sets cancelled on the
        // first row of the activities table, which is this activity.
        party.findViewById(R.id.event_release_delete).performClick();
        Harness.waitFor(() -> "已取消".equals(text(rowWith(released, R.id.event_release_title, "周末亲子运动会"),
                R.id.event_release_status)));
        assertEquals(mine.getString(R.string.unpblish_sucess_code), ShadowToast.getTextOfLatestToast());
        assertTrue(h.server.table("activities").get(0).getAsJsonObject().get("cancelled").getAsBoolean());

        View clinic = rowWith(joined, R.id.event_join_title, "社区义诊");
        clinic.findViewById(R.id.event_join_delete).performClick();
        // Quitting the only joined activity leaves the join list empty (state 1), and no join from
        // user "1", the logged-in account, remains.
        Harness.waitFor(() -> ((LoadStateLayout) mine.findViewById(R.id.join_state_layout)).getState() == 1);
        assertEquals(mine.getString(R.string.abandon_code_sucess), ShadowToast.getTextOfLatestToast());
        for (JsonElement join : h.server.table("activityJoins")) {
            assertFalse("1".equals(join.getAsJsonObject().get("userId").getAsString()));
        }

        // Pointing the smartre.server property at a port with nothing behind it makes the next
        // screen's loads fail, so its state reaches 3.
        System.setProperty("smartre.server", "http://127.0.0.1:1"); // nothing listens there
        Harness.click(main, R.id.person_line_activity);
        MyEventActivity again = Harness.next(main, MyEventActivity.class);
        LoadStateLayout state = again.findViewById(R.id.release_state_layout);
        Harness.waitFor(() -> state.getState() == 3);
        // The property is restored before retrying, so the retry loads the three published rows
        // (state 2).
        System.setProperty("smartre.server", h.server.url());
        state.findViewById(R.id.error_btn_retry).performClick();
        Harness.waitFor(() -> state.getState() == 2);
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.event_release_list)).getAdapter().getItemCount());
    }

    // ================================ helpers ================================ //

    private ActivityActivity openList(String phone) throws Exception {
        // Waits until the list has loaded (state 2) before returning it.
        MainActivity main = Harness.login(phone, Harness.PASSWORD);
        Harness.click(main, R.id.ll_home_activity);
        ActivityActivity list = Harness.next(main, ActivityActivity.class);
        Harness.waitFor(() -> ((LoadStateLayout) list.findViewById(R.id.loadlayout_list)).getState() == 2);
        return list;
    }

    private ActivityDetailsActivity details(long id) throws Exception {
        // Uses the lower-case "activityid" key that the details screen reads, then waits for its
        // loaded state.
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class,
                new Intent().putExtra("activityid", id)).setup().get();
        Harness.waitFor(() -> ((LoadStateLayout) details.findViewById(R.id.activity_detail_load)).getState() == 2);
        return details;
    }

    private static void search(ActivityActivity list, String key) {
        EditText edit = list.findViewById(R.id.edit_forum_search);
        // The edit is focused on the view and in the shadow activity, then the search is run
        // through onEditorAction with IME_ACTION_SEARCH, as the keyboard's search key would.
        edit.requestFocus();
        shadowOf(list).setCurrentFocus(edit);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Picks start, end and sign-up close in January next year: {day, hour} each. */
    private static void fillTimes(ActivityReleaseActivity release, int[][] times) {
        // Next year keeps every time in the future.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        int[] rows = {R.id.ll_activity_release_time_start, R.id.ll_activity_release_time_end,
                R.id.ll_activity_release_time_close};
        for (int i = 0; i < 3; i++) {
            Harness.click(release, rows[i]);
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            List<NumberPicker> wheels = find(picker, NumberPicker.class);
            // The wheels are taken in tree order as year, month, day, hour and minute, with month
            // fixed at 1 and minute at 0. Example: {2, 10} gives 2 January next year at 10:00.
            // Each row click opens a new dialog, so the latest one is used each time.
            int[] values = {year, 1, times[i][0], times[i][1], 0};
            for (int w = 0; w < 5; w++) {
                wheels.get(w).setValue(values[w]);
            }
            button(picker, "确定").performClick();
        }
    }

    /** Pulls the list up past its footer and lets go (load more). */
    private static void pullUp(ActivityActivity list) {
        // Called only for its side effect of laying out the RecyclerView, so the pull layout has
        // sized rows before Harness.pullUp.
        rows(list);
        View layout = list.findViewById(R.id.activity_twink_list);
        Harness.pullUp(layout);
    }

    private static DialogFragment quitDialog(FragmentActivity a) {
        // Both the leave question and the location-settings question are found under this tag.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("quit_edit_dialog");
    }

    private static String quitDialogText(FragmentActivity a) throws Exception {
        // Waits until the fragment exists and has created its view, since its text is read from
        // that view.
        Harness.waitFor(() -> quitDialog(a) != null && quitDialog(a).getView() != null);
        return text(quitDialog(a).getView(), R.id.clean_content);
    }

    private static List<View> rows(ActivityActivity list) {
        return rows((RecyclerView) list.findViewById(R.id.rv_list));
    }

    private static List<View> rows(RecyclerView rv) {
        // Measured exactly at 1080 by 20000 and laid out by hand, so every row that fits in that
        // height exists as a child even without a window; rows beyond it would not be returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /** The titles of the list's common (not pinned) rows, in order. */
    private static List<String> titles(ActivityActivity list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            // Rows without event_join_title, such as the pinned one, are skipped; text() yields
            // null when the view is absent.
            if (text(row, R.id.event_join_title) != null) {
                titles.add(text(row, R.id.event_join_title));
            }
        }
        return titles;
    }

    private static View rowOf(ActivityActivity list, String title) {
        return rowWith((RecyclerView) list.findViewById(R.id.rv_list), R.id.event_join_title, title);
    }

    private static View rowWith(RecyclerView rv, int id, String text) {
        for (View row : rows(rv)) {
            // The first row whose view matches wins.
            if (text.equals(text(row, id))) {
                return row;
            }
        }
        // A missing row fails the test instead of returning null.
        throw new AssertionError("no row " + text);
    }

    /** The text of the PromptBoxDialog on screen, or null. */
    private static String prompt(FragmentActivity a) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ReportDialog");
        // Null when no "ReportDialog" fragment is shown or its view is not created yet.
        return f == null || f.getView() == null ? null : text(f.getView(), R.id.tv_dialog_prompt);
    }

    private JsonObject last(String table) {
        // The most recently added row of the table.
        return h.server.table(table).get(h.server.table(table).size() - 1).getAsJsonObject();
    }

    private static Button button(View root, String label) {
        for (Button b : find(root, Button.class)) {
            if (label.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + label);
    }

    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Depth-first with the root before its children, so the order matches the view tree;
        // fillTimes relies on this to tell the NumberPickers apart.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
