/*
 * Placeholder page: getView returns a centered TextView saying the feature is still being
 * completed, and the data hooks do nothing.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvilia.smartre.interfaces.IsLoadPager;
import com.telvilia.smartre.ui.fragment.base.BaseFragment;
import com.telvilia.smartre.views.LoadingPager;

public class OwnerFragment extends BaseFragment implements IsLoadPager {

    @Override
    public View getView(LayoutInflater inflater) {
        TextView tvErrorView = new TextView(getActivity());
        tvErrorView.setText("功能正在完善中，敬请期待");
        tvErrorView.setGravity(Gravity.CENTER);

        return tvErrorView;
    }

    /**
     * No data is loaded: initData and initSuccessView return null, and triggerLoadData is empty.
     */
    @Override
    public LoadingPager.LoadedResult initData() {
        return null;
    }

    @Override
    public View initSuccessView() {
        return null;
    }

    @Override
    public void triggerLoadData() {

    }

}
