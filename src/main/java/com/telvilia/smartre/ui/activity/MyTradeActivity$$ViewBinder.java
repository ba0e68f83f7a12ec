/*
 * Binds the MyTradeActivity fields marked @Bind: the two tab views are stored as plain Views and
 * the container is cast to FrameLayout. If any of the three ids is missing from the layout, bind
 * throws. unbind nulls the same three fields.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class MyTradeActivity$$ViewBinder<T extends MyTradeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab_goods, "field 'tab_goods'");
        target.tab_goods = view;
        view = finder.findRequiredView(source, R.id.tab_reply, "field 'tab_reply'");
        target.tab_reply = view;
        view = finder.findRequiredView(source, R.id.layout_container, "field 'layout_container'");
        target.layout_container = finder.<FrameLayout>castView(view, R.id.layout_container, "field 'layout_container'");
    }

    @Override
    public void unbind(T target) {
        target.tab_goods = null;
        target.tab_reply = null;
        target.layout_container = null;
    }
}
