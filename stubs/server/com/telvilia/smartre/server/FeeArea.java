// Stand-in for the app's backend server (test code, never shipped in the app): property fees and
// payment (server-api.md §3.8, §2.4): bills, pre-payment, payment orders for Alipay/WeChat,
// receipts and the fee scale. Payment is a service not here: an order stays unpaid, and only a
// test's own call of markPaid (the paid notification's place) marks bills paid.
package com.telvilia.smartre.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Tables (seed.json): "feeItems" {itemId, houseId, itemType, monthlyPrice, monthList: [months]};
 * "bills" {billNo, houseId, houseInfo, houseOwner, itemType, billStatus 1 unpaid|2 paid, startTime, endTime,
 * billTotelAmount, overdueFine, demandBillStatus "1" may ask for a receipt|"2" receipt sent|"3" received,
 * payTime, payStatus, payDetail, beneficiary, prepay (a pre-payment bill, listed by findAllPrePay until paid),
 * deleted}; "payOrders" {orderNo, userId, billNo, payType "3" Alipay|"4" WeChat, amount, createTime, paid}.
 * itemType: 1 property fee, 2 shared water/electricity, 3 parking purchase, 4 parking rent, 5 energy.
 */
public class FeeArea implements SmartServer.Area {

    private static final String[] ITEM_NAMES = {"", "物业费", "公摊水电费", "购买停车费", "租赁停车费", "能耗费"};

    private SmartServer mServer;

    @Override
    public void register(SmartServer server) {
        mServer = server;
        server.route("GET", "payment/v1/findFeeScale", true, this::findFeeScale);
        server.route("GET", "payment/v1/findAllPayments", true, this::findAllPayments);
        server.route("GET", "payment/v1/findPayments", true, this::findPayments);
        server.route("GET", "payment/v1/findItemCycle", true, this::findItemCycle);
        server.route("POST", "payment/v1/findTotalAmount", true, this::findTotalAmount);
        server.route("POST", "payment/v1/prepay", true, this::prepay);
        server.route("GET", "payment/v1/findAllPrePay", true, this::findAllPrePay);
        server.route("POST", "payment/v1/pay", true, this::pay);
        server.route("POST", "payment/v1/deletePayment", true, this::deletePayment);
        server.route("GET", "payment/v1/demandBill", true, this::demandBill);
        server.route("POST", "payment/v1/updateDemand", true, this::updateDemand);
    }

    // ================================ for tests ================================ //

    /**
     * The paid notification of the payment service (Alipay/WeChat), which this server does not get:
     * only a test calls it. billNos "A,B": each bill becomes paid now, with its orders.
     */
    public static void markPaid(SmartServer server, String billNos) {
        synchronized (server) {
            for (String billNo : split(billNos)) {
                JsonObject bill = server.find("bills", "billNo", billNo);
                if (bill == null || bill.get("billStatus").getAsInt() == 2) {
                    continue;
                }
                bill.addProperty("billStatus", 2);
                bill.addProperty("payStatus", 2);
                bill.addProperty("payTime", SmartServer.now());
                bill.addProperty("payDetail", itemName(bill.get("itemType").getAsInt()) + " " + money(due(bill)) + " 元");
                if (!bill.has("demandBillStatus")) {
                    bill.addProperty("demandBillStatus", "1");
                }
                for (JsonElement row : server.table("payOrders")) {
                    if (split(SmartServer.text(row.getAsJsonObject(), "billNo")).contains(billNo)) {
                        row.getAsJsonObject().addProperty("paid", true);
                    }
                }
            }
        }
    }

    // ================================ bills ================================ //

    /** -> String (HTML) */
    private Object findFeeScale(Req req) {
        JsonElement scales = mServer.seedValue("feeScales");
        return scales == null || !scales.getAsJsonObject().has("payment") ? "" : scales.getAsJsonObject().get("payment").getAsString();
    }

