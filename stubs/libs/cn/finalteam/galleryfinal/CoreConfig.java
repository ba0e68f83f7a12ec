// 替身：GalleryFinal 1.4.x (cn.finalteam.galleryfinal) 的 CoreConfig：GalleryFinal.init 用，记下打开选图页的 Context。
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    private final Context mContext;

    private CoreConfig(Builder builder) {
        mContext = builder.mContext;
    }

    Context getContext() {
        return mContext;
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
