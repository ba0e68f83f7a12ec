/*
 * Shows the progress and details of one repair order, whose id arrives in the intent extra
 * "repairId". initData starts a Retrofit request on the IO scheduler, and its result is delivered
 * on the main thread to dealWithData. dealWithData checks the response code, sets the
 * LoadStateLayout state and fills the timeline rows and detail texts. The Disposable of each
 * subscription is kept in a field, so it can be cut when the stream completes or fails, or when
 * the activity is destroyed. The error view's retry button reissues the same request, and
 * ButterKnife binding in preparedCreate has to happen before anything touches the bound fields.
 */
package com.telvilia.smartre.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.RepairDetailBean;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.GridNineAdapter;
import com.telvilia.smartre.ui.dialog.CallPhoneDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度详情Activity
 */
public class RepairDetailActivity extends BaseActivity {
    @Bind(R.id.tv_repair_detail_time_cancel)
    TextView tv_repair_detail_time_cancel;//进度详情中取消订单的时间
    @Bind(R.id.ll_repair_detail_cancel)
    LinearLayout ll_repair_detail_cancel;//进度详情中的取消订单布局
    @Bind(R.id.tv_repair_detail_time_complete)
    TextView mTvRepairDetailTimeComplete;//进度详情完成标题下的时间
    @Bind(R.id.ll_repair_detail_complete)
    LinearLayout mLlRepairDetailComplete;//进度详情完成标题下的布局
    @Bind(R.id.view_line)
    View mViewLine;//进度详情中上面的横线
    @Bind(R.id.view_line2)
    View mViewLine2;//进度详情中下面的横线
    @Bind(R.id.tv_repair_detail_time_receiver)
    TextView mTvRepairDetailTimeReceiver;//进度详情中已接单那一行抬头
    @Bind(R.id.tv_repair_detail_type_receiver)
    TextView mTvRepairDetailTypeReceiver;//进度详情中已接单那一行抬头下面的标题（维修人员已接单）
    @Bind(R.id.tv_repair_detail_desc_receiver)
    TextView mTvRepairDetailDescReceiver;//进度详情中已接单那一行抬头下面的标题
    @Bind(R.id.ll_repair_detail_receive)
    LinearLayout mLlRepairDetailReceive;//进度详情中已接单这一行布局
    @Bind(R.id.tv_repair_detail_time_wait)
    TextView mTvRepairDetailTimeWait;//进度详情中最下面那一行的抬头
    @Bind(R.id.tv_repair_detail_type_wait)
    TextView mTvRepairDetailTypeWait;//进度详情中最下面那一行抬头下面的标题（等待接单）
    @Bind(R.id.tv_repair_detail_desc_wait)
    TextView mTvRepairDetailDescWait;//进度详情中最下面那一行抬头下面的标题
    @Bind(R.id.ll_repair_detail_wait)
    LinearLayout mLlRepairDetailWait;//进度详情中最下面那一行的布局
    /**
     * Holds the page's state views registered in initView (empty, loading and error layouts).
     * setState with a number selects which one is shown.
     */
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    @Bind(R.id.tv_repair_detail_number)
    TextView mTvRepairDetailNumber;//进度详情中的报修单编号
    @Bind(R.id.tv_repair_detail_time_order)
    TextView mTvRepairDetailTimeOrder;//进度详情中的报修单生成时间
    @Bind(R.id.tv_repair_detail_repairer)
    TextView mTvRepairDetailRepairer;//进度详情中的维修人员
    @Bind(R.id.tv_repair_detail_phone_repairer)
    TextView mTvRepairDetailPhoneRepairer;//进度详情中的维修人员电话号码
    @Bind(R.id.tv_repair_detail_repair_man)
    TextView mTvRepairDetailRepairMan;//进度详情中的报修人
    @Bind(R.id.tv_repair_detail_area)
    TextView mTvRepairDetailArea;//进度详情中的报修区域
    @Bind(R.id.tv_repair_detail_phone)
    TextView mTvRepairDetailPhone;//进度详情中的联系电话
    @Bind(R.id.tv_repair_detail_type)
    TextView mTvRepairDetailType;//进度详情中的报修类型
    @Bind(R.id.tv_repair_detail_time_repair)
    TextView mTvRepairDetailTimeRepair;//进度详情中的预约维修时间
    @Bind(R.id.tv_repair_detail_desc_repair)
    TextView mTvRepairDetailDescRepair;//进度详情中的报修描述
    @Bind(R.id.rv_repair_detail_addimage)
    RecyclerView mRvRepairDetailAddimage;//进度详情中显示已添加图片的列表
    @Bind(R.id.ll_repair_detail_repairer_info)
    LinearLayout mLlRepairDetailRepairerInfo;//进度详情中维修人员信息的布局(例如：维修人员，联系电话的布局)
    @Bind(R.id.iv_repair_detail_call)
    ImageView mIvRepairDetailCall;//进度详情中的打电话图片
    @Bind(R.id.iv_repair_detail_point_two)
    ImageView mIvRepairDetailPointTwo;//进度详情中已接单这一行抬头前面的小点
    @Bind(R.id.iv_repair_detail_point_one)
    ImageView mIvRepairDetailPointOne;//进度详情中最下面那一行抬头前面的小点

