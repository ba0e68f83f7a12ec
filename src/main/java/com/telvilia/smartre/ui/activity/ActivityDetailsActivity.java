/*
 * Shows the details of one event, loaded by id from the server, on one scrolling screen. The id
 * comes either from a VIEW deep link's activityId query parameter or from an intent extra, and
 * requestData fetches it with Retrofit on an io thread and handles the result on the main thread.
 * A successful response fills the text views, the image carousel and its indicator dots, a map
 * marker and the enabled state of the sign-up button. mData, mPhone and mUserId keep that response
 * for share and the click handlers. requestData(true) drives the full-page LoadStateLayout, while
 * requestData(false) is the quiet path used by pull-to-refresh and by returning from a child
 * screen.
 */
package com.telvilia.smartre.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.findActivityBean;
import com.telvilia.smartre.event.ActivityDetailsEvent;
import com.telvilia.smartre.http.HttpActivity;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.ui.activity.base.BaseActivity;
import com.telvilia.smartre.ui.adapter.ActivityVPAapter;
import com.telvilia.smartre.ui.dialog.CallPhoneDialog;
import com.telvilia.smartre.ui.dialog.ShareDialog;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.PhoneUtils;
import com.telvilia.smartre.utils.PicLoadUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.StringUtil;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RoundImageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityDetailsActivity extends BaseActivity {


    @Bind(R.id.vp_activity_image)
    ViewPager mVpActivityImage;
    @Bind(R.id.ll_addiamge)
    LinearLayout mLlAddiamge;
    @Bind(R.id.tv_acti_title)
    TextView mTvActiTitle;
    @Bind(R.id.tv_strat_time)
    TextView mTvStratTime;
    @Bind(R.id.tv_end_time)
    TextView mTvEndTime;
    @Bind(R.id.tv_acti_peponum)
    TextView mTvActiPeponum;
    /**
     * mTvWatchbaomin is made clickable only when the loaded event has at least one participant.
     */
    @Bind(R.id.tv_watchbaomin)
    TextView mTvWatchbaomin;
    @Bind(R.id.tv_over_time)
    TextView mTvOverTime;
    @Bind(R.id.tv_acti_name)
    TextView mTvActiName;
    @Bind(R.id.tv_acti_phonenum)
    TextView mTvActiPhonenum;
    @Bind(R.id.iv_call)
    ImageView mIvCall;
    @Bind(R.id.tv_acti_detail)
    TextView mTvActiDetail;
    @Bind(R.id.mapview)
    MapView mMapview;
    @Bind(R.id.activity_detail_tw)
    TwinklingRefreshLayout mActivityDetailTw;
    @Bind(R.id.activity_detail_bt)
    Button mActivityDetailBt;
    @Bind(R.id.activity_detail_load)
    LoadStateLayout mActivityDetailLoad;
    @Bind(R.id.tv_state)
    TextView mTvstate;
    @Bind(R.id.tv_site)
    TextView mTextSite;//地点
    @Bind(R.id.iv_activity_detail_head)
    RoundImageView mIvActivityDetailHead;
    @Bind(R.id.tv_activity_detail_username)
    TextView mTvActivityDetailUsername;
    /**
     * Urls is only read by initViewpager to build the first set of dots; onNext rebuilds the dots
     * from the fetched picture list.
     */
    private List<String> Urls = new ArrayList<>();
    private ActivityVPAapter mActivityVPAapter;
    private ProgressLayout mProgressLayout;
    /**
     * mActivityid is 0 until preparedCreate or onNewIntent sets it, and -1 when the "activityid"
     * extra is missing. The same value goes to findActivity, to the share URL and, under the key
     * "activityId", to the sign-up and applicants screens.
     */
    private long mActivityid;
    /**
     * Each requestData call overwrites this, so onDestroy disposes only the most recent request.
     */
    private Disposable mDisposable;
    /**
     * mData stays null until the first successful response, so share and carousel return early
     * before then.
     */
    private findActivityBean.DataBean mData;
    private AMap aMap;                     //高德地图
    /**
     * mPhone starts as "" and is replaced by the full contact number on success. Until then,
     * tapping iv_call shows a toast instead of the call dialog.
     */
    private String mPhone = "";//联系电话
    /**
     * mUserId is the event owner's id from the last response, passed on to ApplicantsActivity.
     */
    private String mUserId = "";


    @Override
    public void preparedCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_activity_detail);
        initTitle("活动详情");
        isShare(true);
        // The handler is created on the main thread, so the carousel's delayed runnables run there
        // and may touch views.
        mHandler = new Handler();
        // 初始化ButterKnife
        ButterKnife.bind(this);
        // This must come after ButterKnife.bind, which is what sets mMapview. The saved state is
        // passed so the map view can restore itself.
        mMapview.onCreate(savedInstanceState);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                // Only the deep-link path reads the id from the query parameter. If "activityId"
                // is absent or not numeric, or the URI itself is null, mActivityid keeps its
                // previous value, which is 0 on first launch.
                try {
                    mActivityid = Long.parseLong(uri.getQueryParameter("activityId"));
                } catch (NumberFormatException e) {
                    Log.w("ActivityDetails", "activityId query parameter is not a number");
                }
            }

        } else {
            // A launch that is not a deep link reads the lower-case "activityid" long extra;
            // without it the id becomes -1.
            mActivityid = getIntent().getLongExtra("activityid", -1);
        }
    }

    private Handler mHandler;
    /**
     * carouselFlag is set true only after a successful load and false in onDestroy; carousel
     * checks it before scheduling each step.
     */
    private boolean carouselFlag = false;//图片轮播器标识

    /**
     * 轮播图片
     */
    private void carousel() {
        // Each call schedules a single step 3000 ms later, and that step calls carousel again. The
        // chain stops when the flag is false, when there is no data or no picture, or when the
        // pager field has been nulled by unbind.
        if (!carouselFlag) return;
        if (mData == null) return;
        if (mData.getActivityPicUrls().size() <= 0) return;
        //延时后切换轮播图片的索引
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mVpActivityImage != null) {//如果viewpager不为空
                    // The step wraps after the last picture. For example, with 3 pictures, index 2
                    // equals size minus 1 and goes to 0, while index 0 goes to 1.
                    if (mVpActivityImage.getCurrentItem() == mData.getActivityPicUrls().size() - 1) {//相等代表为最后一张
                        mVpActivityImage.setCurrentItem(0);
                    } else {
                        mVpActivityImage.setCurrentItem(mVpActivityImage.getCurrentItem() + 1);
                    }
                    carousel();
                }
            }
        }, 3000);
    }


    /**
     * 重新读取活动id并刷新数据
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below, and any later ones, see the new intent
        // instead of the one that first started the screen.
        setIntent(intent);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    mActivityid = Long.parseLong(uri.getQueryParameter("activityId"));
                } catch (NumberFormatException e) {
                    Log.w("ActivityDetails", "activityId query parameter is not a number");
                }
            }

        } else {
            mActivityid = getIntent().getLongExtra("activityid", -1);
        }
        // A new intent can mean a different event, so the page reloads with the full-page state
        // rather than the refresh header.
        requestData(true);
    }

    @Override
    public void share() {
        if (mData != null) {
            // A null title becomes an empty string, while the description is passed through as
            // returned.
            String text = mData.getActivityTitle() == null ? "" : mData.getActivityTitle();
            String activityDesc = mData.getActivityDesc();
            String url = "https://share.example:10002/app/enablement.html?activityId=" + mActivityid;
            String picurl = null;
            // The first picture, if any, is the share thumbnail; with no pictures picurl stays
            // null in the bundle.
            if (mData.getActivityPicUrls().size() != 0) {
                picurl = mData.getActivityPicUrls().get(0);//获取第一张
            }
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putString("text", text);
            bundle.putString("url", url);
            bundle.putString("activityDesc", activityDesc);
            bundle.putString("picurl", picurl);
            ShareDialog.show(getSupportFragmentManager(), bundle);

        }
    }

    @Override
    public void initView() {
        // Only pull-down refresh is used: load-more and over-scroll are turned off.
        mActivityDetailTw.setEnableLoadmore(false);
        mActivityDetailTw.setEnableOverScroll(false);
        mProgressLayout = new ProgressLayout(this);
        mActivityDetailTw.setHeaderView(mProgressLayout);
        mActivityDetailTw.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // The same ProgressLayout is set again on each pull, so the header stays the
                // progress view whichever way the user drags.
                mActivityDetailTw.setHeaderView(mProgressLayout);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mActivityDetailTw.setHeaderView(mProgressLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refreshing passes false, so the page keeps its content and only the header
                // animates until onComplete or onError finishes it.
                requestData(false);
            }


        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化地图
        if (aMap == null) {
            // The AMap object is taken from the view once; onNext later moves its camera and
            // redraws its marker.
            aMap = mMapview.getMap();
            Log.i("初始化地图----- ", mMapview + "");

        }
        // The adapter and the load views must exist before requestData, because its callbacks call
        // setDatas and setState on them.
        initViewpager();
        initloadview();
        requestData(true);
    }

    /**
     * 初始化轮播控件
     */
    private void initViewpager() {
        //初始化adapter
        mActivityVPAapter = new ActivityVPAapter(this,R.drawable.activity_mr_big);
        //初始化viewpager
        mVpActivityImage.setAdapter(mActivityVPAapter);
        //初始化线性布局数量
        mLlAddiamge.removeAllViews();
        // One dot is made per entry in Urls, and every dot after the first gets a 20-pixel left
        // margin.
        for (int i = 0; i < Urls.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.shape_point_normal);//设置图片默认
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                layoutParams.leftMargin = 20;
            }
            mLlAddiamge.addView(imageView, layoutParams);
        }
        setPoint(0);
        //添加监听事件当滑动时来改变轮廓图
        mVpActivityImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and the carousel's setCurrentItem both arrive here, so the dots follow
                // whichever one changed the page.
                setPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * 设置轮廓图选中
     *
     * @param poss
     */
    private void setPoint(int poss) {
        // setPoint marks the dot at index poss and resets all the others. For example, poss 1 with
        // 3 dots gives normal, selected, normal. An index with no dot, or a row with no children,
        // leaves every dot normal.
        for (int i = 0; i < mLlAddiamge.getChildCount(); i++) {
            ImageView childAt = (ImageView) mLlAddiamge.getChildAt(i);
            if (i == poss) {//一样的时候设置
                childAt.setImageResource(R.drawable.shape_point_selected);
            } else {
                childAt.setImageResource(R.drawable.shape_point_normal);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        carouselFlag = false;
        // The map is destroyed before unbind because unbind nulls mMapview.
        mMapview.onDestroy();
        ButterKnife.unbind(this);
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // Disposing the pending request stops its callbacks from updating views after the
            // screen is gone.
            mDisposable.dispose();
        }
    }

    private void initloadview() {
        //设置空布局
        mActivityDetailLoad.setEmptyView(R.layout.pager_empty);
        //设置加载布局
        mActivityDetailLoad.setLoadingView(R.layout.pager_loading);
        //设置错误时的布局  id
        View errorView = View.inflate(mContext, R.layout.pager_error, null);
        // The retry button reloads with the full-page state, the same way the first load does.
        Button errorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        errorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(true);
            }
        });
        mActivityDetailLoad.setErrorView(errorView);

    }

    /**
     * isBT chooses how loading is shown. When it is true, the LoadStateLayout is switched before
     * the request and set to the result state afterwards. When it is false, the current content
     * stays visible and only the refresh header is finished.
     */
    private void requestData(final boolean isBT) {

        if (isBT) {
            // setState(0) is used only on the full-page path; pull-to-refresh leaves the page as
            // it is.
            mActivityDetailLoad.setState(0);
        }
        RetrofitManager.getInstance(this).createApi(HttpActivity.class).findActivity(mActivityid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<findActivityBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(findActivityBean value) {
                        // Any code other than "00000" is shown through CodeUtils. The page is
                        // switched to state 3 only on the full-page path, and mData keeps its
                        // previous value.
                        if (!value.getCode().equals("00000")) {
                            CodeUtils.show(ActivityDetailsActivity.this, value.getCode());
                            if (isBT) {
                                mActivityDetailLoad.setState(3);
                            }
                        } else {
                            mData = value.getData();
                            //设置数据
                            List<String> activityPicUrls = mData.getActivityPicUrls();
                            //初始化线性布局数量
                            mLlAddiamge.removeAllViews();
                            // The dots are rebuilt from the fetched list, so a refresh that
                            // changes the picture count also changes the dot count. For example, 3
                            // URLs give 3 dots, then setPoint(0) selects the first.
                            for (int i = 0; i < activityPicUrls.size(); i++) {
                                ImageView imageView = new ImageView(ActivityDetailsActivity.this);
                                imageView.setImageResource(R.drawable.shape_point_normal);//设置图片默认
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                if (i != 0) {
                                    layoutParams.leftMargin = 20;
                                }
                                mLlAddiamge.addView(imageView, layoutParams);
                            }
                            setPoint(0);
                            mUserId = mData.getUserId();
                            mTvActivityDetailUsername.setText(mData.getUserName());
                            PicLoadUtils.loadHeadPic(mContext,mData.getUserHead(), mIvActivityDetailHead);
                            mActivityVPAapter.setDatas(activityPicUrls);
                            mTvActiTitle.setText(mData.getActivityTitle());
                            mTvStratTime.setText(StringUtil.formatTime(mData.getStartTime()));
                            mTvEndTime.setText(StringUtil.formatTime(mData.getEndTime()));
                            // The participant count shows as joined over maximum, for example
                            // "3/20".
                            mTvActiPeponum.setText(mData.getJoinNum() + "/" + mData.getMaxNumber());
                            mTvOverTime.setText(StringUtil.formatTime(mData.getJoinDeadline()));
                            mTvActiName.setText(mData.getActivityContact());
                            mPhone = mData.getContactPhone();
                            // The list shows the masked number from phoneHide, while mPhone keeps
                            // the full number for the call dialog.
                            mTvActiPhonenum.setText(PhoneUtils.phoneHide(mData.getContactPhone()));
                            mTvActiDetail.setText(mData.getActivityDesc());
                            mTextSite.setText("活动地点：" + mData.getActivityAddress());

                            //判断如果没有 地理位置信息  就隐藏地图地址栏位   有就显示
                            if (mData.getLatitude() != 0 && mData.getLongitude() != 0) {
                                LatLng latLng = new LatLng(mData.getLatitude(), mData.getLongitude());
                                // The camera is placed directly at zoom 18, tilt 30 and bearing 0,
                                // centred on the event.
                                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 18f, 30, 0)));
                                // clear removes the previous marker, so repeated refreshes do not
                                // pile up markers.
                                aMap.clear();
                                MarkerOptions markerOption = new MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                                        .position(latLng)
                                        .draggable(false);
                                aMap.addMarker(markerOption);
                            } else {
                                //设置不显示
                                mMapview.setVisibility(View.GONE);
                            }
                            //0表示还无人报名
                            if (mData.getJoinNum() == 0) {
                                mTvWatchbaomin.setTextColor(Color.GRAY);
                                // setClickable(false) here comes after ButterKnife set the click
                                // listener, so taps on this view are ignored while there are no
                                // participants.
                                mTvWatchbaomin.setClickable(false);
                            } else {
                                mTvWatchbaomin.setTextColor(UIUtils.getColor(R.color.color_C69F58));
                                mTvWatchbaomin.setClickable(true);
                            }
                            // Type 0 enables the button without changing mTvstate's text. A value
                            // outside 0 to 5 changes neither the text nor the button.
                            switch (mData.getActivityType()) {
                                case 0://:默认
                                    mActivityDetailBt.setEnabled(true);
                                    break;
                                case 1://:报名中
                                    mTvstate.setText("报名中");
                                    mTvstate.setTextColor(UIUtils.getColor(R.color.color_1DC567));
                                    mActivityDetailBt.setEnabled(true);
                                    break;
                                case 2://满员
                                    mTvstate.setText("人数已满");
                                    mTvstate.setTextColor(UIUtils.getColor(R.color.color_FF3252));
                                    mActivityDetailBt.setEnabled(false);
                                    break;
                                case 3://:报名截止
                                    mTvstate.setText("报名截止");
                                    mActivityDetailBt.setEnabled(false);
                                    mTvstate.setTextColor(UIUtils.getColor(R.color.color_999999));
                                    break;
                                case 4://活动结束
                                    mTvstate.setText("已结束");
                                    mActivityDetailBt.setEnabled(false);
                                    mTvstate.setTextColor(UIUtils.getColor(R.color.color_999999));
                                    break;
                                case 5://:活动取消
                                    mTvstate.setText("已取消");
                                    mActivityDetailBt.setEnabled(false);
                                    mTvstate.setTextColor(UIUtils.getColor(R.color.color_999999));
                                    break;
                            }
                            //判断用户本身，是否报名按钮禁用
                            if (mData.getUserId().equals(ShareperencesUtils.getUserId())) {
                                mActivityDetailBt.setEnabled(false);
                            }
                            //判断用户是否已报名，是否报名按钮禁用
                            if (mData.getIsJoin() == 1) {
                                mActivityDetailBt.setEnabled(false);

                            }

                            // The page is switched to state 2 whether the response came from the
                            // full-page load or a refresh.
                            mActivityDetailLoad.setState(2);
                            //打开轮播器
                            carouselFlag = true;
                            // Pending steps are removed first, because each refresh starts a new
                            // chain; without this, two chains would each advance the pager every
                            // 3000 ms.
                            mHandler.removeCallbacksAndMessages(null);
                            carousel();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The null checks cover an error delivered after unbind has cleared the
                        // fields.
                        if (mActivityDetailLoad != null) {
                            mActivityDetailLoad.setState(3);
                        }
                        // On error onComplete is not called, so the refresh header has to be
                        // finished here.
                        if (mActivityDetailTw != null && !isBT) {
                            mActivityDetailTw.finishRefreshing();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mActivityDetailTw != null) {
                            // Only pull-to-refresh starts the header animation, so only then is it
                            // finished. onError finishes it as well.
                            if (!isBT) {
                                mActivityDetailTw.finishRefreshing();

                            }

                        }
                    }
                });
    }

    @Override
    public void finish() {
        // ActivityDetailsEvent is posted on the default EventBus before the screen finishes, every
        // time finish is called.
        EventBus.getDefault().post(new ActivityDetailsEvent());
        super.finish();
    }

    @OnClick({R.id.activity_detail_bt, R.id.tv_watchbaomin, R.id.iv_call})
    public void onViewClicked(View view) {
        // The view id selects the action. The sign-up and applicants screens are started for a
        // result, so returning from them triggers the refresh in onActivityResult.
        switch (view.getId()) {
            case R.id.activity_detail_bt:
                //跳转到报名页面
                Intent intent1 = new Intent(mContext, ActivitySignUpActivity.class);
                intent1.putExtra("activityId", mActivityid);
                startActivityForResult(intent1, 233);
                break;
            case R.id.tv_watchbaomin:
                //跳转到报名人员列表
                Intent intents = new Intent(mContext, ApplicantsActivity.class);

                intents.putExtra("activityId", mActivityid);
                intents.putExtra("userId", mUserId);
                startActivityForResult(intents, 999);
                break;
            case R.id.iv_call:
                // mPhone is still "" before the first successful response, so the dialog is not
                // opened with an empty number.
                if (mPhone.equals("")) {
                    ToastUtils.showShortToast("联系电话获得错误，请刷新页面重新获得！");
                    break;
                }
                call(mPhone);
                break;

        }
    }

    private void call(String phone) {
        // The dialog is given the full, unmasked number through setPhone.
        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext);
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        callPhoneDialog.setPhone(phone);
        callPhoneDialog.show();
    }

    /**
     * 返回到这个页面的时候  我们重复刷新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //设置刷新
        requestData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapview.onPause();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapview.onSaveInstanceState(outState);
    }
}
