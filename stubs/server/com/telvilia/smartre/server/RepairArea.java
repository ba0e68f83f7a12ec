// Stand-in for the app's backend server (test code, never shipped in the app): repairs
// (server-api.md §3.7): order types, pictures, reporting an order, the order list and detail,
// hurry, cancel, delete, the rating, and the repair fee scale.
package com.telvilia.smartre.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Tables (seed.json): "orderTypes" {typeId, typeName, parentId ("" = a group), typeType 1 in-home|2 public},
 * "repairs" {orderNo, userId, houseId (in-home only), orderArea 1|2, orderType (typeId), orderContact,
 * contactPhone, orderDesc, appointTime, pictureIds "1,2", orderStatus 1 waiting|2 accepted|3 done|4 cancelled,
 * createTime, acceptTime, finishTime, cancelTime, operatorName, operatorPhone, urgeTime, deleted, reply
 * {serviceOnTime, serviceAttitude, serviceQuality, serviceDesc, createTime}}. Staff move orders to 2 and 3;
 * the seed has orders in each state. isReply (1 = may still be rated) is worked out: done and not rated.
 */
public class RepairArea implements SmartServer.Area {

    private static final long URGE_INTERVAL_MS = 60 * 60 * 1000L;
    private static final int DESC_MAX = 100;

    private SmartServer mServer;

    @Override
    public void register(SmartServer server) {
        mServer = server;
        server.route("GET", "repair/v1/findOrderType", true, this::findOrderType);
        server.route("POST", "repair/v1/uploadImage", true, this::uploadImage);
        server.route("POST", "repair/v1/addRepair", true, this::addRepair);
        server.route("GET", "repair/v1/findAllRepair", true, this::findAllRepair);
        server.route("GET", "repair/v1/findRepair", true, this::findRepair);
        server.route("POST", "repair/v1/cancelRepair", true, this::cancelRepair);
        server.route("POST", "repair/v1/deleteRepair", true, this::deleteRepair);
        server.route("GET", "repair/v1/urgeRepair", true, this::urgeRepair);
        server.route("POST", "repair/v1/addRepairReply", true, this::addRepairReply);
        server.route("GET", "repair/v1/findFeeScale", true, this::findFeeScale);
    }

    /** {typeType 1|2} -> [{typeId, typeName, parentId}] (flat; the app builds the tree). */
    private Object findOrderType(Req req) {
        String typeType = req.str("typeType");
        List<JsonObject> types = new ArrayList<>();
        for (JsonElement row : mServer.table("orderTypes")) {
            if (typeType == null || typeType.equals(SmartServer.text(row.getAsJsonObject(), "typeType"))) {
                types.add(SmartServer.pick(row.getAsJsonObject(), "typeId", "typeName", "parentId"));
            }
        }
        return types;
    }

    /** multipart parts "pictureFile" (all at once) -> "id1,id2" */
    private Object uploadImage(Req req) {
        List<Req.Part> files = req.files("pictureFile");
        if (files.isEmpty()) {
            throw new SmartServer.Fail("H1002");
        }
        StringBuilder ids = new StringBuilder();
        for (Req.Part file : files) {
            ids.append(ids.length() == 0 ? "" : ",").append(mServer.saveFile(file).id);
        }
        return ids.toString();
    }

