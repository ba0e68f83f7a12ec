/*
 * Wires the views of a TradeDetailActivity to its fields and to its click handler. bind finds each
 * required view by id in the source, casts it to the field's type and stores it on the target. It
 * then gives the send area a debouncing click listener that forwards to onViewClicked. unbind sets
 * the four view fields back to null.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class TradeDetailActivity$$ViewBinder<T extends TradeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.loadStateLayout, "field 'loadStateLayout'");
        target.loadStateLayout = finder.castView(view, R.id.loadStateLayout, "field 'loadStateLayout'");
        view = finder.findRequiredView(source, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
        target.twinklingRefreshLayout = finder.castView(view, R.id.twinklingRefreshLayout, "field 'twinklingRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.view_post_edittext, "field 'view_post_edittext'");
        target.view_post_edittext = finder.castView(view, R.id.view_post_edittext, "field 'view_post_edittext'");
        // The send area is not kept in a field; only its listener refers to the target, and
        // onViewClicked switches on the clicked view's id.
        view = finder.findRequiredView(source, R.id.rl_post_send, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four fields are cleared here; the click listener set in bind stays attached to
        // its view.
        target.loadStateLayout = null;
        target.twinklingRefreshLayout = null;
        target.recyclerView = null;
        target.view_post_edittext = null;
    }
}
