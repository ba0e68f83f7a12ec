/*
 * Finds the photo image view and the delete container inside an inflated issue item and stores
 * them in the holder's mIvItemIssue and delete fields, and unbind sets both back to null.
 * findRequiredView rejects a missing id, and castView converts each view to its field's type.
 */
package com.telvilia.smartre.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;

public class IssueAdapter$ViewHolder$$ViewBinder<T extends IssueAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_issue, "field 'mIvItemIssue'");
    target.mIvItemIssue = finder.castView(view, R.id.iv_item_issue, "field 'mIvItemIssue'");
    view = finder.findRequiredView(source, R.id.rv_item_issue_delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.rv_item_issue_delete, "field 'delete'");
  }

  @Override public void unbind(T target) {
    target.mIvItemIssue = null;
    target.delete = null;
  }
}
