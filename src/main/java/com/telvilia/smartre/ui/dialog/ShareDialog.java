/*
 * Shows a share sheet that sends a web link to one of five ShareSDK platforms: WeChat chat, WeChat
 * Moments, QQ, QZone or Sina Weibo. The bundle given to show has a "type" value that picks the
 * content. Type 1 takes the title, link, description and picture URL from the bundle and hides the
 * code and link texts. Type 2 takes a link and a code from the bundle, shows both, and uses a
 * fixed title and description. A tap builds Platform.ShareParams for the chosen platform, checks
 * for the client app on WeChat and QQ, attaches an image and starts the share, and each platform
 * callback posts a toast and a dismissal to the UI thread.
 */
package com.telvilia.smartre.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QQClientNotExistException;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.FileUtils;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.mob.MobSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class ShareDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "ShareDialog";
    private static final String NAME = "ShareDialog";
    private ImageView mWeChat;
    private ImageView mWeChatFriend;
    private ImageView mQQ;
    private ImageView mQQZone;
    private ImageView mBlog;
    private TextView mTxtUrl;
    private TextView mTxtCode;
    private TextView mTvTitle;
    /**
     * Logo decoded lazily from resources, reused as WeChat image data and as the source for the
     * logo file, and recycled in onDestroy.
     */
    private Bitmap bitmapOfLogo;
    /**
     * Static reference to the dialog most recently created by show; onDestroy clears it only while
     * it still points at the instance being destroyed.
     */
    private static ShareDialog mShareDialog;
    /**
     * pathOfLogo caches getLogoPath: once it is non-null, including the empty string returned on
     * failure, it is never computed again for this instance.
     */
    private String pathOfLogo, mDrawUrl, mCode,shareText,shareUrl,shareDec,sharePictureUrl;

    /**
     * Read from the "type" argument; only 1 and 2 fill in the share fields, so any other value
     * leaves shareText, shareUrl and shareDec null.
     */
    private int shareType;
    public static ShareDialog show(FragmentManager fragmentManager, Bundle bundle) {

        // Runs queued transactions so a dialog from a recent show call is found under the tag and
        // removed first.
        fragmentManager.executePendingTransactions();
        ShareDialog dailog = (ShareDialog) fragmentManager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (dailog != null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (transaction != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // commitAllowingStateLoss lets the old dialog be removed even after the host has saved
            // its state, where commit would throw.
            transaction.remove(dailog).commitAllowingStateLoss();
        }
        mShareDialog = getInstance();
        mShareDialog.show(fragmentManager, NAME);
        mShareDialog.setCancelable(true);
        mShareDialog.setArguments(bundle);
        return mShareDialog;
    }

    public static ShareDialog getInstance() {

        ShareDialog dialog = new ShareDialog();

        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_copy);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onStart, so this MATCH_PARENT width replaces the 80% width set
        // there; clearing the decor view padding lets the content reach the screen edges at the
        // bottom.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(layoutParams);
        }
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_share, null);
        mWeChat = (ImageView) view.findViewById(R.id.house_draw_we_chat);
        mWeChatFriend = (ImageView) view.findViewById(R.id.house_draw_we_friend);
        mQQ = (ImageView) view.findViewById(R.id.house_draw_qq);
        mQQZone = (ImageView) view.findViewById(R.id.house_draw_qq_zone);
        mBlog = (ImageView) view.findViewById(R.id.house_draw_blog);
        mTxtUrl = (TextView) view.findViewById(R.id.house_share_draw_url);
        mTxtCode = (TextView) view.findViewById(R.id.house_share_draw_code);
        mTvTitle=(TextView) view.findViewById(R.id.house_share_title);
        mWeChat.setOnClickListener(this);
        mWeChatFriend.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mQQZone.setOnClickListener(this);
        mBlog.setOnClickListener(this);

        // Must run after the views are looked up, because it sets their visibility and text.
        shareType();
        return view;

    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
            // Example: a 1080-pixel-wide screen gives 864; the cast drops any fraction.
            p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.8);
            getDialog().getWindow().setAttributes(p);
        }
    }

    @Override
    public void onClick(View v) {
        // Each icon maps to the platform number sharePlatform expects; QZone is 4 and Weibo 5, not
        // the order these cases appear in.
        switch (v.getId()) {
            case R.id.house_draw_we_chat:
                sharePlatform(1);
                break;
            case R.id.house_draw_we_friend:
                sharePlatform(2);
                break;
            case R.id.house_draw_qq:
                sharePlatform(3);
                break;
            case R.id.house_draw_blog:
                sharePlatform(5);
                break;
            case R.id.house_draw_qq_zone:
                sharePlatform(4);
                break;
            default:
                break;
        }
    }

    private void shareType(){
        // The value must be an Integer stored under "type"; a missing key gives null, and unboxing
        // null throws NullPointerException.
        shareType = (Integer) getArguments().get("type");
        Log.i(TAG,"分享类型返回数据 ------ "+shareType);
        if (shareType==1){
            shareText= (String) getArguments().get("text");
            shareUrl= (String) getArguments().get("url");
            shareDec= (String) getArguments().get("activityDesc");
            sharePictureUrl= (String) getArguments().get("picurl");
            mTvTitle.setVisibility(View.GONE);
            mTxtCode.setVisibility(View.GONE);
            mTxtUrl.setVisibility(View.GONE);

        }else if (shareType==2){
            mDrawUrl = (String) getArguments().get("share_url");
            mCode = (String) getArguments().get("share_code");
            Log.i(TAG,"验证码：====== "+mCode);
            mTvTitle.setVisibility(View.VISIBLE);
            mTxtCode.setVisibility(View.VISIBLE);
            mTxtUrl.setVisibility(View.VISIBLE);
            mTxtUrl.setText(getString(R.string.draw_url) + "\n" + mDrawUrl);
            mTxtCode.setText("验证码：" + mCode);
            // Type 2 uses its link as the share URL and never sets sharePictureUrl, so every
            // platform falls back to the app logo.
            shareUrl=mDrawUrl;
            shareText="快来看看我的新家";
            shareDec="这是新加的图纸";
        }

    }


    // 1 微信, 2 朋友圈, 3 QQ, 4 QQ空间, 5 新浪微博
    private void sharePlatform(int type) {
        Platform pt = null;
        Platform.ShareParams sp = new Platform.ShareParams();
        // Every platform shares a web page; only the fields set below differ.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        switch (type) {
            case 1:
            case 2:
                // WeChat chat and Moments both need the client app; without it a toast is shown
                // and no share starts.
                if (!isValidClient("com.tencent.mm")) {
                    ToastUtils.showShortToast("没有安装微信或版本太低");
                    return;
                }

                sp.setTitle(shareText);
                sp.setText(shareDec);
                sp.setUrl(shareUrl);

                // With no picture URL the logo goes in as in-memory bitmap data; otherwise the
                // picture URL is passed on.
                if (TextUtils.isEmpty(sharePictureUrl)){
                    // 设置分享图片：应用logo
                    if (bitmapOfLogo == null) {
                        bitmapOfLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    }
                    sp.setImageData(bitmapOfLogo);
                }else {
                    sp.setImageUrl(sharePictureUrl);
                }

                if (type == 1) {
                    pt = ShareSDK.getPlatform(Wechat.NAME);
                } else {
                    pt = ShareSDK.getPlatform(WechatMoments.NAME);
                }
                break;
            case 3:
                // QQ accepts any of several client packages, then falls through to case 4 and
                // shares the same fields as QZone. QZone itself skips the check; onError shows its
                // own toast when a share fails with QQClientNotExistException.
                if (!checkQQClient()) {
                    ToastUtils.showShortToast("没有安装QQ或版本太低");
                    return;
                }
            case 4:
                sp.setTitle(shareText);
                sp.setTitleUrl(shareUrl);
                sp.setText(shareDec);
                // QQ, QZone and Weibo take the logo as a file path rather than bitmap data, so it
                // is written to disk through getLogoPath; if that yields an empty path the share
                // goes out without an image.
                if (TextUtils.isEmpty(sharePictureUrl)) {
                    if (pathOfLogo == null) {
                        pathOfLogo = getLogoPath();
                    }
                    if (!TextUtils.isEmpty(pathOfLogo)) {
                        sp.setImagePath(pathOfLogo);
                    }
                }else {
                    sp.setImageUrl(sharePictureUrl);
                }

                if (type == 3) {
                    pt = ShareSDK.getPlatform(QQ.NAME);
                } else {
                    sp.setSite(shareText);
                    sp.setSiteUrl(shareUrl);
                    pt = ShareSDK.getPlatform(QZone.NAME);
                }
                break;
            case 5:
                // Weibo gets no title or link field, so the description and link are joined into
                // the text: a description D and link U give D, a newline, then U.
                sp.setText(shareDec + "\n" + shareUrl);
                if (TextUtils.isEmpty(sharePictureUrl)){
                    if (pathOfLogo == null) {
                        pathOfLogo = getLogoPath();

                    }
                    if (!TextUtils.isEmpty(pathOfLogo)) {
                        sp.setImagePath(pathOfLogo);
                    }
                }else {
                    sp.setImageUrl(sharePictureUrl);
                }

                pt = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            default:
                break;
        }


        Log.i("ttttttttttttttt", "platform->" + pt);
        // 设置分享事件回调
        pt.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Each callback hands its toast and dismissal to runOnUiThread, which drops them
                // when the activity is gone or finishing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(R.string.link_success);
                        dismissDialog();
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("ttttttttttttttt", "onError i=" + i, throwable);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (throwable instanceof QQClientNotExistException) {
                            ToastUtils.showShortToast("没有安装QQ空间");
                        } else {
                            ToastUtils.showShortToast(R.string.link_fail);
                        }
                        dismissDialog();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ttttttttttttt", "i:" + i);
                        ToastUtils.showShortToast(R.string.link_cancel);
                        dismissDialog();
                    }
                });
            }
        });

        // 执行图文分享
        pt.share(sp);
    }

    private boolean checkQQClient() {
        String[] pks = new String[]{"com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.qqlite", "com.tencent.minihd.qq", "com.tencent.tim"};
        return isValidClient(pks);
    }

    @SuppressLint("WrongConstant")
    static boolean isValidClient(String packageName) {
        PackageInfo pi = null;
        try {
            pi = MobSDK.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Throwable t) {
        }
        return pi != null;
    }


    @SuppressLint("WrongConstant")
    static boolean isValidClient(String[] packageNames) {
        PackageInfo pi = null;

        // Stops at the first package that resolves; a failed lookup throws before assigning, so it
        // never overwrites a found result.
        for (String packages : packageNames) {
            try {
                pi = MobSDK.getContext().getPackageManager().getPackageInfo(packages, PackageManager.GET_SIGNATURES);

                if (pi != null) {
                    break;
                }
            } catch (Throwable t) {
            }
        }

        return pi != null;
    }

    private String getLogoPath() {
        // Starts empty so any failure inside saveBitmap yields an empty path, which callers treat
        // as no image.
        String path = "";

        try {
            path = saveBitmap();
        } catch (Throwable ignored) {
        }

        return path;
    }

    public String saveBitmap() throws Throwable {

        // When FileUtils.getFileInHome gives null, nothing is written and the empty path is
        // returned.
        String path = FileUtils.getFileInHome(null, "logo.png");
        if (path == null) {
            return "";
        }

        // 文件不存在时才写入logo
        File pathFile = new File(path);

        if (!pathFile.exists()) {
            // Decodes again if the cached bitmap was recycled, since a recycled bitmap cannot be
            // compressed.
            if (bitmapOfLogo == null || bitmapOfLogo.isRecycled()) {
                // 使用应用logo
                bitmapOfLogo = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            }

            // PNG is lossless and ignores the quality argument, so the 100 passed to compress has
            // no effect.
            FileOutputStream fos = new FileOutputStream(pathFile);
            // 保存分享的默认logo
            bitmapOfLogo.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        }

        return pathFile.getAbsolutePath();
    }

    /**
     * UI线程中运行
     */
    private void runOnUiThread(Runnable r) {
        Activity activity = getActivity();

        // Skips the runnable when the fragment is detached or the activity is finishing, so late
        // share callbacks do not touch a closed screen.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(r);
        }
    }

    private void dismissDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // dismissAllowingStateLoss avoids the exception that dismiss raises once the activity
            // has saved its state.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the logo pixels; the field is then nulled so a later decode creates a
        // fresh bitmap.
        if (bitmapOfLogo != null) {
            if (!bitmapOfLogo.isRecycled()) {
                bitmapOfLogo.recycle();
            }
            bitmapOfLogo = null;
        }
        dismissDialog();
        if (mShareDialog == this) {
            mShareDialog = null;
        }
    }
}
