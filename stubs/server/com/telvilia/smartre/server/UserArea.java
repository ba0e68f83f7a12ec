// Stand-in for the app's backend server (test code, never shipped in the app): user account and
// profile (server-api.md §3.1): register, login, SMS codes, password and phone, profile,
// feedback, and the home page's ads, announcements and app versions.
package com.telvilia.smartre.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserArea implements SmartServer.Area {

    /** The app's own password rule (RegisterActivity, ModifyPasswordActivity). */
    private static final String PASSWORD_RULE = "([A-Z]|[a-z]|[0-9]|[,./!@#$%^&]){6,20}";
    /** Chinese, letters, digits, underscore, minus (CodeUtils U0059), 2-15 long (EditNameDialog). */
    private static final String NAME_RULE = "[\\u4e00-\\u9fa5A-Za-z0-9_\\-]{2,15}";
    private static final long TICKET_VALID_MS = 10 * 60 * 1000L;

    private SmartServer mServer;
    /** Phone change: identificationId -> userId, and when it expires. */
    private final Map<String, String> mTickets = new HashMap<>();
    private final Map<String, Long> mTicketExpiry = new HashMap<>();

    @Override
    public void register(SmartServer server) {
        mServer = server;
        server.route("POST", "user/v1/login", false, this::login);
        server.route("POST", "user/v1/getLoginSmsCode", false, this::getLoginSmsCode);
        server.route("POST", "user/v1/getSMSCode", false, this::getSmsCode);
        server.route("POST", "user/v1/getSMSCodeWhenRegister", false, this::getSmsCodeWhenRegister);
        server.route("POST", "user/v1/register", false, this::register);
        server.route("POST", "user/v1/validatePhoneNum", false, this::validatePhoneNum);
        server.route("POST", "user/v1/resetPassword", false, this::resetPassword);
        server.route("POST", "user/v1/validateSMSCode", true, this::validateSmsCode);
        server.route("POST", "user/v1/updatePhone", true, this::updatePhone);
        server.route("POST", "user/v1/updatePassword", true, this::updatePassword);
        server.route("GET", "user/v1/findUser", true, this::findUser);
        server.route("POST", "user/v1/updateName", true, this::updateName);
        server.route("POST", "user/v1/updateGender", true, this::updateGender);
        server.route("POST", "user/v1/updateHead", true, this::updateHead);
        server.route("POST", "system/v1/logOff", true, this::logOff);
        server.route("POST", "system/v1/addFeedBack", true, this::addFeedBack);
        server.route("GET", "user/v1/findAds", true, this::findAds);
        server.route("GET", "user/v1/findAd", true, this::findAd);
        server.route("GET", "user/v1/findAllAnnounce", true, this::findAllAnnounce);
        server.route("GET", "user/v1/findAnnounce", true, this::findAnnounce);
        server.route("GET", "version/v1/findAppVersion", true, this::findAppVersion);
        server.route("GET", "version/v1/findAllVersion", true, this::findAllVersion);
    }

    // ================================ account ================================ //

    /** {mobile, password | validateCode, loginType 1|2} -> {token, userId} */
    private Object login(Req req) {
        String mobile = req.str("mobile");
        User user = mServer.user(mobile);
        if (user == null) {
            throw new SmartServer.Fail("U0004");
        }
        if (req.integer("loginType", 1) == 2) {
            mServer.checkSms(mobile, req.str("validateCode"), "U0003");
            mServer.dropSms(mobile);
        } else if (!user.password.equals(req.str("password"))) {
            throw new SmartServer.Fail("U0001");
        }
        if (user.banned) {
            throw new SmartServer.Fail("U0002");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", mServer.newSession(user));
        data.addProperty("userId", user.userId);
        return data;
    }

    /** {mobile}: a code for logging in, to a registered phone. */
    private Object getLoginSmsCode(Req req) {
        String mobile = req.str("mobile");
        if (mServer.user(mobile) == null) {
            throw new SmartServer.Fail("U0070");
        }
        mServer.sendSms(mobile, "login");
        return null;
    }

    /** {phoneNum, mark}: a code to a registered phone (forgotten password, old phone). */
    private Object getSmsCode(Req req) {
        String phone = req.str("phoneNum");
        if (mServer.user(phone) == null) {
            throw new SmartServer.Fail("U0070");
        }
        mServer.sendSms(phone, req.str("mark"));
        return null;
    }

    /** {phoneNum, mark}: a code to a phone not registered yet (register, new phone). */
    private Object getSmsCodeWhenRegister(Req req) {
        String phone = req.str("phoneNum");
        if (mServer.user(phone) != null) {
            throw new SmartServer.Fail("U0055");
        }
        mServer.sendSms(phone, req.str("mark"));
        return null;
    }

    /** {phoneNum, smsCode, newPassword, mark} */
    private Object register(Req req) {
        String phone = req.str("phoneNum");
        String password = req.str("newPassword");
        if (mServer.user(phone) != null) {
            throw new SmartServer.Fail("U0055");
        }
        mServer.checkSms(phone, req.str("smsCode"), "U0054");
        if (password == null || !password.matches(PASSWORD_RULE)) {
            throw new SmartServer.Fail("U0057");
        }
        mServer.dropSms(phone);
        mServer.addUser(phone, password);
        return null;
    }

    /** {phoneNum, smsCode, mark}: step 1 of a forgotten password; the code stays for resetPassword. */
    private Object validatePhoneNum(Req req) {
        String phone = req.str("phoneNum");
        if (mServer.user(phone) == null) {
            throw new SmartServer.Fail("U0070");
        }
        mServer.checkSms(phone, req.str("smsCode"), "U0054");
        return null;
    }

    /** {newPassword, phoneNum, smsCode, mark} */
    private Object resetPassword(Req req) {
        String phone = req.str("phoneNum");
        String password = req.str("newPassword");
        User user = mServer.user(phone);
        if (user == null) {
            throw new SmartServer.Fail("U0070");
        }
        mServer.checkSms(phone, req.str("smsCode"), "U0054");
        if (password == null || !password.matches(PASSWORD_RULE)) {
            throw new SmartServer.Fail("U0057");
        }
        mServer.dropSms(phone);
        user.password = password;
        return null;
    }

    /** {smsCode, phoneNum (the caller's), mark} -> {identificationId} for updatePhone. */
    private Object validateSmsCode(Req req) {
        String phone = req.str("phoneNum");
        if (!req.user.phone.equals(phone)) {
            throw new SmartServer.Fail("U0071");
        }
        mServer.checkSms(phone, req.str("smsCode"), "U0054");
        mServer.dropSms(phone);
        String ticket = UUID.randomUUID().toString().replace("-", "");
        mTickets.put(ticket, req.user.userId);
        mTicketExpiry.put(ticket, System.currentTimeMillis() + TICKET_VALID_MS);
        JsonObject data = new JsonObject();
        data.addProperty("identificationId", ticket);
        return data;
    }

    /** {phoneNum (new), smsCode, identificationId, mark} */
    private Object updatePhone(Req req) {
        String phone = req.str("phoneNum");
        String ticket = String.valueOf(req.str("identificationId"));
        Long expiry = mTicketExpiry.get(ticket);
        if (!req.user.userId.equals(mTickets.get(ticket)) || expiry < System.currentTimeMillis()) {
            throw new SmartServer.Fail("U0072");
        }
        if (mServer.user(phone) != null) {
            throw new SmartServer.Fail("U0055");
        }
        mServer.checkSms(phone, req.str("smsCode"), "U0054");
        mServer.dropSms(phone);
        mTickets.remove(ticket);
        mTicketExpiry.remove(ticket);
        req.user.phone = phone;
        return null;
    }

    /** {oldPassword, newPassword}; takes effect at the next login. */
    private Object updatePassword(Req req) {
        String password = req.str("newPassword");
        if (!req.user.password.equals(req.str("oldPassword"))) {
            throw new SmartServer.Fail("U0067");
        }
        if (password == null || !password.matches(PASSWORD_RULE) || password.equals(req.user.password)) {
            throw new SmartServer.Fail("U0069");
        }
        req.user.password = password;
        return null;
    }

    /** {} -> nothing; the token answers 33333 from now on. */
    private Object logOff(Req req) {
        mServer.endSession(req.auth("token"));
        return null;
    }

    // ================================ profile ================================ //

    /** -> {userName, pictureUrl, userGender, acctName, type, isReply} */
    private Object findUser(Req req) {
        User user = req.user;
        int isReply = 0;
        for (JsonElement row : mServer.table("replyNotices")) {
            JsonObject notice = row.getAsJsonObject();
            if (user.userId.equals(SmartServer.text(notice, "userId")) && "1".equals(SmartServer.text(notice, "noticeStatus"))) {
                isReply = 1;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("userName", user.userName);
        data.addProperty("pictureUrl", user.pictureUrl);
        data.addProperty("userGender", user.userGender);
        data.addProperty("acctName", user.phone);
        data.addProperty("type", user.type);
        data.addProperty("isReply", isReply);
        return data;
    }

    /** {userName} */
    private Object updateName(Req req) {
        String name = req.str("userName");
        if (name == null || !name.matches(NAME_RULE)) {
            throw new SmartServer.Fail("U0059");
        }
        for (User other : mServer.users()) {
            if (other != req.user && name.equals(other.userName)) {
                throw new SmartServer.Fail("U0060");
            }
        }
        req.user.userName = name;
        return null;
    }

    /** {userGender: 1|2} */
    private Object updateGender(Req req) {
        req.user.userGender = req.integer("userGender", 0);
        return null;
    }

    /** multipart part "pictureUrl" (one image) -> {pictureUrl} */
    private Object updateHead(Req req) {
        List<Req.Part> files = req.files("pictureUrl");
        if (files.isEmpty()) {
            throw new SmartServer.Fail("U0065");
        }
        req.user.pictureUrl = mServer.fileUrl(mServer.saveFile(files.get(0)).id);
        JsonObject data = new JsonObject();
        data.addProperty("pictureUrl", req.user.pictureUrl);
        return data;
    }

    /** {feedBackContent, backType, phoneType, phoneSystem, applicationType}: kept in table "feedbacks". */
    private Object addFeedBack(Req req) {
        JsonObject feedback = new JsonObject();
        feedback.addProperty("feedBackId", mServer.newId());
        feedback.addProperty("userId", req.user.userId);
        for (String key : new String[] {"feedBackContent", "backType", "phoneType", "phoneSystem", "applicationType"}) {
            feedback.addProperty(key, req.str(key));
        }
        feedback.addProperty("createTime", SmartServer.now());
        mServer.table("feedbacks").add(feedback);
        return null;
    }

    // ================================ home: ads, announcements, versions ================================ //

    /** -> [{adId, pictureUrl}] */
    private Object findAds(Req req) {
        List<JsonObject> ads = new ArrayList<>();
        for (JsonElement row : mServer.table("ads")) {
            ads.add(SmartServer.pick(row.getAsJsonObject(), "adId", "pictureUrl"));
        }
        return ads;
    }

    /** {adId} -> {adTitle, adContent, createTime}; A0052 when gone. */
    private Object findAd(Req req) {
        JsonObject ad = mServer.find("ads", "adId", req.str("adId"));
        if (ad == null) {
            throw new SmartServer.Fail("A0052");
        }
        return SmartServer.pick(ad, "adTitle", "adContent", "createTime");
    }

    /** {curPage, pageSize} -> {rows:[{announceId, announceTitle, createTime, isTop}], total}, pinned first, newest first. */
    private Object findAllAnnounce(Req req) {
        List<JsonObject> rows = mServer.rows("announcements", null, null);
        Collections.sort(rows, (a, b) -> {
            int top = String.valueOf(SmartServer.text(b, "isTop")).compareTo(String.valueOf(SmartServer.text(a, "isTop")));
            return top != 0 ? top : SmartServer.text(b, "createTime").compareTo(SmartServer.text(a, "createTime"));
        });
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject row : rows) {
            picked.add(SmartServer.pick(row, "announceId", "announceTitle", "createTime", "isTop"));
        }
        return SmartServer.page(picked, req);
    }

    /** {announceId} -> {announceTitle, announceContent, createTime}; A0053 when gone. */
    private Object findAnnounce(Req req) {
        JsonObject announce = mServer.find("announcements", "announceId", req.str("announceId"));
        if (announce == null) {
            throw new SmartServer.Fail("A0053");
        }
        return SmartServer.pick(announce, "announceTitle", "announceContent", "createTime");
    }

    /** -> the newest Android version {versionNo, versionUrl, versionDesc, versionType, isForce}. */
    private Object findAppVersion(Req req) {
        List<JsonObject> versions = versions("1");
        if (versions.isEmpty()) {
            throw new SmartServer.Fail("V0002");
        }
        return SmartServer.pick(versions.get(0), "versionNo", "versionUrl", "versionDesc", "versionType", "isForce");
    }

    /** {curPage, pageSize, versionType} -> {rows:[{versionId, versionNo, versionDesc, createTime}], total}, newest first. */
    private Object findAllVersion(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject version : versions(req.str("versionType"))) {
            rows.add(SmartServer.pick(version, "versionId", "versionNo", "versionDesc", "createTime"));
        }
        return SmartServer.page(rows, req);
    }

    /** The versions of a type (all when null), newest (highest versionId) first. */
    private List<JsonObject> versions(String versionType) {
        List<JsonObject> versions = new ArrayList<>();
        for (JsonElement row : mServer.table("versions")) {
            if (versionType == null || versionType.equals(SmartServer.text(row.getAsJsonObject(), "versionType"))) {
                versions.add(row.getAsJsonObject());
            }
        }
        SmartServer.newestFirst(versions, "versionId");
        return versions;
    }
}
