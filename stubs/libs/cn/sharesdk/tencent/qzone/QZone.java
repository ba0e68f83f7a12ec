// Stand-in for ShareSDK's QZone platform (cn.sharesdk.tencent.qzone.QZone): shares through the QQ
// client, so a share without it ends in onError with QQClientNotExistException.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import com.mob.MobSDK;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable checkClient() {
        Context context = MobSDK.getContext();
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return null;
        } catch (Exception e) {
            return new QQClientNotExistException();
        }
    }
}