    /** {orderContact, contactPhone, orderType, houseId (in-home), orderArea 1|2, orderDesc, appointTime, pictureIds}: a new waiting order. */
    private Object addRepair(Req req) {
        String contact = req.str("orderContact");
        String phone = req.str("contactPhone");
        String typeId = req.str("orderType");
        int area = req.integer("orderArea", 0);
        if (contact == null || contact.trim().isEmpty()) {
            throw new SmartServer.Fail("R0001");
        }
        if (phone == null || phone.isEmpty()) {
            throw new SmartServer.Fail("R0003");
        }
        if (!phone.matches("[0-9\\-]{7,20}")) {
            throw new SmartServer.Fail("R0004");
        }
        JsonObject type = mServer.find("orderTypes", "typeId", typeId);
        if (type == null) {
            throw new SmartServer.Fail("R0005");
        }
        if (area != 1 && area != 2) {
            throw new SmartServer.Fail("R0007");
        }
        JsonObject order = new JsonObject();
        if (area == 1) {
            String houseId = req.str("houseId");
            if (houseId == null || houseId.isEmpty()) {
                throw new SmartServer.Fail("R0006");
            }
            if (mServer.find("houses", "houseId", houseId) == null) {
                throw new SmartServer.Fail("H1042");
            }
            if (!HouseArea.houseIds(mServer, req.user).contains(houseId)) {
                throw new SmartServer.Fail("R0008");
            }
            order.addProperty("houseId", Long.parseLong(houseId));
            order.addProperty("appointTime", req.str("appointTime"));
        }
        order.addProperty("orderNo", "R" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + mServer.newId());
        order.addProperty("userId", req.user.userId);
        order.addProperty("orderArea", area);
        order.addProperty("orderType", typeId);
        order.addProperty("orderContact", contact.trim());
        order.addProperty("contactPhone", phone);
        order.addProperty("orderDesc", req.str("orderDesc"));
        order.addProperty("pictureIds", req.str("pictureIds") == null ? "" : req.str("pictureIds"));
        order.addProperty("orderStatus", 1);
        order.addProperty("createTime", SmartServer.now());
        mServer.table("repairs").add(order);
        return null;
    }

    /** {orderStatus "0" all | "1".."4", curPage, pageSize} -> {rows:[{orderNo, orderArea, orderStatus, orderTypeName, pictureUrl, isReply}], total}, newest first. */
    private Object findAllRepair(Req req) {
        int status = req.integer("orderStatus", 0);
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement row : mServer.table("repairs")) {
            JsonObject order = row.getAsJsonObject();
            if (req.user.userId.equals(SmartServer.text(order, "userId")) && !isDeleted(order)
                    && (status == 0 || status == order.get("orderStatus").getAsInt())) {
                orders.add(order);
            }
        }
        Collections.reverse(orders); // 同一秒内的新单也排在前面
        Collections.sort(orders, (a, b) -> SmartServer.text(b, "createTime").compareTo(SmartServer.text(a, "createTime")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders) {
            JsonObject out = SmartServer.pick(order, "orderNo", "orderArea", "orderStatus");
            out.addProperty("orderTypeName", typeName(order));
            List<String> urls = pictureUrls(order);
            out.addProperty("pictureUrl", urls.isEmpty() ? "" : urls.get(0));
            out.addProperty("isReply", canRate(order) ? 1 : 0);
            rows.add(out);
        }
        return SmartServer.page(rows, req);
    }

    /** {orderNo} -> the order with its times, repairer, type name and picture URLs. */
    private Object findRepair(Req req) {
        JsonObject order = order(req);
        JsonObject data = SmartServer.pick(order, "orderNo", "createTime", "acceptTime", "finishTime", "cancelTime",
                "operatorName", "operatorPhone", "orderContact", "contactPhone", "orderArea", "appointTime", "orderDesc");
        data.addProperty("orderType", typeName(order));
        JsonArray urls = new JsonArray();
        for (String url : pictureUrls(order)) {
            urls.add(url);
        }
        data.add("pictureUrls", urls);
        return data;
    }

    /** {orderNo}: a waiting or accepted order is cancelled; R0019 otherwise. */
    private Object cancelRepair(Req req) {
        JsonObject order = order(req);
        int status = order.get("orderStatus").getAsInt();
        if (status != 1 && status != 2) {
            throw new SmartServer.Fail("R0019");
        }
        order.addProperty("orderStatus", 4);
        order.addProperty("cancelTime", SmartServer.now());
        return null;
    }

