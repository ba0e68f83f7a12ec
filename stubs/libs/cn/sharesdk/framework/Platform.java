// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), which no registry serves. Share is a
// service: this plain stand-in opens no client and sends nothing; share() reports the result to
// the listener on the main thread (onComplete, or onError when the platform's client is missing).
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener mListener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Only subclasses that override checkClient can end in onError; Wechat and WechatMoments keep
     * null here and so always complete, while the real SDK fails their share when that client app
     * is absent.
     */
    public void share(ShareParams params) {
        final PlatformActionListener listener = mListener;
        final Throwable error = checkClient();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(Platform.this, ACTION_SHARE, error);
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** 分享前检查客户端，缺少时返回要交给 onError 的异常 */
    protected Throwable checkClient() {
        return null;
    }

    @Override
    public String toString() {
        return getName();
    }

    public static class ShareParams {
        private int mShareType;
        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mUrl;
        private Bitmap mImageData;
        private String mImageUrl;
        private String mImagePath;
        private String mSite;
        private String mSiteUrl;

        public void setShareType(int shareType) {
            mShareType = shareType;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setImageData(Bitmap imageData) {
            mImageData = imageData;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            mImagePath = imagePath;
        }

        public void setSite(String site) {
            mSite = site;
        }

        public void setSiteUrl(String siteUrl) {
            mSiteUrl = siteUrl;
        }
    }
}
