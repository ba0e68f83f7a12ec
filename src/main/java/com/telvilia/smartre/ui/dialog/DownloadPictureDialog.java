/*
 * Asks the user to confirm saving a picture whose URL arrives under the "download_picture"
 * argument. show() drops any dialog already under the same tag, then shows a new one that can be
 * cancelled. onCreateView wires both buttons to onClick. Confirming dismisses the dialog and runs
 * DownLoadImageService on a new thread; its callbacks post toasts to the main thread through the
 * application's handler. A static field holds the current instance, and onDestroy clears it only
 * while it still points to this one.
 */
package com.telvilia.smartre.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvilia.smartre.MyApplication;
import com.telvilia.smartre.R;
import com.telvilia.smartre.interfaces.ImageDownLoadCallBack;
import com.telvilia.smartre.service.DownLoadImageService;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.utils.UIUtils;

import java.io.File;

public class DownloadPictureDialog extends DialogFragment implements View.OnClickListener{
    private static final String NAME = "DownloadPictureDialog";
    private static final String TAG = "DownloadPictureDialog";
    /**
     * Static handle to the newest instance; dismissDialog() acts on it.
     */
    private static DownloadPictureDialog mDialog;
    private TextView mTxtCancel, mTxtConfirm;
    private Context mContext;
    //要下载的图片路径
    private String mPictureUrl;

    public static DownloadPictureDialog show(FragmentManager manager, Bundle data) {
        // Flushing pending transactions lets findFragmentByTag see a dialog that was committed
        // just before.
        manager.executePendingTransactions();
        //去除重复
        DownloadPictureDialog checkDialog = (DownloadPictureDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (checkDialog != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(checkDialog).commit();
        }
        mDialog = getInstance();
        mDialog.show(manager, NAME);
        mDialog.setArguments(data);
        mDialog.setCancelable(true);
        return mDialog;
    }

    private static DownloadPictureDialog getInstance() {
        DownloadPictureDialog dialog = new DownloadPictureDialog();
        //model 从上到下 (共4种)
        //theme
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = this;
        View view = inflater.inflate(R.layout.dialog_download_picture, null);
        mTxtCancel = (TextView) view.findViewById(R.id.download_picture_cancel);
        mTxtConfirm = (TextView) view.findViewById(R.id.download_picture_confirm);
        // The service gets the application context rather than the activity.
        mContext = MyApplication.getContext();
        mTxtCancel.setOnClickListener(this);
        mTxtConfirm.setOnClickListener(this);
        // Read now so the URL is ready when confirm is tapped. If the key is missing the value is
        // null, and downloadPicture treats null as empty through TextUtils.isEmpty.
        mPictureUrl = getArguments().getString("download_picture");
        return view;
    }

@Override
public void onStart() {
    super.onStart();
    // safety check
    if (getDialog() == null)
        return;
    WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
    // Width is 80% of the screen width, set in onStart once the dialog window exists.
    p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.8);
    getDialog().getWindow().setAttributes(p);
}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.download_picture_confirm) {
                    // The dialog is dismissed before the download starts; the download uses only
                    // mContext and the URL, not this dialog's views.
                    dismissDialog();
                    downloadPicture(mPictureUrl);
        } else if (id == R.id.download_picture_cancel) {
                   dismissDialog();
        }
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 下载图片到本地
     * @param pictureUrl
     */
    private void downloadPicture(String pictureUrl) {
        //访问网络需要加权限
        if (!TextUtils.isEmpty(pictureUrl)) {
            // An empty or null URL skips the download and shows the house_draw_no_exits string
            // instead.
            DownLoadImageService download = new DownLoadImageService(mContext, pictureUrl, new ImageDownLoadCallBack() {
                // The File result is ignored; only the Bitmap success path reports to the user.
                @Override
                public void onDownLoadSuccess(File file) {
                }

                @Override
                public void onDownLoadSuccess(Bitmap bitmap) {
                    // Callbacks run on the download thread, so each toast is posted to the main
                    // thread.
                    MyApplication.getContext().getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(R.string.image_save_success);
                        }
                    });
                }

                @Override
                public void onDownLoadFailed() {
                    MyApplication.getContext().getMainThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(R.string.image_save_fail);
                        }
                    });
                }
            });
            // 在子线程中下载图片
            new Thread(download).start();
        } else {
            // The service runs as a Runnable on its own thread, because Android does not allow
            // network access on the main thread.
            ToastUtils.showShortToast(getString(R.string.house_draw_no_exits));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle is cleared only if a newer dialog has not replaced it.
        if (mDialog == this) {
            mDialog = null;
        }
    }
}
