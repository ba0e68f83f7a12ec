// Stand-in for the app's backend server (test code, never shipped in the app): community
// activities (server-api.md §3.4): the list with its filter and search, details, publishing,
// sign-ups and the applicants, and the caller's published and joined activities.
package com.telvilia.smartre.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Tables (seed.json; rows added here):
 * <ul>
 * <li>"activities": {activityId, userId (publisher), activityTitle, activityAddress, maxNumber, startTime, endTime,
 * joinDeadline, activityContact, contactPhone, activityDesc, pictureIds "12,13", longitude, latitude,
 * cancelled, isTop (1 = in the carousel), createTime}</li>
 * <li>"activityJoins": {joinId, activityId, userId, joinContact, contactPhone, joinNumber, createTime}</li>
 * </ul>
 * The status (activityType) is worked out on each call: 5 cancelled, 4 ended (endTime passed), 3 sign-up
 * closed (joinDeadline passed), 2 full (joinNum, the sum of joinNumber, reached maxNumber), else 1 open.
 */
public class ActivityArea implements SmartServer.Area {

    /** The characters the app's forms refuse (RegexUtils.isSpecialCharacters). */
    private static final Pattern SPECIAL = Pattern.compile("[\\\\<>'\"%]");
    private static final String MOBILE = "1[3-9]\\d{9}";

    private SmartServer mServer;

    @Override
    public void register(SmartServer server) {
        mServer = server;
        server.route("GET", "activity/v1/findTopActivity", true, this::findTopActivity);
        server.route("GET", "activity/v1/findCommonActivity", true, this::findCommonActivity);
        server.route("GET", "activity/v1/findActivity", true, this::findActivity);
        server.route("POST", "activity/v1/uploadImage", true, this::uploadImage);
        server.route("POST", "activity/v1/addActivity", true, this::addActivity);
        server.route("POST", "activity/v1/addJoinActivity", true, this::addJoinActivity);
        server.route("GET", "activity/v1/findJoinPeople", true, this::findJoinPeople);
        server.route("POST", "activity/v1/contactJoinPeople", true, this::contactJoinPeople);
        server.route("GET", "activity/v1/findMyJoinActivity", true, this::findMyJoinActivity);
        server.route("GET", "activity/v1/findMyReleaseActivity", true, this::findMyReleaseActivity);
        server.route("POST", "activity/v1/deleteJoinActivity", true, this::deleteJoinActivity);
        server.route("POST", "activity/v1/deleteActivity", true, this::deleteActivity);
    }

    // ================================ list and details ================================ //

