/*
 * Keeps a FloatViewManager for the service's lifetime. It is created in onCreate, asked to show
 * its floating button on every start request, and destroyed and dropped in onDestroy; binding is
 * not offered, since onBind returns null.
 */
package com.telvilia.smartre.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.telvilia.smartre.views.FloatViewManager;

public class FloatViewService extends Service {

    private FloatViewManager mFloatViewManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatViewManager = new FloatViewManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mFloatViewManager != null) {
            mFloatViewManager.showFloatViewOfButton();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (mFloatViewManager != null) {
            mFloatViewManager.destroy();
            mFloatViewManager = null;
        }
        super.onDestroy();
    }
}
