/*
 * Shows a house's materials as tabs, with one MaterialListFragment page for each function type the
 * server returns. initDatas reads the stored house id and calls requestDataMaterialType, which the
 * retry button and the activity's house selection also call. The success callback passes the reply
 * to dealWithData, which sets the load state and builds the pager and tabs. mHouseID is shared by
 * these paths and copied into each page's arguments, so it has to be set before dealWithData runs.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.telvilia.smartre.R;
import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.TypeFunctionBean;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.activity.HouseSurveyActivity;
import com.telvilia.smartre.ui.adapter.MaterialPageAdapter;
import com.telvilia.smartre.ui.fragment.MaterialListFragment;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.utils.CodeUtils;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.ShareperencesUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.telvilia.smartre.views.ChildViewPager;
import com.telvilia.smartre.views.LoadStateLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 房屋材料Fragment
 */
public class HouseMaterialFragment extends BaseFragment {

    @Bind(R.id.xtl_layout)
    XTabLayout mXtlLayout;
    @Bind(R.id.vp_material)
    ChildViewPager mVpMaterial;
    @Bind(R.id.lsl_layout)
    LoadStateLayout mLslLayout;
    /**
     * Retry button from the separately inflated error view. It only gets its listener in
     * initListener, which therefore has to run after getView.
     */
    private Button mErrorBt;
    private Long mHouseID;

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_house_material, null);

        ButterKnife.bind(this, view);
        mLslLayout.setEmptyView(R.layout.pager_empty);
        mLslLayout.setLoadingView(R.layout.pager_loading);

        View errorView = View.inflate(mActivity, R.layout.pager_error, null);
        mErrorBt = (Button) errorView.findViewById(R.id.error_btn_retry);
        mLslLayout.setErrorView(errorView);
        return view;
    }

    @Override
    public void initDatas() {
        // Falls back to 0L when no house id is stored. The cast unboxes the stored Long.
        mHouseID = (long) ShareperencesUtils.get(UIUtils.getContext(), "house_id", 0L);
        //网络请求
        requestDataMaterialType(mHouseID);
    }

    @Override
    public void initListener() {
        mErrorBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDataMaterialType(mHouseID);

            }
        });
        //传递过来的房屋id
        HouseSurveyActivity.setSelectHoseListener(new HouseSurveyActivity.SelectHouseListener() {
            @Override
            public void selectHouse(Long houseId) {
                mHouseID = houseId;
                //请求数据
                LogUtils.s("houseId:" + houseId);
                requestDataMaterialType(mHouseID);
            }
        });
    }

    /**
     * 请求材料数据
     */
    public void requestDataMaterialType(Long houseId) {
        // Updated first so that the pages built in dealWithData receive this house id.
        this.mHouseID = houseId;
        HttpRequest.requestAllHouseTypeFunction(houseId, new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // An answer after the user has left (a cached list too) has no screen to fill.
                if (!isAdded()) {
                    return;
                }
                TypeFunctionBean typeFunctionBean = (TypeFunctionBean) commonBean;
                LogUtils.s("typeFunctionBean:" + typeFunctionBean);
                dealWithData(typeFunctionBean);
            }

            @Override
            public void onFailed() {
                // A request cancelled or failing after the user has left answers here too.
                if (!isAdded()) {
                    return;
                }
                //请求失败
                mLslLayout.setState(3);
                ToastUtils.showToast(mActivity, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 处理类型数据
     */
    private void dealWithData(TypeFunctionBean typeFunctionBean) {
        String code = typeFunctionBean.getCode();

        // A code other than "00000" is shown through CodeUtils, and the layout gets state 3, the
        // same state as a failed request.
        if (!TextUtils.equals("00000", code)) {
            CodeUtils.show(UIUtils.getContext(), code);
            mLslLayout.setState(3);
        } else {
            List<TypeFunctionBean.DataBean> datas = typeFunctionBean.getData();
            // A null list and an empty list both lead to state 1.
            if (datas == null) {
                mLslLayout.setState(1);
            } else if (datas.size() == 0) {
                mLslLayout.setState(1);
            } else {
                mLslLayout.setState(2);
                //fragment的集合
                List<MaterialListFragment> fragments = new ArrayList<>();
                //页面集合文字
                String[] pageTitles = new String[datas.size()];
                for (int i = 0; i < datas.size(); i++) {
                    MaterialListFragment materialListFragment = new MaterialListFragment();
                    Bundle bundle = new Bundle();
                    pageTitles[i] = datas.get(i).getFunctionName();
                    bundle.putString("functionId", datas.get(i).getFunctionId());
                    // putLong unboxes mHouseID into each page's arguments along with that page's
                    // functionId.
                    bundle.putLong("houseId", mHouseID);
                    materialListFragment.setArguments(bundle);
                    fragments.add(materialListFragment);
                }
                // Old page views are removed before the new adapter replaces the previous one.
                mVpMaterial.removeAllViews();
                // Using the child fragment manager makes this fragment own the page fragments. The
                // tab layout then takes its titles from the adapter.
                MaterialPageAdapter materialPageAdapter = new MaterialPageAdapter(getChildFragmentManager(), fragments, pageTitles);

                mVpMaterial.setAdapter(materialPageAdapter);
                mXtlLayout.setupWithViewPager(mVpMaterial);
                mVpMaterial.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The activity keeps one house listener, for this screen's fragments, in a static field;
        // clearing it lets go of whichever set it last. initListener sets it again with a new view.
        HouseSurveyActivity.setSelectHoseListener(null);
    }
}
