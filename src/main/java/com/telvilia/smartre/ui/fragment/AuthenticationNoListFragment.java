/*
 * Shows a static page with the header title, a phone icon, and two buttons that open the master
 * and member authentication screens, without requesting any data. onCreateView binds the views and
 * sets up the phone icon. initDatas adjusts the header, and onDestroyView releases the bindings.
 */
package com.telvilia.smartre.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvilia.smartre.R;
import com.telvilia.smartre.ui.activity.MasterAuthenticationActivity;
import com.telvilia.smartre.ui.activity.MemberAuthenticationActivity;
import com.telvilia.smartre.ui.activity.NumberPassActivity;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class AuthenticationNoListFragment extends BaseFragment {

    @Bind(R.id.img_back)
    ImageView mImgBack;
    @Bind(R.id.txt_title)
    TextView mTxtTitle;

    @Bind(R.id.bt_master_authentication)
    View mBtMasterAuthentication;
    @Bind(R.id.bt_memberr_authentication)
    View mBtMemberrAuthentication;

    /**
     * Nothing registers with EventBus here, so onDestroyView has no registration to undo.
     */
    @Override
    protected int prepareView() {
        return R.layout.fragment_authen_no;
    }

    @Override
    public void initDatas() {

        // Uses bound fields, so it needs ButterKnife.bind in onCreateView to have run first.
        mImgBack.setVisibility(View.GONE);
        mTxtTitle.setText("我的家");

    }

    @OnClick({R.id.bt_master_authentication, R.id.bt_memberr_authentication})
    public void onViewClicked(View view) {
        // Each button id maps to its own activity; any other id does nothing.
        switch (view.getId()) {
            case R.id.bt_master_authentication:
                getActivity().startActivity(new Intent(getContext(), MasterAuthenticationActivity.class));
                break;
            case R.id.bt_memberr_authentication:
                getActivity().startActivity(new Intent(getContext(), MemberAuthenticationActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        View iv_phone = view.findViewById(R.id.iv_phone);
        // The cast requires the icon to sit in a RelativeLayout; its right margin becomes 15 dp
        // converted to pixels.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_phone.getLayoutParams();
        layoutParams1.rightMargin = DensityUtil.dp2px(getActivity(), 15);

        iv_phone.setLayoutParams(layoutParams1);
        iv_phone.setVisibility(View.VISIBLE);
        iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), NumberPassActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the bound fields once the view is gone.
        ButterKnife.unbind(this);
    }
}
