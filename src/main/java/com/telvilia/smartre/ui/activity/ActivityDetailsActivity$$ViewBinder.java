/*
 * Connects ActivityDetailsActivity to its layout by finding each of the twenty views it needs in
 * the source view, casting each to the type of the matching field and storing it there. Three of
 * those views (tv_watchbaomin, iv_call and activity_detail_bt) also get a debounced click listener
 * that forwards the tapped view to the activity's onViewClicked, which decides what to do from the
 * view id. unbind sets the same twenty fields back to null, and the activity calls it from
 * onDestroy.
 */
package com.telvilia.smartre.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;
import com.telvilia.smartre.views.RoundImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ActivityDetailsActivity$$ViewBinder<T extends ActivityDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an exception quoting the description
   * string when the id is not in the layout, instead of leaving a null field. castView then checks
   * the view against the field's declared type, so a layout that changes, say, tv_state to a
   * non-TextView fails here at bind time rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView and castView are given the same description string, so an error from either
    // names the field that could not be filled.
    view = finder.findRequiredView(source, R.id.vp_activity_image, "field 'mVpActivityImage'");
    target.mVpActivityImage = finder.castView(view, R.id.vp_activity_image, "field 'mVpActivityImage'");
    view = finder.findRequiredView(source, R.id.ll_addiamge, "field 'mLlAddiamge'");
    target.mLlAddiamge = finder.castView(view, R.id.ll_addiamge, "field 'mLlAddiamge'");
    view = finder.findRequiredView(source, R.id.tv_acti_title, "field 'mTvActiTitle'");
    target.mTvActiTitle = finder.castView(view, R.id.tv_acti_title, "field 'mTvActiTitle'");
    view = finder.findRequiredView(source, R.id.tv_strat_time, "field 'mTvStratTime'");
    target.mTvStratTime = finder.castView(view, R.id.tv_strat_time, "field 'mTvStratTime'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
    target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
    view = finder.findRequiredView(source, R.id.tv_acti_peponum, "field 'mTvActiPeponum'");
    target.mTvActiPeponum = finder.castView(view, R.id.tv_acti_peponum, "field 'mTvActiPeponum'");
    // This description names both the field and onViewClicked, because this view feeds both of
    // them and the error message must cover either use.
    view = finder.findRequiredView(source, R.id.tv_watchbaomin, "field 'mTvWatchbaomin' and method 'onViewClicked'");
    target.mTvWatchbaomin = finder.castView(view, R.id.tv_watchbaomin, "field 'mTvWatchbaomin'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap opens only one sign-up or applicants screen. The listener is
    // set on the found view itself, so it is in place whatever castView returns.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_over_time, "field 'mTvOverTime'");
    target.mTvOverTime = finder.castView(view, R.id.tv_over_time, "field 'mTvOverTime'");
    view = finder.findRequiredView(source, R.id.tv_acti_name, "field 'mTvActiName'");
    target.mTvActiName = finder.castView(view, R.id.tv_acti_name, "field 'mTvActiName'");
    view = finder.findRequiredView(source, R.id.tv_acti_phonenum, "field 'mTvActiPhonenum'");
    target.mTvActiPhonenum = finder.castView(view, R.id.tv_acti_phonenum, "field 'mTvActiPhonenum'");
    view = finder.findRequiredView(source, R.id.iv_call, "field 'mIvCall' and method 'onViewClicked'");
    target.mIvCall = finder.castView(view, R.id.iv_call, "field 'mIvCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_acti_detail, "field 'mTvActiDetail'");
    target.mTvActiDetail = finder.castView(view, R.id.tv_acti_detail, "field 'mTvActiDetail'");
    // mapview must be AMap's 2D MapView, because the activity forwards its lifecycle calls to it
    // and reads its map from it.
    view = finder.findRequiredView(source, R.id.mapview, "field 'mMapview'");
    target.mMapview = finder.castView(view, R.id.mapview, "field 'mMapview'");
    view = finder.findRequiredView(source, R.id.activity_detail_tw, "field 'mActivityDetailTw'");
    target.mActivityDetailTw = finder.castView(view, R.id.activity_detail_tw, "field 'mActivityDetailTw'");
    view = finder.findRequiredView(source, R.id.activity_detail_bt, "field 'mActivityDetailBt' and method 'onViewClicked'");
    target.mActivityDetailBt = finder.castView(view, R.id.activity_detail_bt, "field 'mActivityDetailBt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_detail_load, "field 'mActivityDetailLoad'");
    target.mActivityDetailLoad = finder.castView(view, R.id.activity_detail_load, "field 'mActivityDetailLoad'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'mTvstate'");
    target.mTvstate = finder.castView(view, R.id.tv_state, "field 'mTvstate'");
    view = finder.findRequiredView(source, R.id.tv_site, "field 'mTextSite'");
    target.mTextSite = finder.castView(view, R.id.tv_site, "field 'mTextSite'");
    view = finder.findRequiredView(source, R.id.iv_activity_detail_head, "field 'mIvActivityDetailHead'");
    target.mIvActivityDetailHead = finder.castView(view, R.id.iv_activity_detail_head, "field 'mIvActivityDetailHead'");
    view = finder.findRequiredView(source, R.id.tv_activity_detail_username, "field 'mTvActivityDetailUsername'");
    target.mTvActivityDetailUsername = finder.castView(view, R.id.tv_activity_detail_username, "field 'mTvActivityDetailUsername'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views. After this runs, the
   * activity's asynchronous code (the carousel runnable, onError, onComplete) sees null fields,
   * which is why those paths check for null before touching a view.
   */
  @Override public void unbind(T target) {
    target.mVpActivityImage = null;
    target.mLlAddiamge = null;
    target.mTvActiTitle = null;
    target.mTvStratTime = null;
    target.mTvEndTime = null;
    target.mTvActiPeponum = null;
    target.mTvWatchbaomin = null;
    target.mTvOverTime = null;
    target.mTvActiName = null;
    target.mTvActiPhonenum = null;
    target.mIvCall = null;
    target.mTvActiDetail = null;
    target.mMapview = null;
    target.mActivityDetailTw = null;
    target.mActivityDetailBt = null;
    target.mActivityDetailLoad = null;
    target.mTvstate = null;
    target.mTextSite = null;
    target.mIvActivityDetailHead = null;
    target.mTvActivityDetailUsername = null;
  }
}
