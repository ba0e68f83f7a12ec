/*
 * Thin wrapper that passes registering, unregistering and sending of in-app broadcasts through to
 * the support library's LocalBroadcastManager for the given Context.
 */
package com.telvilia.smartre.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 应用内广播，交给 support 库的 LocalBroadcastManager
 */
public class LocalBroadcastManager {

    private final android.support.v4.content.LocalBroadcastManager mManager;

    private LocalBroadcastManager(Context context) {
        mManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    /**
     * Makes a new wrapper on every call, but each wrapper reaches the support library's shared
     * instance, so receivers registered through one wrapper get broadcasts sent through another.
     */
    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        mManager.unregisterReceiver(receiver);
    }

    /**
     * Returns false when no registered receiver matched the intent.
     */
    public boolean sendBroadcast(Intent intent) {
        return mManager.sendBroadcast(intent);
    }
}
