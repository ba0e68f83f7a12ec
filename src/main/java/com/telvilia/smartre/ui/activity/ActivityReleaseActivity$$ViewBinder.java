/*
 * Connects ActivityReleaseActivity's view fields and its click handler to the inflated layout.
 * bind looks up each required view in the source by resource id, casts it to the field's type and
 * stores it on the target. It then attaches click listeners to five more views, and every one
 * forwards to target.onViewClicked, which tells them apart by id. unbind reverses only the field
 * part by nulling the fifteen view references, and the activity calls it through
 * ButterKnife.unbind in onDestroy.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvilia.smartre.R;

public class ActivityReleaseActivity$$ViewBinder<T extends ActivityReleaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is not in the layout, so a
    // layout without any of these ids fails at screen creation instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.et_activity_release_title, "field 'mEtActivityReleaseTitle'");
    // castView converts to the field's type taken from the assignment, EditText here; a view of
    // another class under this id fails with the same description.
    target.mEtActivityReleaseTitle = finder.castView(view, R.id.et_activity_release_title, "field 'mEtActivityReleaseTitle'");
    view = finder.findRequiredView(source, R.id.et_activity_release_address, "field 'mEtActivityReleaseAddress'");
    target.mEtActivityReleaseAddress = finder.castView(view, R.id.et_activity_release_address, "field 'mEtActivityReleaseAddress'");
    view = finder.findRequiredView(source, R.id.et_activity_release_number, "field 'mEtActivityReleaseNumber'");
    target.mEtActivityReleaseNumber = finder.castView(view, R.id.et_activity_release_number, "field 'mEtActivityReleaseNumber'");
    view = finder.findRequiredView(source, R.id.tv_activity_release_time_start, "field 'mTvActivityReleaseTimeStart'");
    target.mTvActivityReleaseTimeStart = finder.castView(view, R.id.tv_activity_release_time_start, "field 'mTvActivityReleaseTimeStart'");
    view = finder.findRequiredView(source, R.id.tv_activity_release_time_end, "field 'mTvActivityReleaseTimeEnd'");
    target.mTvActivityReleaseTimeEnd = finder.castView(view, R.id.tv_activity_release_time_end, "field 'mTvActivityReleaseTimeEnd'");
    view = finder.findRequiredView(source, R.id.tv_activity_release_time_close, "field 'mTvActivityReleaseTimeClose'");
    target.mTvActivityReleaseTimeClose = finder.castView(view, R.id.tv_activity_release_time_close, "field 'mTvActivityReleaseTimeClose'");
    view = finder.findRequiredView(source, R.id.et_activity_release_name, "field 'mEtActivityReleaseName'");
    target.mEtActivityReleaseName = finder.castView(view, R.id.et_activity_release_name, "field 'mEtActivityReleaseName'");
    view = finder.findRequiredView(source, R.id.et_activity_release_phone, "field 'mEtActivityReleasePhone'");
    target.mEtActivityReleasePhone = finder.castView(view, R.id.et_activity_release_phone, "field 'mEtActivityReleasePhone'");
    view = finder.findRequiredView(source, R.id.et_activity_release_desc, "field 'mEtActivityReleaseDesc'");
    target.mEtActivityReleaseDesc = finder.castView(view, R.id.et_activity_release_desc, "field 'mEtActivityReleaseDesc'");
    view = finder.findRequiredView(source, R.id.rv_activity_release_photo, "field 'mRvActivityReleasePhoto'");
    target.mRvActivityReleasePhoto = finder.castView(view, R.id.rv_activity_release_photo, "field 'mRvActivityReleasePhoto'");
    view = finder.findRequiredView(source, R.id.sv_activity_release, "field 'mSvActivityRelease'");
    target.mSvActivityRelease = finder.castView(view, R.id.sv_activity_release, "field 'mSvActivityRelease'");
    view = finder.findRequiredView(source, R.id.ll_activity_release, "field 'mLlActivityRelease'");
    target.mLlActivityRelease = finder.castView(view, R.id.ll_activity_release, "field 'mLlActivityRelease'");
    view = finder.findRequiredView(source, R.id.tv_activity_release_title_count, "field 'mTvActivityReleaseTitleCount'");
    target.mTvActivityReleaseTitleCount = finder.castView(view, R.id.tv_activity_release_title_count, "field 'mTvActivityReleaseTitleCount'");
    view = finder.findRequiredView(source, R.id.tv_activity_release_desc_count, "field 'mTvActivityReleaseDescCount'");
    target.mTvActivityReleaseDescCount = finder.castView(view, R.id.tv_activity_release_desc_count, "field 'mTvActivityReleaseDescCount'");
    view = finder.findRequiredView(source, R.id.tv_pic_num, "field 'tv_pic_num'");
    target.tv_pic_num = finder.castView(view, R.id.tv_pic_num, "field 'tv_pic_num'");
    // From here the views are looked up only to attach click handling and are never stored; the
    // description names the method, so a missing id reports which handler could not be wired.
    view = finder.findRequiredView(source, R.id.iv_activity_release_address, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until the main thread handles the re-enable
    // it posts, so a quick double tap on the address icon starts the location flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it; all five listeners call this
        // same method.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_activity_release_time_start, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_activity_release_time_end, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_activity_release_time_close, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The add-picture layout gets the same handler, which in the activity opens the photo picker
    // just as the adapter's add button does.
    view = finder.findRequiredView(source, R.id.layout_add_pic, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mEtActivityReleaseTitle = null;
    target.mEtActivityReleaseAddress = null;
    target.mEtActivityReleaseNumber = null;
    target.mTvActivityReleaseTimeStart = null;
    target.mTvActivityReleaseTimeEnd = null;
    target.mTvActivityReleaseTimeClose = null;
    target.mEtActivityReleaseName = null;
    target.mEtActivityReleasePhone = null;
    target.mEtActivityReleaseDesc = null;
    target.mRvActivityReleasePhoto = null;
    target.mSvActivityRelease = null;
    target.mLlActivityRelease = null;
    target.mTvActivityReleaseTitleCount = null;
    target.mTvActivityReleaseDescCount = null;
    target.tv_pic_num = null;
  }
}