    /** {orderNo}: a done or cancelled order leaves the caller's list; R0019 otherwise. */
    private Object deleteRepair(Req req) {
        JsonObject order = order(req);
        int status = order.get("orderStatus").getAsInt();
        if (status != 3 && status != 4) {
            throw new SmartServer.Fail("R0019");
        }
        order.addProperty("deleted", true);
        return null;
    }

    /** {orderNo}: hurries a waiting or accepted order (R0019 otherwise), once an hour (R0021). */
    private Object urgeRepair(Req req) {
        JsonObject order = order(req);
        int status = order.get("orderStatus").getAsInt();
        if (status != 1 && status != 2) {
            throw new SmartServer.Fail("R0019");
        }
        long now = System.currentTimeMillis();
        if (order.has("urgeAt") && now - order.get("urgeAt").getAsLong() < URGE_INTERVAL_MS) {
            throw new SmartServer.Fail("R0021");
        }
        order.addProperty("urgeAt", now);
        order.addProperty("urgeTime", SmartServer.now());
        order.addProperty("urgeCount", order.has("urgeCount") ? order.get("urgeCount").getAsInt() + 1 : 1);
        return null;
    }

    /** {orderNo, serviceOnTime, serviceAttitude, serviceQuality (1-5 stars), serviceDesc}: the rating of a done order. */
    private Object addRepairReply(Req req) {
        JsonObject order = order(req);
        if (order.get("orderStatus").getAsInt() != 3) {
            throw new SmartServer.Fail("R0010");
        }
        if (order.has("reply")) {
            throw new SmartServer.Fail("R0011");
        }
        String[] keys = {"serviceOnTime", "serviceAttitude", "serviceQuality"};
        String[] codes = {"R0012", "R0013", "R0014"};
        JsonObject reply = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            int stars = req.integer(keys[i], 0);
            if (stars < 1 || stars > 5) {
                throw new SmartServer.Fail(codes[i]);
            }
            reply.addProperty(keys[i], stars);
        }
        String desc = req.str("serviceDesc");
        if (desc != null && desc.length() > DESC_MAX) {
            throw new SmartServer.Fail("R0015");
        }
        reply.addProperty("serviceDesc", desc == null ? "" : desc);
        reply.addProperty("createTime", SmartServer.now());
        order.add("reply", reply);
        return null;
    }

    /** -> String (HTML) */
    private Object findFeeScale(Req req) {
        JsonElement scales = mServer.seedValue("feeScales");
        return scales == null || !scales.getAsJsonObject().has("repair") ? "" : scales.getAsJsonObject().get("repair").getAsString();
    }

    /** The caller's order named by orderNo: R0016 none given, R0019 no such (or deleted) order. */
    private JsonObject order(Req req) {
        String orderNo = req.str("orderNo");
        if (orderNo == null || orderNo.isEmpty()) {
            throw new SmartServer.Fail("R0016");
        }
        JsonObject order = mServer.find("repairs", "orderNo", orderNo);
        if (order == null || !req.user.userId.equals(SmartServer.text(order, "userId")) || isDeleted(order)) {
            throw new SmartServer.Fail("R0019");
        }
        return order;
    }

    private static boolean isDeleted(JsonObject order) {
        return order.has("deleted") && order.get("deleted").getAsBoolean();
    }

    private static boolean canRate(JsonObject order) {
        return order.get("orderStatus").getAsInt() == 3 && !order.has("reply");
    }

    private String typeName(JsonObject order) {
        JsonObject type = mServer.find("orderTypes", "typeId", SmartServer.text(order, "orderType"));
        return type == null ? "" : SmartServer.text(type, "typeName");
    }

    /** The URLs of the order's pictureIds ("3," style lists, empty items skipped). */
    private List<String> pictureUrls(JsonObject order) {
        List<String> urls = new ArrayList<>();
        String ids = SmartServer.text(order, "pictureIds");
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (id.trim().matches("[0-9]+") && mServer.file(Long.parseLong(id.trim())) != null) {
                urls.add(mServer.fileUrl(Long.parseLong(id.trim())));
            }
        }
        return urls;
    }
}
