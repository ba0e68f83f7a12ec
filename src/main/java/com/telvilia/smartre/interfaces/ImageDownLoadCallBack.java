/*
 * Callback for a download result, with one overload for a saved File and one for a Bitmap.
 */
package com.telvilia.smartre.interfaces;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {

    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);
    void onDownLoadFailed();
}
