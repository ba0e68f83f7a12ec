/*
 * Drives the repair screens end to end under Robolectric: each test logs in through openRepair or
 * openCenter, works the real activities by clicks, typed text and pulls, then checks both the
 * views and the JSON rows that h.server keeps in its "repairs", "houseMembers" and "orderTypes"
 * tables. The helpers share no state beyond the rule h; order and lastOrder read the table afresh
 * on every call, so a row edited mid-test is seen at once. Several tests change a table between
 * two clicks so the app meets a changed server answer. Dialogs, pickers and tabs are reached by
 * walking view trees (find, clickText, visibleTab). lastOrder expects four seeded orders, so a new
 * one always lands at index 4.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvilia.smartre.Harness.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.RepairActivity;
import com.telvilia.smartre.ui.activity.RepairCenterActivity;
import com.telvilia.smartre.ui.activity.RepairDetailActivity;
import com.telvilia.smartre.ui.activity.RepairEvaluateActivity;
import com.telvilia.smartre.ui.activity.RepairPersonEditActivity;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RatingBar;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;

/** The repair jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // 报修单列表的行都排得下
public class RepairTest {

    /**
     * 101 copies of one character: one past the 100-character limit that both the problem
     * description (inHomeRepairChecks) and the rating text (rateChecks) are checked against.
     */
    private static final String LONG_TEXT = new String(new char[101]).replace('\0', '修');

    /**
     * JUnit applies this rule around each test; h.server is the only handle the tests use to read
     * and change server-side rows.
     */
    @Rule
    public final Harness h = new Harness();

    // an in-home repair with a visit time and a picture: the order is stored and the repair center lists it
    @Test
    public void reportInHomeRepair() throws Exception {
        // The gallery picker lists this directory, so a 4×4 PNG written here becomes the one entry
        // picked below; its length is compared with the uploaded bytes further down.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "leak.png"));
        RepairActivity repair = openRepair(Harness.PHONE);
        assertEquals("张三", text(repair, R.id.tv_name));
        assertEquals("13800000000", text(repair, R.id.tv_phone));
        pickType(repair, 0);
        assertEquals("水管漏水", text(repair, R.id.tv_type));
        Harness.type(repair, R.id.et_desc, "厨房水龙头漏水");
        // The description typed above has seven characters, so the counter reads 7 of the 100
        // allowed.
        assertEquals("7/100", text(repair, R.id.tv_desc_num));
        // Moving the year on by one puts the visit time in the future, which the form requires;
        // the returned year is later matched against the prefix of appointTime.
        int year = pickVisitTime(repair, 1);
        RecyclerView pics = repair.findViewById(R.id.rv_pics);
        // The picture grid's only cell at first is the add cell; the click has to wait until it is
        // laid out.
        Harness.waitFor(() -> pics.getChildCount() == 1);
        pics.getChildAt(0).findViewById(R.id.iv_item_issue).performClick();
        PhotoSelectActivity picker = Harness.next(repair, PhotoSelectActivity.class);
        // The picker's first list item is the PNG written above; 确定 then confirms the choice.
        shadowOf(find(picker.getWindow().getDecorView(), ListView.class)).performItemClick(0);
        assertTrue(clickText(picker.getWindow().getDecorView(), "确定"));
        // The upload and the counter update happen after the picker closes, hence the wait for one
        // of nine pictures.
        Harness.waitFor(() -> "1/9".equals(text(repair, R.id.tv_pic_num)));

        Harness.click(repair, R.id.btn_repair);
        // A successful submit opens the repair center and finishes the form, and the success text
        // is read from the ReportDialog arguments.
        RepairCenterActivity center = Harness.next(repair, RepairCenterActivity.class);
        assertTrue(repair.isFinishing());
        assertEquals("报修单已提交成功", prompt(repair));
        // lastOrder also asserts the table grew from four to five rows, so exactly one order was
        // stored.
        JsonObject order = lastOrder();
        // Expected values for the default user: house 101 is the house label waited for in
        // openRepair, area 1 is the in-home tab (reportPublicRepair stores 2), type "2" is the
        // first tag's id, and status 1 matches the "待维修" row below.
        assertEquals(101, order.get("houseId").getAsInt());
        assertEquals(1, order.get("orderArea").getAsInt());
        assertEquals("2", order.get("orderType").getAsString());
        assertEquals("张三", order.get("orderContact").getAsString());
        assertEquals("厨房水龙头漏水", order.get("orderDesc").getAsString());
        assertTrue(order.get("appointTime").getAsString().startsWith(year + "-"));
        assertEquals(1, order.get("orderStatus").getAsInt());
        // With one picture, pictureIds holds a single id, so it parses as a long; equal byte
        // counts show the file reached the server whole.
        assertEquals(new File(pictures, "leak.png").length(), h.server.file(Long.parseLong(str(order, "pictureIds"))).bytes.length);
        // Four seeded orders plus the new one make five rows, and row 0 is the new order, so the
        // list shows the newest first.
        RecyclerView rows = rows(center, 5);
        assertEquals("报修区域：个人", text(row(rows, 0), R.id.tv_item_repair_center_area));
        assertEquals("报修类型：水管漏水", text(row(rows, 0), R.id.tv_item_repair_center_type));
        assertEquals("待维修", text(row(rows, 0), R.id.tv_item_repair_center_state));
    }

    // the checks on the form and the answer for a house the user no longer lives in
    @Test
    public void inHomeRepairChecks() throws Exception {
        RepairActivity repair = openRepair(Harness.PHONE);
        // An empty form fails on the type first, before the description or time checks are
        // reached.
        Harness.click(repair, R.id.btn_repair);
        assertEquals("请选择报修类型", ShadowToast.getTextOfLatestToast());
        pickType(repair, 1);
        // With a type chosen, the 101-character description is the first check to fail.
        Harness.type(repair, R.id.et_desc, LONG_TEXT);
        Harness.click(repair, R.id.btn_repair);
        assertEquals("问题描述不能超过100个字", ShadowToast.getTextOfLatestToast());
        Harness.type(repair, R.id.et_desc, "插座没电");
        // An offset of 0 keeps the picker's opening time, which is not later than now, so the time
        // check fails; only the message prefix is fixed.
        pickVisitTime(repair, 0); // 选择框打开时的时间就是当前时间
        Harness.click(repair, R.id.btn_repair);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("预约上门时间不能"));
        // None of the three rejected submits reached the server: the table still holds its four
        // seeded rows.
        assertEquals(4, h.server.table("repairs").size());

        pickVisitTime(repair, 1);
        // Removing user 1 from every house makes the server reject the next submit for a house the
        // user no longer lives in; the loop runs backwards so a removal never skips the element
        // that shifts into index i.
        JsonArray members = h.server.table("houseMembers");
        for (int i = members.size() - 1; i >= 0; i--) {
            if ("1".equals(str(members.get(i).getAsJsonObject(), "userId"))) members.remove(i);
        }
        Harness.click(repair, R.id.btn_repair);
        // With only one house there is nothing left to report for, so the screen closes after the
        // server's answer.
        Harness.waitFor(repair::isFinishing); // 只有一套房屋时关闭页面
        assertEquals("报修房屋不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(4, h.server.table("repairs").size());
    }

    // a public-area repair: no house and no visit time
    @Test
    public void reportPublicRepair() throws Exception {
        RepairActivity repair = openRepair(Harness.PHONE);
        // The public tab's fragment carries its own type list and fields; pickType and visibleTab
        // work on whichever fragment is shown.
        Harness.click(repair, R.id.tab_two);
        pickType(repair, 1);
        View tab = visibleTab(repair);
        assertEquals("电梯故障", text(tab, R.id.tv_type));
        ((TextView) tab.findViewById(R.id.et_desc)).setText("2栋电梯按钮失灵");
        tap(tab.findViewById(R.id.btn_repair));
        Harness.next(repair, RepairCenterActivity.class);
        JsonObject order = lastOrder();
        assertEquals(2, order.get("orderArea").getAsInt());
        // Public orders store the type id of the second public tag, and carry neither a house nor
        // a visit time.
        assertEquals("11", str(order, "orderType"));
        assertEquals("2栋电梯按钮失灵", str(order, "orderDesc"));
        assertFalse(order.has("houseId"));
        assertFalse(order.has("appointTime"));
    }

    // a user without an authenticated house gets the public tab only, is told there are no
    // public types, and sees an empty repair center
    @Test
    public void publicRepairWithoutHouseOrTypes() throws Exception {
        // Removing every type whose typeType is "2" leaves no public types; the loop runs
        // backwards so removals do not shift unvisited elements.
        JsonArray types = h.server.table("orderTypes");
        for (int i = types.size() - 1; i >= 0; i--) {
            if ("2".equals(str(types.get(i).getAsJsonObject(), "typeType"))) types.remove(i);
        }
        // This phone's user has no authenticated house, so openRepair skips the house wait and
        // only the public tab stays shown.
        RepairActivity repair = openRepair("13900000000");
        assertEquals(View.GONE, repair.findViewById(R.id.tab_one).getVisibility());
        Harness.click(repair, R.id.layout_type);
        // The toast comes after the types request answers, and the type list is never opened.
        Harness.waitFor(() -> "暂无公共区域保修类型".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, repair.findViewById(R.id.layout_types).getVisibility());

        Harness.click(repair, R.id.btn_center);
        RepairCenterActivity center = Harness.next(repair, RepairCenterActivity.class);
        LoadStateLayout state = center.findViewById(R.id.lsl_layout);
        Harness.waitFor(() -> state.getState() == 1);
    }

    // the contact person is changed for the order being reported
    @Test
    public void changeContactPerson() throws Exception {
        RepairActivity repair = openRepair(Harness.PHONE);
        Harness.click(repair, R.id.iv_edit);
        RepairPersonEditActivity edit = Harness.next(repair, RepairPersonEditActivity.class);
        // The edit screen opens pre-filled with the contact currently shown on the form.
        assertEquals("张三", text(edit, R.id.et_name));
        assertEquals("13800000000", text(edit, R.id.et_phone));
        // Spaces at both ends and inside the name: the form later shows the ends trimmed and the
        // inner space kept.
        Harness.type(edit, R.id.et_name, " 李 四 ");
        Harness.type(edit, R.id.et_phone, "13911112222");
        Harness.click(edit, R.id.btn_sure);
        assertTrue(edit.isFinishing());
        assertEquals(2, shadowOf(edit).getResultCode());
        // Robolectric does not hand results between activities here, so the test passes the edit
        // screen's result intent and code 2 back to the form by hand.
        Intent started = shadowOf(repair).peekNextStartedActivityForResult().intent;
        shadowOf(repair).receiveResult(started, 2, shadowOf(edit).getResultIntent());
        assertEquals("李 四", text(repair, R.id.tv_name));
        assertEquals("13911112222", text(repair, R.id.tv_phone));

        pickType(repair, 0);
        Harness.click(repair, R.id.btn_repair);
        Harness.next(repair, RepairCenterActivity.class);
        // The changed contact, not the profile's, is stored on the next order.
        assertEquals("李 四", str(lastOrder(), "orderContact"));
        assertEquals("13911112222", str(lastOrder(), "contactPhone"));
    }

    // the checks on the contact name and phone, in the screen's order
    @Test
    public void contactPersonChecks() throws Exception {
        RepairActivity repair = openRepair(Harness.PHONE);
        Harness.click(repair, R.id.iv_edit);
        RepairPersonEditActivity edit = Harness.next(repair, RepairPersonEditActivity.class);
        // Each row is name, phone and the expected toast; the rows follow the screen's check
        // order, so every row passes all earlier checks and trips only the one it targets.
        String[][] cases = {
                {"", "13800000000", "联系人姓名不能为空"},
                {"一二三四五六七八九十一", "13800000000", "联系人姓名长度不能超过10个字"},
                {"张3", "13800000000", "联系人姓名不能输入数字"},
                {"张\uD83D\uDE00", "13800000000", "联系人姓名不能输入表情符号"},
                {"张#三", "13800000000", "联系人姓名不能输入特殊字符"},
                {"张三", "", "手机号码不能为空"},
                {"张三", "1380000000", "联系电话必须为11位数字"},
                {"张三", "12800000000", "联系电话格式不正确"},
        };
        for (String[] c : cases) {
            Harness.type(edit, R.id.et_name, c[0]);
            Harness.type(edit, R.id.et_phone, c[1]);
            Harness.click(edit, R.id.btn_sure);
            // The message names the inputs, so a failing row is identified; each rejected submit
            // must leave the screen open for the next row.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
    }

    // the orders by state tab: all of them, then the done ones
    @Test
    public void followRepairOrders() throws Exception {
        RepairActivity repair = openRepair(Harness.PHONE);
        Harness.click(repair, R.id.btn_center);
        RepairCenterActivity center = Harness.next(repair, RepairCenterActivity.class);
        // The default user has four seeded orders, one per state, in the order listed below.
        RecyclerView rows = rows(center, 4);
        String[] states = {"待维修", "已接单", "已完成", "已取消"};
        for (int i = 0; i < 4; i++) {
            View row = row(rows, i);
            assertEquals(states[i], text(row, R.id.tv_item_repair_center_state));
            // Cancel and hurry are offered only for orders waiting or accepted, the first two
            // rows.
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_item_repair_center_cancel).getVisibility());
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_item_repair_center_reminder).getVisibility());
        }
        assertEquals("报修区域：公共区域", text(row(rows, 2), R.id.tv_item_repair_center_area));
        assertEquals("报修类型：电梯故障", text(row(rows, 2), R.id.tv_item_repair_center_type));

        // Tab index 3 lists only done orders: one row, offering a rating.
        selectTab(center, 3);
        rows = rows(center, 1);
        assertEquals("已完成", text(row(rows, 0), R.id.tv_item_repair_center_state));
        assertEquals("评价", text(row(rows, 0), R.id.tv_item_repair_center_evaluate));
    }

    // paging stops at the server's total
    @Test
    public void repairOrderPaging() throws Exception {
        // Eight deep copies of a seeded order with distinct numbers and 2023 creation times sort
        // after the seeded ones; deepCopy keeps each added row a separate object from the
        // original.
        for (int i = 1; i <= 8; i++) {
            JsonObject order = order("R202402001").deepCopy();
            order.addProperty("orderNo", "R20230" + i);
            order.addProperty("createTime", "2023-01-0" + i + " 08:00:00");
            h.server.table("repairs").add(order);
        }
        RepairCenterActivity center = openCenter();
        // Twelve orders exist, and the first page shows ten.
        RecyclerView rows = rows(center, 10);
        // One load-more brings the last two; the count stopping at twelve shows paging ends at the
        // server's total.
        pullUp(rows);
        rows = rows(center, 12);
        // The oldest copy sorts last and inherits the copied order's cancelled state.
        assertEquals("已取消", text(row(rows, 11), R.id.tv_item_repair_center_state));
    }

    // an accepted order's detail, and calling its repairman
    @Test
    public void openOrderAndCallRepairman() throws Exception {
        RepairCenterActivity center = openCenter();
        // Row 1 is the accepted order, the only seeded state with a repairman and an accepted
        // time.
        row(rows(center, 4), 1).findViewById(R.id.tv_item_repair_center_details).performClick();
        RepairDetailActivity detail = Harness.next(center, RepairDetailActivity.class);
        // The detail loads after the screen opens; the order number appearing marks the load as
        // done.
        Harness.waitFor(() -> text(detail, R.id.tv_repair_detail_number).contains("R"));
        assertEquals("报修单编号：R202403002", text(detail, R.id.tv_repair_detail_number));
        assertEquals("王师傅", text(detail, R.id.tv_repair_detail_repairer));
        assertEquals("报修类型：电路故障", text(detail, R.id.tv_repair_detail_type));
        assertEquals("预约维修时间：2024-03-08 14:00", text(detail, R.id.tv_repair_detail_time_repair));
        assertEquals("2024-03-07 09:00:00", text(detail, R.id.tv_repair_detail_time_receiver));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_repair_detail_receive).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_repair_detail_complete).getVisibility());
        // The call button asks first; confirming starts ACTION_DIAL with a tel: URI, so the dialer
        // opens without placing the call.
        Harness.click(detail, R.id.iv_repair_detail_call);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("13500000000", ((TextView) dialog.findViewById(R.id.clean_content)).getText().toString());
        dialog.findViewById(R.id.btn_clean_confirm).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13500000000", dial.getDataString());

        // 待维修的单子没有维修人员
        row(rows(center, 4), 0).findViewById(R.id.tv_item_repair_center_details).performClick();
        RepairDetailActivity waiting = Harness.next(center, RepairDetailActivity.class);
        Harness.waitFor(() -> text(waiting, R.id.tv_repair_detail_number).contains("R"));
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_repair_detail_repairer_info).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.ll_repair_detail_receive).getVisibility());
    }

    // hurry, cancel, then delete an order from its row
    @Test
    public void hurryCancelDeleteOrder() throws Exception {
        RepairCenterActivity center = openCenter();
        // A hurry on the waiting order stamps urgeTime on the stored row.
        row(rows(center, 4), 0).findViewById(R.id.tv_item_repair_center_reminder).performClick();
        Harness.waitFor(() -> "报修单催单成功，请耐心等候".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(str(order("R202403001"), "urgeTime"));

        // Cancelling asks through the confirm dialog; afterwards the stored status is 4 and the
        // row re-renders as cancelled in place.
        row(rows(center, 4), 0).findViewById(R.id.tv_item_repair_center_cancel).performClick();
        confirm(center, "确认取消该维修?");
        Harness.waitFor(() -> "该维修单取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, order("R202403001").get("orderStatus").getAsInt());
        Harness.waitFor(() -> "已取消".equals(text(row(rows(center, 4), 0), R.id.tv_item_repair_center_state)));

        // Deleting marks the row deleted rather than removing it from the table, and the center
        // drops to three rows.
        row(rows(center, 4), 0).findViewById(R.id.tv_delete).performClick();
        confirm(center, "确定删除该维修?");
        Harness.waitFor(() -> "该维修单删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(order("R202403001").get("deleted").getAsBoolean());
        rows(center, 3);
    }

    // the server's answers: hurrying twice within the hour, an order whose state changed meanwhile
    @Test
    public void hurryTwiceAndStaleCancel() throws Exception {
        RepairCenterActivity center = openCenter();
        View row = row(rows(center, 4), 1);
        row.findViewById(R.id.tv_item_repair_center_reminder).performClick();
        Harness.waitFor(() -> "报修单催单成功，请耐心等候".equals(ShadowToast.getTextOfLatestToast()));
        // A second hurry within the hour is refused by the server, and its message is the toast.
        row.findViewById(R.id.tv_item_repair_center_reminder).performClick();
        Harness.waitFor(() -> "离上次催单还未满1小时，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));

        // Setting the status straight in the table makes the app cancel an order whose state
        // changed meanwhile; the server refuses and the stored status stays 3.
        order("R202403002").addProperty("orderStatus", 3); // 物业那边已完成
        row.findViewById(R.id.tv_item_repair_center_cancel).performClick();
        confirm(center, "确认取消该维修?");
        Harness.waitFor(() -> "报修单状态已变更，请刷新页面重新操作".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, order("R202403002").get("orderStatus").getAsInt());
    }

    // a finished repair is rated: the rating is stored and the row shows it rated
    @Test
    public void rateFinishedRepair() throws Exception {
        RepairCenterActivity center = openCenter();
        // Row 2 is the finished order R202403003, the only seeded one offering a rating.
        row(rows(center, 4), 2).findViewById(R.id.tv_item_repair_center_evaluate).performClick();
        RepairEvaluateActivity evaluate = Harness.next(center, RepairEvaluateActivity.class);
        star(evaluate, R.id.rb_repair_evaluate_ring_one, 5);
        star(evaluate, R.id.rb_repair_evaluate_ring_two, 4);
        star(evaluate, R.id.rb_repair_evaluate_ring_three, 3);
        Harness.type(evaluate, R.id.et_repair_evaluate_desc, "师傅很准时");
        // The five-character text gives the counter "5 / 100".
        assertEquals("5 / 100", text(evaluate, R.id.tv_repair_evaluate_count));
        Harness.click(evaluate, R.id.tv_title_submit);
        Harness.waitFor(() -> order("R202403003").has("reply"));
        assertEquals("提交成功!", prompt(evaluate));
        // Advancing main-looper time by one second lets a delayed close run; the screen is
        // expected to finish only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(evaluate.isFinishing());
        JsonObject reply = order("R202403003").getAsJsonObject("reply");
        assertEquals(5, reply.get("serviceOnTime").getAsInt());
        assertEquals(4, reply.get("serviceAttitude").getAsInt());
        assertEquals(3, reply.get("serviceQuality").getAsInt());
        assertEquals("师傅很准时", str(reply, "serviceDesc"));
        Harness.waitFor(() -> "已评价".equals(text(row(rows(center, 4), 2), R.id.tv_item_repair_center_evaluate)));
        // A rated order shows 已评价 and its rating button is disabled.
        assertFalse(row(rows(center, 4), 2).findViewById(R.id.tv_item_repair_center_evaluate).isEnabled());
    }

    // the checks on the rating and the answer for an order rated meanwhile
    @Test
    public void rateChecks() throws Exception {
        RepairCenterActivity center = openCenter();
        row(rows(center, 4), 2).findViewById(R.id.tv_item_repair_center_evaluate).performClick();
        RepairEvaluateActivity evaluate = Harness.next(center, RepairEvaluateActivity.class);
        star(evaluate, R.id.rb_repair_evaluate_ring_one, 5);
        star(evaluate, R.id.rb_repair_evaluate_ring_two, 5);
        Harness.click(evaluate, R.id.tv_title_submit);
        // Only two of the three star ratings are set, so the form refuses to submit.
        assertEquals("请填写星级评价后提交", ShadowToast.getTextOfLatestToast());
        star(evaluate, R.id.rb_repair_evaluate_ring_three, 5);
        Harness.type(evaluate, R.id.et_repair_evaluate_desc, LONG_TEXT);
        Harness.click(evaluate, R.id.tv_title_submit);
        // All three ratings are set now; the over-long text is refused locally and nothing is
        // stored.
        assertEquals("您的文字评价已超过字数限制", ShadowToast.getTextOfLatestToast());
        assertFalse(order("R202403003").has("reply"));

        // An empty reply object makes the order count as already rated on the server side.
        order("R202403003").add("reply", new JsonObject()); // 别处已评价
        // Clearing the text removes the local length failure, so the server's check is the one
        // that answers.
        Harness.type(evaluate, R.id.et_repair_evaluate_desc, "");
        Harness.click(evaluate, R.id.tv_title_submit);
        Harness.waitFor(() -> "该报修单已完成评论".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(evaluate.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in, taps the home screen's repair tile, and waits for the default house (if any). */
    private RepairActivity openRepair(String phone) throws Exception {
        MainActivity main = Harness.login(phone, Harness.PASSWORD);
        Harness.click(main, R.id.ll_call_fix);
        RepairActivity repair = Harness.next(main, RepairActivity.class);
        // The in-home tab shows only for a user with a house; then the default house label must
        // appear before the form is used.
        if (repair.findViewById(R.id.tab_one).getVisibility() == View.VISIBLE) {
            Harness.waitFor(() -> "1栋1单元101".equals(text(repair, R.id.tv_house)));
        }
        // The phone field fills from the user's profile; eleven characters means the contact is
        // loaded.
        Harness.waitFor(() -> text(repair, R.id.tv_phone).length() == 11);
        return repair;
    }

    private RepairCenterActivity openCenter() throws Exception {
        // A shortcut for tests that begin at the repair center as the default user.
        RepairActivity repair = openRepair(Harness.PHONE);
        Harness.click(repair, R.id.btn_center);
        return Harness.next(repair, RepairCenterActivity.class);
    }

    /** Opens the type list of the visible repair tab and picks its n-th tag. */
    private static void pickType(RepairActivity repair, int n) throws Exception {
        // Running the main looper first applies pending fragment transactions, so visibleTab sees
        // the shown tab.
        shadowOf(Looper.getMainLooper()).idle();
        View visible = visibleTab(repair);
        tap(visible.findViewById(R.id.layout_type));
        // The type list becomes visible only after the types load.
        Harness.waitFor(() -> visible.findViewById(R.id.layout_types).getVisibility() == View.VISIBLE);
        ((ViewGroup) visible.findViewById(R.id.flowlayout)).getChildAt(n).performClick();
    }

    /** A tap as a user makes it: ButterKnife ignores a click until the last one's debounce ran. */
    private static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    private static View visibleTab(FragmentActivity a) {
        // Of the activity's fragments, only a shown repair tab has a btn_repair view; this tells
        // the two tabs apart from each other and from other fragments.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.btn_repair) != null) {
                return f.getView();
            }
        }
        // Reached when no shown fragment holds a repair button.
        throw new AssertionError("no repair tab");
    }

    /** Opens the visit time picker, moves the year on by `years` and confirms: the year chosen. */
    private static int pickVisitTime(RepairActivity repair, int years) {
        Harness.click(repair, R.id.layout_date);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker found depth-first in the dialog is the one moved.
        NumberPicker year = find(picker, NumberPicker.class);
        year.setValue(year.getValue() + years);
        assertTrue(clickText(picker, "确定"));
        // The picker's own value is returned, so the caller compares against what the picker
        // actually holds.
        return year.getValue();
    }

    /** The list of the center's current tab once it shows n rows. */
    private static RecyclerView rows(RepairCenterActivity center, int n) throws Exception {
        ViewPager pager = center.findViewById(R.id.vp_repair_center);
        // A one-element array lets the lambda record the list it found, since captured locals must
        // be effectively final.
        final RecyclerView[] rv = new RecyclerView[1];
        Harness.waitFor(() -> {
            // The current page's list is read on every check, so a tab switch or reload is
            // followed.
            View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            rv[0] = page == null ? null : page.findViewById(R.id.rv_fragment_repair_center);
            // The adapter count must equal n and at least one row must be laid out, so callers
            // never see a half-bound list.
            return rv[0] != null && rv[0].getAdapter().getItemCount() == n && rv[0].getChildCount() > 0;
        });
        return rv[0];
    }

    private static View row(RecyclerView rows, int i) throws Exception {
        // A row off screen has no view holder until the list scrolls to it and lays out, hence the
        // wait.
        rows.scrollToPosition(i);
        Harness.waitFor(() -> rows.findViewHolderForAdapterPosition(i) != null);
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Drags the refresh layout up past its pull height and lets go: a load-more. */
    private static void pullUp(RecyclerView rows) throws Exception {
        // Scrolling to the end and waiting until the list can scroll no further down puts the
        // refresh layout in its load-more position.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        Harness.waitFor(() -> !rows.canScrollVertically(1));
        // The list's parent is the refresh layout that receives the drag.
        View layout = (View) rows.getParent();
        Harness.pullUp(layout);
    }

    private static void selectTab(RepairCenterActivity center, int index) {
        android.support.design.widget.TabLayout tabs = center.findViewById(R.id.xtl_layout);
        // Selecting the tab switches the pager page that rows() then reads.
        tabs.getTabAt(index).select();
    }

    /** Confirms the QuitEditDialog showing the given question. */
    private static void confirm(FragmentActivity a, String question) throws Exception {
        // The dialog fragment is added under this tag; its question is checked before confirming.
        Harness.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("quit_edit_dialog") != null);
        View dialog = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("quit_edit_dialog")).getView();
        assertEquals(question, text(dialog, R.id.clean_content));
        dialog.findViewById(R.id.btn_clean_confirm).performClick();
    }

    /** The text of the PromptBoxDialog the activity shows. */
    private static String prompt(FragmentActivity a) throws Exception {
        Harness.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ReportDialog") != null);
        // The dialog's text is its "desc" argument, so nothing has to be rendered to read it.
        return a.getSupportFragmentManager().findFragmentByTag("ReportDialog").getArguments().getString("desc");
    }

    private static void star(Activity a, int bar, int stars) {
        ((RatingBar) a.findViewById(bar)).getChildAt(stars - 1).performClick();
    }

    private JsonObject order(String orderNo) {
        // A linear scan of the live table; the returned object is the stored row, so edits write
        // through. Answers null when no row has the number.
        for (JsonElement e : h.server.table("repairs")) {
            if (orderNo.equals(str(e.getAsJsonObject(), "orderNo"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject lastOrder() {
        JsonArray orders = h.server.table("repairs");
        // The seeded table holds four orders, so a single new order makes five and sits at index
        // 4.
        assertEquals(5, orders.size());
        return orders.get(4).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        // Answers null for a missing key or JSON null, otherwise the value as a string: a numeric
        // 101 gives "101".
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, parent before children; the first match wins and null means none.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static boolean clickText(View v, String text) {
        // Clicks the first TextView whose whole text matches and returns what performClick
        // returns; false when no view matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
