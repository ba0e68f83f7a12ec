// Stand-in for the app's backend server (test code, never shipped in the app): the forum /
// message board (server-api.md §3.3): topics and their floors, floor replies, favourites,
// reports, and the caller's own topics, replies and favourites.
package com.telvilia.smartre.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables (seed.json; rows added here):
 * <ul>
 * <li>"topics": {topicId, topicTitle, userId (author), createTime, topicView, isImportant (1 = pinned)}</li>
 * <li>"posts", the floors; floor 1 is the topic's body: {postId, topicId, position, userId, postContent,
 * pictureIds "12,13", createTime}</li>
 * <li>"floorReplies": {replyId, postId, userId, targetId, replyContent, type (1 to the floor, 2 to a person),
 * createTime}</li>
 * <li>"favorites": {userId, topicId, createTime}; "reports": {reportId, userId, topicId | postId, reportDesc,
 * createTime}</li>
 * </ul>
 * A reply also adds a row to NoticeArea's "replyNotices" for the one answered (not for oneself).
 */
public class ForumArea implements SmartServer.Area {

    private static final int BRIEF_LENGTH = 50;

    private SmartServer mServer;

    @Override
    public void register(SmartServer server) {
        mServer = server;
        server.route("GET", "forum/v1/findAllImportantTopic", true, this::findAllImportantTopic);
        server.route("GET", "forum/v1/findAllTopic", true, this::findAllTopic);
        server.route("GET", "forum/v1/findBasicTopic", true, this::findBasicTopic);
        server.route("GET", "forum/v1/findAllPostInfo", true, req -> floors(req, false));
        server.route("GET", "forum/v1/findAllOnlyTopicAuthor", true, req -> floors(req, true));
        server.route("POST", "forum/v1/uploadPicture", true, this::uploadPicture);
        server.route("POST", "forum/v1/addTopic", true, this::addTopic);
        server.route("POST", "forum/v1/replyTopic", true, this::replyTopic);
        server.route("POST", "forum/v1/setTopic", true, this::setTopic);
        server.route("POST", "forum/v1/reportTopic", true, this::reportTopic);
        server.route("POST", "forum/v1/reportPost", true, this::reportPost);
        server.route("GET", "forum/v1/findPost", true, this::findPost);
        server.route("GET", "forum/v1/findAllReplyInfo", true, this::findAllReplyInfo);
        server.route("POST", "forum/v1/replyPost", true, this::replyPost);
        server.route("GET", "interaction/v1/findAllMyPublishTopic", true, this::findAllMyPublishTopic);
        server.route("GET", "interaction/v1/findAllMyReplyTopic", true, this::findAllMyReplyTopic);
        server.route("GET", "interaction/v1/findAllMyCollectTopic", true, this::findAllMyCollectTopic);
    }

    // ================================ topics ================================ //

