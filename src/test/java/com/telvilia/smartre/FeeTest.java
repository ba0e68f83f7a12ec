/*
 * Drives the property-fee screens from login through payment under Robolectric. Each test logs in
 * through Harness, opens the fee screen from the main screen, taps views, waits for the server's
 * answers, and checks both the text on screen and the rows in the server's JSON tables. Tests
 * build their cases by editing those tables directly (adding bills or house members, flagging rows
 * deleted), while FeeArea.markPaid and PayTask.answerNext set what the server and the payment SDK
 * report next. The helpers idle the main looper before each tap, lay out lists at a fixed size so
 * their rows exist, and find fragments by type; mMain keeps the main screen from openFees so
 * feeScale can reach the repair screen.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.telvilia.smartre.Harness.text;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvilia.smartre.mvp.view.activity.FeeActivity;
import com.telvilia.smartre.mvp.view.activity.FeeDetailActivity;
import com.telvilia.smartre.mvp.view.activity.PayActivity;
import com.telvilia.smartre.mvp.view.activity.PrePayActivity;
import com.telvilia.smartre.mvp.view.fragment.PaidFragment;
import com.telvilia.smartre.mvp.view.fragment.UnpaidFragment;
import com.telvilia.smartre.server.FeeArea;
import com.telvilia.smartre.ui.activity.FeeScaleActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.RepairActivity;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Property fees and payment, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeeTest {

    /**
     * Each test gets a fresh rule, and with it the server tables these tests read and edit.
     */
    @Rule
    public final Harness h = new Harness();
    /**
     * Set by openFees; feeScale reuses it to open the repair screen.
     */
    private MainActivity mMain;

    @After
    public void tearDown() {
        // Clears any queued payment answer so it cannot carry into the next test; with no queued
        // answer the first tap in payWithAlipay ends with the cancelled toast.
        PayTask.answerNext(null);
    }

    // unpaid bills grouped by item with group ticks and the total; paid bills on the other tab
    @Test
    public void billsGroupedWithTicksAndTotal() throws Exception {
        FeeActivity fee = openFees(Harness.PHONE);
        assertEquals("1栋1单元101", text(fee, R.id.tv_house));
        // The unpaid sum: the property-fee group is 600.00 plus a 12.00 late fee, giving 612.00
        // (see payWithAlipay); the other group adds 35.50, for 647.50.
        assertEquals("647.50", text(fee, R.id.tv_fee_total));
        RecyclerView rv = list(fee, UnpaidFragment.class);
        // Four rows: rows 0 and 2 are group titles, and rows 1 and 3 are each group's single bill.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("物业费", text(row(rv, 0), R.id.tv_type));
        assertEquals("欠缴项目：物业费", text(row(rv, 1), R.id.tv_project));
        assertEquals("欠缴", text(row(rv, 1), R.id.tv_state));
        assertEquals("滞纳金：12.00", text(row(rv, 1), R.id.tv_lateFee));
        assertEquals("应缴纳金额：600.00", text(row(rv, 1), R.id.tv_totalFee));
        assertEquals("公摊水电费", text(row(rv, 2), R.id.tv_type));

        // the group tick ticks its bills; unticking the group's last bill unticks the group
        row(rv, 0).performClick();
        assertTrue(ticked(row(rv, 0)) && ticked(row(rv, 1)) && !ticked(row(rv, 3)));
        // Unticking row 1 leaves no ticked bill in the group, so the title unticks as well.
        row(rv, 1).performClick();
        assertFalse(ticked(row(rv, 0)) || ticked(row(rv, 1)));
        // nothing ticked: no pay screen
        click(fee, R.id.btn_toPay);
        assertEquals("请选择要缴纳的账单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fee).getNextStartedActivity());

        // The paid tab loads only when it is shown, so its rows are awaited instead of being read
        // at once.
        click(fee, R.id.layout_paid);
        RecyclerView paid = waitForRows(fee, PaidFragment.class);
        assertEquals(4, paid.getAdapter().getItemCount());
        assertEquals("已缴费", text(row(paid, 1), R.id.tv_state));
        assertEquals("送收据上门", text(row(paid, 1), R.id.tv_send_receipt));
        assertEquals("租赁停车费", text(row(paid, 2), R.id.tv_type));
        assertEquals("确认收到收据", text(row(paid, 3), R.id.tv_send_receipt));
    }

    // 10 bills a page: pulling up appends the next page under its group's title, up to the last page
    @Test
    public void unpaidPagesToTheLast() throws Exception {
        // Adds 11 bills, i = 10 to 20, each 10.0, with months i - 8 (2 to 12); E10, for example,
        // runs from "2023-2-01". All have itemType 5, so they form one new group.
        for (int i = 10; i < 21; i++) {
            h.server.table("bills").add(json("{billNo: 'E" + i + "', houseId: 101, houseInfo: '1栋1单元101', itemType: 5,"
                    + " billStatus: 1, startTime: '2023-" + (i - 8) + "-01 00:00:00', endTime: '2023-" + (i - 8)
                    + "-28 23:59:59', billTotelAmount: 10.0, overdueFine: 0.0, demandBillStatus: '1'}"));
        }
        FeeActivity fee = openFees(Harness.PHONE);
        RecyclerView rv = list(fee, UnpaidFragment.class);
        // The first page holds 10 bills: the seed's 2 plus 8 new ones, under 3 titles, giving 13
        // rows.
        assertEquals(13, rv.getAdapter().getItemCount());
        // The total covers every unpaid bill, not only the loaded page: 647.50 + 11 × 10.00 =
        // 757.50.
        assertEquals("757.50", text(fee, R.id.tv_fee_total));
        // The new group's title comes after the seed's four rows.
        assertEquals("能耗费", text(row(rv, 4), R.id.tv_type));
        pullUp(fee);
        // The second page's 3 remaining bills join the existing group with no new title: 13 + 3 =
        // 16.
        Harness.waitFor(() -> rv.getAdapter().getItemCount() == 16);
        assertEquals("欠缴项目：能耗费", text(row(rv, 15), R.id.tv_project));
        // Past the last page a pull loads nothing, so one idle is enough before checking that the
        // count stayed at 16.
        pullUp(fee);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, rv.getAdapter().getItemCount());
    }

    // several houses: "全部房屋" first, choosing one reloads its bills; prepay needs one house
    @Test
    public void houseChooser() throws Exception {
        // A second membership (house 102, type 1) gives the user two houses, which brings in the
        // "全部房屋" choice.
        h.server.table("houseMembers").add(json("{hmId: 3, houseId: 102, userId: '1', userName: '张三', userAccount: '"
                + Harness.PHONE + "', type: 1}"));
        // Adds 100.00 unpaid for house 102: 647.50 + 100.00 = 747.50.
        h.server.table("bills").add(json("{billNo: 'B102', houseId: 102, houseInfo: '1栋1单元102', houseOwner: '张三',"
                + " itemType: 3, billStatus: 1, startTime: '2024-03-01 00:00:00', endTime: '2024-03-31 23:59:59',"
                + " billTotelAmount: 100.0, overdueFine: 0.0, demandBillStatus: '1'}"));
        FeeActivity fee = openFees(Harness.PHONE);
        assertEquals("747.50", text(fee, R.id.tv_fee_total));
        // With all houses chosen, prepay stops at a dialog asking for one house.
        click(fee, R.id.btn_prePay);
        assertEquals("请先选择预缴的房屋", text(dialog(fee).getView(), R.id.tv_dialog_prompt));

        click(fee, R.id.layout_choose_house);
        Harness.waitFor(() -> fee.findViewById(R.id.layout_houses).getVisibility() == View.VISIBLE);
        RecyclerView houses = fee.findViewById(R.id.rv_houses);
        // "全部房屋" plus the two houses; row 2 is house 102.
        assertEquals(3, houses.getAdapter().getItemCount());
        assertEquals("全部房屋", text(row(houses, 0), R.id.tv_house));
        row(houses, 2).performClick();
        assertEquals("1栋1单元102", text(fee, R.id.tv_house));
        assertEquals(View.GONE, fee.findViewById(R.id.layout_houses).getVisibility());
        Harness.waitFor(() -> "100.00".equals(text(fee, R.id.tv_fee_total)));
        RecyclerView rv = list(fee, UnpaidFragment.class);
        // One title and house 102's single bill.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("购买停车费", text(row(rv, 0), R.id.tv_type));

        // no longer a member of the chosen house: the paid tab's list closes the screen
        h.server.table("houseMembers").remove(h.server.table("houseMembers").size() - 1);
        click(fee, R.id.layout_paid);
        waitForToast("房屋已不存在");
        assertTrue(fee.isFinishing());
    }

    // no authenticated house: the prompt to go and authenticate switches to the my-home tab
    @Test
    public void noHousePromptsToAuthenticate() throws Exception {
        // A different account; the prompt below appears because it has no authenticated house.
        MainActivity main = Harness.login("13900000000", Harness.PASSWORD);
        click(main, R.id.ll_pay_fee);
        Harness.waitFor(() -> dialog(main) != null);
        View prompt = dialog(main).getView();
        assertEquals("您没有已认证的房屋，是否前去认证？", text(prompt, R.id.clean_content));
        prompt.findViewById(R.id.btn_clean_confirm).performClick();
        // Confirming switches the main pager to index 2 and starts no activity.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // Alipay: the stand-in answers cancelled and the bill stays unpaid; once paid, the same
    // order is used again, the screen closes with result 2 and the fee screen reloads
    @Test
    public void payWithAlipay() throws Exception {
        FeeActivity fee = openFees(Harness.PHONE);
        RecyclerView rv = list(fee, UnpaidFragment.class);
        // Ticking the title ticks the group's bill, so the pay screen shows 612.00.
        row(rv, 0).performClick();
        click(fee, R.id.btn_toPay);
        PayActivity pay = Harness.next(fee, PayActivity.class);
        assertEquals("¥612.00", text(pay, R.id.tv_total));
        assertEquals(1, ((RecyclerView) pay.findViewById(R.id.recyclerView_fee)).getAdapter().getItemCount());
        assertTrue(ticked(pay.findViewById(R.id.cb_alipay)));

        // No answer is queued yet, so the payment is cancelled, but the order already exists with
        // payType "3" and the bill is still unpaid.
        click(pay, R.id.btn_pay);
        waitForToast("支付已取消");
        assertEquals(1, h.server.table("payOrders").size());
        assertEquals("3", order(0).get("payType").getAsString());
        assertEquals(1, bill("B202403001").get("billStatus").getAsInt());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_countDown).getVisibility());

        // Mark the bill paid on the server first, then queue a successful answer; the order count
        // staying at 1 after the tap shows the earlier order was reused.
        FeeArea.markPaid(h.server, "B202403001");
        PayTask.answerNext("9000");
        click(pay, R.id.btn_pay);
        waitForToast("费用缴纳成功");
        assertEquals(1, h.server.table("payOrders").size());
        assertTrue(pay.isFinishing());
        assertEquals(2, shadowOf(pay).getResultCode());

        // Delivers the pay screen's result 2 to the fee screen, which reloads; only the 35.50
        // group remains.
        shadowOf(fee).receiveResult(pay.getIntent(), 2, null);
        Harness.waitFor(() -> "35.50".equals(text(fee, R.id.tv_fee_total)));
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("公摊水电费", text(row(rv, 0), R.id.tv_type));
    }

    // WeChat: not installed here ("不支持"); its answers come back through WXPayEntryActivity
    @Test
    public void payWithWeChat() throws Exception {
        FeeActivity fee = openFees(Harness.PHONE);
        RecyclerView rv = list(fee, UnpaidFragment.class);
        // Ticking both titles selects every unpaid bill, 612.00 + 35.50 = 647.50.
        row(rv, 0).performClick();
        row(rv, 2).performClick();
        click(fee, R.id.btn_toPay);
        PayActivity pay = Harness.next(fee, PayActivity.class);
        assertEquals("¥647.50", text(pay, R.id.tv_total));
        click(pay, R.id.layout_weixin);
        assertTrue(ticked(pay.findViewById(R.id.cb_weixin)) && !ticked(pay.findViewById(R.id.cb_alipay)));

        click(pay, R.id.btn_pay);
        // The order is created before the SDK call fails, so it records payType "4" and both bill
        // numbers joined by a comma.
        waitForToast("不支持");
        assertEquals("4", order(0).get("payType").getAsString());
        assertEquals("B202403001,B202403002", order(0).get("billNo").getAsString());

        // The answer reaches PayActivity without the pay screen being tapped again.
        weChatAnswers(-2);
        waitForToast("支付已取消");
        assertFalse(pay.isFinishing());
        assertEquals(1, bill("B202403002").get("billStatus").getAsInt());

        FeeArea.markPaid(h.server, "B202403001,B202403002");
        weChatAnswers(0);
        waitForToast("费用缴纳成功");
        assertEquals(2, shadowOf(pay).getResultCode());
        shadowOf(fee).receiveResult(pay.getIntent(), 2, null);
        // Everything is paid: the total becomes 0.00, the list reports state 1, and the pay button
        // is disabled.
        Harness.waitFor(() -> "0.00".equals(text(fee, R.id.tv_fee_total)));
        assertEquals(1, state(fee, UnpaidFragment.class));
        assertFalse(fee.findViewById(R.id.btn_toPay).isEnabled());
    }

    // the server refuses an order for a bill paid meanwhile: its message, no order, pay again possible
    @Test
    public void orderRefusedForPaidBill() throws Exception {
        FeeActivity fee = openFees(Harness.PHONE);
        row(list(fee, UnpaidFragment.class), 0).performClick();
        click(fee, R.id.btn_toPay);
        PayActivity pay = Harness.next(fee, PayActivity.class);
        // Marked paid after the pay screen opened, so the order request is the step that finds the
        // bill already paid.
        FeeArea.markPaid(h.server, "B202403001");
        click(pay, R.id.btn_pay);
        waitForToast("账单已付款");
        assertEquals(0, h.server.table("payOrders").size());
        click(pay, R.id.btn_pay);
        // A second tap sends a second request and a second toast; the screen stays open, so paying
        // can be retried.
        Harness.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertFalse(pay.isFinishing());
    }

    // prepay: confirm the house, pick months (running total), prepay bills, pay them in prepay mode
    @Test
    public void prepayComingMonths() throws Exception {
        FeeActivity fee = openFees(Harness.PHONE);
        // With a single house, prepay only asks to confirm that house by name.
        click(fee, R.id.btn_prePay);
        View confirm = dialog(fee).getView();
        assertEquals("1栋1单元101", text(confirm, R.id.clean_content));
        confirm.findViewById(R.id.btn_clean_confirm).performClick();
        PrePayActivity prepay = Harness.next(fee, PrePayActivity.class);
        assertEquals("1栋1单元101", text(prepay, R.id.tv_pre_pay_hosue_name));
        // "无" and a disabled row show there is no parking space to buy.
        Harness.waitFor(() -> "无".equals(text(prepay, R.id.tv_parking_fee_buy)));
        assertFalse(prepay.findViewById(R.id.ll_parking_fee_buy).isEnabled());

        click(prepay, R.id.tv_pre_pay_submit);
        assertEquals("请先选择预缴项目月数", ShadowToast.getTextOfLatestToast());
        // Three months of property fee total 600.00; one month of parking rent raises it to
        // 750.00, so that month is 150.00.
        pickMonths(prepay, R.id.ll_property_fee, "3个月");
        Harness.waitFor(() -> "600.00".equals(text(prepay, R.id.total_amount)));
        pickMonths(prepay, R.id.ll_parking_fee_rent, "1个月");
        Harness.waitFor(() -> "750.00".equals(text(prepay, R.id.total_amount)));

        click(prepay, R.id.tv_pre_pay_submit);
        PayActivity pay = Harness.next(prepay, PayActivity.class);
        assertEquals("预缴账单", text(pay, R.id.tv_own_or_pre));
        assertEquals("¥750.00", text(pay, R.id.tv_total));
        // Submitting creates the prepay bills on the server and passes their numbers as a comma
        // list under "lists"; there are two, one per chosen item, and they start unpaid (status
        // 1).
        String billNos = pay.getIntent().getStringExtra("lists");
        assertEquals(2, billNos.split(",").length);
        assertEquals(1, bill(billNos.split(",")[0]).get("billStatus").getAsInt());
        RecyclerView rows = pay.findViewById(R.id.recyclerView_fee);
        Harness.waitFor(() -> rows.getAdapter().getItemCount() == 2);

        PayTask.answerNext("9000");
        click(pay, R.id.btn_pay);
        waitForToast("费用缴纳成功");
        assertEquals(billNos, order(0).get("billNo").getAsString());
        FeeArea.markPaid(h.server, billNos);
        // Passes the pay screen's own result code on to prepay, which then closes.
        shadowOf(prepay).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
        assertTrue(prepay.isFinishing());

        // started from the paid tab, the return shows the unpaid tab that it reloads
        click(fee, R.id.layout_paid);
        click(fee, R.id.btn_prePay);
        dialog(fee).getView().findViewById(R.id.btn_clean_confirm).performClick();
        PrePayActivity again = Harness.next(fee, PrePayActivity.class);
        // Result 0 is fed in for a prepay that was started from the paid tab.
        shadowOf(fee).receiveResult(again.getIntent(), 0, null);
        // Commits the pending hide and show so isHidden reflects them: the paid fragment hidden
        // and the unpaid one shown.
        fee.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : fee.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaidFragment || f instanceof UnpaidFragment) {
                assertEquals(f instanceof PaidFragment, f.isHidden());
            }
        }
    }

    // a paid bill's detail; the default payee; a bill gone meanwhile closes the detail
    @Test
    public void paidBillDetail() throws Exception {
        FeeActivity fee = openFees(Harness.PHONE);
        click(fee, R.id.layout_paid);
        RecyclerView paid = waitForRows(fee, PaidFragment.class);
        // Row 1 is the paid bill B202312001.
        row(paid, 1).findViewById(R.id.tv_toDetail).performClick();
        FeeDetailActivity detail = Harness.next(fee, FeeDetailActivity.class);
        Harness.waitFor(() -> "B202312001".equals(text(detail, R.id.tv_orderno)));
        assertEquals("2023-10-01 00:00:00-2023-12-31 23:59:59", text(detail, R.id.tv_date));
        assertEquals("600.00", text(detail, R.id.tv_price));
        assertEquals("1栋1单元101", text(detail, R.id.tv_house));
        assertEquals("张三", text(detail, R.id.tv_name));
        assertEquals("2023-12-20 10:00:00", text(detail, R.id.tv_paytime));
        // The default payee, used when the bill names none of its own.
        assertEquals("智慧社区物业服务中心", text(detail, R.id.tv_payto));
        assertEquals("缴费成功", text(detail, R.id.tv_paystate));
        assertEquals("物业费 600.00 元\n滞纳金:0.00", text(detail, R.id.tv_fee));

        // Waits for the list to be filled again before tapping the row at position 3.
        Harness.waitFor(() -> paid.getAdapter().getItemCount() == 4);
        row(paid, 3).findViewById(R.id.tv_toDetail).performClick();
        FeeDetailActivity other = Harness.next(fee, FeeDetailActivity.class);
        Harness.waitFor(() -> "B202309001".equals(text(other, R.id.tv_orderno)));
        // B202309001 shows its own payee in place of the default.
        assertEquals("示例家园服务中心", text(other, R.id.tv_payto));

        // Flags the row deleted on the server, so the detail's request finds no bill; the screen
        // closes with result 1 and a toast.
        bill("B202312001").addProperty("deleted", true);
        Harness.waitFor(() -> paid.getAdapter().getItemCount() == 4);
        row(paid, 1).findViewById(R.id.tv_toDetail).performClick();
        FeeDetailActivity gone = Harness.next(fee, FeeDetailActivity.class);
        Harness.waitFor(gone::isFinishing);
        assertEquals(1, shadowOf(gone).getResultCode());
        assertTrue(ShadowToast.showedToast("该账单已不存在"));
    }

    // ask for a paper receipt, then confirm it arrived
    @Test
    public void receiptAskedThenConfirmed() throws Exception {
        FeeActivity fee = openFees(Harness.PHONE);
        click(fee, R.id.layout_paid);
        RecyclerView paid = waitForRows(fee, PaidFragment.class);
        row(paid, 1).findViewById(R.id.tv_send_receipt).performClick();
        waitForToast("索要成功，请耐心等待物业人员送达");
        // Asking moves demandBillStatus to "2"; the row's label then reads as a request to confirm
        // receipt.
        assertEquals("2", bill("B202312001").get("demandBillStatus").getAsString());
        Harness.waitFor(() -> "确认收到收据".equals(text(row(paid, 1), R.id.tv_send_receipt)));

        row(paid, 1).findViewById(R.id.tv_send_receipt).performClick();
        Harness.waitFor(() -> dialog(fee) != null);
        View ask = dialog(fee).getView();
        assertEquals("确认收到收据?", text(ask, R.id.clean_content));
        ask.findViewById(R.id.btn_clean_confirm).performClick();
        waitForToast("确认收到收据成功");
        // Confirming moves it to "3"; the final label can no longer be tapped.
        assertEquals("3", bill("B202312001").get("demandBillStatus").getAsString());
        Harness.waitFor(() -> "已提供收据".equals(text(row(paid, 1), R.id.tv_send_receipt)));
        assertFalse(row(paid, 1).findViewById(R.id.tv_send_receipt).isClickable());
    }

    // delete a paid-bill record from the swipe menu; one already gone reloads the list
    @Test
    public void deletePaidBill() throws Exception {
        FeeActivity fee = openFees(Harness.PHONE);
        click(fee, R.id.layout_paid);
        RecyclerView paid = waitForRows(fee, PaidFragment.class);
        // Row 3 is B202309001; the server flags it deleted and the list drops to three rows.
        row(paid, 3).findViewById(R.id.tv_del).performClick();
        waitForToast("删除成功");
        assertTrue(bill("B202309001").get("deleted").getAsBoolean());
        assertEquals(3, paid.getAdapter().getItemCount());

        // This bill is already deleted, so the delete request fails.
        bill("B202312001").addProperty("deleted", true);
        // Clears earlier toasts so "删除成功" from the first delete cannot satisfy the last check.
        ShadowToast.reset();
        row(paid, 1).findViewById(R.id.tv_del).performClick();
        Harness.waitFor(() -> ShadowToast.showedToast("该账单已不存在"));
        // The paid list reloads into state 1; settle lets late answers land before checking that
        // no success toast appeared.
        Harness.waitFor(() -> state(fee, PaidFragment.class) == 1);
        Harness.settle();
        assertFalse(ShadowToast.showedToast("删除成功"));
    }

    // the fee scale's HTML in the WebView, from fees (payment scale) and from repair (repair scale)
    @Test
    public void feeScale() throws Exception {
        FeeActivity fee = openFees(Harness.PHONE);
        click(fee, R.id.iv_publish);
        FeeScaleActivity scale = Harness.next(fee, FeeScaleActivity.class);
        Harness.waitFor(() -> html(scale) != null);
        assertTrue(html(scale).contains("<p>物业费收费标准：2.0 元/平方米/月。</p>"));

        // Changes the seed's payment scale text; a new screen built from the same intent then ends
        // with its LoadStateLayout in state 1.
        h.server.seedValue("feeScales").getAsJsonObject().addProperty("payment", "");
        FeeScaleActivity empty = Robolectric.buildActivity(FeeScaleActivity.class, scale.getIntent()).setup().get();
        Harness.waitFor(() -> ((LoadStateLayout) empty.findViewById(R.id.lsl_layout)).getState() == 1);

        // mMain was set by openFees at the start of this test.
        click(mMain, R.id.ll_call_fix);
        RepairActivity repair = Harness.next(mMain, RepairActivity.class);
        click(repair, R.id.iv_publish);
        FeeScaleActivity repairScale = Harness.next(repair, FeeScaleActivity.class);
        Harness.waitFor(() -> html(repairScale) != null);
        assertTrue(html(repairScale).contains("维修收费标准"));
    }

    // ================================ helpers ================================ //

    /** Logs in and opens Home › fees, its unpaid bills loaded. */
    private FeeActivity openFees(String phone) throws Exception {
        // Keeps the main screen so later taps, like feeScale's repair entry, can start from it.
        mMain = Harness.login(phone, Harness.PASSWORD);
        click(mMain, R.id.ll_pay_fee);
        FeeActivity fee = Harness.next(mMain, FeeActivity.class);
        // The unpaid tab is the first one shown, so its rows are awaited here.
        waitForRows(fee, UnpaidFragment.class);
        // the user's houses answer separately (a single house is chosen for prepay)
        Harness.settle();
        return fee;
    }

    /**
     * Returns the first fragment of the given type whose view exists, or null while none is
     * created yet; waitForRows polls on that null.
     */
    private static RecyclerView list(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private static RecyclerView waitForRows(FragmentActivity a, Class<? extends Fragment> type) throws Exception {
        Harness.waitFor(() -> list(a, type) != null && list(a, type).getAdapter().getItemCount() > 0);
        return list(a, type);
    }

    /** The list's row at a position, laid out as on a screen. */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** A tap as a user makes it: after the screen has handled what came before (ButterKnife debounces). */
    private static void click(android.app.Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        Harness.click(a, id);
    }

    /**
     * Accepts either the checkbox ImageView or a row that contains R.id.checkbox, and judges the
     * tick by the resource the drawable was created from.
     */
    private static boolean ticked(View v) {
        ImageView box = v instanceof ImageView ? (ImageView) v : (ImageView) v.findViewById(R.id.checkbox);
        return shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.ic_checked;
    }

    /** The dialog fragment showing on the screen, if any. */
    private static DialogFragment dialog(FragmentActivity a) {
        a.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns -1 when no fragment of the type exists; a matching fragment is expected to have a
     * view.
     */
    private static int state(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return ((LoadStateLayout) f.getView().findViewById(R.id.loadStateLayout)).getState();
            }
        }
        return -1;
    }

    /** A finger pulling the unpaid list up past its end. */
    private static void pullUp(FragmentActivity a) {
        View layout = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnpaidFragment) {
                layout = f.getView().findViewById(R.id.twinklingRefreshLayout);
            }
        }
        Harness.pullUp(layout);
    }

    /** Opens a prepay row's month list and taps a choice in it. */
    private static void pickMonths(PrePayActivity prepay, int rowId, String choice) {
        click(prepay, rowId);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView months = popup.getContentView().findViewById(R.id.lv_choise_month);
        months.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 1080, 5000);
        for (int i = 0; i < months.getChildCount(); i++) {
            if (choice.equals(text(months.getChildAt(i), R.id.tv_month))) {
                months.performItemClick(months.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no " + choice);
    }

    /** WeChat's answer to the payment, as WeChat's SDK hands it to the app's WXPayEntryActivity. */
    private static void weChatAnswers(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    /**
     * Checks only the latest toast, so an earlier one with the same text does not count.
     */
    private static void waitForToast(String text) throws Exception {
        Harness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Null until the screen has called loadDataWithBaseURL, which is what the waits above poll on.
     */
    private static String html(FeeScaleActivity a) {
        WebView web = a.findViewById(R.id.wv_fee_scale);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Scans the bills table by number; tests call addProperty on the returned row to change the
     * server's data.
     */
    private JsonObject bill(String billNo) {
        for (JsonElement row : h.server.table("bills")) {
            if (billNo.equals(row.getAsJsonObject().get("billNo").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no bill " + billNo);
    }

    /**
     * Orders in the order they were created; index 0 is the first order.
     */
    private JsonObject order(int i) {
        return h.server.table("payOrders").get(i).getAsJsonObject();
    }

    /**
     * Gson's parser is lenient, so it accepts the unquoted keys and single-quoted strings used in
     * these literals.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }
}
