/*
 * Builds an Intent for ImageViewpagerActivity, putting the photo list, the poss value and the two
 * boolean flags into a Bundle under "url", "position", "isSave" and "isBian".
 */
package com.telvilia.smartre.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.telvilia.smartre.ui.activity.base.ImageViewpagerActivity;

import java.io.Serializable;
import java.util.List;

public class PhotoIntent {

    private List<PhotoInfo> mPhotoInfos;
    private int poss;
    private boolean isSaveShow;
    private boolean isBian;

    /**
     * This constructor leaves isBian at its default of false.
     */
    public PhotoIntent(List<PhotoInfo> photoInfos, int poss, boolean isSaveShow) {
        this.mPhotoInfos = photoInfos;
        this.poss = poss;
        this.isSaveShow = isSaveShow;
    }

    public PhotoIntent(List<PhotoInfo> photoInfos, int poss, boolean isSaveShow, boolean isBian) {
        this.mPhotoInfos = photoInfos;
        this.poss = poss;
        this.isSaveShow = isSaveShow;
        this.isBian = isBian;
    }

    public Intent build(Context context) {
        Intent intent = new Intent(context, ImageViewpagerActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs the list's runtime class to implement Serializable, as ArrayList does;
        // otherwise it throws ClassCastException here.
        bundle.putSerializable("url", (Serializable) mPhotoInfos);
        bundle.putInt("position", poss);
        bundle.putBoolean("isSave", isSaveShow);
        bundle.putBoolean("isBian", isBian);
        intent.putExtras(bundle);
        return intent;
    }
}
