// 替身：FlycoSystemBar 1.0.0 (com.flyco.systembar) 的 SystemBarHelper：给状态栏着色。
package com.flyco.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarHelper {

    /**
     * 状态栏设为 statusBarColor，再叠一层透明度为 alpha 的黑色（alpha 为 0 时即原色）。
     */
    public static void tintStatusBar(Activity activity, int statusBarColor, float alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float keep = 1 - alpha;
        // Calls setStatusBarColor directly, an API 21 call; the library also tints API 19 devices.
        window.setStatusBarColor(Color.argb(Color.alpha(statusBarColor),
                (int) (Color.red(statusBarColor) * keep),
                (int) (Color.green(statusBarColor) * keep),
                (int) (Color.blue(statusBarColor) * keep)));
    }
}
