/*
 * Creates every activity the app manifest declares under Robolectric, one parameterized run per
 * class name, and checks that each one comes up showing a view instead of closing. The parameters
 * method reads the manifest's activity elements and expands package-relative names; the
 * constructor keeps the name, and opens compares it with the launch intent's component to choose a
 * path. The launcher is checked for its login fields with no session. Every other screen first
 * gets a token by posting a login to the Harness rule's server, then stores the token, user id,
 * phone and a profile row, and is built with the extras intentFor picks for it.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvilia.smartre.bean.Document;
import com.telvilia.smartre.bean.IntentReportBean;
import com.telvilia.smartre.bean.UserInfoBean;
import com.telvilia.smartre.database.DBManage;
import com.telvilia.smartre.utils.ShareperencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app starts: the manifest's launcher comes up with MyApplication; and every Activity the
 * manifest declares is created and shown with the extras its callers give it (logged in as the
 * seed's owner of house 101), so no screen fails for want of a resource or a view.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Joined onto names written relative to the package, so ".ui.activity.MainActivity" becomes
     * "com.telvilia.smartre.ui.activity.MainActivity", the form Class.forName needs.
     */
    private static final String PKG = "com.telvilia.smartre";

    /**
     * The "{0}" pattern labels each run with its activity's class name, so a failing run names the
     * screen.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> activities() throws Exception {
        // The relative path resolves against the working directory, so the tests must run from the
        // module folder for the manifest to be found.
        org.w3c.dom.Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml"));
        // The match is on the exact tag name, so only "activity" elements give runs, never
        // activity-alias ones.
        NodeList nodes = manifest.getElementsByTagName("activity");
        List<Object[]> names = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            // The attribute is looked up by its literal prefixed name; this works because a
            // DocumentBuilderFactory is not namespace-aware by default.
            String name = ((Element) nodes.item(i)).getAttribute("android:name");
            // Each row is a one-element array, matching the constructor's single argument.
            names.add(new Object[] {name.startsWith(".") ? PKG + name : name});
        }
        return names;
    }

    /**
     * Full class name of the activity this run covers, as produced by activities().
     */
    private final String mName;
    /**
     * JUnit builds a new instance for each run, so every run gets its own Harness and server; the
     * server's URL is the base for the login and for file extras.
     */
    @Rule
    public final Harness h = new Harness();

    public AppStartTest(String name) {
        mName = name;
    }

    @Test
    public void opens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent resolves the manifest's launcher entry; this code needs one to exist,
        // because getComponent() is called on it next.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only the launcher takes this branch and returns early, so it is created without any
        // stored session.
        if (mName.equals(launcher.getComponent().getClassName())) {
            // the start: MyApplication, then the launcher with the password-login fields
            assertTrue(app instanceof MyApplication);
            // asSubclass fails fast with a ClassCastException if a manifest entry is not an
            // Activity; setup() runs the lifecycle through resume and makes the window visible,
            // which isShown needs.
            Activity login = Robolectric.buildActivity(Class.forName(mName).asSubclass(Activity.class), launcher).setup().get();
            assertTrue(login.findViewById(R.id.edit_phone).isShown());
            assertTrue(login.findViewById(R.id.edit_password).isShown());
            assertTrue(login.findViewById(R.id.btn_login).isShown());
            return;
        }
        // The token comes from the server's own login answer, so the screen's requests carry a
        // session the server issued itself.
        String token = loginElsewhere();
        // The id "1" is the same value passed as "userId" to ApplicantsActivity and as "masterid"
        // to FloorsDetailsActivity below.
        ShareperencesUtils.put(app, "user_id", "1");
        ShareperencesUtils.put(app, "user_token", token);
        ShareperencesUtils.put(app, "user_phone", Harness.PHONE);
        // the profile row the Me tab stores (EditPersonActivity reads it)
        UserInfoBean.UserInfo profile = new UserInfoBean.UserInfo();
        profile.setUserName("张三");
        profile.setPictureUrl("");
        profile.setUserGender(1);
        profile.setAcctName(Harness.PHONE);
        profile.setType("1");
        profile.setIsReply(0);
        // Stored before the activity is built, so a screen that reads the profile while it is
        // being created finds it.
        new DBManage(app).addUserInfo(profile);

        // The simple name is the text after the last dot; for example
        // "...mvp.view.activity.PayActivity" gives "PayActivity", the key intentFor switches on.
        Intent intent = intentFor(app, mName.substring(mName.lastIndexOf('.') + 1));
        Activity activity = Robolectric.buildActivity(Class.forName(mName).asSubclass(Activity.class), intent).setup().get();
        // let the screen's first requests answer (an answer the screen cannot show fails here)
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This is checked after the wait, so the screen has already handled its start before
        // isFinishing is read.
        if (mName.endsWith(".wxapi.WXPayEntryActivity")) {
            // WeChat's callback screen: started without WeChat's answer it closes at once
            assertTrue(activity.isFinishing());
            return;
        }
        // The class name goes into the message so a failing parameter identifies itself.
        assertFalse(mName + " closed itself", activity.isFinishing());
        // android.R.id.content is the frame that setContentView fills; its first child is the
        // screen's own root layout.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        assertNotNull(content);
        assertTrue(content.getChildCount() > 0);
        assertTrue(content.getChildAt(0).isShown());
        assertEquals(token, ShareperencesUtils.getUserToken()); // no screen fell back to login
    }

    /** The intent each screen's callers build (see the putExtra calls named). */
    private Intent intentFor(Context app, String simpleName) {
        // setClassName names the component outright, so nothing is resolved by intent filters;
        // every case below returns this intent with extras added, except PhotoSelectActivity.
        Intent intent = new Intent().setClassName(app, mName);
        // A file on the test server, used as the report's head image and as the pager's photo
        // path.
        String file = h.server.url() + "/files/3.png";
        // Keys and extra types follow the callers named in each case. Keys are case-sensitive, so
        // "activityid" (ActivityDetailsActivity) and "activityId" (ActivitySignUpActivity) are
        // different extras.
        switch (simpleName) {
            case "FeeDetailActivity": // PaidFragment
                return intent.putExtra("billNo", "B202312001");
            case "PayActivity": // PrePayActivity
                return intent.putExtra("preFlag", "1").putExtra("lists", "B202403001").putExtra("total_amount", "100.00");
            case "PrePayActivity": // FeeActivity
                return intent.putExtra("houseName", "1栋1单元101").putExtra("houseId", "101").putExtra("buildingId", "1");
            case "ActivityDetailsActivity": // ActivityListAdapter
                return intent.putExtra("activityid", 1L);
            case "ActivitySignUpActivity": // ActivityDetailsActivity
                return intent.putExtra("activityId", 1L);
            case "ApplicantsActivity": // ActivityDetailsActivity
                return intent.putExtra("activityId", 1L).putExtra("userId", "1");
            case "AdDetailActivity": // AdAdapter
                return intent.putExtra("adId", Long.valueOf(1)).putExtra("adUrl", h.server.url() + "/files/1.png");
            case "AuthenticationDetailActivity": // AuthenticationNoticesActivity
                return intent.putExtra("noticeId", 1L).putExtra("position", 0).putExtra("authStatus", 0);
            case "ChinaManageActivity": // no caller in the code: a document file to show
                return intent.putExtra("pdfUri", h.server.url() + "/files/4.txt").putExtra("fileName", "小区管理规约");
            case "DocDetailActivity": { // DocListFragment: the list's item
                Bundle bundle = new Bundle();
                // Gson fills only docId and docName; the object travels as a Serializable under
                // "document".
                bundle.putSerializable("document", new Gson().fromJson("{\"docId\":\"1\",\"docName\":\"小区管理规约\"}", Document.class));
                return intent.putExtras(bundle);
            }
            case "FeeScaleActivity": // RepairActivity
                return intent.putExtra("feelScale", 1);
            case "FloorsDetailsActivity": { // FloorsIntent
                Bundle bundle = new Bundle();
                bundle.putInt("floorsid", 1);
                bundle.putInt("position", 1);
                bundle.putString("masterid", "1");
                bundle.putLong("noticeId", 0L);
                bundle.putInt("itemPosition", 0);
                return intent.putExtras(bundle);
            }
            case "HouseSurveyActivity": // AuthenticationlistAdapter
                return intent.putExtra("house_id", 101).putExtra("auth_type", "1");
            case "MaterialDetailActivity": // MaterialAdapter
                return intent.putExtra("materialId", Long.valueOf(1));
            case "MyTradeDetailActivity": // MyTradeDetailActivity.start
                return intent.putExtra("goodsId", 1L).putExtra("replyId", 1L);
            case "MyTradePublishActivity": // MyTradePublishActivity.start
            // Falls through: both screens get only "goodsId".
            case "TradeDetailActivity": // TradeDetailActivity.start
                return intent.putExtra("goodsId", 1L);
            case "NewPasswordActivity": // ForgetPasswordActivity
                return intent.putExtra("phone", Harness.PHONE).putExtra("code", "123456");
            case "NewPhoneActivity": // OldPhoneActivity
                return intent.putExtra("user_sms_id", "1");
            case "NoticeDetailActivity": // NoticeBoardActivity
                return intent.putExtra("announceId", Long.valueOf(2)).putExtra("isTop", "0");
            case "OldPhoneActivity": // EditPersonActivity
                return intent.putExtra("Phone_number", Harness.PHONE);
            case "PostDetailsActivity": // ForumAdapter
                return intent.putExtra("topicid", "1");
            case "RepairActivity": // HomeFragment
                return intent.putExtra("haseHouse", "no");
            case "RepairDetailActivity": // RepairCenterAdapter
            // Falls through to RepairDetailActivity's single "repairId" extra.
            case "RepairEvaluateActivity":
                return intent.putExtra("repairId", "R202403001");
            case "RepairPersonEditActivity": // RepairActivity
                return intent.putExtra("contact", "张三").putExtra("phone", Harness.PHONE);
            case "ReportActivity": { // FloorsDetailsActivity
                IntentReportBean report = new IntentReportBean();
                report.type = 2;
                report.id = 1L;
                report.topicTitle = "话题";
                report.content = "内容";
                report.floorNum = "1";
                report.headUrl = file;
                report.time = "2024-03-01 10:00:00";
                report.username = "张三";
                return intent.putExtra("type", 2).putExtra("IntentReportBean", report);
            }
            case "SystemNoticeDetailActivity": // SystemNoticesAdapter
                return intent.putExtra("noticeId", Long.valueOf(1)).putExtra("position", 0).putExtra("title", "系统通知");
            case "ImageViewpagerActivity": { // PhotoIntent
                ArrayList<PhotoInfo> photos = new ArrayList<>();
                PhotoInfo photo = new PhotoInfo();
                photo.setPhotoPath(file);
                photos.add(photo);
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", (Serializable) photos);
                bundle.putInt("position", 0);
                bundle.putBoolean("isSave", true);
                bundle.putBoolean("isBian", false);
                return intent.putExtras(bundle);
            }
            case "PhotoSelectActivity": // GalleryFinal.openGalleryMuti, as IssueActivity calls it
                // The library starts its own activity with its own extras and a null callback;
                // getNextStartedActivity then takes that intent from the application's queue and
                // returns it for this run to build.
                GalleryFinal.openGalleryMuti(0, new FunctionConfig.Builder().setSelected(new ArrayList<PhotoInfo>())
                        .setMutiSelectMaxSize(9).build(), null);
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Screens not listed are started with the bare explicit intent.
            default: // started with no extras
                return intent;
        }
    }

    /** A session for the seed's user 1, as the login screen would get it. */
    private String loginElsewhere() throws Exception {
        // The same JSON login body the login screen posts: the Harness phone and password with
        // loginType 1.
        Request request = new Request.Builder().url(h.server.url() + "/app/user/v1/login")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"mobile\":\"" + Harness.PHONE + "\",\"password\":\"" + Harness.PASSWORD + "\",\"loginType\":1}"))
                .build();
        // try-with-resources closes the response and its body once the token has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The answer must have the shape {"data":{"token":...}}; if either field is missing,
            // an exception fails the test before any screen is built.
            return body.getAsJsonObject("data").get("token").getAsString();
        }
    }
}
