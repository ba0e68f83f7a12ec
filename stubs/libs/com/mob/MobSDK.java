// Stand-in for MobSDK (com.mob.MobSDK), which no registry serves: keeps the application context
// given to init.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
