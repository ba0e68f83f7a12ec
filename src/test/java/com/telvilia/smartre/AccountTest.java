/*
 * Drives the account screens under Robolectric: password and SMS-code login, registration, the
 * user agreement, password reset, logout and the session codes that end a login, plus each form's
 * input checks. Each test builds activities, fills their fields through Harness helpers, waits for
 * the server's answers, then checks toasts, the shared preferences, the local user rows and the
 * server's own records. A code the server sends is read back with lastSmsCode only after the
 * request lands, so every code step waits for that value before typing it. The helpers open the
 * login screen, switch to the code form, count user rows and send requests as a second client.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.ui.activity.ForgetPasswordActivity;
import com.telvilia.smartre.ui.activity.LoginActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.NewPasswordActivity;
import com.telvilia.smartre.ui.activity.RegisterActivity;
import com.telvilia.smartre.ui.activity.UserAgreementActivity;
import com.telvilia.smartre.utils.ShareperencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The account jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A phone the server does not know at the start: registerThenLogin registers it, and
     * codeLoginChecks expects a code request for it to be refused as unregistered.
     */
    private static final String NEW_PHONE = "13700000001";

    @Rule
    public final Harness h = new Harness();

    // phone + password login opens the main screen and keeps the session
    @Test
    public void passwordLoginOpensMain() throws Exception {
        // The main screen is returned only once it is reached; the session stored in the
        // preferences must then hold user "1" and exactly the token the server issued for that
        // user.
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        assertNotNull(main);
        assertEquals("1", ShareperencesUtils.getUserId());
        assertEquals(h.server.tokenOf("1"), ShareperencesUtils.getUserToken());
    }

    // SMS-code login: the code button counts down, the server's code logs in
    @Test
    public void codeLoginOpensMain() throws Exception {
        // the screen is recreated first (as on turning): its two forms come back once, each its own
        ActivityController<LoginActivity> turned = Robolectric.buildActivity(LoginActivity.class).setup();
        // recreate destroys the activity and builds a new one from its saved state, so get() must
        // be called again afterwards and the old instance is no longer used.
        turned.recreate();
        LoginActivity login = turned.get();
        // The password form and the code form; a form added again on restore would push this count
        // above two. codeForm relies on this order, taking index 1 as the code form.
        assertEquals(2, login.getSupportFragmentManager().getFragments().size());
        // The login button and fields are looked up under the code form's own view, because the
        // password form uses the same edit_phone id.
        View code = codeForm(login);
        setText(code, R.id.edit_phone, Harness.PHONE);
        code.findViewById(R.id.login_get_code).performClick();
        TextView getCode = (TextView) code.findViewById(R.id.login_get_code);
        // The button is disabled straight after the click, before any answer has been waited for,
        // so the countdown does not depend on the server.
        assertFalse(getCode.isEnabled());
        // Typing the code is only possible once the server has recorded one for this phone; until
        // then lastSmsCode returns null.
        Harness.waitFor(() -> h.server.lastSmsCode(Harness.PHONE) != null);
        assertTrue(getCode.getText().toString().startsWith("重新发送("));
        setText(code, R.id.login_edit_code, h.server.lastSmsCode(Harness.PHONE));
        code.findViewById(R.id.btn_login).performClick();
        // The code login must lead on to MainActivity; only after that are the stored id, token
        // and phone checked.
        Harness.next(login, MainActivity.class);
        assertEquals("1", ShareperencesUtils.getUserId());
        assertEquals(h.server.tokenOf("1"), ShareperencesUtils.getUserToken());
        // Unlike the password login test, this one also checks that the phone is kept in the
        // preferences.
        assertEquals(Harness.PHONE, ShareperencesUtils.getUserPhone());
    }

    // register with a code, a password and the agreement; then log in with it
    @Test
    public void registerThenLogin() throws Exception {
        LoginActivity login = start();
        Harness.click(login, R.id.btn_register);
        RegisterActivity register = Harness.next(login, RegisterActivity.class);
        Harness.type(register, R.id.register_edit_phone, NEW_PHONE);
        Harness.click(register, R.id.register_get_code);
        // The code field becomes editable as soon as a code is requested, before the server's
        // answer is awaited.
        assertTrue(register.findViewById(R.id.register_edit_code).isEnabled());
        Harness.waitFor(() -> h.server.lastSmsCode(NEW_PHONE) != null);
        Harness.type(register, R.id.register_edit_code, h.server.lastSmsCode(NEW_PHONE));
        Harness.type(register, R.id.register_edit_password, "abc123");
        ((CheckBox) register.findViewById(R.id.register_agree)).setChecked(true);
        Harness.click(register, R.id.btn_register);
        // A successful registration closes the screen, so isFinishing is the signal that the
        // answer arrived; the toast is only read after that.
        Harness.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the password exactly as typed.
        assertEquals("abc123", h.server.user(NEW_PHONE).password);

        // The new account logs in with its new password; its id is taken from the server's record
        // rather than a fixed value.
        Harness.login(NEW_PHONE, "abc123");
        assertEquals(h.server.user(NEW_PHONE).userId, ShareperencesUtils.getUserId());
    }

    // the user agreement from the register screen, read from its asset
    @Test
    public void userAgreementShowsAsset() throws Exception {
        LoginActivity login = start();
        Harness.click(login, R.id.btn_register);
        RegisterActivity register = Harness.next(login, RegisterActivity.class);
        Harness.click(register, R.id.register_agreement);
        UserAgreementActivity agreement = Harness.next(register, UserAgreementActivity.class);
        TextView text = (TextView) agreement.findViewById(R.id.user_agreement);
        // The agreement text is filled in after the screen opens, so the test waits for it to be
        // non-empty before checking how it begins.
        Harness.waitFor(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().startsWith("智慧社区用户协议"));
    }

    // forgotten password: code, new password; the new one logs in, the old one no longer
    @Test
    public void forgottenPasswordReset() throws Exception {
        LoginActivity login = start();
        // On the login screen, text_password is the way into the forgotten-password flow.
        Harness.click(login, R.id.text_password);
        ForgetPasswordActivity forget = Harness.next(login, ForgetPasswordActivity.class);
        Harness.type(forget, R.id.forget_edit_phone, Harness.PHONE);
        Harness.click(forget, R.id.forget_get_code);
        Harness.waitFor(() -> h.server.lastSmsCode(Harness.PHONE) != null);
        Harness.type(forget, R.id.forget_edit_code, h.server.lastSmsCode(Harness.PHONE));
        Harness.click(forget, R.id.btn_next);
        NewPasswordActivity newPassword = Harness.next(forget, NewPasswordActivity.class);
        Harness.type(newPassword, R.id.new_edit_password, "654321");
        // The confirmation is one character short; the toast is read straight after the click,
        // with no wait, so the mismatch is caught on the device before any request.
        Harness.type(newPassword, R.id.new_edit_password_again, "65432");
        Harness.click(newPassword, R.id.btn_new_password);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Only the confirmation is retyped; the first password field still holds 654321.
        Harness.type(newPassword, R.id.new_edit_password_again, "654321");
        Harness.click(newPassword, R.id.btn_new_password);
        // A successful reset leads back to the login screen, with the toast checked after that.
        Harness.next(newPassword, LoginActivity.class);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", h.server.user(Harness.PHONE).password);

        // The old password must now be refused, and the new one must log in.
        loginFails(Harness.PHONE, Harness.PASSWORD, "账号或密码错误，请重新输入");
        Harness.login(Harness.PHONE, "654321");
    }

    // log out from the Me tab: server told, preferences and user row wiped, back at login
    @Test
    public void logoutFromMeTab() throws Exception {
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        // Waits for the local user row that the login stores, so the later check that it is wiped
        // is meaningful.
        Harness.waitFor(() -> userRows() == 1);
        // turned (as on rotation) with the dialog open, its cancel still closes it
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        Harness.click(turned.get(), R.id.ll_main_personage);
        Harness.settle();
        Harness.click(turned.get(), R.id.person_btn_login_out);
        // The logout dialog is open when the activity is recreated.
        turned.recreate();
        Harness.settle();
        // The dialog is found by its tag in the new instance's fragment manager; clicking cancel
        // there must remove it.
        DialogFragment kept = (DialogFragment) turned.get().getSupportFragmentManager().findFragmentByTag("LoginOutDialog");
        kept.getView().findViewById(R.id.btn_clean_cancel).performClick();
        // Runs the pending main-thread work, so the dismiss has taken effect before the fragment
        // is looked up again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(turned.get().getSupportFragmentManager().findFragmentByTag("LoginOutDialog"));

        Harness.click(main, R.id.ll_main_personage);
        // the Me tab's profile request stores the row again when it answers: let it answer first
        Harness.settle();
        Harness.click(main, R.id.person_btn_login_out);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoginOutDialog");
        assertEquals("确定要退出吗？", ((TextView) dialog.getView().findViewById(R.id.clean_content)).getText().toString());
        // Confirming is what clears the session; cancel earlier left it untouched.
        dialog.getView().findViewById(R.id.btn_clean_confirm).performClick();
        Harness.next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", ShareperencesUtils.getUserId());
        assertEquals("", ShareperencesUtils.getUserToken());
        // The local user table is emptied along with the preferences.
        assertEquals(0, userRows());
        // The server drops its token for user 1 only when the logout request lands, so this is
        // waited for rather than asserted at once.
        Harness.waitFor(() -> h.server.tokenOf("1") == null);
    }

    // a session the server no longer honours sends the app back to login, wiped
    @Test
    public void sessionCodesSendBackToLogin() throws Exception {
        // Each row pairs a case key with the toast the app must show; the switch below chooses how
        // the session is ended for that key, and the assert on the toast names the key if a case
        // fails.
        String[][] cases = {
                {"11111", "您的账号已在其他设备登录"},
                {"33333", "登录信息过期，请重新登录"},
                {"55555", "您已被管理员禁止登录"},
                {"22222", "该账号已被管理员删除"}};
        for (String[] c : cases) {
            // Every round starts with a fresh login, because the previous round left the app
            // logged out and wiped.
            Harness.login(Harness.PHONE, Harness.PASSWORD);
            Harness.waitFor(() -> userRows() == 1);
            // the main screen's first requests answer before the server changes
            Harness.settle();
            // Taken before the server is changed, so the logOff request can still authenticate
            // with it.
            String token = ShareperencesUtils.getUserToken();
            switch (c[0]) {
                case "11111": // the same account logs in on another device
                    // Sent with no token, as a separate client; only the server's session for user
                    // 1 changes, not the app's preferences.
                    post("/app/user/v1/login", "{\"mobile\":\"" + Harness.PHONE + "\",\"password\":\"" + Harness.PASSWORD + "\",\"loginType\":1}", null);
                    break;
                case "33333": // the session was ended elsewhere
                    post("/app/system/v1/logOff", "{}", token);
                    break;
                case "55555":
                    // The flag is cleared again at the end of the round, so later rounds can log
                    // in.
                    h.server.user(Harness.PHONE).banned = true;
                    break;
                default:
                    // The default branch covers the remaining key, "22222", and removes user "1"
                    // from the server.
                    h.server.removeUser("1");
                    break;
            }
            // the app is opened again: the saved session goes straight to the main screen
            LoginActivity reopened = start();
            // With the preferences still holding a session, the reopened login screen goes
            // straight on to the main screen, whose requests then meet the changed server.
            MainActivity main = Harness.next(reopened, MainActivity.class);
            Harness.next(main, LoginActivity.class);
            // showedToast searches every toast shown so far rather than only the latest;
            // ShadowToast.reset at the end of each round keeps earlier rounds' toasts out of this
            // search.
            assertTrue(c[0], ShadowToast.showedToast(c[1]));
            assertEquals("", ShareperencesUtils.getUserToken());
            assertEquals(0, userRows());
            // the main screen's other requests answer the same code: let them land first
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Harness.settle();
            // Forgets the activities started in this round, so the next round's checks of started
            // activities see only its own.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            ShadowToast.reset();
            // Only the banned round changes the user's stored record in a way later rounds would
            // meet, so only it is undone here.
            if (c[0].equals("55555")) {
                h.server.user(Harness.PHONE).banned = false;
            }
        }
    }

    // the checks of the password login: empty phone, wrong length, empty password, wrong password
    @Test
    public void passwordLoginChecks() throws Exception {
        LoginActivity login = start();
        // An empty phone is refused on the device, with a toast and no wait.
        Harness.click(login, R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A ten-digit phone is refused with the same toast as a wrong password, not with a
        // phone-format message.
        Harness.type(login, R.id.edit_phone, "1380000000");
        Harness.click(login, R.id.btn_login);
        assertEquals("账号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        Harness.type(login, R.id.edit_phone, Harness.PHONE);
        Harness.click(login, R.id.btn_login);
        // The phone now passes, so the empty password is what is refused next.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server far enough to open a session for user 1.
        assertNull(h.server.tokenOf("1"));
        // A password of seven characters passes the device's checks and is refused by the server.
        loginFails(Harness.PHONE, "1234567", "账号或密码错误，请重新输入");
    }

    // the checks of the code login: unregistered phone, empty, wrong and expired code
    @Test
    public void codeLoginChecks() throws Exception {
        LoginActivity login = start();
        View code = codeForm(login);
        TextView getCode = (TextView) code.findViewById(R.id.login_get_code);
        setText(code, R.id.edit_phone, NEW_PHONE);
        getCode.performClick();
        // The refusal comes from the server, so the test waits for its toast; the button then
        // shows its first label again and is enabled.
        Harness.waitFor(() -> "该手机号未注册，请先注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        setText(code, R.id.edit_phone, Harness.PHONE);
        getCode.performClick();
        Harness.waitFor(() -> h.server.lastSmsCode(Harness.PHONE) != null);
        // Logging in with the code field empty is refused on the device, with no wait before the
        // toast is read.
        code.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String sent = h.server.lastSmsCode(Harness.PHONE);
        // Picks a code sure to differ from the one sent: "000001" if the server sent "000000",
        // otherwise "000000".
        setText(code, R.id.login_edit_code, sent.equals("000000") ? "000001" : "000000");
        code.findViewById(R.id.btn_login).performClick();
        Harness.waitFor(() -> "验证码错误，请输入正确的验证码".equals(ShadowToast.getTextOfLatestToast()));
        // The code really sent is typed only after the server has expired it, so the answer must
        // name expiry rather than a wrong code.
        h.server.expireSms(Harness.PHONE);
        setText(code, R.id.login_edit_code, sent);
        code.findViewById(R.id.btn_login).performClick();
        Harness.waitFor(() -> "验证码已过期，请重新获取".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(h.server.tokenOf("1"));
        // After three refused codes no session exists and the login screen is still open.
        assertFalse(login.isFinishing());
    }

    // the checks of the register screen: phone, registered phone, code, password, agreement
    @Test
    public void registerChecks() throws Exception {
        LoginActivity login = start();
        Harness.click(login, R.id.btn_register);
        RegisterActivity register = Harness.next(login, RegisterActivity.class);
        Harness.click(register, R.id.register_get_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A twelve-digit phone gets the format message, whereas an empty field gets the
        // request-phone message just above.
        Harness.type(register, R.id.register_edit_phone, "138000000001");
        Harness.click(register, R.id.register_get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // a phone already registered: the server refuses the code and the button is reset
        Harness.type(register, R.id.register_edit_phone, Harness.PHONE);
        Harness.click(register, R.id.register_get_code);
        Harness.waitFor(() -> "该号码已被注册，请重新输入新的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal the code button is enabled again and no code has been
        // recorded for that phone.
        assertTrue(register.findViewById(R.id.register_get_code).isEnabled());
        assertNull(h.server.lastSmsCode(Harness.PHONE));

        Harness.type(register, R.id.register_edit_phone, NEW_PHONE);
        Harness.click(register, R.id.register_get_code);
        Harness.waitFor(() -> h.server.lastSmsCode(NEW_PHONE) != null);
        // The checks run in order: code, password length, agreement; each later step fixes only
        // the field that was just refused.
        Harness.click(register, R.id.btn_register);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        String sent = h.server.lastSmsCode(NEW_PHONE);
        Harness.type(register, R.id.register_edit_code, sent.equals("000000") ? "000001" : "000000");
        // Five characters, one fewer than the six the toast asks for.
        Harness.type(register, R.id.register_edit_password, "abc12");
        Harness.click(register, R.id.btn_register);
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        Harness.type(register, R.id.register_edit_password, "abc123");
        Harness.click(register, R.id.btn_register);
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.register_agree)).setChecked(true);
        // Only with every check on the device passing does the request go out, and the server then
        // refuses the wrong code.
        Harness.click(register, R.id.btn_register);
        Harness.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // The server created no account, and the register screen stays open.
        assertNull(h.server.user(NEW_PHONE));
        assertFalse(register.isFinishing());
    }

    // ================================ helpers ================================ //

    private static LoginActivity start() {
        // setup() runs the activity through create, start and resume, so its views can be used at
        // once.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Switches the login screen to the SMS-code form and returns that form's view. */
    private static View codeForm(LoginActivity login) {
        // tv_login_code switches to the code form; idling the main looper lets the fragment
        // transaction apply before the fragment is read.
        Harness.click(login, R.id.tv_login_code);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment code = login.getSupportFragmentManager().getFragments().get(1);
        // The code form must be the one now shown.
        assertFalse(code.isHidden());
        return code.getView();
    }

    /**
     * Looks the field up under the given form rather than the activity, because both login forms
     * share ids such as edit_phone.
     */
    private static void setText(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** A password login that the server refuses: the toast shows and the login screen stays. */
    private void loginFails(String phone, String password, String toast) throws Exception {
        LoginActivity login = start();
        Harness.type(login, R.id.edit_phone, phone);
        Harness.type(login, R.id.edit_password, password);
        // Cleared before the click, so the wait below can only be satisfied by a toast from this
        // attempt.
        ShadowToast.reset();
        Harness.click(login, R.id.btn_login);
        Harness.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // No activity was started from this login screen, so the refused login did not move
        // anywhere.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static int userRows() {
        // getUserInfo may give null when there are no rows; this counts that as zero.
        java.util.List<?> rows = new DBManage(RuntimeEnvironment.getApplication()).getUserInfo();
        return rows == null ? 0 : rows.size();
    }

    /** A request of another client (another device) straight to the server. */
    private void post(String path, String json, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(h.server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        // Without a token the request goes out unauthenticated, as the other-device login does;
        // with one it is sent as user "1".
        if (token != null) {
            request.header("userId", "1").header("token", token);
        }
        // try-with-resources closes the response body; only a server error (500) fails the test,
        // and any other status is accepted.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            assertNotEquals(500, response.code());
        }
    }
}
