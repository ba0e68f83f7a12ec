/*
 * Drives the second-hand market and the user's own trade screens end to end under Robolectric:
 * each test logs in through openMarket or openMyTrade, works the activities by clicks, key-by-key
 * typing and pulls, and checks both the shown text and the rows in h.server's "goods" and
 * "goodsReplies" tables. Screens are read through texts() and find(), which first lay the window
 * out at 1080×8000 so list rows get bound, and rows are located by exact text through rowOf. Tests
 * change table rows between steps (removing goods, marking them rejected, muting the user) so the
 * app meets a changed answer. Activity results are passed back by hand with receiveResult.
 */
package com.telvilia.smartre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.MyTradeActivity;
import com.telvilia.smartre.ui.activity.MyTradeDetailActivity;
import com.telvilia.smartre.ui.activity.MyTradePublishActivity;
import com.telvilia.smartre.ui.activity.TradeDetailActivity;
import com.telvilia.smartre.ui.activity.TradePublishActivity;
import com.telvilia.smartre.ui.activity.TransactionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.PhotoSelectActivity;

/** The second-hand trade jobs, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    /** A 32×16 PNG, as the picker lists it from the public Pictures directory. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAQCAIAAAD4YuoOAAAAG0lEQVR42mPooDFgGLVg1IJRC0YtGLVgKFgAABcGMC4oCmTVAAAAAElFTkSuQmCC";

    /**
     * JUnit applies this rule around each test; h.server holds the tables the tests seed, read and
     * change.
     */
    @Rule
    public final Harness h = new Harness();

    // the market lists the pinned goods and all goods; the filter and the search narrow it
    @Test
    public void browseFilterAndSearchMarket() throws Exception {
        TransactionActivity market = openMarket();
        // The first screen lists the pinned label, five seeded titles, sold and cancelled states
        // and a formatted price; 电动车电池, which manageMyGoods shows as the user's rejected goods, is
        // not listed.
        List<String> all = texts(market);
        assertTrue(all.contains("置顶"));
        for (String title : new String[]{"二手冰箱", "二手书桌", "旧书一批", "儿童安全座椅", "九成新自行车"}) {
            assertTrue(title, all.contains(title));
        }
        assertTrue(all.contains("已售出") && all.contains("已取消") && all.contains("¥200.00"));
        assertFalse(all.contains("电动车电池"));

        // 筛选 › 已售出
        Harness.click(market, R.id.filtrate);
        GridView filter = market.findViewById(R.id.gv_base_list_activity_filter);
        assertEquals(View.VISIBLE, market.findViewById(R.id.ll_base_list_activity_filter).getVisibility());
        // The grid's cells exist only after a layout pass, so the window is laid out before
        // clicking position 2, the sold filter.
        layout(market);
        filter.performItemClick(filter.getChildAt(2), 2, 2);
        // The old list stays shown until the reload lands, so the wait needs the new title present
        // and an unsold one gone.
        Harness.waitFor(() -> texts(market).contains("旧书一批") && !texts(market).contains("二手书桌"));
        List<String> sold = texts(market);
        assertTrue(sold.contains("旧书一批"));
        assertFalse(sold.contains("置顶") || sold.contains("儿童安全座椅"));

        // 筛选 › 全部, then search the titles
        Harness.click(market, R.id.filtrate);
        layout(market);
        // Position 0 restores all goods, and the pinned label returning marks the reload.
        filter.performItemClick(filter.getChildAt(0), 0, 0);
        Harness.waitFor(() -> texts(market).contains("置顶"));
        // The search narrows on titles: both titles holding 书 stay, the pinned section goes.
        search(market, "书");
        Harness.waitFor(() -> texts(market).contains("二手书桌") && !texts(market).contains("儿童安全座椅"));
        List<String> found = texts(market);
        assertTrue(found.contains("二手书桌") && found.contains("旧书一批"));
        assertFalse(found.contains("置顶"));
    }

    // rules: nothing found, the search length and characters, the pages of 10 and the last page
    @Test
    public void marketSearchRulesAndPaging() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve extra goods of user 2, ids 101 to 112, all on sale, so seventeen goods are
            // listed in all.
            h.server.table("goods").add(goods(100 + i, "2", "闲置物品" + i, 1));
        }
        TransactionActivity market = openMarket();
        RecyclerView grid = market.findViewById(R.id.rv_list).findViewById(R.id.rv);
        // The first page holds ten of the seventeen.
        assertEquals(10, grid.getAdapter().getItemCount());
        pullUp(market.findViewById(R.id.activity_twink_list), market);
        // The load-more brings the other seven; fewer than ten marks the last page.
        Harness.waitFor(() -> grid.getAdapter().getItemCount() == 17);
        assertTrue(texts(market).contains("九成新自行车"));
        // the last page is in: pulling up again loads nothing
        pullUp(market.findViewById(R.id.activity_twink_list), market);
        // A condition that is at once true gives pending work a turn before the count is checked
        // again.
        Harness.waitFor(() -> true);
        assertEquals(17, grid.getAdapter().getItemCount());

        // Clearing old toasts makes sure the awaited message comes from this search.
        ShadowToast.reset();
        search(market, "不存在的东西");
        Harness.waitFor(() -> "没有符合条件的交易".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, market.mLoadlayoutList.getState());

        // A 21-character key is refused before any request, so the toast is checked without
        // waiting.
        search(market, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("搜索内容长度不能超过20个字", ShadowToast.getTextOfLatestToast());
        // Any of the listed characters refuses the search the same way; "<" is one of them.
        search(market, "书<");
        assertEquals("搜索不能输入\\<>'\"%", ShadowToast.getTextOfLatestToast());
    }

    // an item: pictures, price, the masked contact, the comments; call the seller and share it
    @Test
    public void itemDetailCallAndShare() throws Exception {
        TradeDetailActivity detail = openItem(openMarket(), "九成新自行车");
        List<String> shown = texts(detail);
        // Shown: title, price, seller name, the phone masked in its middle, the description, and
        // each comment with its floor label.
        for (String text : new String[]{"九成新自行车", "¥200.00", "李四", "139****0000", "骑了一年，车况很好。",
                "在的，欢迎来看", "1楼", "还在吗？", "2楼"}) {
            assertTrue(text, shown.contains(text));
        }

        // The call asks first with the full number; confirming starts ACTION_DIAL with a tel: URI.
        Harness.click(detail, R.id.iv_call);
        Harness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("拨打电话 13900000000 ?", shadowOf(call).getMessage().toString());
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000000", dial.getDataString());

        // The share dialog receives the item's page URL by goodsId and the price as its
        // description.
        Harness.click(detail, R.id.title_publish);
        Harness.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);
        Fragment share = detail.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        assertTrue(share.getArguments().getString("url").endsWith("enablement.html?goodsId=1"));
        assertEquals("¥200.00", share.getArguments().getString("activityDesc"));
    }

    // errors: goods deleted (G0100) or turned down (G0101) after the list was shown close the screen
    @Test
    public void goneItemClosesDetail() throws Exception {
        TransactionActivity market = openMarket();
        // The goods is removed after the market showed it, so opening its cell meets a deleted
        // item and the detail closes with that message.
        h.server.table("goods").remove(row("goods", "goodsId", 4));
        // Clearing old toasts makes the message compared below come from this detail screen.
        ShadowToast.reset();
        TradeDetailActivity deleted = tapItem(market, "二手书桌");
        Harness.waitFor(deleted::isFinishing);
        assertEquals(deleted.getString(R.string.msg_goods_deled), ShadowToast.getTextOfLatestToast());

        // A rejected goods gives the not-exists message instead of the deleted one.
        row("goods", "goodsId", 3).addProperty("rejected", true);
        TradeDetailActivity rejected = tapItem(market, "旧书一批");
        Harness.waitFor(rejected::isFinishing);
        assertEquals(rejected.getString(R.string.msg_goods_not_exists), ShadowToast.getTextOfLatestToast());
    }

    // a comment is stored under the item and shown first; paging restarts, so the older ones stay reachable
    @Test
    public void commentOnItem() throws Exception {
        // Ten extra comments push the two seeded ones off the first page, so a pull is needed to
        // show them.
        addReplies(10);
        TradeDetailActivity detail = openItem(openMarket(), "九成新自行车");
        pullUp(detail.findViewById(R.id.twinklingRefreshLayout), detail);
        Harness.waitFor(() -> texts(detail).contains("还在吗？"));
        // The comment is typed with spaces at both ends; it is shown and stored trimmed.
        Harness.type(detail, R.id.view_post_edittext, "  能便宜点吗  ");
        send(detail);
        Harness.waitFor(() -> texts(detail).contains("能便宜点吗"));
        assertEquals(detail.getString(R.string.msg_send_reply_success), ShadowToast.getTextOfLatestToast());
        // The stored reply carries the trimmed text, the logged-in user's id and the item's
        // goodsId.
        JsonObject reply = last("goodsReplies");
        assertEquals("能便宜点吗", reply.get("replyContent").getAsString());
        assertEquals("1", reply.get("userId").getAsString());
        assertEquals(1, reply.get("goodsId").getAsInt());
        // A sent comment clears the input field.
        assertEquals("", ((EditText) detail.findViewById(R.id.view_post_edittext)).getText().toString());
        // After a send the comment list reloads from the first page, so the older seeded comment
        // drops out until pulled again.
        assertFalse(texts(detail).contains("还在吗？"));
        pullUp(detail.findViewById(R.id.twinklingRefreshLayout), detail);
        Harness.waitFor(() -> texts(detail).contains("还在吗？"));
        List<String> shown = texts(detail);
        // Shown newest first: the new comment, then the added ones, then the seeded ones.
        assertTrue(shown.indexOf("能便宜点吗") < shown.indexOf("留言1"));
        assertTrue(shown.indexOf("留言1") < shown.indexOf("还在吗？"));
    }

    // rules: empty, over 100 characters, a muted user (44444), the goods gone meanwhile
    @Test
    public void commentRules() throws Exception {
        TradeDetailActivity detail = openItem(openMarket(), "九成新自行车");
        // The count is kept so each refused send can be shown to store nothing.
        int replies = h.server.table("goodsReplies").size();
        // Spaces alone count as an empty comment.
        Harness.type(detail, R.id.view_post_edittext, "   ");
        send(detail);
        assertEquals(detail.getString(R.string.trade_reply_is_null), ShadowToast.getTextOfLatestToast());
        // A 101-character comment is refused and the text stays in the field for editing.
        Harness.type(detail, R.id.view_post_edittext, repeat("好", 101));
        send(detail);
        assertEquals(detail.getString(R.string.trade_reply_greater_than_200), ShadowToast.getTextOfLatestToast());
        assertEquals(repeat("好", 101), ((EditText) detail.findViewById(R.id.view_post_edittext)).getText().toString());

        // A muted user's comment is refused by the server; the screen stays open and nothing is
        // stored.
        h.server.user(Harness.PHONE).muted = true;
        Harness.type(detail, R.id.view_post_edittext, repeat("好", 100));
        send(detail);
        Harness.waitFor(() -> "您已被管理员禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(replies, h.server.table("goodsReplies").size());
        assertFalse(detail.isFinishing());

        h.server.user(Harness.PHONE).muted = false;
        // With the item removed, sending closes the screen with the not-exists message and stores
        // nothing.
        h.server.table("goods").remove(row("goods", "goodsId", 1));
        Harness.type(detail, R.id.view_post_edittext, "还在吗");
        send(detail);
        Harness.waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.msg_goods_not_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(replies, h.server.table("goodsReplies").size());
    }

    // publish an item with a picture from the gallery: it is stored on sale and listed in the market
    @Test
    public void publishItem() throws Exception {
        // The picker lists this file from the public Pictures directory.
        File png = picture("chair.png");
        TransactionActivity market = openMarket();
        Harness.click(market, R.id.title_publish);
        TradePublishActivity publish = Harness.next(market, TradePublishActivity.class);
        Harness.type(publish, R.id.et_title, "实木餐椅");
        // The price goes in key by key so the field's input filter sees each key.
        typeKeys(publish.findViewById(R.id.et_price), "45.5");
        Harness.type(publish, R.id.et_linkman, "张三");
        Harness.type(publish, R.id.et_phone, "13800000000");
        Harness.type(publish, R.id.et_desc, "八成新，自提。");
        pick(publish, png);
        assertEquals("1/9", ((TextView) publish.findViewById(R.id.tv_pic_num)).getText().toString());

        Harness.click(publish, R.id.title_submit);
        Harness.waitFor(publish::isFinishing);
        // Result 222 is the code the market reloads on, as handed over below.
        assertEquals(222, shadowOf(publish).getResultCode());
        JsonObject goods = last("goods");
        assertEquals("实木餐椅", goods.get("goodsTitle").getAsString());
        // The price is stored as a number, 45.5.
        assertEquals(45.5, goods.get("goodsPrice").getAsDouble(), 0);
        assertEquals("张三", goods.get("goodsContact").getAsString());
        assertEquals("八成新，自提。", goods.get("goodsDesc").getAsString());
        assertEquals("1", goods.get("userId").getAsString());
        assertEquals(1, goods.get("goodsStatus").getAsInt());
        // pictureIds keeps each id followed by a comma, as in "3,", so the comma is stripped
        // before parsing the single id.
        String pictureId = goods.get("pictureIds").getAsString().replace(",", "");
        assertEquals(png.length(), h.server.file(Long.parseLong(pictureId)).bytes.length);

        // the market reloads on result 222 and lists it on sale
        shadowOf(market).receiveResult(new Intent(market, TradePublishActivity.class), 222, new Intent());
        Harness.waitFor(() -> texts(market).contains("实木餐椅"));
        // The market formats the price with two decimals: 45.5 shows as ¥45.50.
        assertTrue(texts(market).contains("¥45.50"));
    }

    // rules: each check of the form in its order, the price filter, the picture type; nothing is sent
    @Test
    public void publishFormChecks() throws Exception {
        // The file holds the same bytes as any picture() file; only its name differs.
        File gif = picture("anim.gif");
        TransactionActivity market = openMarket();
        // Every refused submit below must leave this count unchanged.
        int goods = h.server.table("goods").size();
        Harness.click(market, R.id.title_publish);
        TradePublishActivity p = Harness.next(market, TradePublishActivity.class);

        // The empty form fails on the title first; each later step makes one more field pass so
        // the next check is reached.
        assertEquals(p.getString(R.string.trade_goods_title_is_null), submit(p));
        Harness.type(p, R.id.et_title, "好车😀");
        assertEquals("标题不能含有表情", submit(p));
        Harness.type(p, R.id.et_title, repeat("车", 21));
        // The title field accepts the 21st character and the counter shows it over the limit; the
        // refusal comes on submit.
        assertEquals("21/20", ((TextView) p.findViewById(R.id.tv_title_num)).getText().toString());
        assertEquals(p.getString(R.string.trade_goods_title_greater_than_20), submit(p));
        Harness.type(p, R.id.et_title, "好<车>");
        assertEquals(p.getString(R.string.trade_goods_title_contain_illegal_char), submit(p));
        Harness.type(p, R.id.et_title, "好车");
        assertEquals(p.getString(R.string.trade_goods_price_is_null), submit(p));

        // CashierInputFilter: digits and one point, no leading point or 0, two decimals, at most 9999999.99
        EditText price = p.findViewById(R.id.et_price);
        // A point is refused as the first key, letters and minus always, so nothing is kept.
        assertEquals("", typeKeys(price, "a.-"));
        // After a leading 0 no further digit is accepted: "05" keeps "0".
        assertEquals("0", typeKeys(price, "05"));
        price.setText("");
        // A third decimal is dropped: "12.345" keeps "12.34".
        assertEquals("12.34", typeKeys(price, "12.345"));
        price.setText("");
        // An eighth integer digit is dropped, keeping 9999999.
        assertEquals("9999999", typeKeys(price, "99999999"));
        // setText passes through the filter too, and the two-point text is refused as a whole.
        price.setText("1.2.3");
        assertEquals("", price.getText().toString());
        price.setText("123");
        // A digit replaced inside is accepted; the field keeps 153, which lets the later submits
        // get past the price check.
        price.getText().replace(1, 2, "5");
        assertEquals("153", price.getText().toString());

        assertEquals(p.getString(R.string.trade_goods_linkname_is_null), submit(p));
        Harness.type(p, R.id.et_linkman, repeat("张", 11));
        assertEquals(p.getString(R.string.trade_goods_linkman_len_error), submit(p));
        Harness.type(p, R.id.et_linkman, "张3");
        assertEquals("联系人姓名不能输入数字", submit(p));
        Harness.type(p, R.id.et_linkman, "张😀");
        assertEquals("联系人姓名不能输入表情符号", submit(p));
        Harness.type(p, R.id.et_linkman, "张-三");
        assertEquals("联系人姓名不能输入特殊字符", submit(p));
        Harness.type(p, R.id.et_linkman, "张三");
        assertEquals(p.getString(R.string.trade_goods_phone_is_null), submit(p));
        Harness.type(p, R.id.et_phone, "1380000000");
        assertEquals(p.getString(R.string.trade_goods_phone_not_11), submit(p));
        Harness.type(p, R.id.et_phone, "12800000000");
        assertEquals(p.getString(R.string.trade_goods_phone_illegal), submit(p));
        Harness.type(p, R.id.et_phone, "13800000000");
        // The description counter shows 501 of 500, and the submit is refused.
        Harness.type(p, R.id.et_desc, repeat("新", 501));
        assertEquals("501/500", ((TextView) p.findViewById(R.id.tv_desc_num)).getText().toString());
        assertEquals(p.getString(R.string.trade_goods_desc_greater_than_500), submit(p));
        // 500 characters pass, so the picture check is the last one reached.
        Harness.type(p, R.id.et_desc, repeat("新", 500));
        pick(p, gif);
        assertEquals(p.getString(R.string.trade_goods_image_type_illegal), submit(p));
        // Not one refused submit reached the server, and the form stays open.
        assertEquals(goods, h.server.table("goods").size());
        assertFalse(p.isFinishing());
    }

    // my goods: finish and cancel from the row; a long press offers re-edit; open one, re-edit it, cancel it; the list follows
    @Test
    public void manageMyGoods() throws Exception {
        MyTradeActivity mine = openMyTrade();
        // My goods lists the user's own items, sold ones included; 二手书桌 belongs to another user.
        Harness.waitFor(() -> texts(mine).contains("儿童安全座椅"));
        List<String> shown = texts(mine);
        assertTrue(shown.contains("二手冰箱") && shown.contains("旧书一批") && shown.contains("已售出"));
        assertFalse(shown.contains("二手书桌"));

        // Finishing from the row sets status 2 and the row re-renders as sold.
        rowOf(mine, "儿童安全座椅").findViewById(R.id.tv_finish).performClick();
        Harness.waitFor(() -> row("goods", "goodsId", 2).get("goodsStatus").getAsInt() == 2
                && mine.getString(R.string.msg_trade_finish).equals(ShadowToast.getTextOfLatestToast()));
        Harness.waitFor(() -> rowOf(mine, "儿童安全座椅") != null && texts(rowOf(mine, "儿童安全座椅")).contains("已售出"));

        // the rejected goods can't be changed (G0101): toast, list reloaded
        rowOf(mine, "电动车电池").findViewById(R.id.tv_modify).performClick();
        Harness.waitFor(() -> mine.getString(R.string.msg_trade_not_exists).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, row("goods", "goodsId", 5).get("goodsStatus").getAsInt());
        Harness.waitFor(() -> rowOf(mine, "二手冰箱") != null);

        // a long press on 二手冰箱 opens the bottom sheet; 重新编辑 there opens the form for it
        assertTrue(rowOf(mine, "二手冰箱").findViewById(R.id.contentView).performLongClick());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btn_reedit).performClick();
        assertFalse(sheet.isShowing());
        Intent reedit = shadowOf(mine).getNextStartedActivity();
        assertEquals(MyTradePublishActivity.class.getName(), reedit.getComponent().getClassName());
        assertEquals(6, reedit.getLongExtra("goodsId", 0));

        // open 二手冰箱 › 重新编辑 › save
        rowOf(mine, "二手冰箱").findViewById(R.id.contentView).performClick();
        MyTradeDetailActivity detail = Harness.next(mine, MyTradeDetailActivity.class);
        // The intent is kept so the detail screen's result can be handed back to the list later.
        Intent toDetail = detail.getIntent();
        Harness.waitFor(() -> texts(detail).contains("搬家出售。"));
        // The edit and cancel buttons show only for the user's own goods; myReplies sees them
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_goods_oper).getVisibility());
        Harness.click(detail, R.id.tv_goods_reedit);
        MyTradePublishActivity edit = Harness.next(detail, MyTradePublishActivity.class);
        // The edit form pre-fills from the stored goods, its picture included.
        Harness.waitFor(() -> "二手冰箱".equals(((EditText) edit.findViewById(R.id.et_title)).getText().toString()));
        assertEquals("1/9", ((TextView) edit.findViewById(R.id.tv_pic_num)).getText().toString());
        assertEquals("13800000000", ((EditText) edit.findViewById(R.id.et_phone)).getText().toString());
        Harness.type(edit, R.id.et_title, "双门冰箱");
        Harness.click(edit, R.id.title_submit);
        Harness.waitFor(edit::isFinishing);
        // Saving finishes with result 3 and keeps the picture ids unchanged.
        assertEquals(3, shadowOf(edit).getResultCode());
        JsonObject fridge = row("goods", "goodsId", 6);
        assertEquals("双门冰箱", fridge.get("goodsTitle").getAsString());
        assertEquals("3,", fridge.get("pictureIds").getAsString());
        // Handing result 3 to the detail screen makes it reload and show the new title.
        shadowOf(detail).receiveResult(edit.getIntent(), 3, shadowOf(edit).getResultIntent());
        Harness.waitFor(() -> texts(detail).contains("双门冰箱"));

        // 取消交易 on the detail screen; back in the list it shows cancelled
        Harness.click(detail, R.id.tv_goods_cancel);
        // Cancelling on the detail sets status 3, hides the cancel button and sets result 3, which
        // makes the list show the row cancelled.
        Harness.waitFor(() -> row("goods", "goodsId", 6).get("goodsStatus").getAsInt() == 3);
        Harness.waitFor(() -> detail.findViewById(R.id.tv_goods_cancel).getVisibility() == View.GONE);
        assertEquals(3, shadowOf(detail).getResultCode());
        shadowOf(mine).receiveResult(toDetail, 3, shadowOf(detail).getResultIntent());
        Harness.waitFor(() -> rowOf(mine, "双门冰箱") != null && texts(rowOf(mine, "双门冰箱")).contains("已取消"));
    }

    // the items I commented on; open one and comment again; a reply whose goods is gone is dropped
    @Test
    public void myReplies() throws Exception {
        MyTradeActivity mine = openMyTrade();
        Harness.click(mine, R.id.tab_reply);
        // The replies tab lists the user's own comments with their item's title, not other users'
        // comments.
        Harness.waitFor(() -> texts(mine).contains("还在吗？"));
        assertTrue(texts(rowOf(mine, "还在吗？")).contains("九成新自行车"));
        assertFalse(texts(mine).contains("在的，欢迎来看"));

        // Ten newer comments push the user's older comment thread past the first page.
        addReplies(10);
        rowOf(mine, "还在吗？").performClick();
        MyTradeDetailActivity detail = Harness.next(mine, MyTradeDetailActivity.class);
        Intent toDetail = detail.getIntent();
        // The newest added comment marks the detail as loaded.
        Harness.waitFor(() -> texts(detail).contains("留言10"));
        // The goods belongs to another user, so the edit and cancel buttons stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_goods_oper).getVisibility());
        pullUp(detail.findViewById(R.id.twinklingRefreshLayout), detail);
        Harness.waitFor(() -> texts(detail).contains("在的，欢迎来看"));
        Harness.type(detail, R.id.view_post_edittext, "明天来看");
        send(detail);
        Harness.waitFor(() -> texts(detail).contains("明天来看"));
        // paging restarted with the new comment: the next pull brings the older ones back
        assertFalse(texts(detail).contains("在的，欢迎来看"));
        pullUp(detail.findViewById(R.id.twinklingRefreshLayout), detail);
        Harness.waitFor(() -> texts(detail).contains("在的，欢迎来看"));
        assertEquals("明天来看", last("goodsReplies").get("replyContent").getAsString());
        // A sent comment sets result 5, and the replies tab reloads with it.
        assertEquals(5, shadowOf(detail).getResultCode());
        shadowOf(mine).receiveResult(toDetail, 5, null);
        Harness.waitFor(() -> texts(mine).contains("明天来看"));

        // the goods is deleted: opening the reply closes with result 2 and the row goes
        h.server.table("goods").remove(row("goods", "goodsId", 1));
        rowOf(mine, "明天来看").performClick();
        MyTradeDetailActivity gone = Harness.next(mine, MyTradeDetailActivity.class);
        Harness.waitFor(gone::isFinishing);
        assertEquals(2, shadowOf(gone).getResultCode());
        shadowOf(mine).receiveResult(gone.getIntent(), 2, shadowOf(gone).getResultIntent());
        Harness.waitFor(() -> !texts(mine).contains("明天来看"));
        assertTrue(texts(mine).contains("还在吗？"));
    }

    // ================================ helpers ================================ //

    private static TransactionActivity openMarket() throws Exception {
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        Harness.click(main, R.id.ll_home_transaction);
        TransactionActivity market = Harness.next(main, TransactionActivity.class);
        // The bicycle's title marks the market's first page as loaded.
        Harness.waitFor(() -> texts(market).contains("九成新自行车"));
        return market;
    }

    private static MyTradeActivity openMyTrade() throws Exception {
        MainActivity main = Harness.login(Harness.PHONE, Harness.PASSWORD);
        Harness.click(main, R.id.ll_main_personage);
        // The personal tab's content is built after the click, so the trade entry has to appear
        // before it is tapped.
        Harness.waitFor(() -> main.findViewById(R.id.person_line_deal) != null);
        Harness.click(main, R.id.person_line_deal);
        return Harness.next(main, MyTradeActivity.class);
    }

    private static TradeDetailActivity openItem(TransactionActivity market, String title) throws Exception {
        TradeDetailActivity detail = tapItem(market, title);
        // The floor label of the first comment marks the detail as loaded.
        Harness.waitFor(() -> texts(detail).contains("1楼"));
        return detail;
    }

    /** Taps the goods' cell in the market grid: the detail screen it opens, still loading. */
    private static TradeDetailActivity tapItem(TransactionActivity market, String title) throws Exception {
        // From the title's TextView, parents are climbed until the cell with id conslayout, the
        // view holding the click.
        View cell = find(market.findViewById(R.id.rv), title);
        while (cell.getId() != R.id.conslayout) cell = (View) cell.getParent();
        cell.performClick();
        return Harness.next(market, TradeDetailActivity.class);
    }

    private static void search(TransactionActivity market, String key) {
        EditText edit = market.findViewById(R.id.edit_forum_search);
        // The search runs on the keyboard's search action, not on each typed key.
        edit.requestFocus();
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Pulls the list up past the footer and lets go (load more). */
    private static void pullUp(View layout, Activity a) {
        // Laying out first gives the refresh layout a size, so the pull has a distance to move.
        layout(a);
        Harness.pullUp(layout);
    }

    /** Taps the picture grid's "+" and picks the file in the gallery picker. */
    private static void pick(Activity a, File file) throws Exception {
        layout(a);
        RecyclerView pics = a.findViewById(R.id.rv_pics);
        // The last cell of the picture grid is the add cell.
        pics.getChildAt(pics.getChildCount() - 1).findViewById(R.id.iv_item_issue).performClick();
        PhotoSelectActivity picker = Harness.next(a, PhotoSelectActivity.class);
        layout(picker);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // The item holding the file's name is climbed to the list's direct child, so indexOfChild
        // gives its position for the click.
        View item = find(list, file.getName());
        while (item.getParent() != list) item = (View) item.getParent();
        list.performItemClick(item, list.indexOfChild(item), 0);
        find(picker.getWindow().getDecorView(), "确定").performClick();
        // Running the main looper delivers the picked picture back to the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes a picture into the public Pictures directory the picker lists. */
    private static File picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory may not exist yet; either it is there or it is created.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file written here gets the same decoded PNG bytes, whatever its name.
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return file;
    }

    /** Taps 发送 (a ButterKnife click: the looper must run before the next one counts). */
    private static void send(Activity a) {
        Harness.click(a, R.id.rl_post_send);
        // Running the looper lets the debounce reset before the next send counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 提交 and answers the toast it shows (null when none). */
    private static String submit(Activity a) {
        // Clearing first makes the answer null when the submit shows no toast.
        ShadowToast.reset();
        Harness.click(a, R.id.title_submit);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the text key by key, so the field's input filters see each key. */
    private static String typeKeys(EditText edit, String keys) {
        for (char c : keys.toCharArray()) {
            // Appending one character at a time makes each key a separate insertion the input
            // filter can refuse.
            edit.getText().append(c);
        }
        return edit.getText().toString();
    }

    /** The list row (a RecyclerView item) holding the text. */
    private static View rowOf(Activity a, String text) {
        layout(a);
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private JsonObject row(String table, String key, long id) {
        for (JsonElement e : h.server.table(table)) {
            // The first row whose key matches the id; null when none.
            if (e.getAsJsonObject().get(key).getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Adds comments 留言1…留言n (oldest first) under the bicycle, after its two seeded ones. */
    private void addReplies(int n) {
        for (int i = 1; i <= n; i++) {
            JsonObject reply = new JsonObject();
            // Reply ids 101 to 110 belong to user 2 on goods 1; the seconds are i % 10, so i = 1
            // gives 12:00:01 and i = 10 gives 12:00:00.
            reply.addProperty("replyId", 100 + i);
            reply.addProperty("goodsId", 1);
            reply.addProperty("userId", "2");
            reply.addProperty("replyContent", "留言" + i);
            reply.addProperty("createTime", "2024-03-05 12:00:0" + (i % 10));
            h.server.table("goodsReplies").add(reply);
        }
    }

    private JsonObject last(String table) {
        // The row appended most recently.
        return h.server.table(table).get(h.server.table(table).size() - 1).getAsJsonObject();
    }

    private static JsonObject goods(long id, String userId, String title, int status) {
        // A goods row with price 10, the same contact fields as the seeded goods, no pictures and
        // not pinned.
        JsonObject g = new JsonObject();
        g.addProperty("goodsId", id);
        g.addProperty("userId", userId);
        g.addProperty("goodsTitle", title);
        g.addProperty("goodsPrice", 10);
        g.addProperty("goodsContact", "李四");
        g.addProperty("contactPhone", "13900000000");
        g.addProperty("goodsDesc", "");
        g.addProperty("goodsStatus", status);
        g.addProperty("pictureIds", "");
        g.addProperty("isTop", 0);
        return g;
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(s);
        return sb.toString();
    }

    private static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 1080×8000 measure gives lists room to bind many rows at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
    }

    /** The texts of the shown TextViews, after laying the window out on a tall screen. */
    private static List<String> texts(Activity a) {
        layout(a);
        return texts(a.getWindow().getDecorView());
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden view skips its whole subtree; empty texts are not collected, and order is
        // parent before children.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first shown TextView with exactly this text. */
    private static View find(View v, String text) {
        // Unlike the type search below, hidden subtrees are skipped, so only shown text matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first with no visibility check; the first view of the type wins.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
