/*
 * Robolectric tests that log in to the app, open the Me tab and drive its settings screens:
 * profile, avatar, nickname, gender, phone number, password, feedback, about and update, and cache
 * clearing. Each test starts from the me() helper, which logs in and waits for the profile to
 * load. It then clicks views or dialog buttons and checks toasts, views, the tables and users held
 * by h.server, and the local database row that dbUser reads. The helpers below find dialogs by
 * their fragment tags and take started intents from the activity shadows. The nested Gallery
 * provider is registered in setUp, and its static path and scanned fields carry the picture file
 * between a test and the app.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvilia.smartre.Harness.text;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telvilia.smartre.bean.UserInfoBean;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.server.User;
import com.telvilia.smartre.ui.activity.AboutUsActivity;
import com.telvilia.smartre.ui.activity.EditPersonActivity;
import com.telvilia.smartre.ui.activity.IntroduceFunctionActivity;
import com.telvilia.smartre.ui.activity.IntroduceUsActivity;
import com.telvilia.smartre.ui.activity.LoginActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.ModifyPasswordActivity;
import com.telvilia.smartre.ui.activity.NewPhoneActivity;
import com.telvilia.smartre.ui.activity.OldPhoneActivity;
import com.telvilia.smartre.ui.activity.SuggestionActivity;
import com.telvilia.smartre.utils.ShareperencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/** Profile and settings, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The number the account moves to in the phone-change tests, which then logs in with it.
     * changePhoneChecks also types it as the well-formed number, after the seven-digit one fails
     * the format check.
     */
    private static final String NEW_PHONE = "13700000000";
    /**
     * The action of the crop request. Tests compare a started intent's action with it to tell the
     * crop step apart from the gallery pick or camera request.
     */
    private static final String CROP = "com.android.camera.action.CROP";

    @Rule
    public final Harness h = new Harness();

    @Before
    public void setUp() throws Exception {
        // Storage must report mounted, because picture() writes gallery files there and the update
        // download checks it; updateDownloadFailures switches it to removed to reach the SD-card
        // message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers Gallery under the media authority, so the app's query, openFile and call on
        // the gallery uri all reach it instead of a real media store.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    // the Me tab shows name, gender and owner badge and keeps the profile in the local database;
    // coming back to the tab reloads it (non-owner, female, the unread-reply dot gone once read)
    @Test
    public void profileShowsUserAndReloads() throws Exception {
        MainActivity main = me(Harness.PHONE);
        assertEquals("业主", text(main, R.id.person_txt_house));
        // getCreatedFromResId tells which drawable resource the sex icon was loaded from, so the
        // check is on the chosen image rather than on pixels.
        assertEquals(R.drawable.man, shadowOf(((ImageView) main.findViewById(R.id.person_image_sex)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_person_notice_point).getVisibility());   // a seeded unread reply
        // The profile shown must also have been written to the local database; dbUser reads its
        // first user row.
        UserInfoBean.UserInfo row = dbUser(main);
        assertEquals("张三", row.getUserName());
        assertEquals(Harness.PHONE, row.getAcctName());

        // The server's user object is changed in place, and the next profile request answers with
        // these fields: type 3 should give the non-owner badge and gender 2 the female icon.
        User user = h.server.user(Harness.PHONE);
        user.type = "3";
        user.userGender = 2;
        // Marking the seeded reply notice with status 2 is what should hide the unread dot on the
        // next reload.
        h.server.table("replyNotices").get(0).getAsJsonObject().addProperty("noticeStatus", 2);
        // Leaving the tab and coming back is what triggers the reload; the reply arrives later, so
        // the test waits on the badge text before checking the rest.
        Harness.click(main, R.id.ll_main_home);
        Harness.click(main, R.id.ll_main_personage);
        Harness.waitFor(() -> "非业主".equals(text(main, R.id.person_txt_house)));
        assertEquals(R.drawable.woman, shadowOf(((ImageView) main.findViewById(R.id.person_image_sex)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_person_notice_point).getVisibility());
        assertEquals(Integer.valueOf(2), dbUser(main).getUserGender());

        // a profile without a type leaves the badge as it was
        user.type = null;
        // With type null the badge cannot change, so the test waits on the new name instead: once
        // the name shows, the reply has been applied and the unchanged badge is a real result.
        user.userName = "张三丰";
        Harness.click(main, R.id.ll_main_home);
        Harness.click(main, R.id.ll_main_personage);
        Harness.waitFor(() -> "张三丰".equals(text(main, R.id.person_txt_name)));
        assertEquals("非业主", text(main, R.id.person_txt_house));
    }

    // a gallery picture, cropped 300×300, is uploaded; the server keeps it and the profile shows it
    @Test
    public void changeAvatarFromGallery() throws Exception {
        MainActivity main = me(Harness.PHONE);
        EditPersonActivity edit = editPerson(main);
        Intent pick = chooseImage(edit, R.id.select_local);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Gallery.path must be set before the result arrives, because the app resolves the
        // returned uri through Gallery.query and openFile. A 2048-byte .jpg is under the size
        // limit and has an accepted extension.
        Gallery.path = picture("photo.jpg", 2048).getPath();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.URI));

        // After the pick, the crop is started on the same gallery uri and asked for a
        // 300-pixel-wide output.
        Intent crop = startedForResult(edit);
        assertEquals(CROP, crop.getAction());
        assertEquals(Gallery.URI, crop.getData());
        assertEquals(300, crop.getIntExtra("outputX", 0));
        // The crop screen's answer is a bitmap under the "data" extra; 300×300 matches the size
        // that was asked for.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // the first time, storage permission is asked for; the upload waits for the answer
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        // Permission is granted in the shadow application first, so the app's own checks pass. It
        // is then reported to the activity, since the upload only goes on from the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission reads as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Harness.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = h.server.user(Harness.PHONE).pictureUrl;
        // The upload is stored by the server under its /files/ path with a .jpg ending; the url is
        // kept for the reload check below.
        assertTrue(url, url.startsWith(h.server.url() + "/files/") && url.endsWith(".jpg"));
        // The temporary crop file must be gone once the upload succeeds.
        assertFalse(new File(EditPersonActivity.HEAD_PATH_CROP).exists());

        edit.finish();
        Harness.click(main, R.id.ll_main_home);   // back on the Me tab, the profile loads afresh
        Harness.click(main, R.id.ll_main_personage);
        // The Me tab's reload must write the new picture url into the local user row.
        Harness.waitFor(() -> url.equals(dbUser(main).getPictureUrl()));
    }

    // the camera's photo goes to the crop; a cancelled step says "取消"; a GIF or a picture over 20 MB is refused
    @Test
    public void avatarCameraCancelAndRefusedPictures() throws Exception {
        MainActivity main = me(Harness.PHONE);
        EditPersonActivity edit = editPerson(main);
        Intent camera = chooseImage(edit, R.id.select_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to head.jpg in the app's head folder. The app passes this
        // path to the scanner call, which Gallery records in scanned.
        File photo = new File(EditPersonActivity.HEAD_PATH + "/head.jpg");
        assertEquals(photo.getAbsolutePath(), Gallery.scanned);   // the system hands the camera a content uri for it
        // The camera's output target is the content uri that Gallery.call returned, not the file
        // path.
        assertEquals(Gallery.URI, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera returns no data intent; the app must fall back to the file it chose.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = startedForResult(edit);
        // The crop is started on a file uri for the photo, unlike the gallery case, which crops
        // the content uri.
        assertEquals(Uri.fromFile(photo), crop.getData());
        shadowOf(edit).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals("取消", ShadowToast.getTextOfLatestToast());

        // A .gif is refused on its extension alone; its 100 bytes are far below the size limit.
        Gallery.path = picture("moving.gif", 100).getPath();
        shadowOf(edit).receiveResult(chooseImage(edit, R.id.select_local), Activity.RESULT_OK, new Intent().setData(Gallery.URI));
        assertEquals("图片格式错误，请选择bmp、jpg、jpeg、png格式的图片", ShadowToast.getTextOfLatestToast());
        assertFalse(CROP.equals(shadowOf(edit).peekNextStartedActivityForResult().intent.getAction()));
        // 20 × 1024 × 1024 + 1 = 20971521 bytes, one byte over 20 MB, with an accepted .jpg
        // extension, so only the size check can refuse it.
        Gallery.path = picture("huge.jpg", 20 * 1024 * 1024 + 1).getPath();
        shadowOf(edit).receiveResult(chooseImage(edit, R.id.select_local), Activity.RESULT_OK, new Intent().setData(Gallery.URI));
        assertEquals("上传头像图片不能大于20MB", ShadowToast.getTextOfLatestToast());
        assertFalse(CROP.equals(shadowOf(edit).peekNextStartedActivityForResult().intent.getAction()));   // no crop after either
        assertEquals("", h.server.user(Harness.PHONE).pictureUrl);
    }

    // a new nickname is saved on the server, shown and kept in the local database
    @Test
    public void changeNickname() throws Exception {
        EditPersonActivity edit = editPerson(me(Harness.PHONE));
        assertEquals("张三", text(edit, R.id.edit_name));
        View dialog = nameDialog(edit);
        ((EditText) dialog.findViewById(R.id.edit_clear_name)).setText("  王五_01 ");
        tap(dialog, R.id.edit_name_confirm);
        Harness.waitFor(() -> "王五_01".equals(text(edit, R.id.edit_name)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王五_01", h.server.user(Harness.PHONE).userName);
        assertEquals("王五_01", dbUser(edit).getUserName());
        // A successful save also dismisses the dialog, so its fragment tag is no longer found.
        assertNull(edit.getSupportFragmentManager().findFragmentByTag("EditNameDialog"));

        // turned (as on rotation) with the dialog open, its cancel still closes it
        ActivityController<EditPersonActivity> turned = Robolectric.buildActivity(EditPersonActivity.class, edit.getIntent()).setup();
        nameDialog(turned.get());
        turned.recreate();
        tap(dialogView(turned.get(), "EditNameDialog"), R.id.edit_name_cancel);
        assertNull(turned.get().getSupportFragmentManager().findFragmentByTag("EditNameDialog"));
    }

    // empty, too short or too long names are refused on the phone; the server refuses a bad or taken one
    @Test
    public void nicknameChecks() throws Exception {
        EditPersonActivity edit = editPerson(me(Harness.PHONE));
        View dialog = nameDialog(edit);
        EditText name = dialog.findViewById(R.id.edit_clear_name);
        // Each row is an input and its expected toast, in the order of the checks. Spaces only
        // count as empty, one character is too short, and sixteen characters are one over the
        // limit. A space and "!" are not allowed characters, and the last name is refused by the
        // server as taken.
        String[][] cases = {{"   ", "请输入昵称"}, {"王", "请输入2-15位的昵称"}, {"一二三四五六七八九十一二三四五六", "请输入2-15位的昵称"},
                {"王 五!", "请输入中文，英文，数字，下划线，减号"}, {"李四", "昵称重复，请重新输入新的昵称"}};
        for (String[] c : cases) {
            // Reset, so the wait sees this case's toast and not the one left by the previous case.
            ShadowToast.reset();
            name.setText(c[0]);
            tap(dialog, R.id.edit_name_confirm);
            Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("张三", h.server.user(Harness.PHONE).userName);
        assertEquals("张三", text(edit, R.id.edit_name));
        // Refusals leave the dialog open, so the user can correct the name without reopening it.
        assertNotNull(edit.getSupportFragmentManager().findFragmentByTag("EditNameDialog"));
    }

    // choosing female saves it on the server, shows "女" and keeps it in the local database
    @Test
    public void changeGender() throws Exception {
        EditPersonActivity edit = editPerson(me(Harness.PHONE));
        assertEquals("男", text(edit, R.id.edit_sex));
        Harness.click(edit, R.id.edit_person_sex);
        // Tapping the female row is enough; there is no separate confirm button in this dialog.
        tap(dialogView(edit, "SelectSexDialog"), R.id.select_rl_female);
        Harness.waitFor(() -> "女".equals(text(edit, R.id.edit_sex)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The server stores gender as a number, and 2 is the value shown as female here.
        assertEquals(2, (int) h.server.user(Harness.PHONE).userGender);
        assertEquals(Integer.valueOf(2), dbUser(edit).getUserGender());
        assertNull(edit.getSupportFragmentManager().findFragmentByTag("SelectSexDialog"));
    }

    // the old phone's code, then the new phone's code: the account moves to the new phone, which logs in
    @Test
    public void changePhoneThenNewPhoneLogsIn() throws Exception {
        MainActivity main = me(Harness.PHONE);
        EditPersonActivity edit = editPerson(main);
        // The current number is shown masked, with its middle four digits hidden, on both the
        // profile and the old-phone screen.
        assertEquals("138****0000", text(edit, R.id.edit_phone));
        Harness.click(edit, R.id.edit_person_phone);
        OldPhoneActivity old = Harness.next(edit, OldPhoneActivity.class);
        assertEquals("138****0000", text(old, R.id.forget_edit_phone));
        Harness.click(old, R.id.old_get_code);
        // The code is read from what the server recorded as sent to that number, then typed as a
        // user would.
        Harness.waitFor(() -> h.server.lastSmsCode(Harness.PHONE) != null);
        Harness.type(old, R.id.old_edit_code, h.server.lastSmsCode(Harness.PHONE));
        Harness.click(old, R.id.btn_next);
        NewPhoneActivity fresh = Harness.next(old, NewPhoneActivity.class);
        // Moving on to the new-phone screen closes the old-phone screen, so back does not return
        // to it.
        assertTrue(old.isFinishing());
        assertEquals("新手机号：", text(fresh, R.id.old_phone));

        Harness.type(fresh, R.id.forget_edit_phone, NEW_PHONE);
        Harness.click(fresh, R.id.old_get_code);
        Harness.waitFor(() -> h.server.lastSmsCode(NEW_PHONE) != null);
        Harness.type(fresh, R.id.old_edit_code, h.server.lastSmsCode(NEW_PHONE));
        Harness.click(fresh, R.id.btn_next);
        Harness.waitFor(fresh::isFinishing);
        assertEquals("新手机号已修改成功", ShadowToast.getTextOfLatestToast());
        // The same user id now sits under the new number and the old number has no user, so the
        // account moved rather than being copied.
        assertEquals("1", h.server.user(NEW_PHONE).userId);
        assertNull(h.server.user(Harness.PHONE));
        assertEquals(NEW_PHONE, dbUser(edit).getAcctName());
        // The new number is also saved in shared preferences as well as in the database row.
        assertEquals(NEW_PHONE, ShareperencesUtils.getUserPhone());

        // After logging out, the old number must fail with the wrong-credentials toast and the new
        // number must log in with the same password.
        logOut(main);
        loginFails(Harness.PHONE, Harness.PASSWORD, "账号或密码错误，请重新输入");
        assertNotNull(Harness.login(NEW_PHONE, Harness.PASSWORD));
    }

    // old phone: no code; a wrong code. New phone: empty, malformed or registered number; no code
    @Test
    public void changePhoneChecks() throws Exception {
        EditPersonActivity edit = editPerson(me(Harness.PHONE));
        Harness.click(edit, R.id.edit_person_phone);
        OldPhoneActivity old = Harness.next(edit, OldPhoneActivity.class);
        // The code field stays disabled until a code has been requested, yet next still runs the
        // empty-code check.
        assertFalse(old.findViewById(R.id.old_edit_code).isEnabled());
        Harness.click(old, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        Harness.click(old, R.id.old_get_code);
        // Requesting a code disables the button at once for its countdown.
        assertFalse(old.findViewById(R.id.old_get_code).isEnabled());
        Harness.waitFor(() -> h.server.lastSmsCode(Harness.PHONE) != null);
        // wrong() returns a six-digit code that differs from the real one, so the server must
        // answer with the wrong-code toast.
        Harness.type(old, R.id.old_edit_code, wrong(h.server.lastSmsCode(Harness.PHONE)));
        Harness.click(old, R.id.btn_next);
        Harness.waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code starts no next screen.
        assertNull(shadowOf(old).getNextStartedActivity());

        Harness.type(old, R.id.old_edit_code, h.server.lastSmsCode(Harness.PHONE));
        Harness.click(old, R.id.btn_next);
        NewPhoneActivity fresh = Harness.next(old, NewPhoneActivity.class);
        Harness.click(fresh, R.id.old_get_code);
        assertEquals("新手机号不能为空，请输入新手机号", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the format check, both on the code button and on next.
        Harness.type(fresh, R.id.forget_edit_phone, "1370000");
        Harness.click(fresh, R.id.old_get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Harness.click(fresh, R.id.btn_next);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        Harness.type(fresh, R.id.forget_edit_phone, "13900000000");   // user 2's
        Harness.click(fresh, R.id.old_get_code);
        Harness.waitFor(() -> "该号码已被注册，请重新输入新的手机号码".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(fresh.findViewById(R.id.old_get_code).isEnabled());   // the countdown is reset
        assertEquals("获取验证码", text(fresh, R.id.old_get_code));
        Harness.type(fresh, R.id.forget_edit_phone, NEW_PHONE);
        // A valid new number without a code is still refused on the phone, and the account keeps
        // its old number on the server.
        Harness.click(fresh, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(fresh.isFinishing());
        assertEquals("1", h.server.user(Harness.PHONE).userId);
    }

    // a new password closes the screen; the old one no longer logs in, the new one does
    @Test
    public void changePasswordThenNewPasswordLogsIn() throws Exception {
        MainActivity main = me(Harness.PHONE);
        Harness.click(main, R.id.person_line_password);
        ModifyPasswordActivity modify = Harness.next(main, ModifyPasswordActivity.class);
        Harness.type(modify, R.id.modify_edit_old_password, Harness.PASSWORD);
        // The new password uses a comma and a dot, which are among the allowed special characters.
        Harness.type(modify, R.id.modify_edit_password, "new,pass.1");
        Harness.click(modify, R.id.btn_modify_password);
        Harness.waitFor(modify::isFinishing);
        // The server's stored password is compared directly with what was typed.
        assertEquals("new,pass.1", h.server.user(Harness.PHONE).password);

        logOut(main);
        loginFails(Harness.PHONE, Harness.PASSWORD, "账号或密码错误，请重新输入");
        assertNotNull(Harness.login(Harness.PHONE, "new,pass.1"));
    }

    // the form's checks in order, then the server's: wrong old password, new one equal to the old
    @Test
    public void changePasswordChecks() throws Exception {
        MainActivity main = me(Harness.PHONE);
        Harness.click(main, R.id.person_line_password);
        ModifyPasswordActivity modify = Harness.next(main, ModifyPasswordActivity.class);
        // Each row holds old password, new password and expected toast. The first five fail the
        // form's own checks in order: no old, no new, 5 characters, 21 characters, and a space.
        // The last two pass the form and are refused by the server: a wrong old password, and a
        // new password equal to the old.
        String[][] cases = {{"", "abcdef", "请输入旧密码"}, {"123456", "", "请设置新密码"}, {"123456", "abc12", "新密码不能少于6位"},
                {"123456", "abcdefghij0123456789x", "新密码不能超过20位"}, {"123456", "abc def", "新密码只能输入英文、数字和,./!@#$%^&"},
                {"654321", "abcdef", "旧密码错误，请重新输入旧密码"}, {"123456", "123456", "新密码格式错误，特殊字符只可使用,./!@#$%&"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            Harness.type(modify, R.id.modify_edit_old_password, c[0]);
            Harness.type(modify, R.id.modify_edit_password, c[1]);
            Harness.click(modify, R.id.btn_modify_password);
            Harness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The failure message names the new password, to show which case failed.
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(modify.isFinishing());
        // No case changes the stored password or closes the screen.
        assertEquals(Harness.PASSWORD, h.server.user(Harness.PHONE).password);
    }

    // a problem report is stored with its type, the device and the app version; empty or over 500 characters is refused
    @Test
    public void sendFeedback() throws Exception {
        MainActivity main = me(Harness.PHONE);
        Harness.click(main, R.id.person_line_advice);
        SuggestionActivity advice = Harness.next(main, SuggestionActivity.class);
        Harness.click(advice, R.id.advice_commit);
        assertEquals("请输入您的意见或问题", ShadowToast.getTextOfLatestToast());
        // 501 NUL characters are replaced by one letter, giving a string one character over the
        // 500 limit.
        Harness.type(advice, R.id.advice_input, new String(new char[501]).replace('\0', '字'));
        Harness.click(advice, R.id.advice_commit);
        assertEquals("意见内容不能超过500个字", ShadowToast.getTextOfLatestToast());
        // Neither refusal reaches the server's feedbacks table.
        assertEquals(0, h.server.table("feedbacks").size());

        // Choosing the question type changes the input hint and, as checked below, stores backType
        // 2.
        Harness.click(advice, R.id.ll_advice_question);
        assertEquals("    请输入您的问题", ((EditText) advice.findViewById(R.id.advice_input)).getHint().toString());
        // The surrounding spaces are expected to be trimmed from the stored content.
        Harness.type(advice, R.id.advice_input, " 电梯按钮失灵 ");
        Harness.click(advice, R.id.advice_commit);
        Harness.waitFor(advice::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = h.server.table("feedbacks").get(0).getAsJsonObject();
        assertEquals("电梯按钮失灵", row.get("feedBackContent").getAsString());
        assertEquals("2", row.get("backType").getAsString());
        // applicationType carries the app's version name, the same one shown as V1.0.0 in about.
        assertEquals("1.0.0", row.get("applicationType").getAsString());
        assertEquals("1", row.get("userId").getAsString());
        // The device description is built from several parts joined by commas, so only the
        // separator is checked.
        assertTrue(row.get("phoneType").getAsString().contains(","));
    }

    // about: the version, the introduction, the feature history newest first, and "already the latest"
    @Test
    public void aboutIntroductionHistoryAndLatest() throws Exception {
        AboutUsActivity about = about();
        assertEquals("V1.0.0", text(about, R.id.about_us_version));
        Harness.click(about, R.id.ll_introduceUs);
        IntroduceUsActivity us = Harness.next(about, IntroduceUsActivity.class);
        assertEquals("V1.0.0", text(us, R.id.about_us_version));
        // The introduction text is the two string resources joined by a newline, in this order.
        assertEquals(us.getString(R.string.betel_introduce) + "\n" + us.getString(R.string.betel_value), text(us, R.id.about_introduce));

        Harness.click(about, R.id.ll_introduceFunction);
        IntroduceFunctionActivity history = Harness.next(about, IntroduceFunctionActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_app_version);
        // The history list is filled from a later reply, so the test waits for its two rows; the
        // newer version comes first.
        Harness.waitFor(() -> list.getChildCount() == 2);
        assertEquals("V1.0.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_version_no)).getText().toString());
        assertEquals("正式版本：论坛、活动、报修、缴费", ((TextView) list.getChildAt(0).findViewById(R.id.tv_version_desc)).getText().toString());
        assertEquals("V0.9.0", ((TextView) list.getChildAt(1).findViewById(R.id.tv_version_no)).getText().toString());

        Harness.click(about, R.id.ll_checkUpdate);
        // With no newer version on the server, only the toast appears and no update dialog is
        // added.
        Harness.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(about.getSupportFragmentManager().findFragmentByTag("update_dialog"));
    }

    // a newer optional version offers the update dialog with its notes and a cancel button
    @Test
    public void checkUpdateOffersNewerVersion() throws Exception {
        // isForce 2 makes the update optional, which is why the dialog keeps its cancel row
        // visible below.
        addVersion("1.0.1", 2, "修复若干问题", h.server.url() + "/files/5.apk");
        AboutUsActivity about = about();
        View dialog = updateDialog(about);
        assertEquals("V1.0.1版本的更新内容：", ((TextView) dialog.findViewById(R.id.tv_new_version_content)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_new_version_content_detial)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_update_cancel).getVisibility());
        tap(dialog, R.id.btn_update_cancel);
        assertNull(about.getSupportFragmentManager().findFragmentByTag("update_dialog"));
    }

    // no update offered for an older version, a non-APK address, an unknown update mode or a malformed number
    @Test
    public void checkUpdateIgnoresUnfitVersions() throws Exception {
        AboutUsActivity about = about();
        String apk = h.server.url() + "/files/5.apk";
        // Each row holds version, isForce and url: an older version, a .zip address, the unknown
        // mode 3, and the two-part number 1.1. Rows are added to the same table one after another,
        // so each check also sees the earlier rows, and none of them may lead to an offer.
        String[][] versions = {{"0.9.9", "1", apk}, {"1.1.0", "1", h.server.url() + "/files/5.zip"}, {"1.1.0", "3", apk}, {"1.1", "1", apk}};
        for (String[] v : versions) {
            addVersion(v[0], Integer.parseInt(v[1]), "", v[2]);
            ShadowToast.reset();
            Harness.click(about, R.id.ll_checkUpdate);
            Harness.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            // The failure message is the version that wrongly produced a dialog.
            assertNull(v[0], about.getSupportFragmentManager().findFragmentByTag("update_dialog"));
        }
    }

    // clearing the cache empties the cache folders and the size shown drops to 0K
    @Test
    public void clearCache() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // setLength makes a 300 KB file without writing data, so the cache size shown before
        // clearing is in KB or MB.
        new RandomAccessFile(junk, "rw").setLength(300 * 1024);
        MainActivity main = me(Harness.PHONE);
        String before = text(main, R.id.file_size);
        assertTrue(before, before.endsWith("KB") || before.endsWith("MB"));
        Harness.click(main, R.id.person_line_clean);
        tap(dialogView(main, "CleanCacheDialog"), R.id.btn_clean_confirm);
        // After clearing, the size label must read exactly 0K, and the file is gone.
        assertEquals("0K", text(main, R.id.file_size));
        assertFalse(junk.exists());
        // The result is shown in a separate dialog, not in a toast.
        assertEquals("清理缓存成功", ((TextView) dialogView(main, "ReportDialog").findViewById(R.id.tv_dialog_prompt)).getText().toString());
    }

    // a forced update hides cancel; the APK is downloaded with progress into the app's own folder,
    // checked, and lent to the installer
    @Test
    public void installForcedUpdate() throws Exception {
        // isForce 1 is the forced mode, so the dialog hides its cancel row.
        addVersion("1.1.0", 1, "必须更新", h.server.url() + "/files/5.apk");
        AboutUsActivity about = about();
        View dialog = updateDialog(about);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_update_cancel).getVisibility());
        // The package is saved in the app's own files folder under a fixed name; signedLikeTheApp
        // prepares the shadow package manager to read it as this app with the same key.
        File apk = new File(about.getFilesDir(), "四合院社区.apk");
        signedLikeTheApp(apk);
        tap(dialog, R.id.btn_update_confirm);
        // The confirm button is disabled once the download starts, so it cannot be started twice.
        assertFalse(dialog.findViewById(R.id.btn_update_confirm).isEnabled());
        // The installer intent is started after the download finishes, so nextStarted waits for
        // it.
        Intent install = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a file-provider content uri with the file name encoded, plus read
        // permission, rather than a raw file path.
        assertEquals("content://com.telvilia.smartre.fileprovider/files/" + Uri.encode("四合院社区.apk"), install.getData().toString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.progress_app_update)).getProgress());
        assertEquals(1, apk.length());   // the server's file
        assertNull(about.getSupportFragmentManager().findFragmentByTag("update_dialog"));
    }

    // a package signed otherwise is deleted; an address that fails, or no SD card, ends the download with a message
    @Test
    public void updateDownloadFailures() throws Exception {
        // signedLikeTheApp is not called here, so the downloaded package fails the signature
        // comparison; it is then deleted and no installer is started.
        addVersion("1.1.0", 2, "", h.server.url() + "/files/5.apk");
        AboutUsActivity about = about();
        File apk = new File(about.getFilesDir(), "四合院社区.apk");
        tap(updateDialog(about), R.id.btn_update_confirm);
        Harness.waitFor(() -> "下载失败，安装包签名不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apk.exists());
        assertNull(shadowOf(about).getNextStartedActivity());

        // A missing file on the server gives the network failure toast and closes the dialog.
        addVersion("1.2.0", 2, "", h.server.url() + "/files/404.apk");
        tap(updateDialog(about), R.id.btn_update_confirm);
        Harness.waitFor(() -> "下载失败，请检查网络是否连接".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(about.getSupportFragmentManager().findFragmentByTag("update_dialog"));

        View dialog = updateDialog(about);
        // Storage is removed only after the dialog is open. The toast is checked without waiting,
        // so the SD-card check happens before any request is sent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(dialog, R.id.btn_update_confirm);
        assertEquals("下载失败，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
        assertNull(about.getSupportFragmentManager().findFragmentByTag("update_dialog"));
    }

    // ================================ helpers ================================ //

    /** Logs in and opens the Me tab once both its profile requests have answered. */
    private MainActivity me(String phone) throws Exception {
        MainActivity main = Harness.login(phone, Harness.PASSWORD);
        Harness.click(main, R.id.ll_main_personage);
        // The expected name is read from the server before the click's reply, and the wait ends
        // when the tab shows it.
        String name = h.server.user(phone).userName;
        Harness.waitFor(() -> name.equals(text(main, R.id.person_txt_name)));
        // the fragment's first load and the tab's own load both ask for the profile: a late
        // answer read before the test changes the server would overwrite the next one
        Harness.settle();
        return main;
    }

    private static EditPersonActivity editPerson(MainActivity main) throws Exception {
        // The edit icon on the Me tab opens the profile editing screen; next() returns that
        // started activity.
        Harness.click(main, R.id.person_image_edit);
        return Harness.next(main, EditPersonActivity.class);
    }

    private AboutUsActivity about() throws Exception {
        // Each call logs in again through me(), so the about screen always starts from a freshly
        // loaded profile.
        MainActivity main = me(Harness.PHONE);
        Harness.click(main, R.id.person_line_about);
        return Harness.next(main, AboutUsActivity.class);
    }

    /** Opens the avatar sheet, taps gallery or camera: the intent started for a result. */
    private static Intent chooseImage(EditPersonActivity edit, int button) {
        Harness.click(edit, R.id.edit_person_head);
        // The sheet is a dialog fragment tagged SelectImageDialog; the chosen button starts the
        // pick or the capture for a result.
        tap(dialogView(edit, "SelectImageDialog"), button);
        // The started intent is taken off the shadow's queue, so each call returns a request not
        // seen before.
        return startedForResult(edit);
    }

    private static View nameDialog(EditPersonActivity edit) {
        // Tapping the name row shows the dialog fragment tagged EditNameDialog; its view holds the
        // input and the two buttons.
        Harness.click(edit, R.id.edit_person_name);
        return dialogView(edit, "EditNameDialog");
    }

    private static View updateDialog(AboutUsActivity about) throws Exception {
        Harness.click(about, R.id.ll_checkUpdate);
        // The dialog only appears after the server's version reply, so the helper waits for its
        // fragment tag before fetching the view.
        Harness.waitFor(() -> about.getSupportFragmentManager().findFragmentByTag("update_dialog") != null);
        return dialogView(about, "update_dialog");
    }

    private static Intent startedForResult(Activity a) {
        // Taking the next intent removes it from the queue; the assert fails the test when nothing
        // was started for a result.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(started);
        return started.intent;
    }

    private static Intent nextStarted(Activity a) throws Exception {
        // A one-element array holds the intent, because the lambda can only assign through an
        // effectively final reference. Each try also takes the intent off the queue, so the found
        // one must be kept.
        final Intent[] intent = new Intent[1];
        Harness.waitFor(() -> (intent[0] = shadowOf(a).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static View dialogView(FragmentActivity a, String tag) {
        // Dialogs shown by a commit are added later; running pending transactions makes a dialog
        // shown just now findable by its tag.
        a.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing dialog names itself.
        assertNotNull(tag, dialog);
        return dialog.getView();
    }

    private static void tap(View dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as a dismiss or a toast,
        // before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Me tab's log-out button, confirmed: back at the login screen with nothing kept. */
    private static void logOut(MainActivity main) throws Exception {
        Harness.click(main, R.id.person_btn_login_out);
        // The log-out dialog uses the same confirm id as the clean-cache dialog.
        tap(dialogView(main, "LoginOutDialog"), R.id.btn_clean_confirm);
        Harness.next(main, LoginActivity.class);
    }

    private static void loginFails(String phone, String password, String toast) throws Exception {
        // Toasts are reset first, so the wait cannot match a toast left over from earlier in the
        // test.
        ShadowToast.reset();
        // A new login screen is built directly, not reached by navigation, so it starts with empty
        // fields.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Harness.type(login, R.id.edit_phone, phone);
        Harness.type(login, R.id.edit_password, password);
        Harness.click(login, R.id.btn_login);
        Harness.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // A failed login starts no next screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private void addVersion(String versionNo, int isForce, String desc, String url) {
        JsonObject version = new JsonObject();
        // The id is 100 plus the row count, so each added row gets a new id: with n rows already
        // present, the next gets 100 + n.
        version.addProperty("versionId", 100 + h.server.table("versions").size());
        version.addProperty("versionNo", versionNo);
        version.addProperty("versionUrl", url);
        version.addProperty("versionDesc", desc);
        version.addProperty("versionType", 1);
        version.addProperty("isForce", isForce);
        version.addProperty("createTime", "2024-06-01 10:00:00");
        // The row is added to the server's table as it is, so later version checks see it together
        // with any earlier rows.
        h.server.table("versions").add(version);
    }

    /** What the package parser would read from the downloaded file: this app, signed with its key. */
    private static void signedLikeTheApp(File apk) throws Exception {
        // The installed app's signatures and the parsed archive info for the download path are set
        // to the same key, so the app's comparison of the two finds a match.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String name = RuntimeEnvironment.getApplication().getPackageName();
        Signature[] key = {new Signature("3082010a0282010100c0ffee")};
        shadowOf(pm).getInternalMutablePackageInfo(name).signatures = key;
        PackageInfo archive = new PackageInfo();
        archive.packageName = name;
        archive.signatures = key;
        // The archive info is tied to the absolute path where the download will be written, so it
        // must match the file the app creates.
        shadowOf(pm).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
    }

    /** A file of this size in external storage, standing for a picture in the gallery. */
    private static File picture(String name, long size) throws Exception {
        // Only the size and the name matter to the app's checks: setLength makes a file of the
        // given length in external storage without writing any picture data.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    private static String wrong(String code) {
        // Picks one of two fixed six-digit codes, whichever differs from the real code, so the
        // result is never accepted.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static UserInfoBean.UserInfo dbUser(Activity a) {
        // A new DBManage is opened each time, so the row reflects what the app has written so far;
        // the first user row is the logged-in user.
        return new DBManage(a).getUserInfo().get(0);
    }

    /** The system gallery: one picture, its file at {@link #path}. */
    public static class Gallery extends ContentProvider {
        /**
         * Every query, file open and scanner call answers with this one uri, whatever uri was
         * asked for.
         */
        static final Uri URI = Uri.parse("content://media/external/images/media/7");
        /**
         * Set by a test before a pick result is delivered; query and openFile both read it, so it
         * must name a file that exists.
         */
        static String path;
        /**
         * Records the path passed to the last scanner call, so a test can check which file the app
         * handed to the camera.
         */
        static String scanned;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Whatever the projection, the cursor has one DATA column and one row holding path,
            // which is how the app turns the picked uri into a file path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The file at path is opened read-only, whatever uri and mode are asked for.
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /** The media scanner: a file handed to another app becomes a content uri. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            // The uri is returned under EXTRA_STREAM; the camera test expects it as the capture's
            // output target.
            out.putParcelable(Intent.EXTRA_STREAM, URI);
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports a JPEG type, even when path is a .gif; the format test depends on
            // the file name, not on this type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts store nothing and return null.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes remove nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }
}