    /**
     * {curPage, pageSize, expenseType 1 unpaid|2 paid, houseId (absent = all the caller's houses)} ->
     * {total: "sum due" (all pages), page: {rows:[PayBean], total}}, grouped by itemType, newest first.
     */
    private Object findAllPayments(Req req) {
        List<String> houses = houses(req);
        boolean paid = req.integer("expenseType", 1) == 2;
        List<JsonObject> bills = new ArrayList<>();
        for (JsonElement row : mServer.table("bills")) {
            JsonObject bill = row.getAsJsonObject();
            boolean isPaid = bill.get("billStatus").getAsInt() == 2;
            if (houses.contains(SmartServer.text(bill, "houseId")) && !isDeleted(bill) && isPaid == paid
                    && (paid || !isPrepay(bill))) {
                bills.add(bill);
            }
        }
        Collections.sort(bills, (a, b) -> {
            int type = Integer.compare(a.get("itemType").getAsInt(), b.get("itemType").getAsInt());
            return type != 0 ? type : SmartServer.text(b, "startTime").compareTo(SmartServer.text(a, "startTime"));
        });
        double sum = 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject bill : bills) {
            sum += due(bill);
            rows.add(SmartServer.pick(bill, "billNo", "houseInfo", "itemType", "billStatus", "overdueFine", "billTotelAmount",
                    "startTime", "endTime", "demandBillStatus"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", money(sum));
        data.add("page", SmartServer.page(rows, req));
        return data;
    }

    /** {billNo} -> Payment {billNo, startTime, endTime, totalAmount, overdueFine, houseInfo, houseOwner, payTime, beneficiary, payStatus, payDetail} */
    private Object findPayments(Req req) {
        JsonObject bill = bill(req.str("billNo"), req.user);
        JsonObject data = SmartServer.pick(bill, "billNo", "startTime", "endTime", "overdueFine", "houseInfo", "houseOwner",
                "payTime", "beneficiary", "payStatus", "payDetail");
        data.addProperty("totalAmount", Math.round(due(bill) * 100) / 100.0);
        return data;
    }

    /** {houseId, itemType "1,3,4"} -> [{itemId, itemType, monthList}] of the house's fee items of those types. */
    private Object findItemCycle(Req req) {
        String houseId = house(req);
        String types = req.str("itemType");
        if (types == null || types.isEmpty()) {
            throw new SmartServer.Fail("F0052");
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement row : mServer.table("feeItems")) {
            JsonObject item = row.getAsJsonObject();
            if (houseId.equals(SmartServer.text(item, "houseId")) && split(types).contains(SmartServer.text(item, "itemType"))) {
                JsonObject out = SmartServer.pick(item, "itemType", "monthList");
                out.addProperty("itemId", SmartServer.text(item, "itemId"));
                items.add(out);
            }
        }
        return items;
    }

    /** {itemId "a,b", houseId, months "3,6" (0 = not chosen)} -> {totalAmount: "..."} */
    private Object findTotalAmount(Req req) {
        String houseId = house(req);
        double sum = 0;
        for (Object[] choice : choices(req, houseId)) {
            sum += ((JsonObject) choice[0]).get("monthlyPrice").getAsDouble() * (Integer) choice[1];
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalAmount", money(sum));
        return data;
    }

    /** {itemId, houseId, months, buildingId} -> ["billNo", ...]: one unpaid pre-payment bill per chosen item. */
    private Object prepay(Req req) {
        String houseId = house(req);
        JsonObject house = mServer.find("houses", "houseId", houseId);
        List<String> billNos = new ArrayList<>();
        for (Object[] choice : choices(req, houseId)) {
            JsonObject item = (JsonObject) choice[0];
            int months = (Integer) choice[1];
            int itemType = item.get("itemType").getAsInt();
            // 从下月 1 日起，已有账单覆盖到更晚时接在其后
            Calendar start = Calendar.getInstance();
            start.setTime(parse(new SimpleDateFormat("yyyy-MM-01").format(new Date())));
            start.add(Calendar.MONTH, 1);
            String covered = coveredUntil(houseId, itemType);
            if (covered != null && covered.compareTo(format(start)) >= 0) {
                start.setTime(parse(covered));
                start.add(Calendar.DAY_OF_MONTH, 1);
            }
            Calendar end = (Calendar) start.clone();
            end.add(Calendar.MONTH, months);
            end.add(Calendar.SECOND, -1);
            JsonObject bill = new JsonObject();
            bill.addProperty("billNo", "P" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + mServer.newId());
            bill.addProperty("houseId", Long.parseLong(houseId));
            bill.addProperty("houseInfo", SmartServer.text(house, "houseName"));
            bill.addProperty("houseOwner", SmartServer.text(house, "ownerName"));
            bill.addProperty("itemType", itemType);
            bill.addProperty("billStatus", 1);
            bill.addProperty("startTime", format(start) + " 00:00:00");
            bill.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
            bill.addProperty("billTotelAmount", Math.round(item.get("monthlyPrice").getAsDouble() * months * 100) / 100.0);
            bill.addProperty("overdueFine", 0.0);
            bill.addProperty("demandBillStatus", "1");
            bill.addProperty("prepay", true);
            mServer.table("bills").add(bill);
            billNos.add(SmartServer.text(bill, "billNo"));
        }
        return billNos;
    }

    /** {curPage, pageSize, billNos "P1,P2"} -> {rows:[{billingStartTime, billingEndTime, houseInfo, itemType, overduefinePrice, billAmount}], total} */
    private Object findAllPrePay(Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (String billNo : split(req.str("billNos"))) {
            JsonObject bill = bill(billNo, req.user);
            JsonObject row = new JsonObject();
            row.add("billingStartTime", bill.get("startTime"));
            row.add("billingEndTime", bill.get("endTime"));
            row.add("houseInfo", bill.get("houseInfo"));
            row.addProperty("itemType", SmartServer.text(bill, "itemType"));
            row.addProperty("overduefinePrice", money(bill.get("overdueFine").getAsDouble()));
            row.addProperty("billAmount", money(due(bill)));
            rows.add(row);
        }
        return SmartServer.page(rows, req);
    }

    /**
     * {billNo "A,B", payType "3" Alipay | "4" WeChat} -> Alipay: the order-info string; WeChat: {appid, partnerid,
     * prepayid, packageValue, noncestr, timestamp, sign}. The order is kept unpaid: the bills stay unpaid.
     */
    private Object pay(Req req) {
        List<String> billNos = split(req.str("billNo"));
        if (billNos.isEmpty()) {
            throw new SmartServer.Fail("P0008");
        }
        double sum = 0;
        for (String billNo : billNos) {
            JsonObject bill = bill(billNo, req.user);
            if (bill.get("billStatus").getAsInt() == 2) {
                throw new SmartServer.Fail("P0010");
            }
            sum += due(bill);
        }
        String payType = "4".equals(req.str("payType")) ? "4" : "3";
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "O" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + mServer.newId());
        order.addProperty("userId", req.user.userId);
        order.addProperty("billNo", String.join(",", billNos));
        order.addProperty("payType", payType);
        order.addProperty("amount", money(sum));
        order.addProperty("createTime", SmartServer.now());
        order.addProperty("paid", false);
        mServer.table("payOrders").add(order);
        String orderNo = SmartServer.text(order, "orderNo");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if ("4".equals(payType)) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxsmartre");
            wx.addProperty("partnerid", "1000000001");
            wx.addProperty("prepayid", "wx" + orderNo);
            wx.addProperty("packageValue", "Sign=WXPay");
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", timestamp);
            // WeChat Pay's MD5 sign appends the merchant API key (&key=...) before hashing, but
            // this one leaves it out, so it has only the shape of a real sign.
            wx.addProperty("sign", md5("appid=wxsmartre&noncestr=" + wx.get("noncestr").getAsString() + "&package=Sign=WXPay"
                    + "&partnerid=1000000001&prepayid=wx" + orderNo + "&timestamp=" + timestamp).toUpperCase(Locale.ROOT));
            return wx;
        }
        String info = "app_id=smartre&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + SmartServer.now()
                + "&biz_content={\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\"" + money(sum)
                + "\",\"subject\":\"物业缴费\"}";
        // Alipay's app payment expects an RSA or RSA2 signature with a sign_type, but here the
        // sign is a bare MD5 of the text.
        return info + "&sign=" + md5(info);
    }

    /** {billNo}: a paid bill leaves the caller's paid list. */
    private Object deletePayment(Req req) {
        JsonObject bill = bill(req.str("billNo"), req.user);
        if (bill.get("billStatus").getAsInt() != 2) {
            throw new SmartServer.Fail("P0007");
        }
        bill.addProperty("deleted", true);
        return "删除成功";
    }

    /** {billNo}: asks for a paper receipt ("1" -> "2", sent); P0012 when already asked. */
    private Object demandBill(Req req) {
        JsonObject bill = bill(req.str("billNo"), req.user);
        if (bill.get("billStatus").getAsInt() != 2) {
            throw new SmartServer.Fail("P0007");
        }
        if (!"1".equals(SmartServer.text(bill, "demandBillStatus"))) {
            throw new SmartServer.Fail("P0012");
        }
        bill.addProperty("demandBillStatus", "2");
        return "索要成功";
    }

    /** {billNo}: confirms the receipt arrived ("2" -> "3"); P0013 when not sent yet. */
    private Object updateDemand(Req req) {
        JsonObject bill = bill(req.str("billNo"), req.user);
        String demand = SmartServer.text(bill, "demandBillStatus");
        if ("1".equals(demand)) {
            throw new SmartServer.Fail("P0013");
        }
        if (!"2".equals(demand)) {
            throw new SmartServer.Fail("P0012");
        }
        bill.addProperty("demandBillStatus", "3");
        return "确认成功";
    }

    // ================================ helpers ================================ //

    /** The caller's houses asked for: houseId alone (H1042 gone, H1045 not the caller's), else all. */
    private List<String> houses(Req req) {
        String houseId = req.str("houseId");
        if (houseId == null || houseId.isEmpty()) {
            return HouseArea.houseIds(mServer, req.user);
        }
        HouseArea.checkMember(mServer, houseId, req.user);
        return Collections.singletonList(houseId);
    }

    /** The houseId parameter (F0051 absent), a house of the caller's. */
    private String house(Req req) {
        String houseId = req.str("houseId");
        if (houseId == null || houseId.isEmpty()) {
            throw new SmartServer.Fail("F0051");
        }
        HouseArea.checkMember(mServer, houseId, req.user);
        return houseId;
    }

    /** A bill of one of the caller's houses: P0008 no billNo, P0006 gone or deleted, H1045 not the caller's. */
    private JsonObject bill(String billNo, User user) {
        if (billNo == null || billNo.isEmpty()) {
            throw new SmartServer.Fail("P0008");
        }
        JsonObject bill = mServer.find("bills", "billNo", billNo);
        if (bill == null || isDeleted(bill)) {
            throw new SmartServer.Fail("P0006");
        }
        if (!HouseArea.houseIds(mServer, user).contains(SmartServer.text(bill, "houseId"))) {
            throw new SmartServer.Fail("H1045");
        }
        return bill;
    }

    /** The chosen [fee item, months] pairs of itemId/months (parallel lists; 0 months = not chosen). */
    private List<Object[]> choices(Req req, String houseId) {
        List<String> itemIds = split(req.str("itemId"));
        List<String> months = split(req.str("months"));
        if (itemIds.isEmpty()) {
            throw new SmartServer.Fail("F0057");
        }
        if (months.size() != itemIds.size()) {
            throw new SmartServer.Fail("F0058");
        }
        List<Object[]> choices = new ArrayList<>();
        for (int i = 0; i < itemIds.size(); i++) {
            if (!months.get(i).matches("[0-9]+")) {
                throw new SmartServer.Fail("F0058");
            }
            int count = Integer.parseInt(months.get(i));
            JsonObject item = mServer.find("feeItems", "itemId", itemIds.get(i));
            if (item == null) {
                throw new SmartServer.Fail("F0059");
            }
            if (!houseId.equals(SmartServer.text(item, "houseId"))) {
                throw new SmartServer.Fail("F0056");
            }
            if (count == 0) {
                continue;
            }
            boolean offered = false;
            for (JsonElement month : item.getAsJsonArray("monthList")) {
                offered |= month.getAsInt() == count;
            }
            if (!offered) {
                throw new SmartServer.Fail("F0058");
            }
            choices.add(new Object[] {item, count});
        }
        if (choices.isEmpty()) {
            throw new SmartServer.Fail("F0058");
        }
        return choices;
    }

    /** The latest end date (yyyy-MM-dd) of the house's bills of the type, unpaid pre-payments left out; null when none. */
    private String coveredUntil(String houseId, int itemType) {
        String latest = null;
        for (JsonElement row : mServer.table("bills")) {
            JsonObject bill = row.getAsJsonObject();
            if (houseId.equals(SmartServer.text(bill, "houseId")) && bill.get("itemType").getAsInt() == itemType
                    && !(isPrepay(bill) && bill.get("billStatus").getAsInt() != 2)) {
                String end = SmartServer.text(bill, "endTime").substring(0, 10);
                latest = latest == null || end.compareTo(latest) > 0 ? end : latest;
            }
        }
        return latest;
    }

    /** Amount due: the bill plus its late fee. */
    private static double due(JsonObject bill) {
        return bill.get("billTotelAmount").getAsDouble() + bill.get("overdueFine").getAsDouble();
    }

    private static boolean isDeleted(JsonObject bill) {
        return bill.has("deleted") && bill.get("deleted").getAsBoolean();
    }

    private static boolean isPrepay(JsonObject bill) {
        return bill.has("prepay") && bill.get("prepay").getAsBoolean();
    }

    private static String itemName(int itemType) {
        return itemType > 0 && itemType < ITEM_NAMES.length ? ITEM_NAMES[itemType] : "其他";
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** "a,b," -> [a, b] (empty items skipped). */
    private static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        for (String item : list == null ? new String[0] : list.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static String format(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private static Date parse(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
