/*
 * Binds the three views of a notice-board row into its holder: bind looks up each required view by
 * id in the source and casts it into the matching field, and unbind sets those same fields back to
 * null so the holder no longer holds the views.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class NoticeBoardAdapter$ViewHolder$$ViewBinder<T extends com.telvilia.smartre.ui.adapter.NoticeBoardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted field text
        // is what that failure names.
        view = finder.findRequiredView(source, R.id.tv_item_notice_board_title, "field 'mTvItemNoticeBoardTitle'");
        target.mTvItemNoticeBoardTitle = finder.castView(view, R.id.tv_item_notice_board_title, "field 'mTvItemNoticeBoardTitle'");
        view = finder.findRequiredView(source, R.id.tv_item_notice_board_time, "field 'mTvItemNoticeBoardTime'");
        target.mTvItemNoticeBoardTime = finder.castView(view, R.id.tv_item_notice_board_time, "field 'mTvItemNoticeBoardTime'");
        view = finder.findRequiredView(source, R.id.img_top_or_not, "field 'img_top_or_not'");
        target.img_top_or_not = finder.castView(view, R.id.img_top_or_not, "field 'img_top_or_not'");
    }

    @Override
    public void unbind(T target) {
        target.mTvItemNoticeBoardTitle = null;
        target.mTvItemNoticeBoardTime = null;
        target.img_top_or_not = null;
    }
}
