/*
 * Drives the house screens under Robolectric: My Home with its applications, owner activation,
 * member applications and their approval or refusal, the house survey's drawings, materials and
 * members, and the property documents. Tests log in through Harness, move between screens by
 * tapping, wait for the app's requests to be answered, and check the views, toasts and the
 * server's JSON tables, which several tests edit first to set up a case. Helpers at the end open
 * screens, find list rows, pick a room in the wheel dialog, post a push notice, and run the main
 * looper's clock for screens that close after a delay. Dialogs are found by fragment tag, so the
 * tags used here ("233", "ReportDialog", "ShareDialog", "DownloadPictureDialog") must match the
 * app's.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvilia.smartre.Harness.text;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okhttputils.OkHttpUtils;
import com.telvilia.smartre.JPush.NoticeManager;
import com.telvilia.smartre.bean.NoticeMessageBean;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.server.User;
import com.telvilia.smartre.ui.activity.AuthenticationDetailActivity;
import com.telvilia.smartre.ui.activity.AuthenticationNoticesActivity;
import com.telvilia.smartre.ui.activity.DocDetailActivity;
import com.telvilia.smartre.ui.activity.DownloadedDocActivity;
import com.telvilia.smartre.ui.activity.HouseSurveyActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.MasterAuthenticationActivity;
import com.telvilia.smartre.ui.activity.MaterialDetailActivity;
import com.telvilia.smartre.ui.activity.MemberAuthenticationActivity;
import com.telvilia.smartre.ui.activity.MessageNotificationActivity;
import com.telvilia.smartre.ui.activity.VillageDataActivity;
import com.telvilia.smartre.utils.FileUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.wx.wheelview.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

/** Houses, authentication, survey, materials and documents. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

    /**
     * The second user in the server's data: its first My Home row is a pending member application
     * for 1栋1单元101, ownerActivationChecks expects its type to start as "3", and the other tests
     * type 李四 as its name.
     */
    private static final String PHONE2 = "13900000000";

    @Rule
    public final Harness h = new Harness();

    // my houses with their authentication state
    @Test
    public void myHomeListsHousesWithTheirState() throws Exception {
        // myHome logs in and waits until the My Home tab shows either rows or its empty-state
        // buttons.
        MainActivity main = myHome(Harness.PHONE);
        View row = row(main, 0);
        assertEquals("1栋1单元101", text(row, R.id.tv_house_number));
        assertEquals("户主", text(row, R.id.tv_id_number));
        assertEquals("已激活", text(row, R.id.tv_authen_state));
        // ll_authen inside a row opens the house survey for that row's house.
        row.findViewById(R.id.ll_authen).performClick();
        HouseSurveyActivity survey = Harness.next(main, HouseSurveyActivity.class);
        // The survey's title is only set once the house is loaded.
        Harness.waitFor(() -> "1栋1单元101".equals(text(survey, R.id.txt_title)));
    }

    // withdraw a pending application, then delete the withdrawn one
    @Test
    public void withdrawThenDeleteApplication() throws Exception {
        // PHONE2's only row is the pending application, so row 0 is the one withdrawn and then
        // deleted.
        MainActivity main = myHome(PHONE2);
        View row = row(main, 0);
        assertEquals("成员", text(row, R.id.tv_id_number));
        assertEquals("认证中", text(row, R.id.tv_authen_state));
        assertEquals("撤销", text(row, R.id.tv_delete));
        row.findViewById(R.id.tv_delete).performClick();
        // row(main, 0) is looked up again on each check, so the condition reads whatever row view
        // the list holds now rather than one fetched before the reload.
        Harness.waitFor(() -> ShadowToast.showedToast("撤销成功") && "已撤销".equals(text(row(main, 0), R.id.tv_authen_state)));
        // On the server, withdrawing sets authStatus "4" on application "2"; deleting it below
        // sets "5".
        assertEquals("4", auth("2").get("authStatus").getAsString());

        row(main, 0).findViewById(R.id.tv_delete).performClick();
        // With no application left the list view disappears and the buttons to activate as owner
        // or apply as member show instead.
        Harness.waitFor(() -> ShadowToast.showedToast("删除成功") && main.findViewById(R.id.lv_authenticationlist) == null
                && main.findViewById(R.id.bt_master_authentication) != null);
        assertEquals("5", auth("2").get("authStatus").getAsString());
    }

    // activate myself as the owner of a house with the owner's SMS code
    @Test
    public void activateMyselfAsOwner() throws Exception {
        MainActivity main = myHome(PHONE2);
        Harness.click(main, R.id.bt_master_authentication);
        MasterAuthenticationActivity a = Harness.next(main, MasterAuthenticationActivity.class);
        // Index 1 in the house wheel is 102 in building 1, unit 1, as the label below confirms.
        chooseRoom(a, 1);
        assertEquals("1栋 1单元 102", text(a, R.id.tv_choose_house));
        Harness.type(a, R.id.et_authen_master_name, "李四");
        Harness.type(a, R.id.et_authen_master_phone_num, PHONE2);
        Harness.click(a, R.id.tv_get_code);
        Harness.waitFor(() -> h.server.lastSmsCode(PHONE2) != null);
        // During the countdown the code button stays disabled.
        assertTrue(!a.findViewById(R.id.tv_get_code).isEnabled());
        Harness.type(a, R.id.et_validate_code, h.server.lastSmsCode(PHONE2));
        Harness.click(a, R.id.bt_authen_submit);
        // later(2000) moves the main looper's clock two seconds on each poll and always returns
        // true, so the condition comes down to whether the screen has closed after its delayed
        // finish.
        Harness.waitFor(() -> later(2000) && a.isFinishing());
        assertEquals("提交成功,请等待审核!", prompt(a));
        // A successful activation makes the server set PHONE2's type to "2".
        assertEquals("2", h.server.user(PHONE2).type);
        // 回到我的家，新房屋已激活
        Harness.waitFor(() -> rows(main) == 2);
        assertEquals("1栋1单元102", text(row(main, 0), R.id.tv_house_number));
        assertEquals("已激活", text(row(main, 0), R.id.tv_authen_state));
    }

    // apply to join a house as a member; the application waits for the owner
    @Test
    public void applyToJoinHouse() throws Exception {
        // Removes PHONE2's existing application (index 1) and the first authNotices entry, because
        // the server refuses a second member application, as memberApplicationChecks shows.
        h.server.table("houseAuths").remove(1);
        h.server.table("authNotices").remove(0);
        MainActivity main = myHome(PHONE2);
        Harness.click(main, R.id.bt_memberr_authentication);
        MemberAuthenticationActivity a = Harness.next(main, MemberAuthenticationActivity.class);
        // The phone is filled in from the profile row that myHome waited for, and the field cannot
        // be edited.
        assertEquals(PHONE2, text(a, R.id.et_authen_master_phone_num));
        assertTrue(!a.findViewById(R.id.et_authen_master_phone_num).isEnabled());
        chooseRoom(a, 0);
        Harness.type(a, R.id.et_authen_master_name, "李四");
        Harness.click(a, R.id.bt_authen_submit);
        // The confirmation dialog's text is read first; the screen only closes after the looper's
        // clock has run on.
        Harness.waitFor(() -> prompt(a) != null);
        assertEquals("提交成功,请等待审核!", prompt(a));
        Harness.waitFor(() -> later(2000) && a.isFinishing());
        // The new application is appended after the one kept, at index 1, waiting for review with
        // reviewStatus "1".
        JsonObject auth = h.server.table("houseAuths").get(1).getAsJsonObject();
        assertEquals("2", auth.get("userId").getAsString());
        assertEquals("1", auth.get("reviewStatus").getAsString());
        // The notice created for the owner points to the same application by authId.
        assertEquals(auth.get("authId").getAsString(),
                h.server.table("authNotices").get(0).getAsJsonObject().get("authId").getAsString());
        Harness.waitFor(() -> rows(main) == 1 && "认证中".equals(text(row(main, 0), R.id.tv_authen_state)));
    }

    // the owner approves a member application: 消息通知 › 成员认证 (shown for the owner, type
    // "2") lists it, its detail approves it, and it then reads as approved
    @Test
    public void ownerApprovesApplication() throws Exception {
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        MessageNotificationActivity centre = messageCentre(main);
        // For an owner the member-authentication entry is visible; for a type "1" member it is
        // INVISIBLE, as ownerRefusesAndHandledApplications checks.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_message_notification_authentication).getVisibility());
        tap(centre, R.id.ll_message_notification_authentication);
        AuthenticationNoticesActivity notices = Harness.next(centre, AuthenticationNoticesActivity.class);
        RecyclerView list = notices.findViewById(R.id.rv_authentication);
        // Only the seeded application from 李四 is listed.
        Harness.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        AuthenticationDetailActivity detail = Harness.next(notices, AuthenticationDetailActivity.class);
        Harness.waitFor(() -> "李四".equals(text(detail, R.id.tv_auth_detail_name)));
        assertEquals(PHONE2, text(detail, R.id.tv_auth_detail_phone));
        assertEquals("1栋1单元101", text(detail, R.id.tv_auth_detail_house));
        // An application not yet handled shows the agree and refuse buttons.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_authentication_handle).getVisibility());
        Harness.click(detail, R.id.bt_authentication_agree);
        Harness.waitFor(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("已同意"));
        // Agreeing sets reviewStatus "2" on the application and type "1" on the applicant.
        assertEquals("2", auth("2").get("reviewStatus").getAsString());
        assertEquals("1", h.server.user(PHONE2).type);
        // The same row opened again gives a new detail screen, which now shows the outcome instead
        // of the buttons.
        list.getChildAt(0).performClick();
        AuthenticationDetailActivity handled = Harness.next(notices, AuthenticationDetailActivity.class);
        Harness.waitFor(() -> "您已同意该申请".equals(text(handled, R.id.tv_authentication_result)));
        // 申请人那边：已认证
        signOut();
        MainActivity applicant = myHome(PHONE2);
        assertEquals("已认证", text(row(applicant, 0), R.id.tv_authen_state));
    }

    // the house survey opens on the house tapped; the title arrow switches to another of my houses
    @Test
    public void surveyAndSwitchHouse() throws Exception {
        // Gives Harness.PHONE a second house, 2栋201, with no drawings, so the house switcher has
        // two entries.
        joinAsMember("1", 201, "2栋201");
        HouseSurveyActivity s = survey(Harness.PHONE, "1栋1单元101");
        // Three tabs on the survey screen.
        assertEquals(3, ((TabLayout) s.findViewById(R.id.house_title)).getTabCount());
        // The drawing type first shown for 1栋1单元101.
        Harness.waitFor(() -> "平面图".equals(text(s, R.id.house_draw_type)));
        Harness.click(s, R.id.txt_title);
        Harness.waitFor(() -> s.findViewById(R.id.frameLayout_select_house).getVisibility() == View.VISIBLE);
        ListView houses = s.findViewById(R.id.listview_select_house);
        // The switcher lists both of this user's houses, and item 1 is 2栋201.
        assertEquals(2, houses.getCount());
        shadowOf(houses).performItemClick(1);
        assertEquals("2栋201", text(s, R.id.txt_title));
        // 图纸随房屋重新加载：2栋201 没有图纸；刷新仍是 2栋201 的
        Harness.waitFor(() -> "暂无数据".equals(text(s, R.id.house_draw_type)));
        Harness.click(s, R.id.house_refresh_draw);
        Harness.settle();
        // A refresh after switching still shows the empty state for 2栋201 rather than 101's
        // drawing.
        assertEquals("暂无数据", text(s, R.id.house_draw_type));
        // nothing to share for 2栋201: 101's drawing is not shared
        Harness.click(s, R.id.house_share_draw);
        Harness.settle();
        // The share request for a house without drawings creates no share record on the server.
        assertEquals(0, h.server.table("pictureShares").size());
    }

    // view the drawings, pick another type, refresh, save (button and long press)
    @Test
    public void viewRefreshAndSaveDrawings() throws Exception {
        HouseSurveyActivity s = survey(Harness.PHONE, "1栋1单元101");
        Harness.waitFor(() -> "平面图".equals(text(s, R.id.house_draw_type)));
        Harness.click(s, R.id.house_draw_type);
        // The type menu is a PopupWindow; Robolectric gives back the most recent one the
        // application showed.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 1 in the type list is 水电图.
        shadowOf((ListView) menu.getContentView().findViewById(R.id.type_listView)).performItemClick(1);
        assertEquals("水电图", text(s, R.id.house_draw_type));
        Harness.click(s, R.id.house_refresh_draw);
        Harness.waitFor(() -> ShadowToast.showedToast("刷新成功"));
        // The expected toast is read from the app's string resource, so the test follows any
        // change to its wording.
        String saved = s.getString(R.string.image_save_success);
        Harness.click(s, R.id.house_download_draw);
        Harness.waitFor(() -> ShadowToast.showedToast(saved));
        // Saving writes exactly one file into the app's external pictures directory; the
        // long-press save below makes two.
        assertEquals(1, s.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length);
        s.findViewById(R.id.house_show_draw).performLongClick();
        // The dialog's fragment can exist before its view is created, so both are waited for.
        Harness.waitFor(() -> dialog(s, "DownloadPictureDialog") != null && dialog(s, "DownloadPictureDialog").getView() != null);
        DialogFragment d = dialog(s, "DownloadPictureDialog");
        d.getView().findViewById(R.id.download_picture_confirm).performClick();
        Harness.waitFor(() -> s.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles().length == 2);
    }

    // share the drawing shown: the link and its code in the share sheet, shared through Weibo
    @Test
    public void shareDrawing() throws Exception {
        HouseSurveyActivity s = survey(Harness.PHONE, "1栋1单元101");
        Harness.waitFor(() -> "平面图".equals(text(s, R.id.house_draw_type)));
        Harness.click(s, R.id.house_share_draw);
        Harness.waitFor(() -> dialog(s, "ShareDialog") != null && dialog(s, "ShareDialog").getView() != null);
        // The share request leaves one record on the server; its url and code are what the sheet
        // must show.
        JsonObject share = h.server.table("pictureShares").get(0).getAsJsonObject();
        assertEquals("1", share.get("hpId").getAsString());
        View sheet = dialog(s, "ShareDialog").getView();
        // endsWith, since the sheet shows the link with a prefix before the server's url.
        assertTrue(text(sheet, R.id.house_share_draw_url).endsWith(share.get("url").getAsString()));
        assertEquals("验证码：" + share.get("randomPassWord").getAsString(), text(sheet, R.id.house_share_draw_code));
        sheet.findViewById(R.id.house_draw_blog).performClick();
        String done = s.getString(R.string.link_success);
        Harness.waitFor(() -> ShadowToast.showedToast(done));
    }

    // the materials tab: a tab per room, the room's materials, one material's details
    @Test
    public void browseMaterials() throws Exception {
        HouseSurveyActivity s = survey(Harness.PHONE, "1栋1单元101");
        // The materials list view only exists once the materials tab has been built, hence the
        // null check before counting its rows.
        Harness.waitFor(() -> materials(s) != null && materials(s).getChildCount() == 1);
        XTabLayout rooms = s.findViewById(R.id.xtl_layout);
        // One tab per room, two rooms, the first being 客厅.
        assertEquals(2, rooms.getTabCount());
        assertEquals("客厅", rooms.getTabAt(0).getText().toString());
        View item = materials(s).getChildAt(0);
        assertEquals("实木地板", text(item, R.id.tv_item_material_name));
        // The period shown is the end date followed by 截止.
        assertEquals("2028-05-01截止", text(item, R.id.tv_item_material_period));
        item.findViewById(R.id.ll_item_material).performClick();
        MaterialDetailActivity d = Harness.next(s, MaterialDetailActivity.class);
        // The detail content is filled in after the screen opens; all texts under it are joined
        // and searched.
        Harness.waitFor(() -> texts(d.findViewById(R.id.ll_material_detail_content)).contains("实木地板"));
        String all = texts(d.findViewById(R.id.ll_material_detail_content));
        // The joined text is the assert message, so a failure shows what the screen held.
        assertTrue(all, all.contains("森林") && all.contains("1200x150") && all.contains("18mm"));

        // the screen left while its lists are on their way: what answers after that (the cached
        // room list, then with nothing cached the failure) does no harm
        for (int i = 0; i < 2; i++) {
            // A socket bound to a free port that never answers, so the survey's requests stay
            // pending while the screen goes away.
            try (ServerSocket silent = new ServerSocket(0)) {
                // Points the app's server at that silent port; the real url is put back after the
                // loop.
                System.setProperty("smartre.server", "http://127.0.0.1:" + silent.getLocalPort());
                // The screen is run through its whole lifecycle to destroy while its requests are
                // still pending; closing the socket after that makes them fail.
                Robolectric.buildActivity(HouseSurveyActivity.class, s.getIntent()).setup().pause().stop().destroy();
            }
            Harness.settle();
            // Emptied after the first round, so the second round meets the failure with nothing
            // cached, as the comment above the loop describes.
            OkHttpUtils.getInstance().getCache().clear();
        }
        System.setProperty("smartre.server", h.server.url());
    }

    // the owner sees the members, adds one and removes one
    @Test
    public void ownerAddsAndRemovesMembers() throws Exception {
        HouseSurveyActivity first = survey(Harness.PHONE, "1栋1单元101");
        // Two members at first; row 1 is 张小明.
        Harness.waitFor(() -> members(first).getChildCount() == 2);
        // Only the owner sees the add-member row; memberRules shows it GONE in a house where the
        // user is a plain member.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_add_member).getVisibility());
        assertEquals("张小明", text(members(first).getChildAt(1), R.id.house_member_owner));
        // The member's phone is shown with its middle four digits masked: 13700000001 shows as
        // 137****0001.
        assertEquals("137****0001", text(members(first).getChildAt(1), R.id.house_member));
        first.finish();
        // the screen is turned (as on rotation) with the add dialog open: it comes back and adds
        ActivityController<HouseSurveyActivity> turned = Robolectric.buildActivity(HouseSurveyActivity.class, first.getIntent()).setup();
        tap(turned.get(), R.id.ll_add_member);
        // The add dialog carries tag "233", the same tag the room dialog uses on the
        // authentication screens.
        Harness.waitFor(() -> dialog(turned.get(), "233") != null && dialog(turned.get(), "233").getView() != null);
        Harness.settle();
        // Recreated with the dialog open; the restored dialog, found again in the new instance,
        // must still submit.
        turned.recreate();
        HouseSurveyActivity s = turned.get();
        Harness.waitFor(() -> members(s).getChildCount() == 2);
        DialogFragment add = dialog(s, "233");
        ((TextView) add.getView().findViewById(R.id.et_authen_master_name)).setText("王小二");
        ((TextView) add.getView().findViewById(R.id.et_authen_phone_num)).setText("13700000002");
        add.getView().findViewById(R.id.bt_authen_submit).performClick();
        // A third member row appears after the add succeeds.
        Harness.waitFor(() -> members(s).getChildCount() == 3);
        assertTrue(ShadowToast.showedToast("添加成功"));
        assertTrue(h.server.table("houseMembers").toString().contains("13700000002"));

        // Deletes row 1, 张小明, whose phone 13700000001 must then be gone from the server's table.
        members(s).getChildAt(1).findViewById(R.id.house_member_delete).performClick();
        Harness.waitFor(() -> members(s).getChildCount() == 2);
        assertTrue(ShadowToast.showedToast("张小明已删除成功"));
        assertTrue(!h.server.table("houseMembers").toString().contains("13700000001"));
    }

    // property documents: a tab per type, a type's documents, one document
    @Test
    public void readDocuments() throws Exception {
        VillageDataActivity v = villageData(Harness.login(Harness.PHONE, Harness.PASSWORD));
        TabLayout tabs = v.findViewById(R.id.tvillage_data_title);
        // Two document types, shown as tabs, the first being 管理规约.
        assertEquals(2, tabs.getTabCount());
        assertEquals("管理规约", tabs.getTabAt(0).getText().toString());
        DocDetailActivity d = openDoc(v);
        Harness.waitFor(() -> "小区管理规约".equals(text(d, R.id.tv_title)));
        // title_publish, the download entry, is visible here; documentRules shows it GONE once the
        // document's isDownload is 1.
        assertEquals(View.VISIBLE, d.findViewById(R.id.title_publish).getVisibility());
    }

    // download a document, then open it from the downloaded ones
    @Test
    public void downloadAndOpenDocument() throws Exception {
        VillageDataActivity v = villageData(Harness.login(Harness.PHONE, Harness.PASSWORD));
        DocDetailActivity d = openDoc(v);
        Harness.waitFor(() -> d.findViewById(R.id.title_publish).getVisibility() == View.VISIBLE);
        // Marks external storage as mounted; documentRules shows the download refused without
        // this.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Harness.click(d, R.id.iv_publish);
        // The expected file is the document's title plus .txt in the app's download directory
        // under FileUtils.
        File file = new File(FileUtils.getDirInHome("download"), "小区管理规约.txt");
        // The toast must carry the file's absolute path after its escaped message text.
        Harness.waitFor(() -> ShadowToast.showedToast("\u7269\u4e1a\u8d44\u6599\u5df2\u4e0b\u8f7d\u5230" + file.getAbsolutePath()));
        assertTrue(file.length() > 0);

        Harness.click(v, R.id.iv_down);
        DownloadedDocActivity list = Harness.next(v, DownloadedDocActivity.class);
        RecyclerView files = list.findViewById(R.id.recyclerView);
        Harness.waitFor(() -> files.getChildCount() == 1);
        // Registers a made-up viewer for text/plain files, so the ACTION_VIEW intent the list
        // starts can be resolved.
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(file), "text/plain");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "Viewer";
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(view, viewer);
        files.getChildAt(0).performClick();
        // The started intent must be a view of that downloaded file's path.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(file.getAbsolutePath(), opened.getData().getPath());
    }

    // rules: the room, name, phone and code checks; the server's answers to a wrong owner and code
    @Test
    public void ownerActivationChecks() throws Exception {
        MainActivity main = myHome(PHONE2);
        Harness.click(main, R.id.bt_master_authentication);
        MasterAuthenticationActivity a = Harness.next(main, MasterAuthenticationActivity.class);
        // With no room chosen, asking for a code is refused on the device.
        assertToast("未选择房号，请选择房号", a, R.id.tv_get_code);
        chooseRoom(a, 1);
        assertToast("姓名不能为空", a, R.id.tv_get_code);
        // A digit in the name is refused; only Chinese, English letters and spaces pass.
        Harness.type(a, R.id.et_authen_master_name, "李4");
        assertToast("姓名只能输入中文、英文和空格", a, R.id.tv_get_code);
        Harness.type(a, R.id.et_authen_master_name, "王五");
        Harness.type(a, R.id.et_authen_master_phone_num, "1390000");
        // A seven-digit phone is refused with the app's eleven-digit message, read from its
        // resources.
        assertToast(a.getString(R.string.trade_goods_phone_not_11), a, R.id.tv_get_code);
        Harness.type(a, R.id.et_authen_master_phone_num, PHONE2);
        // With the phone valid, submitting with an empty code is refused on the device.
        assertToast("验证码不能为空", a, R.id.bt_authen_submit);
        // 不是该房登记的户主：验证码按钮恢复
        tap(a, R.id.tv_get_code);
        Harness.waitFor(() -> ShadowToast.showedToast("户主激活信息不匹配"));
        assertEquals("获取验证码", text(a, R.id.tv_get_code));
        assertTrue(a.findViewById(R.id.tv_get_code).isEnabled());
        Harness.type(a, R.id.et_authen_master_name, "李四");
        tap(a, R.id.tv_get_code);
        Harness.waitFor(() -> h.server.lastSmsCode(PHONE2) != null);
        // Picks a code sure to differ from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        Harness.type(a, R.id.et_validate_code, h.server.lastSmsCode(PHONE2).equals("000000") ? "111111" : "000000");
        tap(a, R.id.bt_authen_submit);
        Harness.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertTrue(!a.isFinishing());
        // After both refusals PHONE2's type on the server is still "3".
        assertEquals("3", h.server.user(PHONE2).type);
    }

    // rules: room and name checks; the server refuses a second application and a house without owner
    @Test
    public void memberApplicationChecks() throws Exception {
        MainActivity main = myHome(PHONE2);
        Harness.click(main, R.id.bt_memberr_authentication);
        MemberAuthenticationActivity a = Harness.next(main, MemberAuthenticationActivity.class);
        assertToast("未选择房号，请选择房号", a, R.id.bt_authen_submit);
        chooseRoom(a, 0);
        assertToast("姓名不能为空", a, R.id.bt_authen_submit);
        Harness.type(a, R.id.et_authen_master_name, "李四");
        // Room 0 is 101, where PHONE2 already has an application, so the server refuses a second
        // one.
        tap(a, R.id.bt_authen_submit);
        Harness.waitFor(() -> ShadowToast.showedToast("已经进行了成员认证不能再次提交成员认证"));
        // Room 1 is 102, which has no owner yet in this test, so the application is refused.
        chooseRoom(a, 1);
        tap(a, R.id.bt_authen_submit);
        Harness.waitFor(() -> ShadowToast.showedToast("该房屋没有户主"));
        // Neither refused request added an application on the server.
        assertEquals(2, h.server.table("houseAuths").size());
        assertTrue(!a.isFinishing());
    }

    // rules: a refusal (here through the smart03 push notice) shows on both sides, a handled or
    // revoked application can't be handled again, and the message centre hides the entry from a
    // member (type "1")
    @Test
    public void ownerRefusesAndHandledApplications() throws Exception {
        Harness.login(Harness.PHONE, Harness.PASSWORD);
        // Opens application 1's detail through the notification a smart03 push would post, as the
        // owner.
        AuthenticationDetailActivity detail = pushedDetail(1);
        Harness.waitFor(() -> "李四".equals(text(detail, R.id.tv_auth_detail_name)));
        tap(detail, R.id.bt_authentication_disagree);
        Harness.waitFor(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("已拒绝"));
        // Refusing sets reviewStatus "3" on application "2".
        assertEquals("3", auth("2").get("reviewStatus").getAsString());
        AuthenticationDetailActivity again = pushedDetail(1);
        Harness.waitFor(() -> "您已拒绝该申请".equals(text(again, R.id.tv_authentication_result)));
        // A handled application shows its outcome, and the handling buttons are GONE.
        assertEquals(View.GONE, again.findViewById(R.id.ll_authentication_handle).getVisibility());
        // Marked revoked on the server: opening its notice again only toasts that the request was
        // withdrawn.
        auth("2").addProperty("authStatus", "4");
        pushedDetail(1);
        Harness.waitFor(() -> ShadowToast.showedToast("该请求已撤销"));

        // Set back to "1", so the applicant's row shows the refusal rather than the withdrawal.
        auth("2").addProperty("authStatus", "1");
        h.server.user(PHONE2).type = "1"; // 李四 在别处是成员
        signOut();
        MainActivity main = myHome(PHONE2);
        // The refused application shows as failed, and its button becomes delete instead of
        // withdraw.
        assertEquals("认证失败", text(row(main, 0), R.id.tv_authen_state));
        assertEquals("删除", text(row(main, 0), R.id.tv_delete));
        MessageNotificationActivity centre = messageCentre(main);
        // For a type "1" user the entry is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.ll_message_notification_authentication).getVisibility());
    }

    // rule: a user no longer in any house is told so and the survey closes
    @Test
    public void surveyClosesWhenNoLongerMember() throws Exception {
        HouseSurveyActivity s = survey(Harness.PHONE, "1栋1单元101");
        // Removes the first houseMembers entry, the one the server answers for this user in
        // 1栋1单元101.
        h.server.table("houseMembers").remove(0);
        // Tapping the title reloads this user's houses; with no membership left the survey shows
        // the toast and closes.
        Harness.click(s, R.id.txt_title);
        Harness.waitFor(s::isFinishing);
        assertTrue(ShadowToast.showedToast("您已不是该房屋成员"));
    }

    // rules: a house without drawings has nothing to save; a material gone meanwhile closes
    // its details and the room's list reloads empty
    @Test
    public void noDrawingsAndMaterialGone() throws Exception {
        joinAsMember("1", 201, "2栋201");
        MainActivity main = myHome(Harness.PHONE);
        HouseSurveyActivity other = survey(main, "2栋201");
        // 2栋201 has no drawings, so the empty label and house_show_error are shown.
        Harness.waitFor(() -> "暂无数据".equals(text(other, R.id.house_draw_type)));
        assertEquals(View.VISIBLE, other.findViewById(R.id.house_show_error).getVisibility());
        // Saving with no drawing only toasts the app's no-drawing message.
        assertToast(other.getString(R.string.house_draw_no_exits), other, R.id.house_download_draw);
        other.finish();

        HouseSurveyActivity s = survey(main, "1栋1单元101");
        Harness.waitFor(() -> materials(s) != null && materials(s).getChildCount() == 1);
        // The material is deleted on the server after the list was shown, so its detail finds it
        // gone.
        h.server.table("materials").remove(0);
        materials(s).getChildAt(0).findViewById(R.id.ll_item_material).performClick();
        MaterialDetailActivity d = Harness.next(s, MaterialDetailActivity.class);
        Harness.waitFor(d::isFinishing);
        assertTrue(ShadowToast.showedToast("材料不存在"));
        // The materials list reloads into its empty state, 1, once the detail closes.
        Harness.waitFor(() -> stateOf(materials(s)) == 1);
    }

    // rules: the add dialog's checks, a member already there, a member already removed, and in
    // a house where I'm a plain member I can't add
    @Test
    public void memberRules() throws Exception {
        joinAsMember("1", 201, "2栋201");
        MainActivity main = myHome(Harness.PHONE);
        HouseSurveyActivity s = survey(main, "1栋1单元101");
        Harness.waitFor(() -> members(s).getChildCount() == 2);
        tap(s, R.id.ll_add_member);
        View add = dialog(s, "233").getView();
        // An empty name is refused first, then a name containing a digit, then a seven-digit
        // phone.
        assertToast("联系人姓名不能为空", add, R.id.bt_authen_submit);
        ((TextView) add.findViewById(R.id.et_authen_master_name)).setText("王2");
        assertToast("联系人姓名不能输入数字", add, R.id.bt_authen_submit);
        ((TextView) add.findViewById(R.id.et_authen_master_name)).setText("张小明");
        ((TextView) add.findViewById(R.id.et_authen_phone_num)).setText("1370000");
        assertToast(s.getString(R.string.trade_goods_phone_not_11), add, R.id.bt_authen_submit);
        ((TextView) add.findViewById(R.id.et_authen_phone_num)).setText("13700000001");
        // 张小明 with 13700000001 is already a member, so the server refuses and the dialog stays
        // open.
        add.findViewById(R.id.bt_authen_submit).performClick();
        Harness.waitFor(() -> ShadowToast.showedToast("已存在该成员"));
        assertNotNull(dialog(s, "233"));

        // Removed on the server first, so the delete below meets a member already gone; the list
        // still drops the row.
        h.server.table("houseMembers").remove(1);
        members(s).getChildAt(1).findViewById(R.id.house_member_delete).performClick();
        Harness.waitFor(() -> ShadowToast.showedToast("该成员用户已删除成功"));
        Harness.waitFor(() -> members(s).getChildCount() == 1);

        s.finish();
        // In 2栋201 the user is a plain member, added by joinAsMember with type 2, so the
        // add-member row is hidden.
        HouseSurveyActivity member = survey(main, "2栋201");
        Harness.waitFor(() -> members(member).getChildCount() == 1);
        assertEquals(View.GONE, member.findViewById(R.id.ll_add_member).getVisibility());
    }

    // rules: no documents at all, a document deleted meanwhile, one not to download, no SD
    // card, and a downloaded file no app can open
    @Test
    public void documentRules() throws Exception {
        com.google.gson.JsonArray types = h.server.table("docTypes");
        // Both document types are taken out (index 0 twice) so the entry finds none, then put back
        // before the screen is opened again.
        JsonElement type1 = types.remove(0);
        JsonElement type2 = types.remove(0);
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        tap(main, R.id.ll_village_data);
        Harness.waitFor(() -> ShadowToast.showedToast("您所在小区暂未上传物业资料"));
        types.add(type1);
        types.add(type2);

        VillageDataActivity v = villageData(main);
        // A document marked isDownload 1 shows no download entry; it is set back to 0 for the next
        // open.
        h.server.table("documents").get(0).getAsJsonObject().addProperty("isDownload", 1);
        DocDetailActivity d = openDoc(v);
        Harness.waitFor(() -> "小区管理规约".equals(text(d, R.id.tv_title)));
        assertEquals(View.GONE, d.findViewById(R.id.title_publish).getVisibility());
        h.server.table("documents").get(0).getAsJsonObject().addProperty("isDownload", 0);
        // Storage is not marked mounted yet in this test, so the download is refused with the
        // escaped SD card toast.
        DocDetailActivity noCard = openDoc(v);
        Harness.waitFor(() -> noCard.findViewById(R.id.title_publish).getVisibility() == View.VISIBLE);
        tap(noCard, R.id.iv_publish);
        Harness.waitFor(() -> ShadowToast.showedToast("SDCard\u4e0d\u53ef\u7528"));

        // With the document gone the detail closes at once.
        h.server.table("documents").remove(0);
        DocDetailActivity gone = openDoc(v);
        Harness.waitFor(gone::isFinishing);
        assertTrue(ShadowToast.showedToast("\u8be5\u7269\u4e1a\u8d44\u6599\u5df2\u88ab\u7ba1\u7406\u5458\u5220\u9664"));
        // Hands the closed detail's intent back to the list screen with result code 12, after
        // which its list reloads into the empty state.
        shadowOf(v).receiveResult(gone.getIntent(), 12, null);
        Harness.waitFor(() -> stateOf(docs(v)) == 1);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(FileUtils.getDirInHome("download"));
        // An empty file with an extension no viewer was registered for, so opening it from the
        // downloaded list only toasts.
        assertTrue(new File(dir, "a.xyz").createNewFile());
        tap(v, R.id.iv_down);
        DownloadedDocActivity list = Harness.next(v, DownloadedDocActivity.class);
        Harness.waitFor(() -> docs(list).getChildCount() == 1);
        docs(list).getChildAt(0).performClick();
        assertTrue(ShadowToast.showedToast("\u8be5\u6587\u4ef6\u65e0\u6cd5\u6253\u5f00\uff01"));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity myHome(String phone) throws Exception {
        // Logs in with the same password for either phone, since the tests use Harness.PASSWORD
        // for both users.
        MainActivity main = Harness.login(phone, Harness.PASSWORD);
        // the Me tab stores the profile row (the member application reads the phone from it)
        Harness.waitFor(() -> new DBManage(main).getUserInfo() != null);
        Harness.click(main, R.id.ll_main_myhome);
        // My Home is ready either when rows are shown or when the list is absent and the
        // empty-state buttons are present; && binds tighter than ||, so the two button checks form
        // one alternative.
        Harness.waitFor(() -> rows(main) > 0 || main.findViewById(R.id.bt_master_authentication) != null
                && main.findViewById(R.id.lv_authenticationlist) == null);
        return main;
    }

    private MessageNotificationActivity messageCentre(MainActivity main) throws Exception {
        Harness.click(main, R.id.ll_main_personage);
        Harness.waitFor(() -> main.findViewById(R.id.person_line_notice) != null);
        // the Me tab's profile request stores the user type the message centre reads
        Harness.settle();
        Harness.click(main, R.id.person_line_notice);
        return Harness.next(main, MessageNotificationActivity.class);
    }

    /** The smart03 notice a push brings for an application, tapped as the notification it posts. */
    private AuthenticationDetailActivity pushedDetail(long noticeId) throws Exception {
        // Builds the push payload as JSON, with the notice id as sendId, and hands it to
        // NoticeManager, which posts a notification.
        NoticeMessageBean bean = new com.google.gson.Gson().fromJson("{\"sendType\":\"smart03\",\"sendNo\":\"1\",\"sendId\":\""
                + noticeId + "\",\"sendTitle\":\"成员认证\",\"sendContent\":\"李四申请成为房屋成员\"}", NoticeMessageBean.class);
        NoticeManager.getInstance().createNotification(bean);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(nm).getAllNotifications();
        // The newest notification's content intent is unwrapped, and the detail screen is built
        // from it as a tap would start it.
        Intent intent = shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
        assertEquals(AuthenticationDetailActivity.class.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(AuthenticationDetailActivity.class, intent).setup().get();
    }

    private HouseSurveyActivity survey(String phone, String house) throws Exception {
        // A fresh login and My Home for the given phone, then the named house.
        return survey(myHome(phone), house);
    }

    private HouseSurveyActivity survey(MainActivity main, String house) throws Exception {
        // Taps the row whose house number equals the given name; Harness.next then has to find the
        // survey started from main.
        for (int i = 0; i < rows(main); i++) {
            if (house.equals(text(row(main, i), R.id.tv_house_number))) {
                row(main, i).findViewById(R.id.ll_authen).performClick();
            }
        }
        HouseSurveyActivity s = Harness.next(main, HouseSurveyActivity.class);
        // Waits for the title to name that house, so the returned screen has loaded it.
        Harness.waitFor(() -> house.equals(text(s, R.id.txt_title)));
        return s;
    }

    /** The user becomes an approved member of the house (server state, as an approval leaves it). */
    private void joinAsMember(String userId, int houseId, String houseName) {
        User user = h.server.userById(userId);
        JsonObject m = new JsonObject();
        // Ids are 900 plus the house id, e.g. house 201 gives hmId and authId 1101, kept apart
        // from the seeded ids such as "1" and "2".
        m.addProperty("hmId", 900 + houseId);
        m.addProperty("houseId", houseId);
        m.addProperty("userId", userId);
        m.addProperty("userName", user.userName);
        m.addProperty("userAccount", user.phone);
        // type 2 for a member row, which makes the add-member row hidden for this user in that
        // house.
        m.addProperty("type", 2);
        h.server.table("houseMembers").add(m);
        JsonObject a = new JsonObject();
        a.addProperty("authId", 900 + houseId);
        a.addProperty("userId", userId);
        a.addProperty("houseId", houseId);
        a.addProperty("houseName", houseName);
        a.addProperty("authType", "2");
        a.addProperty("authStatus", "1");
        // reviewStatus "2" is what an approval leaves, as ownerApprovesApplication checks.
        a.addProperty("reviewStatus", "2");
        h.server.table("houseAuths").add(a);
    }

    private VillageDataActivity villageData(MainActivity main) throws Exception {
        tap(main, R.id.ll_village_data);
        VillageDataActivity v = Harness.next(main, VillageDataActivity.class);
        // Returns only once the documents list has at least one row.
        Harness.waitFor(() -> docs(v) != null && docs(v).getChildCount() > 0);
        return v;
    }

    private DocDetailActivity openDoc(VillageDataActivity v) throws Exception {
        // Every caller expects the first document to be 小区管理规约.
        assertEquals("小区管理规约", text(docs(v).getChildAt(0), R.id.tv_name));
        docs(v).getChildAt(0).performClick();
        return Harness.next(v, DocDetailActivity.class);
    }

    private static RecyclerView docs(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    private static RecyclerView materials(Activity a) {
        return a.findViewById(R.id.rv_material_list);
    }

    private static ListView members(Activity a) {
        return a.findViewById(R.id.house_member_list);
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** All texts under a view, joined. */
    private static String texts(View v) {
        // A TextView ends the descent with its text and "|"; e.g. a group holding TextViews A and
        // B gives "A|B|". Subclasses such as Button count as TextViews here.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        // Views that are neither give an empty string.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** A tap as a user makes it: the click, then the main looper runs (ButterKnife's debounce ends). */
    private static void tap(Activity a, int id) {
        Harness.click(a, id);
        // Running the main looper after the click lets the click debounce end, so a following tap
        // is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToast(String toast, Activity a, int id) {
        tap(a, id);
        // showedToast searches every toast shown in the test, not only the latest.
        assertTrue(toast, ShadowToast.showedToast(toast));
    }

    /**
     * For views outside the activity, such as a dialog's, the click is made on the view itself.
     */
    private static void assertToast(String toast, View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toast, ShadowToast.showedToast(toast));
    }

    /**
     * Forgets the session as logging out does, so the next start shows the login screen; first
     * lets what the screens had under way finish (with the old token).
     */
    private static void signOut() throws Exception {
        // Half a second of real time for background answers, then a second of looper clock, so
        // requests still carrying the old token land before the session is cleared.
        Thread.sleep(500);
        later(1000);
        ShareperencesUtils.clear(RuntimeEnvironment.getApplication());
        // Drains every activity start recorded so far, so the next login's checks see only new
        // ones.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** The state of the LoadStateLayout around a view (1 empty). */
    private static int stateOf(View v) {
        // Climbs the parents to the nearest LoadStateLayout.
        while (!(v instanceof LoadStateLayout)) {
            v = (View) v.getParent();
        }
        return ((LoadStateLayout) v).getState();
    }

    /** Opens the room dialog, picks the first building and unit and the house at housePos, confirms. */
    private void chooseRoom(FragmentActivity a, int housePos) throws Exception {
        // The tap is repeated inside the wait until the dialog tagged "233" exists, so a tap lost
        // to the debounce is made again.
        Harness.waitFor(() -> {
            tap(a, R.id.ll_authen_house);
            return a.getSupportFragmentManager().findFragmentByTag("233") != null;
        });
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("233");
        // The dialog's wheel exists only after the dialog has been created.
        Harness.waitFor(() -> d.getDialog() != null && d.getDialog().findViewById(R.id.wheel_house) != null);
        ((WheelView<?>) d.getDialog().findViewById(R.id.wheel_house)).setSelection(housePos);
        Harness.waitFor(() -> true);
        d.getDialog().findViewById(R.id.login_out_confirm).performClick();
        // ButterKnife 的点击去抖在下一轮主线程消息里才恢复
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (the screens close after a delay). */
    private static boolean later(long ms) {
        // idleFor moves the main looper's clock on and runs the tasks due in that time; returning
        // true lets it sit inside conditions joined with &&.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        return true;
    }

    /**
     * Returns the server's live JSON object, so the tests' addProperty calls change the server's
     * data directly; null if no application has that id.
     */
    private JsonObject auth(String authId) {
        for (JsonElement e : h.server.table("houseAuths")) {
            if (authId.equals(e.getAsJsonObject().get("authId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String prompt(FragmentActivity a) {
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ReportDialog");
        // Null until the dialog and its view exist, so callers can wait on this.
        return d == null || d.getView() == null ? null : text(d.getView(), R.id.tv_dialog_prompt);
    }

    private static int rows(Activity a) {
        ListView list = a.findViewById(R.id.lv_authenticationlist);
        // getChildCount counts the row views the list has laid out, not its adapter's items; zero
        // when the list is absent.
        return list == null ? 0 : list.getChildCount();
    }

    private static View row(Activity a, int i) {
        // The same laid-out row views, by position; the caller must make sure the list exists.
        return ((ListView) a.findViewById(R.id.lv_authenticationlist)).getChildAt(i);
    }

}
