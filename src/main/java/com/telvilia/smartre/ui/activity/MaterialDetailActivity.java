/*
 * Shows the details of one material, looked up by an id taken from the launching intent. The
 * screen requests the data, then turns the reply into a picture plus a column of label/value rows
 * built in code. A LoadStateLayout is moved between states with setState, depending on whether the
 * reply had data, had none, or failed, and its error view's retry button repeats the same request.
 * A reply with code "H1041" instead posts a MaterialDeleteEvent and closes the screen. Custom
 * parameter names are wrapped by strWrap before they become row labels.
 */
package com.telvilia.smartre.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.MaterialDetailBean;
import com.telvilia.smartre.event.MaterialDeleteEvent;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.ConvertUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 材料详情activity
 */

public class MaterialDetailActivity extends BaseActivity {

    @Bind(R.id.iv_material_detail_image)
    ImageView mIvMaterialDetailImage;
    @Bind(R.id.ll_material_detail_content)
    LinearLayout mLlMaterialDetailContent;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;

    /**
     * Retry button inside the custom error view; set in initView, so initListener only works after
     * initView has run.
     */
    private Button mErrorBt;
    /**
     * Boxed copy of the intent extra, kept so a retry sends the same id as the first request.
     */
    private Long mMaterialId;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_material_detail);

        // Binding must follow setContentView, because the @Bind fields are looked up in the layout
        // it inflates.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        initTitle("材料详情");

        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);

        // The error view is inflated by hand rather than passed as a layout id, so that its retry
        // button can be found and given a listener.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getLongExtra returns 0 when the launching intent has no "materialId", so a missing extra
        // still sends a request with id 0.
        mMaterialId = getIntent().getLongExtra("materialId", 0);

        requestData(mMaterialId);
    }

    @Override
    public void initListener() {
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(mMaterialId);
            }
        });
    }

    /**
     * 请求数据
     *
     * @param materialId 材料id
     */
    private void requestData(Long materialId) {
        // The listener's callbacks run dealWithData on success or switch to state 3 with a toast
        // on failure; each retry issues a fresh request with a new listener.
        HttpRequest.requestMaterial(materialId, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // The cast assumes requestMaterial always hands back a MaterialDetailBean for this
                // request.
                MaterialDetailBean materialDetailBean = (MaterialDetailBean) commonBean;
                dealWithData(materialDetailBean);
            }

            @Override
            public void onFailed() {
                mLslLayout.setState(3);
                ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail),
                        Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 处理请求成功的数据
     *
     * @param materialDetailBean 请求返回的数据
     */
    private void dealWithData(MaterialDetailBean materialDetailBean) {
        String code = materialDetailBean.getCode();
        // Only this code leads to rendering; "H1041" and every other code take the branches
        // further down.
        if (TextUtils.equals("00000", code)) {
            MaterialDetailBean.DataBean data = materialDetailBean.getData();
            // A success reply with no data body switches to state 1, and no rows are added.
            if (data == null) {
                mLslLayout.setState(1);
                return;
            }

            // The state is switched before the rows are added, so the content shows while the
            // picture loads.
            mLslLayout.setState(2);
            String materialPic = data.getMaterialPic();
            String materialName = data.getMaterialName();
            String materialBrand = data.getMaterialBrand();
            String materialModel = data.getMaterialModel();
            String materialSpecification = data.getMaterialSpecification();
            String materialOrigin = data.getMaterialOrigin();
            String materialProduceDate = data.getMaterialProduceDate();
            String materialWarrantyDate = data.getMaterialWarrantyDate();

            // An empty or null picture URL shows the local placeholder drawable instead of
            // starting a load.
            if (!TextUtils.isEmpty(materialPic)) {
                PicLoadUtils.loadIntoUseFitWidth(mContext, materialPic, mIvMaterialDetailImage);
            } else {
                mIvMaterialDetailImage.setImageResource(R.drawable.image_no_data);
            }

            // Each missing fixed field is shown as "暂无" rather than a blank value.
            if (TextUtils.isEmpty(materialName)) {
                materialName = "暂无";
            }
            if (TextUtils.isEmpty(materialBrand)) {
                materialBrand = "暂无";
            }
            if (TextUtils.isEmpty(materialModel)) {
                materialModel = "暂无";
            }
            if (TextUtils.isEmpty(materialSpecification)) {
                materialSpecification = "暂无";
            }
            if (TextUtils.isEmpty(materialOrigin)) {
                materialOrigin = "暂无";
            }
            if (TextUtils.isEmpty(materialProduceDate)) {
                materialProduceDate = "暂无";
            }
            if (TextUtils.isEmpty(materialWarrantyDate)) {
                materialWarrantyDate = "暂无";
            }

            // The seven fixed rows are appended in this order, origin before specification; rows
            // are only ever appended, never removed.
            mLlMaterialDetailContent.addView(createIndividualMaterialDetails("名称",
                    materialName, false));
            mLlMaterialDetailContent.addView(createIndividualMaterialDetails("品牌",
                    materialBrand, false));
            mLlMaterialDetailContent.addView(createIndividualMaterialDetails("型号",
                    materialModel, false));
            mLlMaterialDetailContent.addView(createIndividualMaterialDetails("产地",
                    materialOrigin, false));
            mLlMaterialDetailContent.addView(createIndividualMaterialDetails("规格",
                    materialSpecification, false));
            mLlMaterialDetailContent.addView(createIndividualMaterialDetails("生产日期",
                    materialProduceDate, false));
            mLlMaterialDetailContent.addView(createIndividualMaterialDetails("质保期",
                    materialWarrantyDate, false));

            List<MaterialDetailBean.DataBean.MaterialparmsBean> materialparms =
                    data.getMaterialparms();

            // A null parameter list just skips the custom rows; an empty one adds none.
            if (materialparms != null) {
                for (MaterialDetailBean.DataBean.MaterialparmsBean materialparm : materialparms) {
                    String parmName = materialparm.getParmName();
                    String parmContent = materialparm.getParmContent();
                    LogUtils.s("parmName:" + parmName + ",parmContent:" + parmContent);

                    // Custom rows pass true because strWrap already adds the " : " separator to
                    // the wrapped name.
                    mLlMaterialDetailContent.addView(createIndividualMaterialDetails(strWrap(parmName),
                            parmContent, true));
                }
            }

        } else if (TextUtils.equals("H1041", code)) {
            // The toast says the material does not exist; the event then tells listeners elsewhere
            // that it is gone before this screen finishes.
            ToastUtils.showLongToast("材料不存在");

            MaterialDeleteEvent materialDeleteEvent = new MaterialDeleteEvent();
            materialDeleteEvent.setFlag(1);
            EventBus.getDefault().post(materialDeleteEvent);
            finish();

        } else {
            // CodeUtils shows feedback for the unrecognised code, and the layout is put in the
            // same state 3 used for a failed request.
            CodeUtils.show(mContext, code);
            mLslLayout.setState(3);
        }
    }

    /**
     * 创建单个材料信息
     *
     * @param type           类型
     * @param desc           描述
     * @param isCustomParams 是否是自定义参数
     * @return 单条材料信息的视图
     */
    @SuppressLint("SetTextI18n")
    private View createIndividualMaterialDetails(String type, String desc, boolean isCustomParams) {
        // Each row is a vertical container holding a horizontal label/value line and a 1dp divider
        // under it.
        LinearLayout root = new LinearLayout(mContext);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParam);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 12dp top and bottom padding sets the row height around the 16sp text.
        linearLayout.setPadding(0, ConvertUtils.dp2px(mContext, 12), 0, ConvertUtils.dp2px
                (mContext, 12));

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(params);

        TextView typeTv = new TextView(mContext);
        // The fixed 120dp label width lines up every value; a 20dp left padding sits inside that
        // width.
        typeTv.setWidth(ConvertUtils.dp2px(mContext, 120));
        typeTv.setPadding(ConvertUtils.dp2px(mContext, 20), 0, 0, 0);
        TextView descTv = new TextView(mContext);
        typeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        typeTv.setTextColor(0xFF2A2A2A);
        descTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descTv.setTextColor(0xFF999999);
        // This padding is 10 raw pixels, not dp, unlike the other sizes here.
        descTv.setPadding(10, 0, 0, 0);

        // Fixed labels get " : " appended here, while custom labels already carry it from strWrap.
        if (isCustomParams) {
            typeTv.setText(type);
        } else {
            typeTv.setText(type + " : ");
        }
        descTv.setText(desc);

        linearLayout.addView(typeTv);
        linearLayout.addView(descTv);

        // The divider spans the full width at 1dp tall, in a light grey.
        View line = new View(mContext);
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(mContext, 1));
        line.setLayoutParams(lineParam);
        line.setBackgroundColor(0xFFEBEBEB);

        root.addView(linearLayout);
        root.addView(line);

        return root;
    }

    /**
     * 字符串换行处理
     *
     * @param content 原字符串
     * @return 处理后的字符串
     */
    private String strWrap(String content) {
        // A null or empty name is returned unchanged, so it gets no " : " separator.
        if (!TextUtils.isEmpty(content)) {
            StringBuilder sb = new StringBuilder();
            char[] oldContent = content.toCharArray();

            for (int i = 0; i < content.length(); i++) {
                // 当达到第六个字符，冒号换行
                if (i == 5) {
                    // The separator goes after the fifth character, before the first line break;
                    // for "ABCDEFGHIJKL" the result is "ABCDE : \nFGHIJ\nKL".
                    sb.append(" : ");
                }
                // 当达到5的倍数，换行
                if (i % 5 == 0 && i != 0) {
                    // A break is inserted before characters 5, 10, 15 and so on, giving lines of
                    // five characters.
                    sb.append("\n");
                }
                sb.append(oldContent[i]);
            }

            // Names of five characters or fewer never reached i == 5, so the separator is appended
            // at the end instead, e.g. "ABC" becomes "ABC : ".
            if (content.length() <= 5) {
                sb.append(" : ");
            }

            content = sb.toString();
        }

        return content;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the bound view fields through the generated
        // binder.
        ButterKnife.unbind(this);
    }
}
