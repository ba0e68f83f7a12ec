/*
 * Fee payment screen with an unpaid tab and a paid tab, each a fragment hosted in layout_fragment,
 * plus a popup list for choosing a house. After creation the unpaid tab is shown and the user's
 * authorised houses are fetched; when there is exactly one, it is preselected. Choosing a house
 * stores its id and forwards it to the fragment of the current tab. The presenter delivers results
 * back through the FeeContract.View callbacks. Paying starts PayActivity with request code 1,
 * pre-paying starts PrePayActivity with code 2, and onActivityResult refreshes the fragments
 * afterwards. A static weak reference lets other code close this screen.
 */
package com.telvilia.smartre.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.bean.result.PayBean;
import com.telvilia.smartre.bean.result.PrePayMonthsBean;
import com.telvilia.smartre.http.HttpHouseRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.interfaces.OnClickItemListener;
import com.telvilia.smartre.mvp.contract.FeeContract;
import com.telvilia.smartre.mvp.presenter.FeePresenter;
import com.telvilia.smartre.mvp.view.adapter.HouseListAdapter;
import com.telvilia.smartre.mvp.view.fragment.PaidFragment;
import com.telvilia.smartre.mvp.view.fragment.UnpaidFragment;
import com.telvilia.smartre.ui.activity.FeeScaleActivity;
import com.telvilia.smartre.ui.activity.NumberPassActivity;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.dialog.CommonDIalog;
import com.telvilia.smartre.ui.dialog.PromptBoxDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 费用缴纳界面
 */
public class FeeActivity extends BaseActivity implements FeeContract.View {

    /**
     * Assigned by FeeActivity$$ViewBinder during bind, which is why these fields are
     * package-private rather than private. onDestroy nulls them through unbind, so callbacks that
     * may arrive late check them for null first.
     */
    @Bind(R.id.layout_content)
    View layout_content;
    @Bind(R.id.layout_error)
    View layout_error;

    @Bind(R.id.tv_fee_total)
    TextView tv_fee_total;
    @Bind(R.id.layout_choose_house)
    View layout_choose_house;
    @Bind(R.id.tv_house)
    TextView tv_house;
    @Bind(R.id.layout_due_pay)
    View layout_due_pay;
    @Bind(R.id.tv_due_pay)
    TextView tv_due_pay;
    @Bind(R.id.view_due_pay)
    View view_due_pay;
    @Bind(R.id.layout_paid)
    View layout_paid;
    @Bind(R.id.tv_paid)
    TextView tv_paid;
    @Bind(R.id.view_paid)
    View view_paid;
    @Bind(R.id.layout_fragment)
    FrameLayout layout_fragment;
    @Bind(R.id.btn_toPay)
    View btn_toPay;
    @Bind(R.id.layout_houses)
    View layout_houses;
    @Bind(R.id.rv_houses)
    RecyclerView rv_houses;
    @Bind(R.id.view_mask)
    View view_mask;

    /**
     * curTab always holds one of these two values. selectTab, chooseHouse, retryLoadData and
     * onActivityResult all branch on it, sending their work to the matching fragment.
     */
    private static final int TAB_UNPAID = 1;
    private static final int TAB_PAID = 2;
    /**
     * Holds the most recently created instance so that the static finishFeeActivity can reach it.
     * Both onDestroy and finishFeeActivity clear it and set it to null.
     */
    private static WeakReference<Activity> weakReference;
    private int curTab = TAB_UNPAID;
    /**
     * Each fragment is created the first time its tab is selected, or taken back from the fragment
     * manager by tag. Callers cast these fields to UnpaidFragment or PaidFragment respectively.
     */
    private Fragment mFragmentUnpaid, mFragmentPaid;

    private HouseListAdapter mHouseAdapter;
    /**
     * Set only by showHouseView. When there are several houses it may start with the synthetic
     * "-1" entry. A null or empty value makes showOrHideHouseView ask the presenter to fetch the
     * list again.
     */
    private List<HouseAuthBean.DataBean> houseList;
    /**
     * Id of the selected house. It is null when no house is chosen or when the "-1" all-houses
     * entry is chosen. prePay, ShouMonthList and getHouseId read it.
     */
    private String houseId;