    /** -> [{activityId, activityTitle, activityPicUrl}]: the carousel (isTop 1), newest first. */
    private Object findTopActivity(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject activity : activities()) {
            if ("1".equals(SmartServer.text(activity, "isTop"))) {
                JsonObject row = SmartServer.pick(activity, "activityId", "activityTitle");
                row.addProperty("activityPicUrl", firstPicture(activity));
                rows.add(row);
            }
        }
        return rows;
    }

    /** {activityType (status, 0 = all), curPage, pageSize, keyWord ("" = all)} -> {rows:[list row], total}, newest first. */
    private Object findCommonActivity(Req req) {
        int type = req.integer("activityType", 0);
        String keyWord = req.str("keyWord") == null ? "" : req.str("keyWord").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject activity : activities()) {
            if ((type == 0 || status(activity) == type)
                    && SmartServer.text(activity, "activityTitle").toLowerCase().contains(keyWord)) {
                rows.add(listRow(activity));
            }
        }
        return SmartServer.page(rows, req);
    }

    /**
     * {activityId} -> {userId, userName, userHead, activityTitle, activityPicUrls, startTime, endTime, joinDeadline,
     * joinNum, maxNumber, activityContact, contactPhone, activityDesc, activityAddress, latitude, longitude,
     * activityType, isJoin}
     */
    private Object findActivity(Req req) {
        JsonObject activity = activity(req);
        String activityId = SmartServer.text(activity, "activityId");
        JsonObject data = SmartServer.pick(activity, "userId", "activityTitle", "startTime", "endTime", "joinDeadline",
                "maxNumber", "activityContact", "contactPhone", "activityDesc", "activityAddress", "latitude", "longitude");
        data.addProperty("userName", name(SmartServer.text(activity, "userId")));
        data.addProperty("userHead", head(SmartServer.text(activity, "userId")));
        JsonArray urls = new JsonArray();
        for (String url : pictureUrls(activity)) {
            urls.add(url);
        }
        data.add("activityPicUrls", urls);
        data.addProperty("joinNum", joinNum(activityId));
        data.addProperty("activityType", status(activity));
        data.addProperty("isJoin", joinOf(activityId, req.user) == null ? 0 : 1);
        return data;
    }

    // ================================ publishing ================================ //

    /** multipart part "pictureFile" (1 to 9 images) -> "id1,id2". A0100 none, A0103 more than 9. */
    private Object uploadImage(Req req) {
        List<Req.Part> files = req.files("pictureFile");
        check(files.isEmpty(), "A0100");
        check(files.size() > 9, "A0103");
        StringBuilder ids = new StringBuilder();
        for (Req.Part file : files) {
            ids.append(ids.length() == 0 ? "" : ",").append(mServer.saveFile(file).id);
        }
        return ids.toString();
    }

    /**
     * {activityTitle, activityAddress, maxNumber, startTime, endTime, joinDeadline, activityContact, contactPhone,
     * activityDesc, activityPicIds (absent = none), longitude, latitude}; the checks of CodeUtils' A01xx codes.
     */
    private Object addActivity(Req req) {
        checkMuted(req.user);
        String title = text(req, "activityTitle");
        check(title.isEmpty(), "A0104");
        check(title.length() > 20, "A0105");
        check(SPECIAL.matcher(title).find(), "A0136");
        String address = text(req, "activityAddress");
        check(address.isEmpty(), "A0106");
        check(address.length() > 50, "A0107");
        check(SPECIAL.matcher(address).find(), "A0137");
        String maxNumber = text(req, "maxNumber");
        check(!maxNumber.matches("\\d{1,4}") || Integer.parseInt(maxNumber) < 1 || Integer.parseInt(maxNumber) > 1000, "A0113");
        String start = text(req, "startTime");
        String end = text(req, "endTime");
        String deadline = text(req, "joinDeadline");
        String now = SmartServer.now();
        check(start.isEmpty(), "A0108");
        check(end.isEmpty(), "A0109");
        check(deadline.isEmpty(), "A0111");
        check(start.compareTo(now) < 0, "A0114");
        check(end.compareTo(now) < 0, "A0110");
        check(deadline.compareTo(now) < 0, "A0138");
        check(end.compareTo(deadline) < 0, "A0112");
        String contact = text(req, "activityContact");
        check(contact.isEmpty(), "A0115");
        check(contact.length() > 10, "A0116");
        check(SPECIAL.matcher(contact).find(), "A0139");
        String phone = text(req, "contactPhone");
        check(phone.isEmpty(), "A0117");
        check(!phone.matches(MOBILE), "A0118");
        String desc = text(req, "activityDesc");
        check(desc.length() > 500, "A0119");
        String pictureIds = text(req, "activityPicIds");
        check(pictureIds.split(",").length > 9, "A0103");
        JsonObject activity = new JsonObject();
        activity.addProperty("activityId", mServer.newId());
        activity.addProperty("userId", req.user.userId);
        activity.addProperty("activityTitle", title);
        activity.addProperty("activityAddress", address);
        activity.addProperty("maxNumber", Integer.parseInt(maxNumber));
        activity.addProperty("startTime", start);
        activity.addProperty("endTime", end);
        activity.addProperty("joinDeadline", deadline);
        activity.addProperty("activityContact", contact);
        activity.addProperty("contactPhone", phone);
        activity.addProperty("activityDesc", desc);
        activity.addProperty("pictureIds", pictureIds);
        activity.addProperty("longitude", Double.parseDouble(req.str("longitude") == null ? "0" : req.str("longitude")));
        activity.addProperty("latitude", Double.parseDouble(req.str("latitude") == null ? "0" : req.str("latitude")));
        activity.addProperty("cancelled", false);
        activity.addProperty("isTop", 0);
        activity.addProperty("createTime", now);
        mServer.table("activities").add(activity);
        return null;
    }

    // ================================ sign-ups ================================ //

    /**
     * {activityId, joinContact, contactPhone, joinNumber}. A0124 cancelled, A0134 ended, A0142 sign-up closed,
     * A0140 the caller already joined, A0128/A0129/A0135 name, A0130/A0131/A0132 phone, A0143 full,
     * A0133 more than the places left (data = the places left). -> the places left now, as text (ActionSignUpBean's
     * data is a String, so an empty object would not parse).
     */
    private Object addJoinActivity(Req req) {
        JsonObject activity = activity(req);
        String activityId = SmartServer.text(activity, "activityId");
        int status = status(activity);
        check(status == 5, "A0124");
        check(status == 4, "A0134");
        check(status == 3, "A0142");
        check(joinOf(activityId, req.user) != null, "A0140");
        String name = text(req, "joinContact");
        check(name.isEmpty(), "A0128");
        check(name.length() > 20, "A0129");
        check(SPECIAL.matcher(name).find(), "A0135");
        String phone = text(req, "contactPhone");
        check(phone.isEmpty(), "A0130");
        check(!phone.matches(MOBILE), "A0131");
        for (JsonObject join : joins(activityId)) {
            check(phone.equals(SmartServer.text(join, "contactPhone")), "A0132");
        }
        int number = req.integer("joinNumber", 1);
        int left = activity.get("maxNumber").getAsInt() - joinNum(activityId);
        check(left <= 0, "A0143");
        if (number > left) {
            throw new SmartServer.Fail("A0133", left);
        }
        JsonObject join = new JsonObject();
        join.addProperty("joinId", mServer.newId());
        join.add("activityId", activity.get("activityId"));
        join.addProperty("userId", req.user.userId);
        join.addProperty("joinContact", name);
        join.addProperty("contactPhone", phone);
        join.addProperty("joinNumber", number);
        join.addProperty("createTime", SmartServer.now());
        mServer.table("activityJoins").add(join);
        return String.valueOf(left - number);
    }

    /** {activityId, curPage, pageSize} -> {rows:[{joinId, joinContact, contactPhone, joinNumber}], total}, in sign-up order. */
    private Object findJoinPeople(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject join : joins(SmartServer.text(activity(req), "activityId"))) {
            rows.add(SmartServer.pick(join, "joinId", "joinContact", "contactPhone", "joinNumber"));
        }
        return SmartServer.page(rows, req);
    }

    /** {activityId, joinId}: the publisher is about to call an applicant. U0002 not the publisher. */
    private Object contactJoinPeople(Req req) {
        JsonObject activity = activity(req);
        check(!req.user.userId.equals(SmartServer.text(activity, "userId")), "U0002");
        return null;
    }

    /** {activityId}: the caller quits (every sign-up of the caller's is removed). */
    private Object deleteJoinActivity(Req req) {
        JsonObject activity = activity(req);
        JsonObject join;
        while ((join = joinOf(SmartServer.text(activity, "activityId"), req.user)) != null) {
            mServer.table("activityJoins").remove(join);
        }
        return null;
    }

    /** {activityId}: the publisher cancels; it stays listed as cancelled (5). U0002 not the publisher, A0124 already cancelled. */
    private Object deleteActivity(Req req) {
        JsonObject activity = activity(req);
        check(!req.user.userId.equals(SmartServer.text(activity, "userId")), "U0002");
        check(status(activity) == 5, "A0124");
        activity.addProperty("cancelled", true);
        return null;
    }

    // ================================ my activities ================================ //

    /** {curPage, pageSize} -> {rows:[list row], total}: the activities the caller signed up for, latest sign-up first. */
    private Object findMyJoinActivity(Req req) {
        JsonArray joins = mServer.table("activityJoins");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = joins.size() - 1; i >= 0; i--) {
            JsonObject join = joins.get(i).getAsJsonObject();
            JsonObject activity = mServer.find("activities", "activityId", SmartServer.text(join, "activityId"));
            if (req.user.userId.equals(SmartServer.text(join, "userId")) && activity != null) {
                rows.add(listRow(activity));
            }
        }
        return SmartServer.page(rows, req);
    }

    /** {curPage, pageSize} -> {rows:[list row], total}: the caller's activities, newest first. */
    private Object findMyReleaseActivity(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject activity : activities()) {
            if (req.user.userId.equals(SmartServer.text(activity, "userId"))) {
                rows.add(listRow(activity));
            }
        }
        return SmartServer.page(rows, req);
    }

    // ================================ helpers ================================ //

    /**
     * {activityId, activityPicUrl, activityTitle, startTime, joinDeadline, maxNumber, joinNum, activityType,
     * userName, userHead}, every value text (JoinEventBean's rows).
     */
    private JsonObject listRow(JsonObject activity) {
        String activityId = SmartServer.text(activity, "activityId");
        JsonObject row = new JsonObject();
        row.addProperty("activityId", activityId);
        row.addProperty("activityPicUrl", firstPicture(activity));
        row.addProperty("activityTitle", SmartServer.text(activity, "activityTitle"));
        row.addProperty("startTime", SmartServer.text(activity, "startTime"));
        row.addProperty("joinDeadline", SmartServer.text(activity, "joinDeadline"));
        row.addProperty("maxNumber", SmartServer.text(activity, "maxNumber"));
        row.addProperty("joinNum", String.valueOf(joinNum(activityId)));
        row.addProperty("activityType", String.valueOf(status(activity)));
        row.addProperty("userName", name(SmartServer.text(activity, "userId")));
        row.addProperty("userHead", head(SmartServer.text(activity, "userId")));
        return row;
    }

    /** 5 cancelled, 4 ended, 3 sign-up closed, 2 full, 1 open. */
    private int status(JsonObject activity) {
        String now = SmartServer.now();
        if (activity.has("cancelled") && activity.get("cancelled").getAsBoolean()) {
            return 5;
        }
        if (SmartServer.text(activity, "endTime").compareTo(now) < 0) {
            return 4;
        }
        if (SmartServer.text(activity, "joinDeadline").compareTo(now) < 0) {
            return 3;
        }
        if (joinNum(SmartServer.text(activity, "activityId")) >= activity.get("maxNumber").getAsInt()) {
            return 2;
        }
        return 1;
    }

    /** The activity named by parameter activityId; A0123 none given or no such activity. */
    private JsonObject activity(Req req) {
        JsonObject activity = mServer.find("activities", "activityId", req.str("activityId"));
        check(activity == null, "A0123");
        return activity;
    }

    /** All activities, newest (highest activityId) first. */
    private List<JsonObject> activities() {
        List<JsonObject> activities = mServer.rows("activities", null, null);
        SmartServer.newestFirst(activities, "activityId");
        return activities;
    }

    /** An activity's sign-ups, in sign-up order. */
    private List<JsonObject> joins(String activityId) {
        return mServer.rows("activityJoins", "activityId", activityId);
    }

    private JsonObject joinOf(String activityId, User user) {
        for (JsonObject join : joins(activityId)) {
            if (user.userId.equals(SmartServer.text(join, "userId"))) {
                return join;
            }
        }
        return null;
    }

    /** The people signed up: the sum of joinNumber. */
    private int joinNum(String activityId) {
        int sum = 0;
        for (JsonObject join : joins(activityId)) {
            sum += join.get("joinNumber").getAsInt();
        }
        return sum;
    }

    private static void check(boolean failed, String code) {
        if (failed) {
            throw new SmartServer.Fail(code);
        }
    }

    /** 44444: a muted user may not publish. */
    private static void checkMuted(User user) {
        check(user.muted, "44444");
    }

    /** A parameter trimmed, "" when absent. */
    private static String text(Req req, String name) {
        return req.str(name) == null ? "" : req.str(name).trim();
    }

    private String firstPicture(JsonObject activity) {
        List<String> urls = pictureUrls(activity);
        return urls.isEmpty() ? "" : urls.get(0);
    }

    /** The URLs of a row's "pictureIds" ("12,13," or ""); unknown ids are left out. */
    private List<String> pictureUrls(JsonObject row) {
        List<String> urls = new ArrayList<>();
        String ids = SmartServer.text(row, "pictureIds");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (id.trim().matches("\\d+") && mServer.file(Long.parseLong(id.trim())) != null) {
                urls.add(mServer.fileUrl(Long.parseLong(id.trim())));
            }
        }
        return urls;
    }

    private String name(String userId) {
        User user = userId == null ? null : mServer.userById(userId);
        return user == null ? "" : user.userName;
    }

    private String head(String userId) {
        User user = userId == null ? null : mServer.userById(userId);
        return user == null || user.pictureUrl == null ? "" : user.pictureUrl;
    }
}
