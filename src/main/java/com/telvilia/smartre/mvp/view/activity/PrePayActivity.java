/*
 * Lets the user choose how many months to prepay for up to three fee items of one house, shows the
 * running total, and passes the resulting bill numbers to a payment screen. initView reads the
 * house from the launching Intent and asks the presenter for each item's selectable months, which
 * ShouMonthList stores. Tapping an item row opens a month popup, and a pick tags that row's label
 * with the month count and calls findTotalAmount, which joins item ids and months with commas and
 * requests the total. Submit sets submitFlag and reruns that request, so ShowTotalAmount then asks
 * for bill numbers and getTotalBillNosCallback opens PayActivity with them.
 */
package com.telvilia.smartre.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.FindBillNosBean;
import com.telvilia.smartre.bean.result.FindTotalAmountBean;
import com.telvilia.smartre.bean.result.PrePayMonthsBean;
import com.telvilia.smartre.mvp.contract.PrePayContract;
import com.telvilia.smartre.mvp.presenter.PrePayPresenter;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as its own click, list-item-click and popup-dismiss listener,
 * so every user action and server reply comes back into this one object.
 */
public class PrePayActivity extends BaseActivity implements PrePayContract.View, PopupWindow.OnDismissListener, AdapterView.OnItemClickListener {


