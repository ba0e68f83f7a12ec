/*
 * Hooks for LoadingPager: load the data, build the success view, and start loading.
 */
package com.telvilia.smartre.interfaces;

import android.view.View;

import com.telvilia.smartre.views.LoadingPager;

public interface IsLoadPager {
    public LoadingPager.LoadedResult initData();

    public View initSuccessView();

    public void triggerLoadData();
}
