/*
 * Connects the list fragment's annotated fields to views in its layout and routes clicks on the
 * two authentication buttons to onViewClicked. bind() looks up each id in source with
 * findRequiredView, which fails with the quoted field description when a view is missing, then
 * casts the view to the field's type. unbind() clears the same seven fields so the fragment holds
 * no views once its view is gone.
 */
package com.telvilia.smartre.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AuthenticationListFragment$$ViewBinder<T extends AuthenticationListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.img_back, "field 'mImgBack'");
        target.mImgBack = (ImageView) finder.castView(view, R.id.img_back, "field 'mImgBack'");
        view = (View) finder.findRequiredView(source, R.id.txt_title, "field 'mTxtTitle'");
        target.mTxtTitle = (TextView) finder.castView(view, R.id.txt_title, "field 'mTxtTitle'");
        view = (View) finder.findRequiredView(source, R.id.lv_authenticationlist, "field 'mLvAuthenticationlist'");
        target.mLvAuthenticationlist = (ListView) finder.castView(view, R.id.lv_authenticationlist, "field 'mLvAuthenticationlist'");
        view = (View) finder.findRequiredView(source, R.id.bt_master_authentication, "field 'mBtMasterAuthentication' and method 'onViewClicked'");
        // The field is typed View, so the found view is stored without a cast.
        target.mBtMasterAuthentication = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The second button shares onViewClicked, which tells the two buttons apart by view id.
        view = (View) finder.findRequiredView(source, R.id.bt_memberr_authentication, "field 'mBtMemberrAuthentication' and method 'onViewClicked'");
        target.mBtMemberrAuthentication = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.load_authen_list, "field 'mLoadAuthenList'");
        target.mLoadAuthenList = (LoadStateLayout) finder.castView(view, R.id.load_authen_list, "field 'mLoadAuthenList'");
        view = (View) finder.findRequiredView(source, R.id.tw_authen, "field 'mTwAuthen'");
        target.mTwAuthen = (TwinklingRefreshLayout) finder.castView(view, R.id.tw_authen, "field 'mTwAuthen'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay on the views.
        target.mImgBack = null;
        target.mTxtTitle = null;
        target.mLvAuthenticationlist = null;
        target.mBtMasterAuthentication = null;
        target.mBtMemberrAuthentication = null;
        target.mLoadAuthenList = null;
        target.mTwAuthen = null;
    }
}