    private FeePresenter mPresenter;

    /**
     * ButterKnife.bind has to come after setContentView, because the binder finds each view in the
     * content view that is set at that point. The presenter is attached here so that later view
     * callbacks have a presenter to call.
     */
    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fee);
        ButterKnife.bind(this);
        weakReference = new WeakReference<>(this);
        mPresenter = new FeePresenter();
        mPresenter.attach(this);
    }

    /**
     * The no-argument selectTab uses the initial curTab of TAB_UNPAID, so the unpaid fragment is
     * added and shown first.
     */
    @Override
    public void initView() {
        initFeeStandard();
        selectTab();

        //初始化房屋列表
        initHouseView();

        //获取已认证房屋，仅有一间时直接选中
        getHouseIds();

    }

    /**
     * Updated whenever a house is picked, either by getHouseIds or by a list item click.
     * ShouMonthList forwards it to PrePayActivity.
     */
    private String buildingId;

    /**
     * Runs only when the response code equals "00000" and exactly one house comes back. In that
     * case it fills the label, houseId and buildingId, and maps "-1" to null. With zero or several
     * houses nothing changes. It fills neither houseList nor the fragments. The tv_house check
     * covers a response that arrives after unbind.
     */
    public void getHouseIds() {
        HttpHouseRequest.getUserAuthHouse(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                HouseAuthBean hABean = (HouseAuthBean) commonBean;
                if (TextUtils.equals(hABean.getCode(), "00000")) {
                    List<HouseAuthBean.DataBean> houseAuthList = hABean.getData();
                    if (houseAuthList != null && houseAuthList.size() == 1 && tv_house != null) {
                        tv_house.setText(houseAuthList.get(0).getHouseName());
                        houseId = houseAuthList.get(0).getHouseId();
                        buildingId = houseAuthList.get(0).getBuildingId();
                        if (TextUtils.equals(houseId, "-1")) {
                            houseId = null;
                        }
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }


    //费用标准
    private void initFeeStandard() {
        // Reveals the title bar's right-hand icon. Tapping it opens FeeScaleActivity with the
        // integer extra "feelScale" set to 2.
        View viewRight = findViewById(R.id.title_publish);
        viewRight.setVisibility(View.VISIBLE);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_publish);
        ivRight.setBackgroundResource(R.drawable.ic_fee_standard);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeeScaleActivity.class);
                intent.putExtra("feelScale", 2);
                startActivity(intent);
            }
        });

        View iv_phone = findViewById(R.id.iv_phone);
        // The cast assumes that iv_phone's parent is a RelativeLayout; if it is not, a
        // ClassCastException is thrown here. The 50 dp margin is converted to pixels for the
        // current screen density before it is applied.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_phone.getLayoutParams();
        params.rightMargin = DensityUtil.dp2px(mContext, 50);
        iv_phone.setLayoutParams(params);
        iv_phone.setVisibility(View.VISIBLE);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NumberPassActivity.class));
            }
        });
    }


    //房屋列表
    @Override
    public void initHouseView() {
        // On an item click the popup is hidden first. The label and buildingId are then taken from
        // the clicked adapter item. A null item, such as one from a position the adapter cannot
        // resolve, is ignored.
        rv_houses.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mHouseAdapter = new HouseListAdapter(mContext);
        mHouseAdapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void clickItem(int position) {
                layout_houses.setVisibility(View.GONE);
                HouseAuthBean.DataBean bean = mHouseAdapter.getItem(position);
                if (bean != null) {
                    tv_house.setText(bean.getHouseName());

                    // This local variable shadows the field. Picking the all-houses entry, whose
                    // id is "-1", passes null to chooseHouse, and chooseHouse is what stores the
                    // value into the field.
                    String houseId = bean.getHouseId();
                    buildingId = bean.getBuildingId();
                    if (TextUtils.equals(houseId, "-1")) {
                        houseId = null;
                    }
                    chooseHouse(houseId);
                }
            }

            @Override
            public void longClickItem(int position) {

            }

            @Override
            public void clickSwipeMenu(int position) {

            }
        });
        rv_houses.setAdapter(mHouseAdapter);
        // Any touch on the mask hides the popup. Returning true consumes the whole gesture, so
        // views beneath the mask never receive it.
        view_mask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layout_houses.setVisibility(View.GONE);
                return true;
            }
        });
    }

    public String getHouseId() {
        return houseId;
    }

    /**
     * Only the fragment of the current tab is told about the new house. The hidden tab's fragment
     * keeps whatever house it had before.
     */
    @Override
    public void chooseHouse(String houseId) {
        this.houseId = houseId;
        if (curTab == TAB_PAID) {
            if (mFragmentPaid != null) {
                ((PaidFragment) mFragmentPaid).chooseHouse(houseId);
            }
        } else if (curTab == TAB_UNPAID) {
            if (mFragmentUnpaid != null) {
                ((UnpaidFragment) mFragmentUnpaid).chooseHouse(houseId);
            }
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("费用缴纳");
    }

    /**
     * After unbind the bound fields are null, which is what the null checks in setFeeTotal,
     * showPayBtn and the other callbacks guard against. Clearing the static reference makes any
     * later finishFeeActivity call do nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
    }

    /**
     * Finishes the referenced activity only if it still exists and is not already finishing. The
     * reference is dropped either way, so a second call does nothing.
     */
    public static void finishFeeActivity() {
        if (weakReference != null) {
            Activity activity = weakReference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
            weakReference.clear();
            weakReference = null;
        }
    }

    @OnClick({R.id.layout_choose_house, R.id.layout_due_pay, R.id.layout_paid,
            R.id.btn_prePay, R.id.btn_toPay, R.id.error_btn_retry})
    public void clickView(View view) {
        // The binder sends clicks from all six listed ids here. Any other id falls through the
        // switch without doing anything.
        switch (view.getId()) {
            case R.id.layout_choose_house:
                showOrHideHouseView();
                break;
            case R.id.layout_due_pay:
                selectTab(TAB_UNPAID);
                break;
            case R.id.layout_paid:
                selectTab(TAB_PAID);
                break;
            case R.id.btn_prePay:
                prePay();
                break;
            case R.id.btn_toPay:
                toPay();
                break;
            case R.id.error_btn_retry:
                retryLoadData();
                break;
        }
    }

    //子项数据加载失败，点击重新加载
    @Override
    public void retryLoadData() {
        // Reloads only the fragment of the visible tab. If that tab's fragment has not been
        // created yet, nothing happens.
        if (curTab == TAB_UNPAID) {
            if (mFragmentUnpaid != null) {
                ((UnpaidFragment) mFragmentUnpaid).loadData();
            }
        } else if (curTab == TAB_PAID) {
            if (mFragmentPaid != null) {
                ((PaidFragment) mFragmentPaid).loadData();
            }
        }
    }

    @Override
    public void showOrHideHouseView() {
        int visibility = layout_houses.getVisibility();
        if (visibility == View.VISIBLE) {
            layout_houses.setVisibility(View.GONE);
        } else {
            if (houseList == null || houseList.isEmpty()) {
                mPresenter.getHouseList();
            } else {
                layout_houses.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void showHouseView(HouseAuthBean value) {
        houseList = value.getData();
        if (houseList == null || houseList.isEmpty()) {
            ToastUtils.showLongToast("您没有认证的房屋");
            finish(); //没有认证房屋，禁止进入到本页面，
        } else {
            if (houseList != null && houseList.size() > 1) {
                HouseAuthBean.DataBean bean = new HouseAuthBean.DataBean();
                bean.setHouseId("-1");
                bean.setHouseName("全部房屋");
                houseList.add(0, bean);
            }
            layout_houses.setVisibility(View.VISIBLE);
            mHouseAdapter.setData(houseList);
            mHouseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showHouseErrorView() {
        ToastUtils.showLongToast(R.string.request_fail);
    }

    //预缴费用
    public void prePay() {
        // Pre-paying needs one concrete house, so null, empty and the "-1" all-houses id all stop
        // here with a prompt. On Confirm the presenter is asked for cycle items using the ids
        // string "1,3,4". Its answer arrives in ShouMonthList.
        if (houseId == null || "".equals(houseId) || "-1".equals(houseId)) {
            PromptBoxDialog.show(getSupportFragmentManager(), 2, "请先选择预缴的房屋", true);
            return;
        }
        CommonDIalog.show(getSupportFragmentManager(), "请确认当前房屋信息", tv_house.getText().toString(),
                true, new CancleOrConfirmListener() {
                    @Override
                    public void Cancle() {
                        CommonDIalog.dismissDialog();
                    }

                    @Override
                    public void Confirm() {
                        CommonDIalog.dismissDialog();
                        mPresenter.FindItemCycleResp(houseId, "1,3,4");
                    }
                }, null, null, null, null);
    }

    //跳转到支付页面
    @Override
    public void toPay() {
        // Only the unpaid fragment's selection can be paid. If that fragment does not exist or has
        // nothing selected, a toast is shown instead. The result of PayActivity returns to
        // onActivityResult under request code 1.
        if (mFragmentUnpaid != null) {
            boolean hasSelectedFee = ((UnpaidFragment) mFragmentUnpaid).hasSelectedFee();
            if (hasSelectedFee) {
                ArrayList<PayBean> list = ((UnpaidFragment) mFragmentUnpaid).getSelectedFees();

                Intent intent = new Intent(mContext, PayActivity.class);
                intent.putExtra("list", list);
                startActivityForResult(intent, 1); //请求码为 1
                return;
            }
        }
        ToastUtils.showLongToast(R.string.please_select_bill);
    }

    @Override
    public void selectTab(int tab) {
        // The tab is stored first, because the no-argument selectTab reads curTab when it decides
        // which fragment to show.
        curTab = tab;
        selectTab();
    }

    //查询预缴费月份
    @Override
    public void ShouMonthList(PrePayMonthsBean value) {
        // On code "00000" this opens PrePayActivity with request code 2, passing the house label,
        // houseId and buildingId. Any other code is handed to CodeUtils, which displays it.
        if (TextUtils.equals(value.getCode(), "00000")) {
            Intent intent = new Intent(mContext, PrePayActivity.class);
            intent.putExtra("houseName", tv_house.getText().toString());
            intent.putExtra("houseId", houseId);
            intent.putExtra("buildingId", buildingId);
            startActivityForResult(intent, 2);
        } else {
            CodeUtils.show(mContext, value.getCode());
        }
    }

    @Override
    public void ShouMonthListFaild(Throwable e) {

    }


    @Override
    public void selectTab() {
        // All hide, add and show steps go into a single transaction that is committed at the end.
        // On the unpaid tab, the pay button's enabled state is copied from isLoadData. A freshly
        // created fragment is asked before this commit has run.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager has already restored the fragments, so pick them up.
        if (mFragmentUnpaid == null) mFragmentUnpaid = getSupportFragmentManager().findFragmentByTag("tab_unpaid");
        if (mFragmentPaid == null) mFragmentPaid = getSupportFragmentManager().findFragmentByTag("tab_paid");
        if (curTab == TAB_UNPAID) {
            tv_due_pay.setTextColor(Color.parseColor("#d8b277"));
            view_due_pay.setVisibility(View.VISIBLE);
            tv_paid.setTextColor(Color.parseColor("#2a2a2a"));
            view_paid.setVisibility(View.INVISIBLE);

            if (mFragmentPaid != null) {
                ft.hide(mFragmentPaid);
            }
            if (mFragmentUnpaid == null) {
                mFragmentUnpaid = UnpaidFragment.newInstance();
                // The tags used here must match the findFragmentByTag lookups above. Otherwise a
                // recreated activity would add a second copy of the fragment on top of the one
                // already restored.
                ft.add(R.id.layout_fragment, mFragmentUnpaid, "tab_unpaid");
            } else {
                ft.show(mFragmentUnpaid);
            }

            boolean isLoadData = ((UnpaidFragment) mFragmentUnpaid).isLoadData();
            btn_toPay.setEnabled(isLoadData);
        } else if (curTab == TAB_PAID) {
            tv_paid.setTextColor(Color.parseColor("#d8b277"));
            view_paid.setVisibility(View.VISIBLE);
            tv_due_pay.setTextColor(Color.parseColor("#2a2a2a"));
            view_due_pay.setVisibility(View.INVISIBLE);
            // Payment only works from the unpaid selection, so the paid tab always disables the
            // pay button.
            btn_toPay.setEnabled(false);

            if (mFragmentUnpaid != null) {
                ft.hide(mFragmentUnpaid);
            }
            if (mFragmentPaid == null) {
                mFragmentPaid = PaidFragment.newInstance();
                ft.add(R.id.layout_fragment, mFragmentPaid, "tab_paid");
            } else {
                ft.show(mFragmentPaid);
            }
        }
        // commit schedules the transaction on the main thread instead of running it at once.
        // Fragments added above are not attached yet when this method returns.
        ft.commit();
    }

    @Override
    public void showPayBtn() {
        // The null check covers calls that arrive after unbind. Calling this when the button is
        // already enabled leaves it as it is.
        if (btn_toPay != null && !btn_toPay.isEnabled()) {
            btn_toPay.setEnabled(true);
        }
    }

    @Override
    public void hidePayBtn() {
        if (btn_toPay != null && btn_toPay.isEnabled()) {
            btn_toPay.setEnabled(false);
        }
    }

    @Override
    public void setFeeTotal(String total) {
        if (tv_fee_total != null) {
            String text = "0";
            try {
                double d = Double.parseDouble(total);
                text = StringUtil.formatPrice(d);
            } catch (Exception ignored) {
            }
            tv_fee_total.setText(text);
        }
    }

    @Override
    public void showContent() {
        // Acts only when the content layer is not already visible. When it acts, it hides the
        // error layer and shows the content layer, so the two are never visible together.
        if (layout_content != null && layout_content.getVisibility() != View.VISIBLE) {
            layout_error.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError() {
        if (layout_error != null && layout_error.getVisibility() != View.VISIBLE) {
            layout_content.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setting the field to null makes the next tap on the house selector fetch the list again.
     * When exactly two entries are held, the screen is finished first.
     */
    public void resetHouseList() {
        if (houseList != null && houseList.size() == 2) {
            finish();
        }
        houseList = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1, result 1 reloads the paid list, but only while the paid tab is current.
        // Result 2 marks the current tab's fragment as paid and reloads it, and calls setHasPaid
        // on the other tab's fragment. For any request-1 result, including ones that match neither
        // case, getHouseIds runs again afterwards.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1: { //费用已删除
                    if (curTab == TAB_PAID) {
                        if (mFragmentPaid != null) {
                            Log.d("ttttttttttttt", "fee deleted,refresh paid list");
                            ((PaidFragment) mFragmentPaid).loadData();
                        }
                    }
                    break;
                }
                case 2: {  //支付成功
                    if (curTab == TAB_UNPAID) {
                        if (mFragmentUnpaid != null) {
                            Log.d("ttttttttttttt", "pay success,then refresh unpaid list");
                            ((UnpaidFragment) mFragmentUnpaid).setPaid();
                            ((UnpaidFragment) mFragmentUnpaid).loadData();
                        }
                        if (mFragmentPaid != null) {
                            Log.d("ttttttttttttt", "pay success,paid fragment set has paid");
                            ((PaidFragment) mFragmentPaid).setHasPaid();
                        }
                    } else if (curTab == TAB_PAID) {
                        if (mFragmentPaid != null) {
                            Log.d("ttttttttttttt", "pay success,then refresh paid list");
                            ((PaidFragment) mFragmentPaid).setPaid();
                            ((PaidFragment) mFragmentPaid).loadData();
                        }
                        if (mFragmentUnpaid != null) {
                            Log.d("ttttttttttttt", "pay success,unpaid fragment set has paid");
                            ((UnpaidFragment) mFragmentUnpaid).setHasPaid();
                        }
                    }
                    break;
                }
            }
            getHouseIds();
        } else {
            // Any other request, including the pre-pay screen's code 2, lands here. The unpaid
            // tab is selected, headers and fragment visibility included, before the unpaid list
            // reloads.
            selectTab(TAB_UNPAID);
            retryLoadData();
        }
    }

    /**
     * Callback pair that prePay passes to CommonDIalog. Both of its implementations dismiss the
     * dialog before doing anything else.
     */
    public interface CancleOrConfirmListener {
        void Cancle();

        void Confirm();
    }

}