    /** -> [{topicId, topicTitle}]: the pinned topics, newest first. */
    private Object findAllImportantTopic(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : topics()) {
            if ("1".equals(SmartServer.text(topic, "isImportant"))) {
                rows.add(SmartServer.pick(topic, "topicId", "topicTitle"));
            }
        }
        return rows;
    }

    /**
     * {keyWord ("" = all), curPage, pageSize} -> {rows:[{topicId, topicTitle, topicBrief, topicPic, author,
     * headPictureUrl, createTime, topicView, topicReply}], total}: the titles holding keyWord, newest first.
     */
    private Object findAllTopic(Req req) {
        String keyWord = req.str("keyWord") == null ? "" : req.str("keyWord").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : topics()) {
            if (SmartServer.text(topic, "topicTitle").toLowerCase().contains(keyWord)) {
                JsonObject body = body(topic);
                List<String> pictures = pictureUrls(body);
                String userId = SmartServer.text(topic, "userId");
                JsonObject row = SmartServer.pick(topic, "topicId", "topicTitle", "createTime", "topicView");
                row.addProperty("topicBrief", brief(SmartServer.text(body, "postContent")));
                row.addProperty("topicPic", pictures.isEmpty() ? "" : pictures.get(0));
                row.addProperty("author", name(userId));
                row.addProperty("headPictureUrl", head(userId));
                row.addProperty("topicReply", replyCount(topic));
                rows.add(row);
            }
        }
        return SmartServer.page(rows, req);
    }

    /** {topicId} -> {topicId, topicTitle, topicView, topicReply, topicStatus, isFavorite}; counts one view. T0006 gone. */
    private Object findBasicTopic(Req req) {
        JsonObject topic = topic(req, "T0006");
        topic.addProperty("topicView", topic.get("topicView").getAsInt() + 1);
        JsonObject data = SmartServer.pick(topic, "topicId", "topicTitle", "topicView");
        data.addProperty("topicReply", replyCount(topic));
        data.addProperty("topicStatus", 1);
        data.addProperty("isFavorite", favorite(req.user, SmartServer.text(topic, "topicId")) == null ? 0 : 1);
        return data;
    }

    /** {topicId, curPage, pageSize} -> {rows:[floor], total} by floor number; onlyAuthor: the topic author's floors. */
    private Object floors(Req req, boolean onlyAuthor) {
        JsonObject topic = topic(req, "T0006");
        String authorId = SmartServer.text(topic, "userId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject post : posts(SmartServer.text(topic, "topicId"))) {
            if (!onlyAuthor || authorId.equals(SmartServer.text(post, "userId"))) {
                JsonObject row = floor(post);
                row.addProperty("isAuthor", authorId.equals(SmartServer.text(post, "userId")) ? 1 : 0);
                List<JsonObject> replies = replies(SmartServer.text(post, "postId"));
                JsonArray replyInfo = new JsonArray();
                for (int i = 0; i < replies.size() && i < 2; i++) {
                    replyInfo.add(replyRow(replies.get(i)));
                }
                row.addProperty("replyInfoNum", replies.size());
                row.add("replyInfo", replyInfo);
                rows.add(row);
            }
        }
        return SmartServer.page(rows, req);
    }

    /** multipart part "multipartFile" (one image) -> {pictureId, pictureUrl} */
    private Object uploadPicture(Req req) {
        List<Req.Part> files = req.files("multipartFile");
        if (files.isEmpty()) {
            throw new SmartServer.Fail("U0065");
        }
        long id = mServer.saveFile(files.get(0)).id;
        JsonObject data = new JsonObject();
        data.addProperty("pictureId", id);
        data.addProperty("pictureUrl", mServer.fileUrl(id));
        return data;
    }

    /** {topicTitle, topicContent, pictureIds}: a topic with its floor 1. T0002 no title, T0022 title > 50, T0004 content > 1000. */
    private Object addTopic(Req req) {
        checkMuted(req.user);
        String title = req.str("topicTitle") == null ? "" : req.str("topicTitle").trim();
        String content = req.str("topicContent") == null ? "" : req.str("topicContent");
        if (title.isEmpty()) {
            throw new SmartServer.Fail("T0002");
        }
        if (title.length() > 50) {
            throw new SmartServer.Fail("T0022");
        }
        if (content.length() > 1000) {
            throw new SmartServer.Fail("T0004");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("topicId", mServer.newId());
        topic.addProperty("topicTitle", title);
        topic.addProperty("userId", req.user.userId);
        topic.addProperty("createTime", SmartServer.now());
        topic.addProperty("topicView", 0);
        topic.addProperty("isImportant", 0);
        mServer.table("topics").add(topic);
        addPost(topic, 1, req.user, content, req.str("pictureIds"));
        return null;
    }

    /** {topicId, topicContent, pictureIds}: the next floor; the topic author gets a notice (type 1). */
    private Object replyTopic(Req req) {
        checkMuted(req.user);
        JsonObject topic = topic(req, "T0006");
        String content = req.str("topicContent") == null ? "" : req.str("topicContent");
        if (content.length() > 1000) {
            throw new SmartServer.Fail("T0004");
        }
        List<JsonObject> posts = posts(SmartServer.text(topic, "topicId"));
        int position = posts.isEmpty() ? 1 : posts.get(posts.size() - 1).get("position").getAsInt() + 1;
        JsonObject post = addPost(topic, position, req.user, content, req.str("pictureIds"));
        notice(SmartServer.text(topic, "userId"), 1, req.user, content, topic, post);
        return null;
    }

    /** {topicId, type "1" collect | "2" un-collect}. T0017 gone, T0019 already (not) collected, T0023 other type. */
    private Object setTopic(Req req) {
        JsonObject topic = topic(req, "T0017");
        String topicId = SmartServer.text(topic, "topicId");
        JsonObject favorite = favorite(req.user, topicId);
        String type = req.str("type");
        if ("1".equals(type)) {
            if (favorite != null) {
                throw new SmartServer.Fail("T0019");
            }
            favorite = new JsonObject();
            favorite.addProperty("userId", req.user.userId);
            favorite.addProperty("topicId", topic.get("topicId").getAsLong());
            favorite.addProperty("createTime", SmartServer.now());
            mServer.table("favorites").add(favorite);
        } else if ("2".equals(type)) {
            if (favorite == null) {
                throw new SmartServer.Fail("T0019");
            }
            mServer.table("favorites").remove(favorite);
        } else {
            throw new SmartServer.Fail("T0023");
        }
        return null;
    }

    /** {topicId, reportDesc}: kept in table "reports". */
    private Object reportTopic(Req req) {
        JsonObject topic = topic(req, "T0006");
        return report(req, "topicId", topic.get("topicId"));
    }

    /** {postId, reportDesc}: kept in table "reports". */
    private Object reportPost(Req req) {
        JsonObject post = post(req);
        return report(req, "postId", post.get("postId"));
    }

    /** T0028 empty, T0027 over 100 characters. */
    private Object report(Req req, String key, JsonElement id) {
        String desc = req.str("reportDesc");
        if (desc == null || desc.trim().isEmpty()) {
            throw new SmartServer.Fail("T0028");
        }
        if (desc.length() > 100) {
            throw new SmartServer.Fail("T0027");
        }
        JsonObject report = new JsonObject();
        report.addProperty("reportId", mServer.newId());
        report.addProperty("userId", req.user.userId);
        report.add(key, id);
        report.addProperty("reportDesc", desc);
        report.addProperty("createTime", SmartServer.now());
        mServer.table("reports").add(report);
        return null;
    }

    // ================================ floors ================================ //

    /** {postId} -> {postId, position, authorId, author, headPictureUrl, postContent, createTime, topicTitle, pictureUrls} */
    private Object findPost(Req req) {
        JsonObject post = post(req);
        JsonObject data = floor(post);
        data.addProperty("topicTitle", SmartServer.text(mServer.find("topics", "topicId", SmartServer.text(post, "topicId")), "topicTitle"));
        return data;
    }

    /** {postId, curPage, pageSize} -> {rows:[{authorId, author, targetId, target, replyContent, type}], total}, oldest first. */
    private Object findAllReplyInfo(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject reply : replies(SmartServer.text(post(req), "postId"))) {
            rows.add(replyRow(reply));
        }
        return SmartServer.page(rows, req);
    }

    /**
     * {postId, replyContent, targetId (default the floor's author), type 1 (to the floor) | 2 (to a person)}:
     * the one answered gets a notice (type 2 for a floor, 3 for a reply).
     */
    private Object replyPost(Req req) {
        checkMuted(req.user);
        JsonObject post = post(req);
        String content = req.str("replyContent") == null ? "" : req.str("replyContent");
        if (content.length() > 1000) {
            throw new SmartServer.Fail("T0004");
        }
        String targetId = req.str("targetId");
        if (targetId == null || targetId.isEmpty()) {
            targetId = SmartServer.text(post, "userId");
        }
        int type = req.integer("type", 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("replyId", mServer.newId());
        reply.add("postId", post.get("postId"));
        reply.addProperty("userId", req.user.userId);
        reply.addProperty("targetId", targetId);
        reply.addProperty("replyContent", content);
        reply.addProperty("type", type);
        reply.addProperty("createTime", SmartServer.now());
        mServer.table("floorReplies").add(reply);
        JsonObject topic = mServer.find("topics", "topicId", SmartServer.text(post, "topicId"));
        notice(targetId, type == 1 ? 2 : 3, req.user, content, topic, post);
        return null;
    }

    // ================================ my forum ================================ //

    /** {curPage, pageSize} -> {rows:[my topic row], total}: the caller's topics, newest first. */
    private Object findAllMyPublishTopic(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : topics()) {
            if (req.user.userId.equals(SmartServer.text(topic, "userId"))) {
                rows.add(myRow(topic));
            }
        }
        return SmartServer.page(rows, req);
    }

    /** {curPage, pageSize} -> {rows:[my topic row], total}: topics the caller replied in (floor or floor reply), latest reply first. */
    private Object findAllMyReplyTopic(Req req) {
        Map<String, String> latest = new HashMap<>(); // topicId -> time of the caller's latest reply
        for (JsonElement row : mServer.table("posts")) {
            JsonObject post = row.getAsJsonObject();
            if (req.user.userId.equals(SmartServer.text(post, "userId")) && post.get("position").getAsInt() > 1) {
                later(latest, SmartServer.text(post, "topicId"), SmartServer.text(post, "createTime"));
            }
        }
        for (JsonElement row : mServer.table("floorReplies")) {
            JsonObject reply = row.getAsJsonObject();
            JsonObject post = mServer.find("posts", "postId", SmartServer.text(reply, "postId"));
            if (req.user.userId.equals(SmartServer.text(reply, "userId")) && post != null) {
                later(latest, SmartServer.text(post, "topicId"), SmartServer.text(reply, "createTime"));
            }
        }
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject topic : topics()) {
            if (latest.containsKey(SmartServer.text(topic, "topicId"))) {
                topics.add(topic);
            }
        }
        Collections.sort(topics, (a, b) -> latest.get(SmartServer.text(b, "topicId")).compareTo(latest.get(SmartServer.text(a, "topicId"))));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : topics) {
            rows.add(myRow(topic));
        }
        return SmartServer.page(rows, req);
    }

    /** {curPage, pageSize} -> {rows:[my topic row], total}: the caller's favourites, latest first. */
    private Object findAllMyCollectTopic(Req req) {
        JsonArray favorites = mServer.table("favorites");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JsonObject favorite = favorites.get(i).getAsJsonObject();
            JsonObject topic = mServer.find("topics", "topicId", SmartServer.text(favorite, "topicId"));
            if (req.user.userId.equals(SmartServer.text(favorite, "userId")) && topic != null) {
                rows.add(myRow(topic));
            }
        }
        return SmartServer.page(rows, req);
    }

    /** {topicId, topicTitle, topicBrief, pictureUrl (first picture, null when none), userName, userHead, createTime, topicView, topicReply} */
    private JsonObject myRow(JsonObject topic) {
        JsonObject body = body(topic);
        List<String> pictures = pictureUrls(body);
        String userId = SmartServer.text(topic, "userId");
        JsonObject row = SmartServer.pick(topic, "topicId", "topicTitle", "createTime", "topicView");
        row.addProperty("topicBrief", brief(SmartServer.text(body, "postContent")));
        row.addProperty("pictureUrl", pictures.isEmpty() ? null : pictures.get(0));
        row.addProperty("userName", name(userId));
        row.addProperty("userHead", head(userId));
        row.addProperty("topicReply", replyCount(topic));
        return row;
    }

    private static void later(Map<String, String> latest, String topicId, String time) {
        if (!latest.containsKey(topicId) || latest.get(topicId).compareTo(time) < 0) {
            latest.put(topicId, time);
        }
    }

    // ================================ helpers ================================ //

    /** 44444: a muted user may not post. */
    private static void checkMuted(User user) {
        if (user.muted) {
            throw new SmartServer.Fail("44444");
        }
    }

    /** The topic named by parameter topicId: T0005 none given, missing when there is no such topic. */
    private JsonObject topic(Req req, String missing) {
        String topicId = req.str("topicId");
        if (topicId == null || topicId.isEmpty()) {
            throw new SmartServer.Fail("T0005");
        }
        JsonObject topic = mServer.find("topics", "topicId", topicId);
        if (topic == null) {
            throw new SmartServer.Fail(missing);
        }
        return topic;
    }

    /** The floor named by parameter postId: T0009 none given, T0021 no such floor. */
    private JsonObject post(Req req) {
        String postId = req.str("postId");
        if (postId == null || postId.isEmpty()) {
            throw new SmartServer.Fail("T0009");
        }
        JsonObject post = mServer.find("posts", "postId", postId);
        if (post == null) {
            throw new SmartServer.Fail("T0021");
        }
        return post;
    }

    /** The user's favourite row for topicId, or null. */
    private JsonObject favorite(User user, String topicId) {
        for (JsonElement row : mServer.table("favorites")) {
            JsonObject favorite = row.getAsJsonObject();
            if (user.userId.equals(SmartServer.text(favorite, "userId")) && topicId.equals(SmartServer.text(favorite, "topicId"))) {
                return favorite;
            }
        }
        return null;
    }

    /** All topics, newest first. */
    private List<JsonObject> topics() {
        List<JsonObject> topics = mServer.rows("topics", null, null);
        Collections.sort(topics, (a, b) -> {
            int time = SmartServer.text(b, "createTime").compareTo(SmartServer.text(a, "createTime"));
            return time != 0 ? time : Long.compare(b.get("topicId").getAsLong(), a.get("topicId").getAsLong());
        });
        return topics;
    }

    /** A topic's floors by floor number. */
    private List<JsonObject> posts(String topicId) {
        List<JsonObject> posts = mServer.rows("posts", "topicId", topicId);
        Collections.sort(posts, (a, b) -> Integer.compare(a.get("position").getAsInt(), b.get("position").getAsInt()));
        return posts;
    }

    /** Floor 1 (an empty row when missing). */
    private JsonObject body(JsonObject topic) {
        List<JsonObject> posts = posts(SmartServer.text(topic, "topicId"));
        return posts.isEmpty() || posts.get(0).get("position").getAsInt() != 1 ? new JsonObject() : posts.get(0);
    }

    /** The reply floors (all but floor 1). */
    private int replyCount(JsonObject topic) {
        int count = 0;
        for (JsonObject post : posts(SmartServer.text(topic, "topicId"))) {
            count += post.get("position").getAsInt() > 1 ? 1 : 0;
        }
        return count;
    }

    /** A floor's replies, oldest first (as added). */
    private List<JsonObject> replies(String postId) {
        return mServer.rows("floorReplies", "postId", postId);
    }

    private JsonObject addPost(JsonObject topic, int position, User user, String content, String pictureIds) {
        JsonObject post = new JsonObject();
        post.addProperty("postId", mServer.newId());
        post.add("topicId", topic.get("topicId"));
        post.addProperty("position", position);
        post.addProperty("userId", user.userId);
        post.addProperty("postContent", content);
        post.addProperty("pictureIds", pictureIds == null ? "" : pictureIds);
        post.addProperty("createTime", SmartServer.now());
        mServer.table("posts").add(post);
        return post;
    }

    /** {postId, position, authorId, author, headPictureUrl, postContent, createTime, pictureUrls} */
    private JsonObject floor(JsonObject post) {
        String userId = SmartServer.text(post, "userId");
        JsonObject row = SmartServer.pick(post, "postId", "position", "postContent", "createTime");
        row.addProperty("authorId", userId);
        row.addProperty("author", name(userId));
        row.addProperty("headPictureUrl", head(userId));
        JsonArray urls = new JsonArray();
        for (String url : pictureUrls(post)) {
            urls.add(url);
        }
        row.add("pictureUrls", urls);
        return row;
    }

    /** {author, authorId, target, targetId, replyContent, type} */
    private JsonObject replyRow(JsonObject reply) {
        JsonObject row = new JsonObject();
        row.addProperty("author", name(SmartServer.text(reply, "userId")));
        row.addProperty("authorId", SmartServer.text(reply, "userId"));
        row.addProperty("target", name(SmartServer.text(reply, "targetId")));
        row.addProperty("targetId", SmartServer.text(reply, "targetId"));
        row.add("replyContent", reply.get("replyContent"));
        row.add("type", reply.get("type"));
        return row;
    }

    /** A reply notice (NoticeArea's "replyNotices") to userId about floor post; none to oneself. */
    private void notice(String userId, int noticeType, User from, String content, JsonObject topic, JsonObject post) {
        if (userId == null || userId.equals(from.userId) || mServer.userById(userId) == null) {
            return;
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("noticeId", mServer.newId());
        notice.addProperty("userId", userId);
        notice.addProperty("noticeType", noticeType);
        notice.addProperty("noticeStatus", 1);
        notice.addProperty("fromHead", from.pictureUrl);
        notice.addProperty("fromName", from.userName);
        notice.addProperty("replyBrief", brief(content));
        notice.addProperty("topicTitle", SmartServer.text(topic, "topicTitle"));
        notice.addProperty("createTime", SmartServer.now());
        notice.addProperty("authorId", SmartServer.text(topic, "userId"));
        notice.add("position", post.get("position"));
        notice.addProperty("postId", SmartServer.text(post, "postId"));
        mServer.table("replyNotices").add(notice);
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

    private static String brief(String content) {
        if (content == null) {
            return "";
        }
        return content.length() > BRIEF_LENGTH ? content.substring(0, BRIEF_LENGTH) : content;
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
