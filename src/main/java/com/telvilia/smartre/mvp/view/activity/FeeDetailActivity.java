/*
 * Shows the detail of one fee payment. preparedCreate reads billNo from the launching intent, sets
 * the layout, binds views, attaches a presenter and asks it for that bill. The presenter answers
 * through showFeeDetail or showFeeDetailError. onDestroy unbinds views and detaches the presenter,
 * and showFeeDetail checks for unbound views in case a reply arrives after that.
 */
package com.telvilia.smartre.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.result.Payment;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.mvp.contract.FeeDetailContract;
import com.telvilia.smartre.mvp.presenter.FeeDetailPresenter;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.ToastUtils;

public class FeeDetailActivity extends BaseActivity implements FeeDetailContract.View {

    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_house)
    TextView tv_house;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_paytime)
    TextView tv_paytime;
    @Bind(R.id.tv_orderno)
    TextView tv_orderno;
    @Bind(R.id.tv_payto)
    TextView tv_payto;
    @Bind(R.id.tv_paystate)
    TextView tv_paystate;
    @Bind(R.id.tv_fee)
    TextView tv_fee;

    private String billNo;

    private FeeDetailContract.Presenter mPresenter;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        // Finishing here skips setContentView and presenter creation, so mPresenter stays null;
        // onDestroy guards for that.
        if (!getExtra()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_fee_detail);
        // Views must be bound before the request, since the reply writes straight into these
        // fields.
        ButterKnife.bind(this);
        mPresenter = new FeeDetailPresenter();
        mPresenter.attach(this);
        mPresenter.getFeeDetail(billNo);
    }

    /**
     * Returns true only when an intent exists and its "billNo" extra is non-empty, storing the
     * extra in billNo as a side effect.
     */
    private boolean getExtra() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            billNo = intent.getStringExtra("billNo");
            if (!TextUtils.isEmpty(billNo)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitle("缴费详情");
    }

    @Override
    public void showFeeDetail(CommonResult<Payment> value) {
        if (value == null) return;
        // Any code other than "00000" is treated as failure. P0006, H1042 and H1045 also set
        // result 1 and close the screen. Every failure code, closing or not, is then passed to
        // CodeUtils.show.
        if (!TextUtils.equals(value.getCode(), "00000")) {
            if (TextUtils.equals(value.getCode(), "P0006")) {
                setResult(1);
                finish();
            } else if (TextUtils.equals(value.getCode(), "H1042") || TextUtils.equals(value.getCode(), "H1045")) {
                setResult(1);
                finish();
            }
            CodeUtils.show(MyApplication.getContext(), value.getCode());
            return;
        }
        // A null view means unbind already ran in onDestroy, so there is nothing left to fill.
        if (tv_date == null)
            return;
        Payment payment = value.getData();
        if (payment == null) {
            ToastUtils.showLongToast("数据异常");
            return;
        }

        tv_date.setText(payment.getStartTime() + "-" + payment.getEndTime());

        tv_price.setText(StringUtil.formatPrice(payment.getTotalAmount()));

        tv_house.setText(payment.getHouseInfo());

        tv_name.setText(payment.getHouseOwner());

        tv_paytime.setText(payment.getPayTime());

        tv_orderno.setText(payment.getBillNo());

        String payee = payment.getBeneficiary();
        if (TextUtils.isEmpty(payee)) {
            // Fallback payee text used when the bill has no beneficiary.
            payee = "示例家园服务中心";
        }
        tv_payto.setText(payee);

        // Only status 2 reads as success; any other value, including 0 or 1, shows the failure
        // text.
        tv_paystate.setText(payment.getPayStatus() == 2 ? "缴费成功" : "缴费失败");

        tv_fee.setText(payment.getPayDetail());
        // Reads back the text set just above, so the order matters. For a pay detail "A", the
        // field ends as "A", a newline, then "滞纳金:" and the formatted overdue fine.
        tv_fee.setText(tv_fee.getText() + "\n滞纳金:"+StringUtil.formatPrice(payment.getOverdueFine()));


    }

    @Override
    public void showFeeDetailError() {
        ToastUtils.showLongToast(R.string.request_fail);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are released first, then the presenter is detached; the null check covers the
        // early finish in preparedCreate.
        ButterKnife.unbind(this);
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
