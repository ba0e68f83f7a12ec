/*
 * Shows the members of one house as a paged, pull-to-refresh list, and lets an authorised user add
 * members or delete them. The house id is read from shared preferences at startup and is replaced
 * when HouseSurveyActivity reports a selected house. Selecting a house, an UpdateEvent, the retry
 * button or a successful delete each reload page 1 through requestData. requestData keeps the page
 * counter, asks HttpHouseRequest for ten rows and switches a LoadStateLayout between list, empty
 * and error views, then ends the matching refresh or load-more animation. The EventBus
 * registration made while building the view is released in onDestroy.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.MemberBean;
import com.telvilia.smartre.event.UpdateEvent;
import com.telvilia.smartre.http.HttpHouseRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.HouseSurveyActivity;
import com.telvilia.smartre.ui.adapter.MemberAdapter;
import com.telvilia.smartre.ui.dialog.AddMemberDialog;
import com.telvilia.smartre.ui.fragment.base.BaseForumFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.NetUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.lzy.okhttputils.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HouseMemberFragment extends BaseForumFragment {

    private static final String TAG = HouseMemberFragment.class.getSimpleName();

    private TwinklingRefreshLayout mRefresh;
    private ListView mMemberList;
    private ProgressLayout mHeader;
    private LoadingView mLoadView;
    private MemberAdapter mAdapter;
    /**
     * House id sent with every member request. It starts as the stored house_id, which is 0 when
     * nothing is saved, and the house-selection callback overwrites it.
     */
    public long mHouse;
    /**
     * Page last requested. A refresh sets it to 1 and a load-more adds one before the request is
     * sent, so a refresh followed by two load-mores asks for pages 1, 2 and 3.
     */
    private int page = 1;
    private LinearLayout ll_add_member;
    /**
     * Copy of the text in the hosting activity's txt_title view, captured once in initData.
     */
    public String txt_title;
    private LoadStateLayout mState;
    private Button mBtnError;
    private Context mContext;
    private String authType;//授权类型,为"1"时可添加成员

    /**
     * Puts the authorisation type into the arguments bundle so onCreate can read it back into
     * authType, including after the framework recreates the fragment.
     */
    public static HouseMemberFragment newInstance(String auth_type) {
        Bundle args = new Bundle();
        args.putString("auth_type",auth_type);
        HouseMemberFragment fragment = new HouseMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!=null){
            // authType stays null when no arguments were set, and the visibility check below then
            // treats it as not "1".
            authType = arguments.getString("auth_type");
        }
    }
    @Override
    public View initView() {
        mContext = UIUtils.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_house_member, null);
        mRefresh = (TwinklingRefreshLayout) view.findViewById(R.id.house_refresh);
        mMemberList = (ListView) view.findViewById(R.id.house_member_list);
        ll_add_member = (LinearLayout) view.findViewById(R.id.ll_add_member);

        mState = (LoadStateLayout) view.findViewById(R.id.state_layout);
        mState.setEmptyView(R.layout.pager_empty);
        mState.setLoadingView(R.layout.pager_loading);
        View error = View.inflate(mContext, R.layout.pager_error, null);

        mBtnError = (Button) error.findViewById(R.id.error_btn_retry);
        mState.setErrorView(error);

        // TextUtils.equals is null-safe, so a missing auth type hides the add-member row.
        ll_add_member.setVisibility(TextUtils.equals(authType,"1")?View.VISIBLE:View.GONE);
        //注册订阅
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mAdapter = new MemberAdapter(this);
        mMemberList.setAdapter(mAdapter);

        mHeader = new ProgressLayout(getActivity());
        mRefresh.setHeaderView(mHeader);

        mLoadView = new LoadingView(getActivity());
        mRefresh.setBottomView(mLoadView);

        // The title is looked up in the hosting activity's window. That layout must contain a
        // TextView with id txt_title, or the getText call throws a NullPointerException.
        TextView txt_title_house = (TextView) getActivity().getWindow().getDecorView().findViewById(R.id.txt_title);
        txt_title = txt_title_house.getText().toString();

        mRefresh.setOverScrollRefreshShow(false);
        // Starts in state 2, the member-list state, before the first response arrives.
        mState.setState(2);
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                // Re-installs the same header and footer on every pull, in either direction.
                mRefresh.setHeaderView(mHeader);
                mRefresh.setBottomView(mLoadView);
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                mRefresh.setHeaderView(mHeader);
                mRefresh.setBottomView(mLoadView);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                requestData(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                requestData(false);
            }
        });

        // Reads the saved house id with 0L as the fallback, so when nothing is stored the first
        // request is made for house 0.
        mHouse = (long) ShareperencesUtils.get(mContext, "house_id", 0l);
        requestData(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        mBtnError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mState.setState(0);
                requestData(true);
            }
        });
        // Registered through a static setter on HouseSurveyActivity. Each house selection replaces
        // the id and reloads from page 1.
        HouseSurveyActivity.setSelectHoseListener(new HouseSurveyActivity.SelectHouseListener() {
            @Override
            public void selectHouse(Long id) {
                mHouse = id;
                requestData(true);
            }
        });

        ll_add_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMemberDialog memberDialog = new AddMemberDialog(HouseMemberFragment.this);
                memberDialog.setStyle(2, R.style.add_member_dialog);
                // The dialog is given this fragment and is shown under the FragmentManager tag
                // "233".
                memberDialog.show(getFragmentManager(),"233");
            }
        });
    }
    /**
     * Runs on the main thread, so the request and the view updates it leads to start there. Every
     * UpdateEvent reloads page 1 for the current house.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHouseMember(UpdateEvent event) {
        requestData(true);
    }
    public void requestData(final boolean isRefresh) {
        page = isRefresh ? 1 : page + 1;
        // Requests ten members per page for the current house. The response is cast to MemberBean,
        // so the listener must be given that type.
        HttpHouseRequest.getFindMember(mHouse, page, 10, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                MemberBean memberBean = (MemberBean) commonBean;
                // Being offline only produces a toast; the response is still handled below.
                if (!NetUtils.isNetworkConnected(mContext)) {
                    ToastUtils.showShortToast(R.string.request_fail);
                }
                // Any code other than "00000" is treated as an error. CodeUtils reports it against
                // HouseSurveyActivity.activity, and the error view replaces the list.
                if (!TextUtils.equals(memberBean.getCode(), "00000")) {
                    //显示错误信息
                    CodeUtils.show(HouseSurveyActivity.activity, memberBean.getCode());
                    mState.setState(3);
                    finishPull(isRefresh);
                } else {
                    // A null or empty data list shows the empty view. This also happens on a
                    // load-more, when earlier rows are already in the adapter.
                    if (memberBean.getData() == null || memberBean.getData().size() == 0) {
                        //显示空布局
                        mState.setState(1);
                        finishPull(isRefresh);
                    } else {
                        //显示成员列表
                        mState.setState(2);
                        if (isRefresh) {
                            // A refresh replaces the adapter rows; a load-more appends to them.
                            mAdapter.setData(memberBean.getData());
                            mRefresh.finishRefreshing();
                        } else {
                            mAdapter.addData(memberBean.getData());
                            mRefresh.finishLoadmore();
                        }
                        // Runs after every non-empty page, whether it came from a refresh or a
                        // load-more. Load-more and over-scroll are therefore off once any rows
                        // have loaded, and no code in this class switches them back on.
                        mRefresh.setEnableLoadmore(false);
                        mRefresh.setEnableOverScroll(false);
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failed request shows the error view and ends the pending refresh or load-more.
                mState.setState(3);
                finishPull(isRefresh);
            }
        });
    }

    /**
     * Ends whichever animation requestData started: the refresh animation for page-1 loads, the
     * load-more animation otherwise.
     */
    private void finishPull(boolean isRefresh) {
        if (isRefresh) {
            mRefresh.finishRefreshing();
        } else {
            mRefresh.finishLoadmore();
        }
    }


    /**
     * Deletes a member by relationship id. On code "00000" it shows a toast built from name and
     * reloads page 1; any other code is shown through CodeUtils. name is used only in the toast.
     */
    public void deleteMember(String relationshipId, final String name) {
        HttpHouseRequest.deleteMember(relationshipId, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {

                if (TextUtils.equals(commonBean.getCode(), "00000")) {
                    ToastUtils.showShortToast(name+"已删除成功");
                    requestData(true);
                }else{
                    //显示错误信息
                    CodeUtils.show(HouseSurveyActivity.activity, commonBean.getCode());
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending OkHttpUtils requests filed under the member-deletion and
        // member-lookup tags before the fragment goes away.
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/member/v1/deleteMember");
        OkHttpUtils.getInstance().cancelTag("https://api.example/app/member/v1/findMember");
        // Balances the registration made in initView.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }
}
