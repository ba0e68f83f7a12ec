/*
 * Wires DocListFragment's three @Bind fields to the views in its inflated layout and clears them
 * again on unbind. findRequiredView fails when an id is absent from the layout, and castView
 * converts each found view to the field's declared type.
 */
package com.telvilia.smartre.ui.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class DocListFragment$$ViewBinder<T extends com.telvilia.smartre.ui.fragment.main.DocListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
        // After unbind the fields are null, which changeLoadState tolerates through its null check
        // on loadStateLayout.
        target.loadStateLayout = null;
        target.twinklingRefreshLayout = null;
        target.recyclerView = null;
    }
}
