// Stand-in for the app's backend server (test code, never shipped in the app): houses,
// authentication, members and materials (server-api.md §3.6): owner activation by SMS code,
// member applications and the owner's review, house members, drawings, rooms and materials.
package com.telvilia.smartre.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Tables (seed.json):
 * <ul>
 * <li>"buildings" {buildingId, buildingName}; "houses" {houseId, buildingId (0 = villa), unitName ("" = a
 * little villa in the building), houseNum, houseName, ownerName, ownerPhone (the registered owner)}</li>
 * <li>"houseAuths" {authId, userId, houseId, houseName, authType "1" owner|"2" member, authStatus,
 * reviewStatus, applicantName, phone, createTime}: owner activated "0"/"0"; member request "1" with
 * reviewStatus "1" pending, "2" approved, "3" refused; "4" revoked; "5" deleted (no longer listed)</li>
 * <li>"houseMembers" {hmId, houseId, userId (absent: matched by userAccount), userName, userAccount, type 1
 * owner|2 member}: who may act on a house (auth/v1/findHouse, fees, repairs)</li>
 * <li>"authNotices" (NoticeArea's) for the owners; "housePictures" {hpId, houseId, pictureUrl, pictureType};
 * "pictureShares"; "houseTypeFunctions" {functionId, houseId, functionName}; "materials" {materialId, houseId,
 * functionId, materialName, ..., materialparms: [{parmName, parmContent}]}</li>
 * </ul>
 * A user's type (findUser) follows the member rows: "2" owner of a house, "1" member, "3" none.
 */
public class HouseArea implements SmartServer.Area {

    private static final String PHONE_RULE = "1[0-9]{10}";

    private SmartServer mServer;

    @Override
    public void register(SmartServer server) {
        mServer = server;
        server.route("GET", "auth/v1/findHouseAuth", true, this::findHouseAuth);
        server.route("POST", "auth/v1/updateAuth", true, this::updateAuth);
        server.route("GET", "house/v1/findAllHouse", true, this::findAllHouse);
        server.route("POST", "auth/v1/getSmsCode", true, this::getSmsCode);
        server.route("POST", "auth/v1/activateHouseOwner", true, this::activateHouseOwner);
        server.route("POST", "auth/v1/addHouseMember", true, this::addHouseMember);
        server.route("POST", "auth/v1/addMember", true, this::addMember);
        server.route("GET", "auth/v1/findHouse", true, this::findHouse);
        server.route("GET", "auth/v1/findAllMemberAuth", true, this::findAllMemberAuth);
        server.route("GET", "auth/v1/findMemberAuthDetail", true, this::findMemberAuthDetail);
        server.route("POST", "auth/v1/dealWithMemberAuth", true, this::dealWithMemberAuth);
        server.route("GET", "member/v1/findMember", true, this::findMember);
        server.route("POST", "member/v1/deleteMember", true, this::deleteMember);
        server.route("GET", "house/v1/findHousePicture", true, this::findHousePicture);
        server.route("POST", "house/v1/sharePicture", true, this::sharePicture);
        server.route("GET", "houseType/v1/findAllHouseTypeFunction", true, this::findAllHouseTypeFunction);
        server.route("GET", "material/v1/findAllMaterial", true, this::findAllMaterial);
        server.route("GET", "material/v1/findMaterial", true, this::findMaterial);
    }

    // ================================ authentication ================================ //

    /** -> [{authId, houseId:int, houseName, authType, authStatus, reviewStatus}], newest first, deleted ones left out. */
    private Object findHouseAuth(Req req) {
        List<JsonObject> auths = new ArrayList<>();
        for (JsonElement row : mServer.table("houseAuths")) {
            JsonObject auth = row.getAsJsonObject();
            if (req.user.userId.equals(SmartServer.text(auth, "userId")) && !"5".equals(SmartServer.text(auth, "authStatus"))) {
                JsonObject out = new JsonObject();
                out.addProperty("authId", SmartServer.text(auth, "authId"));
                out.addProperty("houseId", auth.get("houseId").getAsInt());
                for (String key : new String[] {"houseName", "authType", "authStatus", "reviewStatus"}) {
                    out.addProperty(key, SmartServer.text(auth, key));
                }
                auths.add(out);
            }
        }
        Collections.reverse(auths);
        return auths;
    }

    /** {authId, authStatus "4" revoke a pending request | "5" delete a refused or revoked one}. */
    private Object updateAuth(Req req) {
        JsonObject auth = mServer.find("houseAuths", "authId", req.str("authId"));
        if (auth == null || !req.user.userId.equals(SmartServer.text(auth, "userId")) || "5".equals(SmartServer.text(auth, "authStatus"))) {
            throw new SmartServer.Fail("H1034");
        }
        String status = SmartServer.text(auth, "authStatus");
        String review = SmartServer.text(auth, "reviewStatus");
        if ("4".equals(req.str("authStatus"))) {
            if (!"1".equals(status) || !"1".equals(review)) {
                throw new SmartServer.Fail("H1033");
            }
            auth.addProperty("authStatus", "4");
            // 户主那边的认证通知随之作废（标为已读，列表不再显示）
            for (JsonObject notice : notices(auth)) {
                notice.addProperty("noticeStatus", "2");
            }
        } else if ("5".equals(req.str("authStatus"))) {
            if (!"4".equals(status) && !("1".equals(status) && "3".equals(review))) {
                throw new SmartServer.Fail("H1034");
            }
            auth.addProperty("authStatus", "5");
        } else {
            throw new SmartServer.Fail("H1034");
        }
        return null;
    }

    /** -> {builds:[{buildingName, units:[{unitName, houses:[{houseId, houseNum}]}], littltvilla:[...]}], villa:[...]} */
    private Object findAllHouse(Req req) {
        JsonArray builds = new JsonArray();
        JsonArray villa = new JsonArray();
        for (JsonElement row : mServer.table("buildings")) {
            JsonObject building = row.getAsJsonObject();
            String buildingId = SmartServer.text(building, "buildingId");
            JsonArray units = new JsonArray();
            JsonArray little = new JsonArray();
            for (JsonElement h : mServer.table("houses")) {
                JsonObject house = h.getAsJsonObject();
                if (!buildingId.equals(SmartServer.text(house, "buildingId"))) {
                    continue;
                }
                String unitName = SmartServer.text(house, "unitName");
                if (unitName == null || unitName.isEmpty()) {
                    little.add(houseItem(house));
                    continue;
                }
                JsonObject unit = null;
                for (JsonElement u : units) {
                    if (unitName.equals(SmartServer.text(u.getAsJsonObject(), "unitName"))) {
                        unit = u.getAsJsonObject();
                    }
                }
                if (unit == null) {
                    unit = new JsonObject();
                    unit.addProperty("unitName", unitName);
                    unit.add("houses", new JsonArray());
                    units.add(unit);
                }
                unit.getAsJsonArray("houses").add(houseItem(house));
            }
            JsonObject build = new JsonObject();
            build.addProperty("buildingName", SmartServer.text(building, "buildingName"));
            build.add("units", units);
            build.add("littltvilla", little);
            builds.add(build);
        }
        for (JsonElement h : mServer.table("houses")) {
            JsonObject house = h.getAsJsonObject();
            if (mServer.find("buildings", "buildingId", SmartServer.text(house, "buildingId")) == null) {
                villa.add(houseItem(house));
            }
        }
        JsonObject data = new JsonObject();
        data.add("builds", builds);
        data.add("villa", villa);
        return data;
    }

    /** {houseId, ownerName, ownerPhone}: a code to the registered owner's phone; H1048 when they differ. */
    private Object getSmsCode(Req req) {
        JsonObject house = ownerChecked(req);
        mServer.sendSms(SmartServer.text(house, "ownerPhone"), "houseOwner");
        return null;
    }

    /** {houseId, ownerName, ownerPhone, validateCode}: the caller becomes the house's owner. */
    private Object activateHouseOwner(Req req) {
        JsonObject house = ownerChecked(req);
        String houseId = SmartServer.text(house, "houseId");
        String phone = SmartServer.text(house, "ownerPhone");
        for (JsonElement row : mServer.table("houseMembers")) {
            JsonObject member = row.getAsJsonObject();
            if (houseId.equals(SmartServer.text(member, "houseId")) && "1".equals(SmartServer.text(member, "type"))) {
                throw new SmartServer.Fail(isUser(member, req.user) ? "H1006" : "H1005");
            }
        }
        for (JsonElement row : mServer.table("houseAuths")) {
            JsonObject auth = row.getAsJsonObject();
            if (houseId.equals(SmartServer.text(auth, "houseId")) && req.user.userId.equals(SmartServer.text(auth, "userId"))
                    && "1".equals(SmartServer.text(auth, "authStatus")) && "1".equals(SmartServer.text(auth, "reviewStatus"))) {
                throw new SmartServer.Fail("H1005");
            }
        }
        mServer.checkSms(phone, req.str("validateCode"), "H1049");
        mServer.dropSms(phone);
        removeMember(houseId, req.user);
        addAuth(req.user.userId, house, "1", "0", "0", SmartServer.text(house, "ownerName"), phone);
        addMemberRow(houseId, req.user.userId, SmartServer.text(house, "ownerName"), req.user.phone, 1);
        updateType(mServer, req.user);
        return null;
    }

    /** {houseId, applicantName, phoneNum}: a member request, waiting for the owner (a notice to each owner). */
    private Object addHouseMember(Req req) {
        JsonObject house = house(req.str("houseId"));
        String houseId = SmartServer.text(house, "houseId");
        String name = req.str("applicantName");
        String phone = req.str("phoneNum");
        if (name == null || name.trim().isEmpty()) {
            throw new SmartServer.Fail("H1007");
        }
        if (phone == null || phone.isEmpty()) {
            throw new SmartServer.Fail("H1046");
        }
        List<String> owners = new ArrayList<>();
        for (JsonElement row : mServer.table("houseMembers")) {
            JsonObject member = row.getAsJsonObject();
            if (!houseId.equals(SmartServer.text(member, "houseId"))) {
                continue;
            }
            if (isUser(member, req.user)) {
                throw new SmartServer.Fail("1".equals(SmartServer.text(member, "type")) ? "H1006" : "H1036");
            }
            if ("1".equals(SmartServer.text(member, "type")) && SmartServer.text(member, "userId") != null) {
                owners.add(SmartServer.text(member, "userId"));
            }
        }
        if (owners.isEmpty()) {
            throw new SmartServer.Fail("H1035");
        }
        for (JsonElement row : mServer.table("houseAuths")) {
            JsonObject auth = row.getAsJsonObject();
            if (houseId.equals(SmartServer.text(auth, "houseId")) && req.user.userId.equals(SmartServer.text(auth, "userId"))
                    && "1".equals(SmartServer.text(auth, "authStatus")) && "1".equals(SmartServer.text(auth, "reviewStatus"))) {
                throw new SmartServer.Fail("H1036");
            }
        }
        JsonObject auth = addAuth(req.user.userId, house, "2", "1", "1", name.trim(), phone);
        for (String owner : owners) {
            JsonObject notice = new JsonObject();
            notice.addProperty("noticeId", mServer.newId());
            notice.addProperty("userId", owner);
            notice.add("authId", auth.get("authId"));
            notice.addProperty("reviewStatus", 1);
            notice.addProperty("noticeStatus", "1");
            notice.addProperty("createTime", SmartServer.now());
            mServer.table("authNotices").add(notice);
        }
        return null;
    }

    /** {houseId, ownerName (the member's name), ownerPhone (the member's phone)}: the owner adds a member directly. */
    private Object addMember(Req req) {
        JsonObject house = house(req.str("houseId"));
        String houseId = SmartServer.text(house, "houseId");
        checkOwner(houseId, req.user);
        String name = req.str("ownerName");
        String phone = req.str("ownerPhone");
        if (name == null || name.trim().isEmpty()) {
            throw new SmartServer.Fail("H1007");
        }
        if (phone == null || phone.isEmpty()) {
            throw new SmartServer.Fail("H1046");
        }
        if (!phone.matches(PHONE_RULE)) {
            throw new SmartServer.Fail("H1047");
        }
        User user = mServer.user(phone);
        for (JsonElement row : mServer.table("houseMembers")) {
            JsonObject member = row.getAsJsonObject();
            if (houseId.equals(SmartServer.text(member, "houseId"))
                    && (phone.equals(SmartServer.text(member, "userAccount")) || (user != null && isUser(member, user)))) {
                throw new SmartServer.Fail("1".equals(SmartServer.text(member, "type")) ? "H1051" : "H1050");
            }
        }
        addMemberRow(houseId, user == null ? null : user.userId, name.trim(), phone, 2);
        if (user != null) {
            addAuth(user.userId, house, "2", "1", "2", name.trim(), phone);
            updateType(mServer, user);
        }
        return null;
    }

    /** -> [{houseId, houseName, buildingId, applicantName}]: the houses the caller is owner or member of. */
    private Object findHouse(Req req) {
        List<JsonObject> houses = new ArrayList<>();
        for (JsonObject member : memberRows(mServer, req.user)) {
            JsonObject house = mServer.find("houses", "houseId", SmartServer.text(member, "houseId"));
            if (house != null) {
                JsonObject out = new JsonObject();
                out.addProperty("houseId", SmartServer.text(house, "houseId"));
                out.addProperty("houseName", SmartServer.text(house, "houseName"));
                out.addProperty("buildingId", SmartServer.text(house, "buildingId"));
                out.addProperty("applicantName", SmartServer.text(member, "userName"));
                houses.add(out);
            }
        }
        return houses;
    }

    /** {curPage, pageSize} -> {rows:[{noticeId, reviewStatus:int, noticeStatus, createTime}], total}: the owner's notices of live requests. */
    private Object findAllMemberAuth(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : mServer.table("authNotices")) {
            JsonObject notice = row.getAsJsonObject();
            JsonObject auth = mServer.find("houseAuths", "authId", SmartServer.text(notice, "authId"));
            if (req.user.userId.equals(SmartServer.text(notice, "userId")) && auth != null && "1".equals(SmartServer.text(auth, "authStatus"))) {
                JsonObject out = new JsonObject();
                out.addProperty("noticeId", notice.get("noticeId").getAsLong());
                out.addProperty("reviewStatus", Integer.parseInt(SmartServer.text(auth, "reviewStatus")));
                out.addProperty("noticeStatus", SmartServer.text(notice, "noticeStatus"));
                out.addProperty("createTime", SmartServer.text(notice, "createTime"));
                rows.add(out);
            }
        }
        SmartServer.newestFirst(rows, "noticeId");
        return SmartServer.page(rows, req);
    }

    /** {noticeId} -> {authId, applicantName, phone, houseNum, authTime, reviewStatus}; the notice is read. H1017 revoked, H1018 deleted. */
    private Object findMemberAuthDetail(Req req) {
        JsonObject notice = mServer.find("authNotices", "noticeId", req.str("noticeId"));
        if (notice == null || !req.user.userId.equals(SmartServer.text(notice, "userId"))) {
            throw new SmartServer.Fail("H1018");
        }
        notice.addProperty("noticeStatus", "2");
        JsonObject auth = mServer.find("houseAuths", "authId", SmartServer.text(notice, "authId"));
        String status = auth == null ? "5" : SmartServer.text(auth, "authStatus");
        if ("4".equals(status)) {
            throw new SmartServer.Fail("H1017");
        }
        if (!"1".equals(status)) {
            throw new SmartServer.Fail("H1018");
        }
        JsonObject data = new JsonObject();
        data.addProperty("authId", auth.get("authId").getAsLong());
        data.addProperty("applicantName", SmartServer.text(auth, "applicantName"));
        data.addProperty("phone", SmartServer.text(auth, "phone"));
        data.addProperty("houseNum", SmartServer.text(auth, "houseName"));
        data.addProperty("authTime", SmartServer.text(auth, "createTime"));
        data.addProperty("reviewStatus", Integer.parseInt(SmartServer.text(auth, "reviewStatus")));
        return data;
    }

    /** {authId, authStatus 1 agree | 2 refuse}: the owner's answer; on agree the applicant joins the house. */
    private Object dealWithMemberAuth(Req req) {
        JsonObject auth = mServer.find("houseAuths", "authId", req.str("authId"));
        String status = auth == null ? "5" : SmartServer.text(auth, "authStatus");
        if ("4".equals(status)) {
            throw new SmartServer.Fail("H1017");
        }
        if (!"1".equals(status) || !"2".equals(SmartServer.text(auth, "authType"))) {
            throw new SmartServer.Fail("H1018");
        }
        String houseId = SmartServer.text(auth, "houseId");
        checkOwner(houseId, req.user);
        if (!"1".equals(SmartServer.text(auth, "reviewStatus"))) {
            throw new SmartServer.Fail("H1016");
        }
        boolean agree = req.integer("authStatus", 0) == 1;
        if (!agree && req.integer("authStatus", 0) != 2) {
            throw new SmartServer.Fail("H1015");
        }
        auth.addProperty("reviewStatus", agree ? "2" : "3");
        for (JsonObject notice : notices(auth)) {
            notice.addProperty("reviewStatus", agree ? 2 : 3);
            if (req.user.userId.equals(SmartServer.text(notice, "userId"))) {
                notice.addProperty("noticeStatus", "2");
            }
        }
        if (agree) {
            User applicant = mServer.userById(SmartServer.text(auth, "userId"));
            removeMember(houseId, applicant);
            addMemberRow(houseId, applicant.userId, SmartServer.text(auth, "applicantName"), applicant.phone, 2);
            updateType(mServer, applicant);
        }
        return null;
    }

    // ================================ members ================================ //

    /** {houseId, curPage, pageSize} -> [{hmId, userName, userAccount, type}], owners first (a bare list: all of them). */
    private Object findMember(Req req) {
        String houseId = memberHouse(req);
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement row : mServer.table("houseMembers")) {
            JsonObject member = row.getAsJsonObject();
            if (houseId.equals(SmartServer.text(member, "houseId"))) {
                JsonObject out = new JsonObject();
                out.addProperty("hmId", SmartServer.text(member, "hmId"));
                out.addProperty("userName", SmartServer.text(member, "userName"));
                out.addProperty("userAccount", SmartServer.text(member, "userAccount"));
                out.addProperty("type", member.get("type").getAsInt());
                members.add(out);
            }
        }
        Collections.sort(members, (a, b) -> Integer.compare(a.get("type").getAsInt(), b.get("type").getAsInt()));
        return members;
    }

    /** {memberId (hmId)}: the owner removes a member; H1043 when already gone. */
    private Object deleteMember(Req req) {
        JsonObject member = mServer.find("houseMembers", "hmId", req.str("memberId"));
        if (member == null) {
            throw new SmartServer.Fail("H1043");
        }
        String houseId = SmartServer.text(member, "houseId");
        checkOwner(houseId, req.user);
        if ("1".equals(SmartServer.text(member, "type"))) {
            throw new SmartServer.Fail("H1051");
        }
        mServer.table("houseMembers").remove(member);
        String userId = SmartServer.text(member, "userId");
        User user = userId != null ? mServer.userById(userId) : mServer.user(SmartServer.text(member, "userAccount"));
        if (user != null) {
            for (JsonElement row : mServer.table("houseAuths")) {
                JsonObject auth = row.getAsJsonObject();
                if (houseId.equals(SmartServer.text(auth, "houseId")) && user.userId.equals(SmartServer.text(auth, "userId"))
                        && "1".equals(SmartServer.text(auth, "authStatus")) && "2".equals(SmartServer.text(auth, "reviewStatus"))) {
                    auth.addProperty("authStatus", "5");
                }
            }
            updateType(mServer, user);
        }
        return null;
    }

    // ================================ drawings, rooms, materials ================================ //

    /** {houseId} -> [{hpId, pictureUrl, pictureType}] */
    private Object findHousePicture(Req req) {
        String houseId = memberHouse(req);
        List<JsonObject> pictures = new ArrayList<>();
        for (JsonObject picture : mServer.rows("housePictures", "houseId", houseId)) {
            pictures.add(SmartServer.pick(picture, "hpId", "pictureUrl", "pictureType"));
        }
        return pictures;
    }

    /** {hpId} -> {url, randomPassWord}: a share of the drawing (kept in table "pictureShares"); H1022 no such drawing. */
    private Object sharePicture(Req req) {
        JsonObject picture = mServer.find("housePictures", "hpId", req.str("hpId"));
        if (picture == null) {
            throw new SmartServer.Fail("H1022");
        }
        checkMember(SmartServer.text(picture, "houseId"), req.user);
        JsonObject share = new JsonObject();
        share.addProperty("shareId", mServer.newId());
        share.add("hpId", picture.get("hpId"));
        share.addProperty("userId", req.user.userId);
        share.addProperty("url", SmartServer.text(picture, "pictureUrl"));
        share.addProperty("randomPassWord", UUID.randomUUID().toString().substring(0, 4));
        share.addProperty("createTime", SmartServer.now());
        mServer.table("pictureShares").add(share);
        return SmartServer.pick(share, "url", "randomPassWord");
    }

    /** {houseId} -> [{functionId, functionName}] */
    private Object findAllHouseTypeFunction(Req req) {
        String houseId = memberHouse(req);
        List<JsonObject> functions = new ArrayList<>();
        for (JsonObject function : mServer.rows("houseTypeFunctions", "houseId", houseId)) {
            functions.add(SmartServer.pick(function, "functionId", "functionName"));
        }
        return functions;
    }

    /** {curPage, pageSize, houseId, functionId (absent = all rooms)} -> {rows:[{materialId, materialName, ...}], total} */
    private Object findAllMaterial(Req req) {
        String houseId = memberHouse(req);
        String functionId = req.str("functionId");
        boolean all = functionId == null || functionId.isEmpty() || "null".equals(functionId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : mServer.table("materials")) {
            JsonObject material = row.getAsJsonObject();
            if (houseId.equals(SmartServer.text(material, "houseId")) && (all || functionId.equals(SmartServer.text(material, "functionId")))) {
                rows.add(SmartServer.pick(material, "materialId", "materialName", "materialBrand", "materialModel",
                        "materialWarrantyDate", "materialPic"));
            }
        }
        return SmartServer.page(rows, req);
    }

    /** {materialId} -> {materialPic, materialName, ..., materialparms}; H1041 not found. */
    private Object findMaterial(Req req) {
        JsonObject material = mServer.find("materials", "materialId", req.str("materialId"));
        if (material == null) {
            throw new SmartServer.Fail("H1041");
        }
        checkMember(SmartServer.text(material, "houseId"), req.user);
        return SmartServer.pick(material, "materialPic", "materialName", "materialBrand", "materialModel",
                "materialSpecification", "materialOrigin", "materialProduceDate", "materialWarrantyDate", "materialparms");
    }

    // ================================ shared with the fee and repair areas ================================ //

    /** The member rows (owner or member) that are user's, by userId or, where none is set, by phone. */
    static List<JsonObject> memberRows(SmartServer server, User user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : server.table("houseMembers")) {
            if (isUser(row.getAsJsonObject(), user)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The houseIds user may act on (auth/v1/findHouse). */
    static List<String> houseIds(SmartServer server, User user) {
        List<String> ids = new ArrayList<>();
        for (JsonObject member : memberRows(server, user)) {
            ids.add(SmartServer.text(member, "houseId"));
        }
        return ids;
    }

    /** H1042 when the house does not exist, H1045 when user is no longer in it. */
    static void checkMember(SmartServer server, String houseId, User user) {
        if (server.find("houses", "houseId", houseId) == null) {
            throw new SmartServer.Fail("H1042");
        }
        if (!houseIds(server, user).contains(houseId)) {
            throw new SmartServer.Fail("H1045");
        }
    }

    /**
     * The user's type follows their member rows (an owner row is type 1, a member row type 2) as
     * the app reads it: "2" owns a house (MessageNotificationActivity's applications), "1" member
     * of one, "3" neither.
     */
    static void updateType(SmartServer server, User user) {
        String type = "3";
        for (JsonObject member : memberRows(server, user)) {
            type = "1".equals(SmartServer.text(member, "type")) ? "2" : "2".equals(type) ? type : "1";
        }
        user.type = type;
    }

    private static boolean isUser(JsonObject member, User user) {
        String userId = SmartServer.text(member, "userId");
        return userId != null ? userId.equals(user.userId) : user.phone != null && user.phone.equals(SmartServer.text(member, "userAccount"));
    }

    private void checkMember(String houseId, User user) {
        checkMember(mServer, houseId, user);
    }

    /** The houseId parameter of a house the caller is in. */
    private String memberHouse(Req req) {
        String houseId = req.str("houseId");
        if (houseId == null || houseId.isEmpty()) {
            throw new SmartServer.Fail("F0051");
        }
        checkMember(houseId, req.user);
        return houseId;
    }

    /** H1030 unless user is the house's owner. */
    private void checkOwner(String houseId, User user) {
        for (JsonObject member : memberRows(mServer, user)) {
            if (houseId.equals(SmartServer.text(member, "houseId")) && "1".equals(SmartServer.text(member, "type"))) {
                return;
            }
        }
        throw new SmartServer.Fail("H1030");
    }

    /** H1004 when there is no such house. */
    private JsonObject house(String houseId) {
        JsonObject house = mServer.find("houses", "houseId", houseId);
        if (house == null) {
            throw new SmartServer.Fail("H1004");
        }
        return house;
    }

    /** The house, when ownerName/ownerPhone are its registered owner's (H1048 otherwise). */
    private JsonObject ownerChecked(Req req) {
        JsonObject house = house(req.str("houseId"));
        String name = req.str("ownerName");
        String phone = req.str("ownerPhone");
        if (name == null || name.trim().isEmpty()) {
            throw new SmartServer.Fail("H1007");
        }
        if (phone == null || phone.isEmpty()) {
            throw new SmartServer.Fail("H1046");
        }
        if (!name.trim().equals(SmartServer.text(house, "ownerName")) || !phone.equals(SmartServer.text(house, "ownerPhone"))) {
            throw new SmartServer.Fail("H1048");
        }
        return house;
    }

    private static JsonObject houseItem(JsonObject house) {
        JsonObject item = new JsonObject();
        item.addProperty("houseId", house.get("houseId").getAsInt());
        item.addProperty("houseNum", SmartServer.text(house, "houseNum"));
        return item;
    }

    private JsonObject addAuth(String userId, JsonObject house, String authType, String authStatus, String reviewStatus,
                               String applicantName, String phone) {
        JsonObject auth = new JsonObject();
        auth.addProperty("authId", mServer.newId());
        auth.addProperty("userId", userId);
        auth.add("houseId", house.get("houseId"));
        auth.addProperty("houseName", SmartServer.text(house, "houseName"));
        auth.addProperty("authType", authType);
        auth.addProperty("authStatus", authStatus);
        auth.addProperty("reviewStatus", reviewStatus);
        auth.addProperty("applicantName", applicantName);
        auth.addProperty("phone", phone);
        auth.addProperty("createTime", SmartServer.now());
        mServer.table("houseAuths").add(auth);
        return auth;
    }

    private void addMemberRow(String houseId, String userId, String userName, String userAccount, int type) {
        JsonObject member = new JsonObject();
        member.addProperty("hmId", mServer.newId());
        member.addProperty("houseId", Long.parseLong(houseId));
        if (userId != null) {
            member.addProperty("userId", userId);
        }
        member.addProperty("userName", userName);
        member.addProperty("userAccount", userAccount);
        member.addProperty("type", type);
        mServer.table("houseMembers").add(member);
    }

    /** Drops user's member rows of the house (before they get a new one). */
    private void removeMember(String houseId, User user) {
        JsonArray members = mServer.table("houseMembers");
        for (int i = members.size() - 1; i >= 0; i--) {
            JsonObject member = members.get(i).getAsJsonObject();
            if (houseId.equals(SmartServer.text(member, "houseId")) && isUser(member, user)) {
                members.remove(i);
            }
        }
    }

    /** The owners' notices of an auth request. */
    private List<JsonObject> notices(JsonObject auth) {
        return mServer.rows("authNotices", "authId", SmartServer.text(auth, "authId"));
    }
}
