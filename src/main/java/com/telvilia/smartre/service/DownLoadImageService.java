/*
 * Fetches one URL with a new OkHttp client that includes ServerInterceptor and decodes the bytes
 * to check they form an image. It then writes the raw bytes to a timestamp-named file and reports
 * the outcome through ImageDownLoadCallBack.
 */
package com.telvilia.smartre.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.telvilia.smartre.http.ServerInterceptor;
import com.telvilia.smartre.interfaces.ImageDownLoadCallBack;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在子线程里下载图片，保存到外部存储的 Pictures 目录，再回调结果（回调在子线程）。
 * 不是 Android Service，用 new Thread(download).start() 运行。
 */
public class DownLoadImageService implements Runnable {

    private Context mContext;
    private String mUrl;
    private ImageDownLoadCallBack mCallBack;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        mContext = context;
        mUrl = url;
        mCallBack = callBack;
    }

    @Override
    public void run() {
        try {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServerInterceptor()).build();
            // execute blocks until the response arrives, so run has to be on a background thread.
            Response response = client.newCall(new Request.Builder().url(mUrl).build()).execute();
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The body is read and decoded before the status check. A non-success status therefore
            // fails even if its body decodes, and a success body that does not decode fails too.
            if (!response.isSuccessful() || bitmap == null) {
                mCallBack.onDownLoadFailed();
                return;
            }
            // The name is the current time in milliseconds with a .jpg suffix whatever the
            // downloaded format, because the raw bytes are written unchanged.
            File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
            // Success is reported twice, first with the saved file and then with the decoded
            // bitmap.
            mCallBack.onDownLoadSuccess(file);
            mCallBack.onDownLoadSuccess(bitmap);
        } catch (Exception e) {
            // Any exception, including one thrown by a callback, is printed and reported as a
            // failure.
            e.printStackTrace();
            mCallBack.onDownLoadFailed();
        }
    }
}