    private String mRepairId;//详情维修信息的报修id
    /**
     * Handle of the latest detail request. It is overwritten on every retry and disposed on
     * completion, on error and in onDestroy.
     */
    private Disposable mDisposable;
    /**
     * Retry button found inside the inflated error view. It is assigned in initView and read in
     * initListener, so initView has to run first.
     */
    private Button mErrorBt;

    @Override
    public void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_repair_detail);
        // Binding must follow setContentView because the lookups search the content view that was
        // just set. Any missing id throws here.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        initTitle("进度详情");
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        // The error view is inflated by hand rather than passed as a layout id, so its retry
        // button can be looked up and kept in mErrorBt.
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        // Starts the layout in state 0 before any result arrives. dealWithData and onError later
        // move it to 1, 2 or 3.
        mLslLayout.setState(0);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra yields null when the intent carries no "repairId", and that null is
        // passed on to the request unchanged.
        mRepairId = getIntent().getStringExtra("repairId");
        requestData();//请求数据
    }

    @Override
    public void initListener() {
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();//给重试按钮添加点击事件
            }
        });
        //给打电话的图片添加点击事件
        mIvRepairDetailCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the text view rather than the bean, so it is whatever
                // dealWithData last wrote there. dealWithData writes that text only when both the
                // operator name and phone are non-empty.
                CallPhoneDialog dialog = new CallPhoneDialog(mContext);
                Bundle bundle = new Bundle();
                bundle.putString("phone", mTvRepairDetailPhoneRepairer.getText().toString());
                dialog.setPhone(mTvRepairDetailPhoneRepairer.getText().toString());
                dialog.show();
            }
        });
    }

    /**
     * Builds the API through the shared RetrofitManager and subscribes. Network work runs on
     * Schedulers.io(), while every callback runs on the Android main thread, which is what lets
     * dealWithData touch views directly. Each call creates a fresh subscription and replaces
     * mDisposable.
     */
    private void requestData() {
        RetrofitManager manager = RetrofitManager.getInstance(UIUtils.getContext());
        manager.createApi(ResponseApi.class).requestRepairDetail(mRepairId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RepairDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that onComplete, onError and onDestroy can cut this subscription.
                mDisposable = d;
            }

            @Override
            public void onNext(RepairDetailBean value) {
                dealWithData(value);
            }

            @Override
            public void onError(Throwable e) {
                // Uses state 3, the same value dealWithData sets for a null bean or a non-success
                // code, so every failure lands on one view.
                mLslLayout.setState(3);
                Toast.makeText(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();

                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();  //切断观察者与被观察者的连接
                }
            }

            @Override
            public void onComplete() {
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();  //切断观察者与被观察者的连接
                }
            }
        });
    }

    /**
     * 处理数据
     *
     * @param repairDetailBean
     */
    private void dealWithData(RepairDetailBean repairDetailBean) {
        // choose stays true until a row above the current one is found. The cancel and finish
        // checks run first, then accepted, then wait, so only the first shown row among accepted
        // and wait keeps the highlight. Example: acceptTime is set while cancelTime and finishTime
        // are empty. choose is still true at the accepted row, so that row gets color_D8B277 and
        // shape_yello_oval with mViewLine invisible. choose then turns false, so the wait row
        // turns color_999999 and mViewLine2 is visible.
        boolean choose = true;
        if (repairDetailBean == null) {
            //如果报修详情Bean为空
            Toast.makeText(mContext, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
            mLslLayout.setState(3);
        } else {
            String code = repairDetailBean.getCode();
            // Any code other than the exact string "00000", null included, is handed to
            // CodeUtils.show. The page then goes to state 3 without reading the data.
            if (!TextUtils.equals("00000", code)) {
                CodeUtils.show(mContext, code);
                mLslLayout.setState(3);
            } else {
                //给维修详情数据赋值
                RepairDetailBean.DataBean repairDetailBeanData = repairDetailBean.getData();
                if (repairDetailBeanData == null) {
                    // A success code with no data object selects state 1 rather than the failure
                    // state 3.
                    mLslLayout.setState(1);
                } else {
                    mLslLayout.setState(2);
                    String createTime = repairDetailBeanData.getCreateTime();//报修单生成时间
                    String acceptTime = repairDetailBeanData.getAcceptTime();//接受时间
                    String finishTime = repairDetailBeanData.getFinishTime();//完成时间
                    String orderNo = repairDetailBeanData.getOrderNo();//报修单编号
                    String operatorName = repairDetailBeanData.getOperatorName();//维修人员
                    String operatorPhone = repairDetailBeanData.getOperatorPhone();//电话号码
                    String orderContact = repairDetailBeanData.getOrderContact();//报修人
                    int orderArea = repairDetailBeanData.getOrderArea();//报修区域
                    String contactPhone = repairDetailBeanData.getContactPhone();//联系方式
                    String orderType = repairDetailBeanData.getOrderType();//报修类型
                    String appointTime = repairDetailBeanData.getAppointTime();//预约维修时间
                    String orderDesc = repairDetailBeanData.getOrderDesc();//维修描述
                    List<String> pictureUrls = repairDetailBeanData.getPictureUrls();//维修图片
                    String cancelTime = repairDetailBeanData.getCancelTime();//取消时间
                    mTvRepairDetailTimeWait.setText(createTime);

                    //判断有没有取消时间，如果有显示，没有隐藏
                    if (!TextUtils.isEmpty(cancelTime)) {
                        ll_repair_detail_cancel.setVisibility(View.VISIBLE);
                        tv_repair_detail_time_cancel.setText(cancelTime);
                        choose = false;
                    } else {
                        ll_repair_detail_cancel.setVisibility(View.GONE);
                    }

                    //判断是否有完成时间，如果有显示，没有隐藏
                    if (!TextUtils.isEmpty(finishTime)) {
                        mLlRepairDetailComplete.setVisibility(View.VISIBLE);
                        mTvRepairDetailTimeComplete.setText(finishTime);
                        choose = false;
                    } else {
                        mLlRepairDetailComplete.setVisibility(View.GONE);
                    }
                    //判断有没有接收日期，如果有显示，没有隐藏;颜色改变，显示view
                    if (!TextUtils.isEmpty(acceptTime)) {
                        // mViewLine is visible only when a cancel or finish row was shown above
                        // this one.
                        mViewLine.setVisibility(choose ? View.INVISIBLE : View.VISIBLE);//如果取消和完成布局都没显示则隐藏view_line,否则就显示
                        mLlRepairDetailReceive.setVisibility(View.VISIBLE);
                        mTvRepairDetailTimeReceiver.setText(acceptTime);
                        mTvRepairDetailTimeReceiver.setTextColor(UIUtils.getColor(choose ? R.color.color_D8B277 : R.color.color_999999));
                        mTvRepairDetailDescReceiver.setTextColor(UIUtils.getColor(choose ? R.color.color_D8B277 : R.color.color_999999));
                        mTvRepairDetailTypeReceiver.setTextColor(UIUtils.getColor(choose ? R.color.color_D8B277 : R.color.color_999999));
                        mIvRepairDetailPointTwo.setBackgroundResource(choose ? R.drawable.shape_yello_oval : R.drawable.bg_gray_round);
                        choose = false;
                    } else {
                        mLlRepairDetailReceive.setVisibility(View.GONE);
                    }
                    // Here choose is false if any of the three upper rows was shown, which makes
                    // mViewLine2 visible and the wait row grey. If none was shown, the wait row is
                    // the highlighted one.
                    mViewLine2.setVisibility(choose ? View.INVISIBLE : View.VISIBLE);//如果上面的状态布局都没显示则隐藏view_line2,否则就显示
                    mTvRepairDetailTimeWait.setText(createTime);
                    mTvRepairDetailTimeWait.setTextColor(UIUtils.getColor(choose ? R.color.color_D8B277 : R.color.color_999999));
                    mTvRepairDetailDescWait.setTextColor(UIUtils.getColor(choose ? R.color.color_D8B277 : R.color.color_999999));
                    mTvRepairDetailTypeWait.setTextColor(UIUtils.getColor(choose ? R.color.color_D8B277 : R.color.color_999999));
                    mIvRepairDetailPointOne.setBackgroundResource(choose ? R.drawable.shape_yello_oval : R.drawable.bg_gray_round);


                    setTextViewContent(orderNo, "报修单编号：", mTvRepairDetailNumber);
                    setTextViewContent(createTime, "报修单生成时间：", mTvRepairDetailTimeOrder);

                    // The repairer block is hidden unless both the name and the phone are
                    // non-empty.
                    if (TextUtils.isEmpty(operatorName) || TextUtils.isEmpty(operatorPhone)) {
                        mLlRepairDetailRepairerInfo.setVisibility(View.GONE);
                    } else {
                        mTvRepairDetailRepairer.setText(operatorName);
                        mTvRepairDetailPhoneRepairer.setText(operatorPhone);
                    }
                    // An empty title passes the raw value through, or gives just "暂无" when the
                    // value is empty.
                    setTextViewContent(orderContact, "", mTvRepairDetailRepairMan);
                    // Only area value 1 shows "个人"; every other integer shows "公共区域".
                    if (orderArea == 1) {
                        setTextViewContent("个人", "报修区域：", mTvRepairDetailArea);
                    } else {
                        setTextViewContent("公共区域", "报修区域：", mTvRepairDetailArea);
                    }

                    setTextViewContent(contactPhone, "联系电话：", mTvRepairDetailPhone);
                    setTextViewContent(orderType, "报修类型：", mTvRepairDetailType);
                    setTextViewContent(appointTime, "预约维修时间：", mTvRepairDetailTimeRepair);
                    setTextViewContent(orderDesc, "", mTvRepairDetailDescRepair);
                    // addImage sets a new adapter, so a retry rebuilds the image grid rather than
                    // appending to it.
                    addImage(pictureUrls);
                }
            }
        }
    }

    /**
     * 如果有值就显示，没有值显示暂无
     *
     * @param content        要显示的值
     * @param textViewTitle  要在值前面加上的标题
     * @param textViewConten 控件
     */
    private void setTextViewContent(String content, String textViewTitle, TextView textViewConten) {
        // Example: content "" with title "联系电话：" gives "联系电话：暂无". A null content is treated the
        // same way, since TextUtils.isEmpty accepts null.
        if (TextUtils.isEmpty(content)) {
            textViewConten.setText(textViewTitle.concat("暂无"));
        } else {
            textViewConten.setText(textViewTitle.concat(content));
        }
    }

    /**
     * 维修状态选择
     *
     * @param isChoose
     * @param tv1
     * @param tv2
     * @param tv3
     */
    private void repairStateSelect(boolean isChoose, TextView tv1, TextView tv2, TextView tv3) {
        if (isChoose) {
            tv1.setTextColor(UIUtils.getColor(R.color.color_D8B277));
            tv2.setTextColor(UIUtils.getColor(R.color.color_D8B277));
            tv3.setTextColor(UIUtils.getColor(R.color.color_D8B277));
        } else {
            tv1.setTextColor(UIUtils.getColor(R.color.color_999999));
            tv2.setTextColor(UIUtils.getColor(R.color.color_999999));
            tv3.setTextColor(UIUtils.getColor(R.color.color_999999));

        }
    }

    /**
     * 添加图片
     *
     * @param pictureUrls
     */
    private void addImage(List<String> pictureUrls) {
        // A new three-column GridLayoutManager is set on each call. Its canScrollVertically
        // override returns false, so the RecyclerView itself never scrolls vertically.
        mRvRepairDetailAddimage.setLayoutManager(
                new GridLayoutManager(UIUtils.getContext(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });

        List<PhotoInfo> photoInfos = new ArrayList<>();
        // Each URL becomes a PhotoInfo whose photo path is the URL string, which is the form
        // GridNineAdapter takes.
        for (String photoPath : pictureUrls) {
            PhotoInfo photoInfo = new PhotoInfo();
            photoInfo.setPhotoPath(photoPath);
            photoInfos.add(photoInfo);
        }
        mRvRepairDetailAddimage.setAdapter(new GridNineAdapter(photoInfos));

        //如果图片集合列表的长度是0,就隐藏RecyclerView控件，否则，就显示RecyclerView空间
        if (photoInfos.size() == 0) {
            mRvRepairDetailAddimage.setVisibility(View.GONE);
        } else {
            mRvRepairDetailAddimage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing before ButterKnife.unbind stops a pending response from reaching dealWithData
        // after the bound view fields have been set to null.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();  //切断观察者与被观察者的连接
        }
        ButterKnife.unbind(this);
    }
}
