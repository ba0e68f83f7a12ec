// Stand-in for the app's backend server (test code, never shipped in the app): second-hand
// trading (server-api.md §3.5): the goods list with its filter and search, an item and its
// comments, publishing, and the seller's own goods (finish, cancel, re-edit) and the caller's comments.
package com.telvilia.smartre.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Tables (seed.json; rows added here):
 * <ul>
 * <li>"goods": {goodsId, userId (seller), goodsTitle, goodsPrice, goodsContact, contactPhone, goodsDesc,
 * goodsStatus (1 on sale, 2 sold, 3 cancelled), pictureIds "12,13", isTop (1 = in the carousel),
 * rejected (true: turned down by the property, G0101; listed only to the seller), createTime}</li>
 * <li>"goodsReplies": {replyId, goodsId, userId, replyContent, createTime}</li>
 * </ul>
 */
public class TradeArea implements SmartServer.Area {

    /** The characters the app's forms refuse (RegexUtils.isSpecialCharacters). */
    private static final Pattern SPECIAL = Pattern.compile("[\\\\<>'\"%]");
    private static final String MOBILE = "1[3-9]\\d{9}";
    /** As the app lets it through (RegexUtils.checkPrice): digits, at most 8 before the point. */
    private static final String PRICE = "\\d{1,8}(\\.\\d+)?";

    private SmartServer mServer;

    @Override
    public void register(SmartServer server) {
        mServer = server;
        server.route("GET", "transaction/v1/findTopGoods", true, this::findTopGoods);
        server.route("GET", "transaction/v1/findAllGoods", true, this::findAllGoods);
        server.route("POST", "transaction/v1/uploadImage", true, this::uploadImage);
        server.route("POST", "transaction/v1/addGoods", true, this::addGoods);
        server.route("GET", "transaction/v1/findGoods", true, this::findGoods);
        server.route("GET", "transaction/v1/findGoodsReply", true, this::findGoodsReply);
        server.route("POST", "transaction/v1/addGoodsReply", true, this::addGoodsReply);
        server.route("GET", "interaction/v1/findAllMyGoods", true, this::findAllMyGoods);
        server.route("POST", "interaction/v1/operationGoods", true, this::operationGoods);
        server.route("GET", "interaction/v1/findGoodsInfo", true, this::findGoodsInfo);
        server.route("POST", "interaction/v1/uploadGoodsPicture", true, this::uploadGoodsPicture);
        server.route("POST", "interaction/v1/updateGoods", true, this::updateGoods);
        server.route("GET", "interaction/v1/findAllMyGoodsReply", true, this::findAllMyGoodsReply);
        server.route("GET", "interaction/v1/findGoodsReplys", true, this::findGoodsReplys);
    }

    // ================================ market ================================ //

