// Stand-in for the app's backend server (test code, never shipped in the app): notifications
// (server-api.md §3.2): reply notices, system notices and the unread counts.
package com.telvilia.smartre.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables (seed.json; the forum and house areas add rows):
 * <ul>
 * <li>"replyNotices": {noticeId, userId (who gets it), noticeType 1|2|3, noticeStatus 1 unread|2 read,
 * fromHead, fromName, replyBrief, topicTitle, createTime, authorId, position, postId}</li>
 * <li>"systemNotices": {noticeId, userId (absent = everyone), noticeTitle, noticeContent, createTime,
 * readBy: [userId]}</li>
 * <li>"authNotices": {noticeId, userId (the owner), authId, reviewStatus, noticeStatus "1"|"2", createTime}</li>
 * </ul>
 */
public class NoticeArea implements SmartServer.Area {

    private SmartServer mServer;

    @Override
    public void register(SmartServer server) {
        mServer = server;
        server.route("GET", "notice/v1/findAllTopicReplyNotice", true, this::findAllTopicReplyNotice);
        server.route("POST", "notice/v1/updateNoticeStatus", true, this::updateNoticeStatus);
        server.route("GET", "notice/v1/findAllSystemNotice", true, this::findAllSystemNotice);
        server.route("GET", "notice/v1/findSystemNotice", true, this::findSystemNotice);
        server.route("GET", "notice/v1/findUnreadNumber", true, this::findUnreadNumber);
    }

    /** {curPage, pageSize} -> {rows:[reply notice], total}, newest first. */
    private Object findAllTopicReplyNotice(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject notice : mine("replyNotices", req.user)) {
            rows.add(SmartServer.pick(notice, "noticeId", "noticeType", "noticeStatus", "fromHead", "fromName",
                    "replyBrief", "topicTitle", "createTime", "authorId", "position", "postId"));
        }
        return SmartServer.page(rows, req);
    }

    /** {noticeId}: the caller's reply notice becomes read. */
    private Object updateNoticeStatus(Req req) {
        JsonObject notice = mServer.find("replyNotices", "noticeId", req.str("noticeId"));
        if (notice == null || !req.user.userId.equals(SmartServer.text(notice, "userId"))) {
            throw new SmartServer.Fail("M0002");
        }
        notice.addProperty("noticeStatus", 2);
        return null;
    }

    /** {curPage, pageSize} -> {rows:[{noticeId, noticeTitle, noticeContent, createDate, noticeStatus}], total}. */
    private Object findAllSystemNotice(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject notice : systemNotices(req.user)) {
            JsonObject row = SmartServer.pick(notice, "noticeId", "noticeTitle", "noticeContent");
            row.add("createDate", notice.get("createTime"));
            row.addProperty("noticeStatus", isRead(notice, req.user) ? 2 : 1);
            rows.add(row);
        }
        return SmartServer.page(rows, req);
    }

    /** {noticeId} -> {noticeContent, createTime}, and the notice is read; M0002 when gone. */
    private Object findSystemNotice(Req req) {
        String noticeId = req.str("noticeId");
        for (JsonObject notice : systemNotices(req.user)) {
            if (SmartServer.text(notice, "noticeId").equals(noticeId)) {
                if (!isRead(notice, req.user)) {
                    if (!notice.has("readBy")) {
                        notice.add("readBy", new JsonArray());
                    }
                    notice.getAsJsonArray("readBy").add(req.user.userId);
                }
                return SmartServer.pick(notice, "noticeContent", "createTime");
            }
        }
        throw new SmartServer.Fail("M0002");
    }

    /** -> {replyNumber, systemNumber, authNumber}: the caller's unread notices. */
    private Object findUnreadNumber(Req req) {
        int replies = 0;
        for (JsonObject notice : mine("replyNotices", req.user)) {
            replies += "1".equals(SmartServer.text(notice, "noticeStatus")) ? 1 : 0;
        }
        int system = 0;
        for (JsonObject notice : systemNotices(req.user)) {
            system += isRead(notice, req.user) ? 0 : 1;
        }
        int auths = 0;
        for (JsonObject notice : mine("authNotices", req.user)) {
            auths += "1".equals(SmartServer.text(notice, "noticeStatus")) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("replyNumber", replies);
        data.addProperty("systemNumber", system);
        data.addProperty("authNumber", auths);
        return data;
    }

    /** The rows of table addressed to user, newest (highest noticeId) first. */
    private List<JsonObject> mine(String table, User user) {
        List<JsonObject> rows = mServer.rows(table, "userId", user.userId);
        SmartServer.newestFirst(rows, "noticeId");
        return rows;
    }

    /** The system notices for everyone or for user, newest first. */
    private List<JsonObject> systemNotices(User user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : mServer.table("systemNotices")) {
            String to = SmartServer.text(row.getAsJsonObject(), "userId");
            if (to == null || to.equals(user.userId)) {
                rows.add(row.getAsJsonObject());
            }
        }
        SmartServer.newestFirst(rows, "noticeId");
        return rows;
    }

    private static boolean isRead(JsonObject notice, User user) {
        JsonArray readBy = notice.getAsJsonArray("readBy");
        return readBy != null && readBy.contains(new JsonPrimitive(user.userId));
    }
}
