/*
 * Binds the three views that PaidFragment needs by id when its layout is bound, and clears them
 * again on unbind. Each view is looked up with findRequiredView, so a layout missing any of these
 * ids fails at bind time with a message naming the field. Each found view is then cast to the
 * declared type of its field.
 */
package com.telvilia.smartre.mvp.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class PaidFragment$$ViewBinder<T extends PaidFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loadStateLayout, "field 'loadStateLayout'");
        target.loadStateLayout = finder.castView(view, R.id.loadStateLayout, "field 'loadStateLayout'");
        view = finder.findRequiredView(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
        target.twinklingRefreshLayout = finder.castView(view, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // After these assignments the fragment no longer holds its views; PaidFragment calls
        // ButterKnife.unbind from onDestroyView.
        target.loadStateLayout = null;
        target.twinklingRefreshLayout = null;
        target.recyclerView = null;

    }

}
