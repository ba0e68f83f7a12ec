/*
 * Runs the home screen: an ad carousel with indicator dots, a scrolling line of announcement
 * titles, and a row of shortcuts to other screens. initSuccessData and every pull-to-refresh call
 * requestData, which sends the ad and announcement requests side by side; their callbacks go to
 * dealWithAdData and dealWithAnnounceData. The carousel advances from a Handler message that
 * reposts itself every 3 seconds, pauses while it is touched and resumes 2 seconds after release;
 * mAdBeanDatas and mHandler are shared by the refresh listener, the page listener and that loop.
 * Shortcut taps go through onViewClicked, and the fee and repair shortcuts first ask which houses
 * the user has authenticated. onDestroyView unbinds the views, stops the handler and cancels both
 * requests, so each callback checks its view for null first.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.AdBean;
import com.telvilia.smartre.bean.AllAnnounceBean;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.DocType;
import com.telvilia.smartre.bean.HouseAuthBean;
import com.telvilia.smartre.bean.result.comon.CommonResult;
import com.telvilia.smartre.http.HttpHouseRequest;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.http.ResponseApi;
import com.telvilia.smartre.http.RetrofitManager;
import com.telvilia.smartre.mvp.view.activity.FeeActivity;
import com.telvilia.smartre.ui.activity.ActivityActivity;
import com.telvilia.smartre.ui.activity.InvitationActivity;
import com.telvilia.smartre.ui.activity.MainActivity;
import com.telvilia.smartre.ui.activity.NoticeBoardActivity;
import com.telvilia.smartre.ui.activity.NoticeDetailActivity;
import com.telvilia.smartre.ui.activity.NumberPassActivity;
import com.telvilia.smartre.ui.activity.RepairActivity;
import com.telvilia.smartre.ui.activity.TransactionActivity;
import com.telvilia.smartre.ui.activity.VillageDataActivity;
import com.telvilia.smartre.ui.adapter.AdAdapter;
import com.telvilia.smartre.ui.dialog.CommonDIalog;
import com.telvilia.smartre.ui.fragment.base.LoadingPagerFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadingPager;
import com.telvilia.smartre.views.ScrollTextView;
import com.telvilia.smartre.views.SlideViewPager;
import com.github.ybq.android.spinkit.SpinKitView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 功能描述: 首页Fragment
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends LoadingPagerFragment {


    @Bind(R.id.vp_fragment_home)
    SlideViewPager mVpFragmentHome;
    @Bind(R.id.ll_fragment_addpoint)
    LinearLayout mLlFragmentAddpoint;
    /**
     * Created lazily by createAutoSlide and reset to null by dealWithAdData on each new ad list;
     * its single pending message is what moves the carousel forward.
     */
    private Handler mHandler;
    /**
     * The last non-empty ad list; onPageSelected and the handler use its size to turn a page
     * position into a dot index.
     */
    private List<AdBean.DataBean> mAdBeanDatas;
    @Bind(R.id.stv_home)
    ScrollTextView mStvHome;
    @Bind(R.id.trl_layout)
    TwinklingRefreshLayout mTrlLayout;
    private ProgressLayout mHeaderView;
    private Context mContext;
    private AdAdapter mAdAdapter;
    @Bind(R.id.iv_fragment_home_no_data)
    ImageView mIvFragmentHomeNoData;
    @Bind(R.id.pb_fragment_no_data)
    SpinKitView mPbFragmentNoData;

    /**
     * The three values setViewShow accepts; any other value leaves the views unchanged.
     */
    private static final int STATE_ALL = 1;
    private static final int STATE_NO_DATA = 2;
    private static final int STATE_LOADING = 3;
    /**
     * Set only by the one-argument constructor, so after the framework recreates the fragment it
     * is null and confirming the fee prompt closes the dialog without switching tabs.
     */
    private MainActivity parent;

    /**
     * The constructor the framework uses when it recreates the fragment; parent stays null then.
     */
    public HomeFragment() {
    }

    /**
     * Holds the activity so the fee prompt can switch to the home tab.
     */
    public HomeFragment(MainActivity parent) {
        this.parent = parent;
    }

    /**
     * Reports success without loading anything; the actual data comes from requestData.
     */
    @Override
    public LoadingPager.LoadedResult initData() {
        return LoadingPager.LoadedResult.SUCCESS;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Must run before any request returns: it sets mContext, used by every toast, and mAdAdapter,
     * which dealWithAdData fills.
     */
    @Override
    protected void initView() {
        mContext = getActivity();
        // 初始化延迟加载loading动画
        setViewShow(STATE_LOADING);
        // 2,初始化适配
        mAdAdapter = new AdAdapter();
        mVpFragmentHome.setAdapter(mAdAdapter);
        // 3,初始化下拉刷新的布局
        mHeaderView = new ProgressLayout(mContext);
        mTrlLayout.setHeaderView(mHeaderView);
        mTrlLayout.setEnableLoadmore(false);
        mTrlLayout.setEnableOverScroll(false);
        // onRefresh does not keep the pull header open, because requestData calls finishRefreshing
        // first; the spinner from setViewShow shows loading instead.
        mTrlLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                mTrlLayout.setHeaderView(mHeaderView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                requestData();
            }

            // Restarts the slide countdown after a pull; createAutoSlide clears any pending
            // message first, so repeated pulls never queue more than one. Lists of zero or one ad
            // have no loop to restart.
            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullDownReleasing(refreshLayout, fraction);
                // 如果列表为空或只有一条不做任何处理
                if (mAdBeanDatas == null || mAdBeanDatas.size() <= 1) {
                    return;
                }
                createAutoSlide(mAdBeanDatas);
                LogUtils.s("onPullDownReleasing");
            }
        });
    }


    @Override
    public void initSuccessData() {
        requestData();
    }

    @Override
    public void initDatas() {
        // 触发loading框
        triggerLoadData();
    }

    /**
     * Both requests are independent and can finish in either order; the ad one drives the carousel
     * and the loading state, the announcement one only the ticker.
     */
    private void requestData() {
        mTrlLayout.finishRefreshing();
        setViewShow(STATE_LOADING);
        HttpRequest.requestAd(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // mVpFragmentHome is null once onDestroyView has unbound the views, so a reply
                // arriving after that is dropped.
                if (mVpFragmentHome == null) {
                    return;
                }
                // The toast depends only on whether the device has a connection when the reply
                // arrives; the ad data is handled either way.
                if (!NetUtils.isNetworkConnected(mContext))
                    ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                AdBean adBean = (AdBean) commonBean;
                LogUtils.s(adBean.toString());
                dealWithAdData(adBean);
            }

            @Override
            public void onFailed() {
                if (mVpFragmentHome == null) {
                    return;
                }
                LogUtils.s("HomeFragment_requestAd:onFailed");
                ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                // On ad failure the no-data image is shown instead of leaving the spinner up.
                setViewShow(STATE_NO_DATA);
            }
        });
        // Only the first page of 10 announcements is asked for; no later page is fetched here.
        int pageNo = 1;
        int pageSize = 10;
        HttpRequest.requestAllAnnounce(pageNo, pageSize, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // mStvHome becomes null after unbind, so late announcement replies stop here.
                if (mStvHome == null) {
                    return;
                }
                AllAnnounceBean allAnnounceBean = (AllAnnounceBean) commonBean;
                LogUtils.s(allAnnounceBean.toString());
                dealWithAnnounceData(allAnnounceBean);
            }

            @Override
            public void onFailed() {
                if (mStvHome == null) {
                    return;
                }
                LogUtils.s("HomeFragment_requestAllAnnounce:onFailed");
                ToastUtils.showToast(mContext, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
                // On failure the ticker stops, cannot be clicked and shows a fixed failure text.
                mStvHome.stopScroll();
                mStvHome.setClickable(false);
                mStvHome.setText("访问失败");
            }
        });

    }

    /**
     * Only the code "00000" counts as success; any other code is shown through CodeUtils.show and
     * the no-data image replaces the carousel.
     */
    private void dealWithAdData(AdBean adBean) {
        if (!adBean.getCode().equals("00000")) {
            CodeUtils.show(mContext, adBean.getCode());
            setViewShow(STATE_NO_DATA);
        } else {
            if (adBean.getData() == null || adBean.getData().size() == 0) {
                setViewShow(STATE_NO_DATA);
            } else {
                setViewShow(STATE_ALL);
                mAdBeanDatas = adBean.getData();
                mAdAdapter.setData(mAdBeanDatas);
                // The slide handler keeps the ad list it was created with and is only built when
                // mHandler is null, so dropping the old one here makes createAutoSlide build a
                // fresh one tied to the new list.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler = null;
                }
                //清楚所有的点，防止点添加过多
                mLlFragmentAddpoint.removeAllViews();
                // Builds one dot per ad, so three ads give dots with left margins 0, 20 and 20
                // pixels.
                for (int i = 0; i < mAdBeanDatas.size(); i++) {
                    //除第一个点外，其余的点都加上左边距
                    ImageView pointImageView = new ImageView(getContext());
                    pointImageView.setImageResource(R.drawable.shape_point_normal);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i != 0) {
                        params.leftMargin = 20;
                    }
                    mLlFragmentAddpoint.addView(pointImageView, params);
                }
                setPoint(0);
                // The pager starts at the middle of the adapter's count rather than at 0, so it
                // has pages on both sides to scroll to.
                mVpFragmentHome.setCurrentItem(mAdAdapter.getCount() / 2);

                mVpFragmentHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    // Maps a page position to its dot by taking it modulo the ad count; with 3
                    // ads, page 7 gives 7 % 3 = 1, the second dot.
                    @Override
                    public void onPageSelected(int position) {
                        // 每次切换的时候都需要更新指示点
                        int i = position % mAdBeanDatas.size();
                        setPoint(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // 如果轮播条目只有1个 拦截触摸事件
                if (mAdBeanDatas.size() == 1) {
                    // With a single ad the carousel consumes every touch and is set not to scroll,
                    // and no slide loop is started.
                    mVpFragmentHome.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    mVpFragmentHome.setNoScroll(true);
                } else {
                    // Scrolling is switched back on because an earlier load may have had only one
                    // ad.
                    mVpFragmentHome.setNoScroll(false);
                    // flag true cancels the pending slide and flag false schedules the next one 2
                    // seconds later, in line with the state SlideViewPager reports.
                    mVpFragmentHome.setListener(new SlideViewPager.onNoTouchListener() {
                        @Override
                        public void getFlag(boolean flag) {
                            if (flag) {
                                if (mHandler != null)
                                    mHandler.removeCallbacksAndMessages(null);
                            } else {
                                if (mHandler != null)
                                    mHandler.sendEmptyMessageDelayed(0, 2000);
                            }
                        }
                    });
                    // A touch down pauses the slide loop and lifting the finger resumes it after 2
                    // seconds; returning false still lets the pager handle the swipe.
                    mVpFragmentHome.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    if (mHandler != null)
                                        mHandler.removeCallbacksAndMessages(null);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (mHandler != null)
                                        mHandler.sendEmptyMessageDelayed(0, 2000);
                                    break;
                            }
                            return false;
                        }
                    });
                    // mHandler was nulled above, so this call builds the handler that the touch
                    // listeners then pause and resume.
                    createAutoSlide(mAdBeanDatas);
                }

            }
        }

    }

    /**
     * Each message moves the carousel one page on, clears the queue, posts the next message 3
     * seconds later and updates the dot from the new page; with 3 ads, going from page 4 to 5
     * selects dot 5 % 3 = 2. The handler uses the looper of the thread that creates it, which is
     * the main thread here.
     */
    private void createAutoSlide(final List<AdBean.DataBean> adBeanDatas) {
        if (mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // After unbind the pager field is null, so a late message neither moves a page
                    // nor reposts, and the loop ends.
                    if (mVpFragmentHome != null) {
                        int currentItem = mVpFragmentHome.getCurrentItem();
                        currentItem++;
                        mVpFragmentHome.setCurrentItem(currentItem);
                        // 每隔3秒发消息 循环使用
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(0, 3000);
                        int poss = currentItem % adBeanDatas.size();
                        setPoint(poss);
                    }
                }
            };
        }
        // Removing what is pending before posting keeps at most one slide message queued, however
        // often this is called.
        mHandler.removeCallbacksAndMessages(null);// 将所有的消息和任务移除
        mHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Treats "00000" as success like the ad reply; on any other code the ticker is made
     * unclickable but keeps its current text.
     */
    private void dealWithAnnounceData(AllAnnounceBean allAnnounceBean) {
        if (!allAnnounceBean.getCode().equals("00000")) {
            CodeUtils.show(mContext, allAnnounceBean.getCode());
            mStvHome.setClickable(false);
        } else {
            // A null or empty row list shows the no-announcement text.
            if (allAnnounceBean.getData() == null || allAnnounceBean.getData().getRows() == null || allAnnounceBean.getData().getRows().isEmpty()) {
                mStvHome.setText("暂无公告");
                mStvHome.stopScroll();
                mStvHome.setClickable(false);
                return;
            } else {
                final List<AllAnnounceBean.DataBean.RowsBean> rowsBeanList = allAnnounceBean.getData().getRows();
                // Titles keep their row order, so position i in the ticker matches rowsBeanList
                // entry i, which the click handler depends on.
                String info[] = new String[rowsBeanList.size()];
                for (int i = 0; i < rowsBeanList.size(); i++) {
                    info[i] = rowsBeanList.get(i).getAnnounceTitle();
                }
                mStvHome.setClickable(true);
                mStvHome.setItems(info);
                // A single title is shown still; two or more scroll.
                if (info.length == 1) {
                    mStvHome.stopScroll();
                } else
                    mStvHome.startScroll();
                // A click opens the detail screen for the row at the ticker's current position,
                // passing that row's announceId and isTop flag.
                mStvHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), NoticeDetailActivity.class);
                        Long announceId = rowsBeanList.get(mStvHome.getCurrentPosition()).getAnnounceId();
                        intent.putExtra("announceId", announceId);
                        intent.putExtra("isTop", rowsBeanList.get(mStvHome.getCurrentPosition()).getIsTop());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Marks only the dot at poss as selected and resets every other one; a poss outside the dot
     * range leaves all dots unselected.
     */
    private void setPoint(int poss) {
        // 遍历所有的点  全部设置成 未选中状态， 选中位置的点设置成 选中状态
        for (int i = 0; i < mLlFragmentAddpoint.getChildCount(); i++) {
            ImageView childAt = (ImageView) mLlFragmentAddpoint.getChildAt(i);
            if (i == poss) {
                childAt.setImageResource(R.drawable.shape_point_selected);
            } else {
                childAt.setImageResource(R.drawable.shape_point_normal);
            }
        }
    }

    /**
     * The eight ids match the listeners the view binder attaches; fee and repair first check
     * authenticated houses, village data first checks the document list, and the other shortcuts
     * open their screens directly.
     */
    @OnClick({R.id.tv_fragment_home_more, R.id.ll_pay_fee, R.id.ll_home_Communication,
            R.id.ll_village_data, R.id.ll_call_fix, R.id.ll_home_activity, R.id.ll_home_transaction,R.id.iv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone:
                startActivity(new Intent(mContext, NumberPassActivity.class));
                break;
            case R.id.tv_fragment_home_more:
                startActivity(new Intent(getActivity(), NoticeBoardActivity.class));
                break;
            case R.id.ll_pay_fee:
                getHouseIds(R.id.ll_pay_fee);
                break;
            case R.id.ll_call_fix:
                getHouseIds(R.id.ll_call_fix);
                break;
            case R.id.ll_village_data:
                checkDocList();
                break;
            case R.id.ll_home_Communication:
                Intent intent = new Intent(getActivity(), InvitationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_home_activity:
                Intent intent1 = new Intent(getActivity(), ActivityActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_home_transaction:
                Intent intent2 = new Intent(getActivity(), TransactionActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * 检查物业资料列表
     */
    private void checkDocList() {
        // The request runs on an io thread and the result comes back on the main thread, so
        // starting an activity or showing a toast in the callbacks is done on the UI thread.
        RetrofitManager.getInstance(mContext)
                .createApi(ResponseApi.class)
                .findTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<List<DocType>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CommonResult<List<DocType>> value) {
                        // A null reply and onError give the same network toast.
                        if (value == null) {
                            ToastUtils.showLongToast("网络异常，请检查网络后重试");
                            return;
                        }
                        String code = value.getCode();
                        if (CodeUtils.isSuccess(code)) {
                            List<DocType> data = value.getData();
                            // An empty list gives a toast instead of opening a screen with nothing
                            // in it; the list itself is not passed on to VillageDataActivity.
                            if (data == null || data.isEmpty()) {
                                ToastUtils.showLongToast("您所在小区暂未上传物业资料");
                            } else {
                                startActivity(new Intent(getActivity(), VillageDataActivity.class));
                            }
                        } else {
                            CodeUtils.show(mContext, code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast("网络异常，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * key is the id of the tapped view: R.id.ll_pay_fee leads to the fee flow, and any other value
     * leads to the repair flow.
     */
    public void getHouseIds(final int key) {

        HttpHouseRequest.getUserAuthHouse(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {

                HouseAuthBean hABean = (HouseAuthBean) commonBean;
                // TextUtils.equals returns false when the code is null instead of throwing, so a
                // reply without a code is reported as a failed request.
                if (!TextUtils.equals(hABean.getCode(), "00000")) {
                    ToastUtils.showShortToast(HomeFragment.this.getString(R.string.request_fail));
                } else {
                    List<HouseAuthBean.DataBean> houseAuthList = hABean.getData();
                    // With no authenticated house, the fee shortcut asks whether to go and
                    // authenticate, while repair still opens, marked with "haseHouse" = "no".
                    if (houseAuthList == null || houseAuthList.size() == 0) {
                        if (key == R.id.ll_pay_fee) {
                            CommonDIalog.show(getFragmentManager(), "提示",
                                    "您没有已认证的房屋，是否前去认证？", Boolean.valueOf(true),
                                    new FeeActivity.CancleOrConfirmListener() {
                                        @Override
                                        public void Cancle() {
                                            CommonDIalog.dismissDialog();
                                        }

                                        @Override
                                        public void Confirm() {
                                            CommonDIalog.dismissDialog();
                                            // Only a fragment built with its MainActivity can
                                            // switch to the home tab; without one, confirming just
                                            // closes the dialog.
                                            if (parent != null) {
                                                parent.gotoMyhome();
                                            }
                                        }
                                    }, null, null, null, null);
                        } else {
                            Intent intent = new Intent(getActivity(), RepairActivity.class);
                            intent.putExtra("haseHouse", "no");
                            startActivity(intent);
                        }

                    } else {
                        // With at least one authenticated house the screen opens without extras;
                        // the house list is not passed on.
                        if (key == R.id.ll_pay_fee) {
                            startActivity(new Intent(getActivity(), FeeActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), RepairActivity.class));
                        }

                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * @param state 状态 1代表有数据 2 代表无数据 3代表加载中
     */
    private void setViewShow(int state) {
        switch (state) {
            case STATE_ALL:
                mIvFragmentHomeNoData.setVisibility(View.INVISIBLE);
                mPbFragmentNoData.setVisibility(View.INVISIBLE);
                mVpFragmentHome.setVisibility(View.VISIBLE);
                mLlFragmentAddpoint.setVisibility(View.VISIBLE);
                break;
            case STATE_NO_DATA:
                mIvFragmentHomeNoData.setVisibility(View.VISIBLE);
                mPbFragmentNoData.setVisibility(View.INVISIBLE);
                mVpFragmentHome.setVisibility(View.INVISIBLE);
                mLlFragmentAddpoint.setVisibility(View.INVISIBLE);
                break;
            case STATE_LOADING:
                mIvFragmentHomeNoData.setVisibility(View.INVISIBLE);
                mPbFragmentNoData.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the view fields, so later handler messages and network callbacks must
        // not touch them; handler messages are removed next, both requests are cancelled by their
        // tags, and a callback already under way returns when it finds the views gone.
        ButterKnife.unbind(this);
        // Removing pending messages here stops the slide loop, since no message is left to post
        // the next one.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // 取消访问网络
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/user/v1/findAds");
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/user/v1/findAllAnnounce");
        super.onDestroyView();
    }
}
