package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilia.smartre.JPush.NoticeManager;
import com.telvilia.smartre.bean.NoticeMessageBean;
import com.telvilia.smartre.server.User;
import com.telvilia.smartre.ui.activity.AuthenticationDetailActivity;
import com.telvilia.smartre.ui.activity.HouseSurveyActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.MasterAuthenticationActivity;
import com.telvilia.smartre.ui.activity.MemberAuthenticationActivity;
import com.telvilia.smartre.ui.activity.MessageNotificationActivity;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Houses, authentication, survey, materials and documents: jobs J50–J61. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

    private static final String PHONE2 = "13900000000";

    private Harness h;

    @Before
    public void setUp() throws Exception {
        h = new Harness();
    }

    @After
    public void tearDown() {
        h.stop();
    }

    // J50 my houses with their authentication state
    @Test
    public void myHomeListsHousesWithTheirState() throws Exception {
        MainActivity main = myHome(Harness.PHONE);
        View row = row(main, 0);
        assertEquals("1栋1单元101", text(row, R.id.tv_house_number));
        assertEquals("户主", text(row, R.id.tv_id_number));
        assertEquals("已激活", text(row, R.id.tv_authen_state));
        row.findViewById(R.id.ll_authen).performClick();
        HouseSurveyActivity survey = Harness.next(main, HouseSurveyActivity.class);
        Harness.waitFor(() -> "1栋1单元101".equals(text(survey, R.id.txt_title)));
    }

    // J51 withdraw a pending application, then delete the withdrawn one
    @Test
    public void withdrawThenDeleteApplication() throws Exception {
        MainActivity main = myHome(PHONE2);
        View row = row(main, 0);
        assertEquals("成员", text(row, R.id.tv_id_number));
        assertEquals("认证中", text(row, R.id.tv_authen_state));
        assertEquals("撤销", text(row, R.id.tv_delete));
        row.findViewById(R.id.tv_delete).performClick();
        Harness.waitFor(() -> "已撤销".equals(text(row(main, 0), R.id.tv_authen_state)));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("4", auth("2").get("authStatus").getAsString());

        row(main, 0).findViewById(R.id.tv_delete).performClick();
        Harness.waitFor(() -> main.findViewById(R.id.lv_authenticationlist) == null
                && main.findViewById(R.id.bt_master_authentication) != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", auth("2").get("authStatus").getAsString());
    }

    // J52 activate myself as the owner of a house with the owner's SMS code
    @Test
    public void activateMyselfAsOwner() throws Exception {
        MainActivity main = myHome(PHONE2);
        Harness.click(main, R.id.bt_master_authentication);
        MasterAuthenticationActivity a = Harness.next(main, MasterAuthenticationActivity.class);
        chooseRoom(a, 1);
        assertEquals("1栋 1单元 102", text(a, R.id.tv_choose_house));
        Harness.type(a, R.id.et_authen_master_name, "李四");
        Harness.type(a, R.id.et_authen_master_phone_num, PHONE2);
        Harness.click(a, R.id.tv_get_code);
        Harness.waitFor(() -> h.server.lastSmsCode(PHONE2) != null);
        assertTrue(!a.findViewById(R.id.tv_get_code).isEnabled());
        Harness.type(a, R.id.et_validate_code, h.server.lastSmsCode(PHONE2));
        Harness.click(a, R.id.bt_authen_submit);
        Harness.waitFor(() -> later(2000) && a.isFinishing());
        assertEquals("提交成功,请等待审核!", prompt(a));
        assertEquals("1", h.server.user(PHONE2).type);
        // 回到我的家，新房屋已激活
        Harness.waitFor(() -> rows(main) == 2);
        assertEquals("1栋1单元102", text(row(main, 0), R.id.tv_house_number));
        assertEquals("已激活", text(row(main, 0), R.id.tv_authen_state));
    }

    // J53 apply to join a house as a member; the application waits for the owner
    @Test
    public void applyToJoinHouse() throws Exception {
        h.server.table("houseAuths").remove(1);
        h.server.table("authNotices").remove(0);
        MainActivity main = myHome(PHONE2);
        Harness.click(main, R.id.bt_memberr_authentication);
        MemberAuthenticationActivity a = Harness.next(main, MemberAuthenticationActivity.class);
        assertEquals(PHONE2, text(a, R.id.et_authen_master_phone_num));
        assertTrue(!a.findViewById(R.id.et_authen_master_phone_num).isEnabled());
        chooseRoom(a, 0);
        Harness.type(a, R.id.et_authen_master_name, "李四");
        Harness.click(a, R.id.bt_authen_submit);
        Harness.waitFor(() -> prompt(a) != null);
        assertEquals("提交成功,请等待审核!", prompt(a));
        Harness.waitFor(() -> later(2000) && a.isFinishing());
        JsonObject auth = h.server.table("houseAuths").get(1).getAsJsonObject();
        assertEquals("2", auth.get("userId").getAsString());
        assertEquals("1", auth.get("reviewStatus").getAsString());
        assertEquals(auth.get("authId").getAsString(),
                h.server.table("authNotices").get(0).getAsJsonObject().get("authId").getAsString());
        Harness.waitFor(() -> rows(main) == 1 && "认证中".equals(text(row(main, 0), R.id.tv_authen_state)));
    }

    // J54 the owner approves a member application: the owner's message centre hides the entry (type
    // "1"), the application reaches the owner as the smart03 push notice that opens the detail
    @Test
    public void ownerApprovesApplication() throws Exception {
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        MessageNotificationActivity centre = messageCentre(main);
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.ll_message_notification_authentication).getVisibility());

        AuthenticationDetailActivity detail = pushedDetail(1);
        Harness.waitFor(() -> "李四".equals(text(detail, R.id.tv_auth_detail_name)));
        assertEquals(PHONE2, text(detail, R.id.tv_auth_detail_phone));
        assertEquals("1栋1单元101", text(detail, R.id.tv_auth_detail_house));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_authentication_handle).getVisibility());
        Harness.click(detail, R.id.bt_authentication_agree);
        Harness.waitFor(detail::isFinishing);
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
        assertEquals("2", auth("2").get("reviewStatus").getAsString());
        assertEquals("2", h.server.user(PHONE2).type);
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity myHome(String phone) throws Exception {
        MainActivity main = Harness.login(phone, Harness.PASSWORD);
        Harness.click(main, R.id.ll_main_myhome);
        Harness.waitFor(() -> rows(main) > 0 || main.findViewById(R.id.bt_master_authentication) != null
                && main.findViewById(R.id.lv_authenticationlist) == null);
        return main;
    }

    private MessageNotificationActivity messageCentre(MainActivity main) throws Exception {
        Harness.click(main, R.id.ll_main_personage);
        Harness.waitFor(() -> main.findViewById(R.id.person_line_notice) != null);
        Harness.click(main, R.id.person_line_notice);
        return Harness.next(main, MessageNotificationActivity.class);
    }

    /** The smart03 notice a push brings for an application, tapped as the notification it posts. */
    private AuthenticationDetailActivity pushedDetail(long noticeId) throws Exception {
        NoticeMessageBean bean = new com.google.gson.Gson().fromJson("{\"sendType\":\"smart03\",\"sendNo\":\"1\",\"sendId\":\""
                + noticeId + "\",\"sendTitle\":\"成员认证\",\"sendContent\":\"李四申请成为房屋成员\"}", NoticeMessageBean.class);
        NoticeManager.getInstance().createNotification(bean);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<Notification> all = shadowOf(nm).getAllNotifications();
        Intent intent = shadowOf(all.get(all.size() - 1).contentIntent).getSavedIntent();
        assertEquals(AuthenticationDetailActivity.class.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(AuthenticationDetailActivity.class, intent).setup().get();
    }

    /** Opens the room dialog, picks the first building and unit and the house at housePos, confirms. */
    private void chooseRoom(FragmentActivity a, int housePos) throws Exception {
        Harness.waitFor(() -> {
            Harness.click(a, R.id.ll_authen_house);
            return a.getSupportFragmentManager().findFragmentByTag("233") != null;
        });
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("233");
        Harness.waitFor(() -> d.getDialog() != null && d.getDialog().findViewById(R.id.wheel_house) != null);
        ((WheelView<?>) d.getDialog().findViewById(R.id.wheel_house)).setSelection(housePos);
        Harness.waitFor(() -> true);
        d.getDialog().findViewById(R.id.login_out_confirm).performClick();
        // ButterKnife 的点击去抖在下一轮主线程消息里才恢复
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (the screens close after a delay). */
    private static boolean later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        return true;
    }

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
        return d == null || d.getView() == null ? null : text(d.getView(), R.id.tv_dialog_prompt);
    }

    private static int rows(Activity a) {
        ListView list = a.findViewById(R.id.lv_authenticationlist);
        return list == null ? 0 : list.getChildCount();
    }

    private static View row(Activity a, int i) {
        return ((ListView) a.findViewById(R.id.lv_authenticationlist)).getChildAt(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