    private String houseName;
    private String houseId;
    private String buildingId;
    private PrePayPresenter mPresenter;
    private LinearLayout ll_property_fee;
    private LinearLayout ll_parking_fee_buy;
    private LinearLayout ll_parking_fee_rent;
    /**
     * Item-type code of the row tapped last; onItemClick uses it to decide which row's label
     * receives the chosen month.
     */
    private String nowClick;
    /**
     * Item-type codes as strings; server item types are compared by turning them into strings with
     * "" + itemType.
     */
    private String PROPERTY_FEE = "1";
    private String PARKING_FEE_BUY = "3";
    private String PARKING_FEE_RENT = "4";
    private List<PrePayMonthsBean.DataBean> prePayMonthsBeanList;
    private PopupWindow choiseMothPop;
    private TextView tv_pre_pay_submit;
    /**
     * Each item id is set only when that item's popup is opened in creatMonthPopWindow, and
     * findTotalAmount reads it from here.
     */
    private String itemIdFee;
    private String itemIdBUY;
    private String itemIdRENT;
    /**
     * Comma-joined ids and months from the latest findTotalAmount, reused by ShowTotalAmount for
     * the bill-number request.
     */
    private String itemIdS;
    private String monthS;
    /**
     * True from submit until the total reply arrives, telling ShowTotalAmount to go on to bill
     * numbers; every failure path resets it.
     */
    private boolean submitFlag = false;
    /**
     * Last total from the server, forwarded to PayActivity.
     */
    private String total_amount = "";

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pre_pay);
        mPresenter = new PrePayPresenter();
        mPresenter.attach(this);
    }

    @Override
    public void initView() {
        initTitle("预缴");

        Intent intent = getIntent();
        houseName = intent.getStringExtra("houseName");
        houseId = intent.getStringExtra("houseId");
        buildingId = intent.getStringExtra("buildingId");


        TextView tv_pre_pay_hosue_name = (TextView) findViewById(R.id.tv_pre_pay_hosue_name);
        tv_pre_pay_hosue_name.setText(houseName);

        ll_property_fee = (LinearLayout) findViewById(R.id.ll_property_fee);
        ll_parking_fee_buy = (LinearLayout) findViewById(R.id.ll_parking_fee_buy);
        ll_parking_fee_rent = (LinearLayout) findViewById(R.id.ll_parking_fee_rent);

        ll_property_fee.setOnClickListener(this);
        ll_parking_fee_buy.setOnClickListener(this);
        ll_parking_fee_rent.setOnClickListener(this);


        // Asks for the selectable months of item types 1, 3 and 4 in one request; the reply
        // arrives in ShouMonthList or ShouMonthListFaild.
        mPresenter.FindItemCycleResp(houseId, "1,3,4");

        tv_pre_pay_submit = (TextView) findViewById(R.id.tv_pre_pay_submit);
        tv_pre_pay_submit.setOnClickListener(this);

    }

    @Override
    public void ShouMonthList(PrePayMonthsBean payment) {
        if (payment != null && payment.getData() != null) {
            // "00000" marks success; any other code is handed to CodeUtils to show.
            if (!TextUtils.equals(payment.getCode(), "00000")) {
                CodeUtils.show(MyApplication.getContext(), payment.getCode());

            } else {
                prePayMonthsBeanList = payment.getData();

                TextView tv_property_fee = (TextView) findViewById(R.id.tv_property_fee);
                TextView tv_parking_fee_buy = (TextView) findViewById(R.id.tv_parking_fee_buy);
                TextView tv_parking_fee_rent = (TextView) findViewById(R.id.tv_parking_fee_rent);



                List<Integer> monthListData1 = new ArrayList<>();
                List<Integer> monthListData3 = new ArrayList<>();
                List<Integer> monthListData4 = new ArrayList<>();
                // Types other than 1, 3 and 4 are skipped, and if two entries share a type the
                // later one wins.
                for (int i = 0; i < prePayMonthsBeanList.size(); i++) {
                    if (PROPERTY_FEE.equals("" + prePayMonthsBeanList.get(i).getItemType())) {
                        monthListData1 = prePayMonthsBeanList.get(i).getMonthList();
                    }
                    if (PARKING_FEE_BUY.equals("" + prePayMonthsBeanList.get(i).getItemType())) {
                        monthListData3 = prePayMonthsBeanList.get(i).getMonthList();
                    }
                    if (PARKING_FEE_RENT.equals("" + prePayMonthsBeanList.get(i).getItemType())) {
                        monthListData4 = prePayMonthsBeanList.get(i).getMonthList();
                    }

                }


                // Items without selectable months are shown as unavailable
                if (monthListData1 == null || monthListData1.size() == 0) {
                    tv_property_fee.setText("无");

                    // A disabled row does not deliver clicks, so no popup can open for an item
                    // with no months.
                    ll_property_fee.setEnabled(false);
                }

                if (monthListData3 == null || monthListData3.size() == 0) {
                    tv_parking_fee_buy.setText("无");
                    ll_parking_fee_buy.setEnabled(false);
                }
                if (monthListData4 == null || monthListData4.size() == 0) {
                    tv_parking_fee_rent.setText("无");
                    ll_parking_fee_rent.setEnabled(false);
                }

            }
        } else {
            ToastUtils.showLongToast("数据异常");
        }


    }

    @Override
    public void onClick(View v) {
        // The three item rows record nowClick and fall through to the popup; submit returns early
        // so no popup is opened for it.
        switch (v.getId()) {
            case R.id.ll_property_fee: {
                nowClick = PROPERTY_FEE;
            }
            break;
            case R.id.ll_parking_fee_buy: {
                nowClick = PARKING_FEE_BUY;
            }
            break;
            case R.id.ll_parking_fee_rent: {
                nowClick = PARKING_FEE_RENT;
            }
            break;
            case R.id.tv_pre_pay_submit: {
                submit();
            }
            return;
            default:
                break;
        }
        creatMonthPopWindow(v, nowClick);
    }

    private void submit() {
        // Marks the next total reply as part of a submit rather than a plain refresh.
        submitFlag = true;
        findTotalAmount();

    }

    @Override
    public void getTotalBillNosCallback(FindBillNosBean BillNosBean) {
        if (!NetUtils.isNetworkConnected(mContext)) {
            ToastUtils.showShortToast(R.string.request_fail);
        }
        if (!TextUtils.equals(BillNosBean.getCode(), "00000")) {
            CodeUtils.show(mContext, BillNosBean.getCode());
        } else {
            if (BillNosBean != null && BillNosBean.getData() != null) {
                List<String> list = BillNosBean.getData();
                String lists = "";
                // Joins the bill numbers with commas, e.g. ["A","B"] gives "A,B," and then "A,B"
                // after trimming; an empty list leaves "" with no comma, so no payment screen
                // opens.
                for (int i = 0; i < list.size(); i++) {
                    lists = lists + list.get(i) + ",";
                }
                if(lists!=null&&lists.contains(",")){
                    lists = lists.substring(0, lists.length() - 1);
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("preFlag", "1");
                    intent.putExtra("lists", lists);
                    intent.putExtra("total_amount", total_amount);
                    // Request code 2 pairs with onActivityResult, which closes this screen when
                    // PayActivity answers with result code 2.
                    startActivityForResult(intent, 2);
                }
            } else {
                ToastUtils.showShortToast("数据异常");
            }
            // Restores the submit button that ShowTotalAmount disabled and greyed before asking
            // for bill numbers.
            tv_pre_pay_submit.setEnabled(true);
            tv_pre_pay_submit.setBackgroundColor(Color.parseColor("#d8b277"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 2&&resultCode==2){
            finish();
        }
    }
    @Override
    public void getTotalBillNosCallbackFaild(Throwable e) {
        ToastUtils.showShortToast("网络异常");
        tv_pre_pay_submit.setEnabled(true);
        tv_pre_pay_submit.setBackgroundColor(Color.parseColor("#d8b277"));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Finds the month list for the tapped item type, records that item's id, prepends a 0
     * placeholder and shows the list below the tapped row; with no month data loaded it marks the
     * tapped row as "无" and disables it instead.
     */
    public void creatMonthPopWindow(View v, String nowClick) {
        List<Integer> monthListData100 = new ArrayList<>();


        if (prePayMonthsBeanList != null && prePayMonthsBeanList.size() > 0) {
            for (int i = 0; i < prePayMonthsBeanList.size(); i++) {
                if (nowClick.equals("" + prePayMonthsBeanList.get(i).getItemType())) {
                    monthListData100 = prePayMonthsBeanList.get(i).getMonthList();
                    if (PROPERTY_FEE.equals(nowClick)) {
                        itemIdFee = "" + prePayMonthsBeanList.get(i).getItemId();
                    }
                    if (PARKING_FEE_BUY.equals(nowClick)) {
                        itemIdBUY = "" + prePayMonthsBeanList.get(i).getItemId();
                    }
                    if (PARKING_FEE_RENT.equals(nowClick)) {
                        itemIdRENT = "" + prePayMonthsBeanList.get(i).getItemId();
                    }
                }
            }

            // 0 is the "please choose" entry at the top of the list
            if (!monthListData100.contains(0)) {
                // The contains check keeps a second placeholder out if the list already holds 0.
                monthListData100.add(0, 0);
            }

            View contentView = LayoutInflater.from(this).inflate(R.layout.choise_month_popwindow, null);
            ListView monthList = (ListView) contentView.findViewById(R.id.lv_choise_month);
            ChoiseMonthAdapter choiseMonthAdapter = new ChoiseMonthAdapter(this, monthListData100);
            monthList.setAdapter(choiseMonthAdapter);
            choiseMonthAdapter.notifyDataSetChanged();

            monthList.setOnItemClickListener(this);


            // Created focusable with a background drawable so touching outside the popup can close
            // it; a new popup is built on every tap.
            choiseMothPop = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            choiseMothPop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            choiseMothPop.setOnDismissListener(this);
            choiseMothPop.update();
            choiseMothPop.showAsDropDown(v, 0, 0);
            choiseMothPop.setFocusable(true);
            choiseMothPop.setOutsideTouchable(true);
            choiseMothPop.update();
        } else {
            // Labels are looked up inside the tapped row v, so only the label belonging to that
            // row is found.
            TextView tv_property_fee = (TextView) v.findViewById(R.id.tv_property_fee);
            TextView tv_parking_fee_buy = (TextView) v.findViewById(R.id.tv_parking_fee_buy);
            TextView tv_parking_fee_rent = (TextView) v.findViewById(R.id.tv_parking_fee_rent);

            if (PROPERTY_FEE.equals(nowClick)) {
                tv_property_fee.setText("无");
            }

            if (PARKING_FEE_BUY.equals(nowClick)) {
                tv_parking_fee_buy.setText("无");
            }
            if (PARKING_FEE_RENT.equals(nowClick)) {
                tv_parking_fee_rent.setText("无");
            }
            v.setEnabled(false);
        }


    }

    @Override
    public void ShouMonthListFaild(Throwable e) {
        ToastUtils.showShortToast("查询可选择月份失败");
        submitFlag = false;
    }

    @Override
    public void ShowTotalAmount(FindTotalAmountBean value) {
        // A non-success code disables submit and cancels any pending submit instead of updating
        // the total.
        if (value != null && !TextUtils.equals("00000", value.getCode())) {
            CodeUtils.show(mContext, value.getCode());

            tv_pre_pay_submit.setEnabled(false);
            submitFlag = false;
        } else {
            if (value != null && value.getData() != null) {


                TextView tv = (TextView) findViewById(R.id.total_amount);
                total_amount = value.getData().getTotalAmount();
                tv.setText(total_amount);



                // The flag is cleared before the bill request, so later total refreshes from month
                // picks do not request bills again.
                if(submitFlag){
                    submitFlag = false;
                    // Sends the ids and months saved by the findTotalAmount call whose reply this
                    // is.
                    mPresenter.getTotalBillNos(itemIdS, houseId, monthS, buildingId);
                    tv_pre_pay_submit.setEnabled(false);
                    // Grey and disabled while bill numbers are requested; both bill callbacks turn
                    // it back on.
                    tv_pre_pay_submit.setBackgroundColor(Color.parseColor("#dfdfdf"));
                }
            } else {
                ToastUtils.showShortToast("请先选择预缴项目月数");
                submitFlag = false;
            }
        }
    }

    @Override
    public void ShowTotalAmountError(Throwable e) {
        ((TextView) findViewById(R.id.total_amount)).setText("");
        ToastUtils.showShortToast("获取合计金额失败");
        submitFlag = false;
    }

    @Override
    public void onDismiss() {
        choiseMothPop.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's label carries the month count as its tag, set by
        // ChoiseMonthAdapter.getView; the placeholder row carries 0.
        TextView month = (TextView) view.findViewById(R.id.tv_month);
        Log.e(">>>>>", "" + month.getTag());
        month.setTextColor(Color.parseColor("#d8b277"));

        TextView tv = null;
        // nowClick picks which of the three item labels receives the chosen month.
        if (PROPERTY_FEE.equals(nowClick)) {
            tv = (TextView) findViewById(R.id.tv_property_fee);
        }
        if (PARKING_FEE_BUY.equals(nowClick)) {
            tv = (TextView) findViewById(R.id.tv_parking_fee_buy);
        }
        if (PARKING_FEE_RENT.equals(nowClick)) {
            tv = (TextView) findViewById(R.id.tv_parking_fee_rent);
            tv.setText(month.getText());
        }
        if (tv != null) {
            tv.setText(month.getText());
            // The tag holds the month count that findTotalAmount reads; picking the placeholder
            // stores 0 and shows "请选择".
            tv.setTag(month.getTag());
        }
        choiseMothPop.dismiss();

        findTotalAmount();


    }

    /**
     * Builds parallel comma-joined strings of item ids and month counts from the tagged labels,
     * stores them for the bill request, and asks the presenter for the total unless a submit finds
     * nothing chosen.
     */
    private void findTotalAmount() {
        TextView tv1 = (TextView) findViewById(R.id.tv_property_fee);
        TextView tv3 = (TextView) findViewById(R.id.tv_parking_fee_buy);
        TextView tv4 = (TextView) findViewById(R.id.tv_parking_fee_rent);

        // Build comma-separated item ids and month counts from the chosen entries
        String itemIds = "";
        String months = "";

        // Only labels that have been tagged by a pick take part, always in the order property,
        // buy, rent; e.g. property 3 months and rent 6 months give itemIds "idFee,idRent" and
        // months "3,6".
        if (tv1 != null && tv1.getTag() != null) {
            itemIds = itemIds + itemIdFee + ",";
            months = months + tv1.getTag() + ",";
        }
        if (tv3 != null && tv3.getTag() != null) {
            itemIds = itemIds + itemIdBUY + ",";
            months = months + tv3.getTag() + ",";
        }
        if (tv4 != null && tv4.getTag() != null) {
            itemIds = itemIds + itemIdRENT + ",";
            months = months + tv4.getTag() + ",";
        }

        // Drops the trailing comma; with nothing tagged both strings stay "".
        if(itemIds!=null&&itemIds.contains(",")){
            itemIds = itemIds.substring(0, itemIds.length() - 1);
        }
        if(months!=null&&months.contains(",")){
            months = months.substring(0, months.length() - 1);
        }

        itemIdS = itemIds;
        monthS = months;

        // On submit, stops when nothing is tagged or every tagged count is 0, as "0", "0,0" or
        // "0,0,0"; a mix such as "0,3" still goes on, and outside submit the total is requested
        // even for empty strings.
        if(submitFlag&&(itemIds == null || "".equals(itemIds)||monthS == null||"".equals(monthS)||"0".equals(monthS)||"0,0".equals(monthS)||"0,0,0".equals(monthS))){
            ToastUtils.showShortToast("请先选择预缴项目月数");
            submitFlag = false;
        }else {
            mPresenter.getTotalAmount(itemIds, houseId, months);
        }
    }

    /**
     * Lists month counts for the popup, showing 0 as the "请选择" entry and any other value n as n
     * followed by "个月".
     */
    class ChoiseMonthAdapter extends BaseAdapter {

        public ChoiseMonthAdapter(Context c, List<Integer> d) {
            context = c;
            data = d;
        }

        Context context;
        List<Integer> data;
        int itemId;

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions; the month value is read from the tag, not the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Inflates a row only when there is none to reuse and keeps its ViewHolder in the row
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_select_month, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (data.get(position) == 0) {
                viewHolder.month.setText("请选择");
            } else {
                viewHolder.month.setText(data.get(position) + "个月");
            }
            // Every row, placeholder included, gets its Integer count as tag so onItemClick can
            // copy it to the item label.
            viewHolder.month.setTag(data.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView month;

            ViewHolder(View view) {
                month = (TextView) view.findViewById(R.id.tv_month);
            }
        }
    }
}
