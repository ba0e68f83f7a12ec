/*
 * Binds the ad detail screen's views into an AdDetailActivity. bind finds the WebView, load-state
 * layout, title and time text views and image view by id, and casts each into its field. It fails
 * if any id is missing. unbind sets all five fields back to null.
 */
package com.telvilia.smartre.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvilia.smartre.R;
import com.telvilia.smartre.views.LoadStateLayout;

public class AdDetailActivity$$ViewBinder<T extends AdDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.lsl_layout, "field 'mLslLayout'");
    target.mLslLayout = finder.castView(view, R.id.lsl_layout, "field 'mLslLayout'");
    view = finder.findRequiredView(source, R.id.tv_ad_detail_title, "field 'mTvAdDetailTitle'");
    target.mTvAdDetailTitle = finder.castView(view, R.id.tv_ad_detail_title, "field 'mTvAdDetailTitle'");
    view = finder.findRequiredView(source, R.id.tv_ad_detail_time, "field 'mTvAdDetailTime'");
    target.mTvAdDetailTime = finder.castView(view, R.id.tv_ad_detail_time, "field 'mTvAdDetailTime'");
    view = finder.findRequiredView(source, R.id.iv_ad_detail_image, "field 'mIvAdDetailImage'");
    target.mIvAdDetailImage = finder.castView(view, R.id.iv_ad_detail_image, "field 'mIvAdDetailImage'");
  }

  /**
   * Because mWebView becomes null here, AdDetailActivity.onDestroy must destroy the WebView before
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mLslLayout = null;
    target.mTvAdDetailTitle = null;
    target.mTvAdDetailTime = null;
    target.mIvAdDetailImage = null;
  }
}
