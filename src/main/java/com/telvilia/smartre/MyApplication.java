package com.telvilia.smartre;

import android.app.Application;
import android.content.Context;

import com.lzy.okhttputils.OkHttpUtils;
import com.telvilia.smartre.http.ServerInterceptor;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

/**
 * 应用入口：保存全局 Context，初始化两个 okhttputils 客户端和极光推送。
 */
public class MyApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        OkHttpUtils.init(this);
        OkHttpUtils.getInstance().addInterceptor(new ServerInterceptor());
        com.zhy.http.okhttp.OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new ServerInterceptor()).build());
        JPushInterface.init(this);
        GalleryFinal.init(new CoreConfig.Builder(this).build());
    }
}
