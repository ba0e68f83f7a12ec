/*
 * Looks up the three views that UnpaidFragment binds by id in the given source, casts each to its
 * field's type and assigns it, and clears the same fields again in unbind.
 */
package com.telvilia.smartre.mvp.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class UnpaidFragment$$ViewBinder<T extends UnpaidFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without one of these ids fails here. The quoted
        // field description is what names the field in that failure.
        view = finder.findRequiredView(source, R.id.loadStateLayout, "field 'loadStateLayout'");
        target.loadStateLayout = finder.castView(view, R.id.loadStateLayout, "field 'loadStateLayout'");
        view = finder.findRequiredView(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
        target.twinklingRefreshLayout = finder.castView(view, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the references is what lets the fragment's null checks on loadStateLayout and
        // twinklingRefreshLayout detect that its view is gone.
        target.loadStateLayout = null;
        target.twinklingRefreshLayout = null;
        target.recyclerView = null;
    }
}