    /** -> [{goodsId, goodsTitle}]: the carousel (isTop 1), newest first. */
    private Object findTopGoods(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject goods : goods()) {
            if ("1".equals(SmartServer.text(goods, "isTop")) && !rejected(goods)) {
                rows.add(SmartServer.pick(goods, "goodsId", "goodsTitle"));
            }
        }
        return rows;
    }

    /**
     * {goodsStatus (0 = all), curPage, pageSize, keyWord ("" = all)} -> {rows:[{goodsId, goodsTitle, goodsPrice,
     * goodsStatus, goodsPicUrl}], total}: titles holding keyWord, newest first. G0116 special characters.
     */
    private Object findAllGoods(Req req) {
        int status = req.integer("goodsStatus", 0);
        String keyWord = text(req, "keyWord").toLowerCase();
        check(SPECIAL.matcher(keyWord).find(), "G0116");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject goods : goods()) {
            if (!rejected(goods) && (status == 0 || goods.get("goodsStatus").getAsInt() == status)
                    && SmartServer.text(goods, "goodsTitle").toLowerCase().contains(keyWord)) {
                JsonObject row = SmartServer.pick(goods, "goodsId", "goodsTitle", "goodsPrice", "goodsStatus");
                row.addProperty("goodsPicUrl", firstPicture(goods));
                rows.add(row);
            }
        }
        return SmartServer.page(rows, req);
    }

    /** multipart part "pictureFile" (one image) -> "id". G0111 none. */
    private Object uploadImage(Req req) {
        checkMuted(req.user);
        List<Req.Part> files = req.files("pictureFile");
        check(files.isEmpty(), "G0111");
        return String.valueOf(mServer.saveFile(files.get(0)).id);
    }

    /** {goodsTitle, goodsPrice, goodsContact, contactPhone, goodsDesc, goodsPicIds "1,2,"}: on sale (1). */
    private Object addGoods(Req req) {
        checkMuted(req.user);
        JsonObject goods = new JsonObject();
        goods.addProperty("goodsId", mServer.newId());
        goods.addProperty("userId", req.user.userId);
        fill(goods, req, "goodsPicIds");
        goods.addProperty("goodsStatus", 1);
        goods.addProperty("isTop", 0);
        goods.addProperty("createTime", SmartServer.now());
        mServer.table("goods").add(goods);
        return null;
    }

    /**
     * {goodsId} -> {goodsId, goodsTitle, goodsPrice, goodsContact, contactPhone, goodsDesc, goodsStatus,
     * goodsPicUrls, headerPic, userName} (AppGoods).
     */
    private Object findGoods(Req req) {
        JsonObject goods = goods(req);
        JsonObject data = SmartServer.pick(goods, "goodsId", "goodsTitle", "goodsPrice", "goodsContact", "contactPhone",
                "goodsDesc", "goodsStatus");
        JsonArray urls = new JsonArray();
        for (String url : pictureUrls(goods)) {
            urls.add(url);
        }
        data.add("goodsPicUrls", urls);
        data.addProperty("headerPic", head(SmartServer.text(goods, "userId")));
        data.addProperty("userName", name(SmartServer.text(goods, "userId")));
        return data;
    }

    /** {goodsId, curPage, pageSize} -> {rows:[{userHeader, userName, createTime, replyContent}], total}, newest first. */
    private Object findGoodsReply(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject reply : replies(goods(req))) {
            JsonObject row = SmartServer.pick(reply, "createTime", "replyContent");
            row.addProperty("userHeader", head(SmartServer.text(reply, "userId")));
            row.addProperty("userName", name(SmartServer.text(reply, "userId")));
            rows.add(row);
        }
        return SmartServer.page(rows, req);
    }

    /** {goodsId, replyContent} */
    private Object addGoodsReply(Req req) {
        checkMuted(req.user);
        JsonObject goods = goods(req);
        JsonObject reply = new JsonObject();
        reply.addProperty("replyId", mServer.newId());
        reply.add("goodsId", goods.get("goodsId"));
        reply.addProperty("userId", req.user.userId);
        reply.addProperty("replyContent", req.str("replyContent") == null ? "" : req.str("replyContent"));
        reply.addProperty("createTime", SmartServer.now());
        mServer.table("goodsReplies").add(reply);
        return null;
    }

    // ================================ my goods ================================ //

    /** {curPage, pageSize} -> {rows:[{goodsId, goodsTitle, goodsPrice, goodsStatus, pictureFirst}], total}: the caller's goods, newest first. */
    private Object findAllMyGoods(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject goods : goods()) {
            if (req.user.userId.equals(SmartServer.text(goods, "userId"))) {
                JsonObject row = SmartServer.pick(goods, "goodsId", "goodsTitle", "goodsPrice", "goodsStatus");
                row.addProperty("pictureFirst", firstPicture(goods));
                rows.add(row);
            }
        }
        return SmartServer.page(rows, req);
    }

    /** {goodsId, type "1" cancel (-> 3) | "2" finish (-> 2)}: only the seller's goods on sale; G0101 otherwise. */
    private Object operationGoods(Req req) {
        JsonObject goods = mine(req);
        check(goods.get("goodsStatus").getAsInt() != 1, "G0101");
        String type = req.str("type");
        if ("1".equals(type)) {
            goods.addProperty("goodsStatus", 3);
        } else if ("2".equals(type)) {
            goods.addProperty("goodsStatus", 2);
        } else {
            throw new SmartServer.Fail("99999");
        }
        return null;
    }

    /**
     * {goodsId} -> {goodsId, goodsTitle, goodsPrice, goodsContact, contactPhone, goodsDesc, goodsStatus, userHead,
     * author, pictureFirst, goodsPictures:[{pictureId, pictureUrl}]} (MyGoodsInfo).
     */
    private Object findGoodsInfo(Req req) {
        JsonObject goods = goods(req);
        JsonObject data = SmartServer.pick(goods, "goodsId", "goodsTitle", "goodsPrice", "goodsContact", "contactPhone",
                "goodsDesc", "goodsStatus");
        data.addProperty("userHead", head(SmartServer.text(goods, "userId")));
        data.addProperty("author", name(SmartServer.text(goods, "userId")));
        data.addProperty("pictureFirst", firstPicture(goods));
        JsonArray pictures = new JsonArray();
        for (long id : pictureIds(goods)) {
            JsonObject picture = new JsonObject();
            picture.addProperty("pictureId", id);
            picture.addProperty("pictureUrl", mServer.fileUrl(id));
            pictures.add(picture);
        }
        data.add("goodsPictures", pictures);
        return data;
    }

    /** multipart part "multipartFile" (one image) -> {pictureId, pictureUrl}. G0111 none. */
    private Object uploadGoodsPicture(Req req) {
        checkMuted(req.user);
        List<Req.Part> files = req.files("multipartFile");
        check(files.isEmpty(), "G0111");
        long id = mServer.saveFile(files.get(0)).id;
        JsonObject data = new JsonObject();
        data.addProperty("pictureId", id);
        data.addProperty("pictureUrl", mServer.fileUrl(id));
        return data;
    }

    /**
     * {goodsId, goodsTitle, goodsDesc, goodsPrice, goodsContact, contactPhone, pictureIds "kept,new,"}: the seller's
     * re-edit replaces the fields and pictures; cancelled goods are on sale again.
     */
    private Object updateGoods(Req req) {
        checkMuted(req.user);
        JsonObject goods = mine(req);
        check(goods.get("goodsStatus").getAsInt() == 2, "G0101");
        fill(goods, req, "pictureIds");
        goods.addProperty("goodsStatus", 1);
        return null;
    }

    /** {curPage, pageSize} -> {rows:[{replayId, goodsId, goodsTitle, replyContent, createTime}], total}: the caller's comments, newest first. */
    private Object findAllMyGoodsReply(Req req) {
        JsonArray replies = mServer.table("goodsReplies");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = replies.size() - 1; i >= 0; i--) {
            JsonObject reply = replies.get(i).getAsJsonObject();
            JsonObject goods = mServer.find("goods", "goodsId", SmartServer.text(reply, "goodsId"));
            if (req.user.userId.equals(SmartServer.text(reply, "userId")) && goods != null) {
                JsonObject row = SmartServer.pick(reply, "goodsId", "replyContent", "createTime");
                row.add("replayId", reply.get("replyId"));
                row.add("goodsTitle", goods.get("goodsTitle"));
                rows.add(row);
            }
        }
        return SmartServer.page(rows, req);
    }

    /** {goodsId, curPage, pageSize} -> {rows:[{headPicture, author, createTime, replyContent}], total}, newest first. */
    private Object findGoodsReplys(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject reply : replies(goods(req))) {
            JsonObject row = SmartServer.pick(reply, "createTime", "replyContent");
            row.addProperty("headPicture", head(SmartServer.text(reply, "userId")));
            row.addProperty("author", name(SmartServer.text(reply, "userId")));
            rows.add(row);
        }
        return SmartServer.page(rows, req);
    }

    // ================================ helpers ================================ //

    /**
     * Sets the form's fields on goods, after the checks of CodeUtils' G01xx codes: G0117/G0103 title,
     * G0113/G0105 price, G0114/G0106 contact, G0115/G0107 phone, G0104 description, G0108 pictures.
     */
    private void fill(JsonObject goods, Req req, String pictureKey) {
        String title = text(req, "goodsTitle");
        check(title.isEmpty(), "G0117");
        check(title.length() > 20 || SPECIAL.matcher(title).find(), "G0103");
        String price = text(req, "goodsPrice");
        check(price.isEmpty(), "G0113");
        check(!price.matches(PRICE), "G0105");
        String contact = text(req, "goodsContact");
        check(contact.isEmpty(), "G0114");
        check(contact.length() > 10 || SPECIAL.matcher(contact).find(), "G0106");
        String phone = text(req, "contactPhone");
        check(phone.isEmpty(), "G0115");
        check(!phone.matches(MOBILE), "G0107");
        String desc = text(req, "goodsDesc");
        check(desc.length() > 500, "G0104");
        String pictureIds = text(req, pictureKey);
        check(pictureIds.split(",").length > 9, "G0108");
        goods.addProperty("goodsTitle", title);
        goods.addProperty("goodsPrice", Double.parseDouble(price));
        goods.addProperty("goodsContact", contact);
        goods.addProperty("contactPhone", phone);
        goods.addProperty("goodsDesc", desc);
        goods.addProperty("pictureIds", pictureIds);
    }

    /** The goods named by parameter goodsId: G0102 none given, G0100 no such goods, G0101 turned down. */
    private JsonObject goods(Req req) {
        String goodsId = req.str("goodsId");
        check(goodsId == null || goodsId.isEmpty(), "G0102");
        JsonObject goods = mServer.find("goods", "goodsId", goodsId);
        check(goods == null, "G0100");
        check(rejected(goods), "G0101");
        return goods;
    }

    /** As {@link #goods(Req)}, and the caller's own (G0100 otherwise). */
    private JsonObject mine(Req req) {
        JsonObject goods = goods(req);
        check(!req.user.userId.equals(SmartServer.text(goods, "userId")), "G0100");
        return goods;
    }

    /** All goods, newest (highest goodsId) first. */
    private List<JsonObject> goods() {
        List<JsonObject> goods = mServer.rows("goods", null, null);
        SmartServer.newestFirst(goods, "goodsId");
        return goods;
    }

    /** The comments on goods, newest first. */
    private List<JsonObject> replies(JsonObject goods) {
        List<JsonObject> replies = mServer.rows("goodsReplies", "goodsId", SmartServer.text(goods, "goodsId"));
        Collections.reverse(replies);
        return replies;
    }

    private static boolean rejected(JsonObject goods) {
        return goods.has("rejected") && goods.get("rejected").getAsBoolean();
    }

    private static void check(boolean failed, String code) {
        if (failed) {
            throw new SmartServer.Fail(code);
        }
    }

    /** 44444: a muted user may not publish or comment. */
    private static void checkMuted(User user) {
        check(user.muted, "44444");
    }

    /** A parameter trimmed, "" when absent. */
    private static String text(Req req, String name) {
        return req.str(name) == null ? "" : req.str(name).trim();
    }

    /** The stored picture ids in a row's "pictureIds" ("12,13," or ""). */
    private List<Long> pictureIds(JsonObject row) {
        List<Long> ids = new ArrayList<>();
        String text = SmartServer.text(row, "pictureIds");
        for (String id : text == null ? new String[0] : text.split(",")) {
            if (id.trim().matches("\\d+") && mServer.file(Long.parseLong(id.trim())) != null) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }

    private String firstPicture(JsonObject goods) {
        List<Long> ids = pictureIds(goods);
        return ids.isEmpty() ? "" : mServer.fileUrl(ids.get(0));
    }

    private List<String> pictureUrls(JsonObject goods) {
        List<String> urls = new ArrayList<>();
        for (long id : pictureIds(goods)) {
            urls.add(mServer.fileUrl(id));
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
