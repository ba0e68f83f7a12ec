/*
 * Shows a dialog that the user cannot cancel, downloads an APK from the URL passed under the
 * "path" argument, then opens the system installer for it. show() removes any dialog already under
 * the same tag before adding a new one. onCreateView reads the URL and starts the download at
 * once, so the request runs as soon as the view exists. Progress callbacks write to the bar and
 * the two labels only between onResume and onPause. onDestroy cancels the request by the tag that
 * download() gives it.
 */
package com.telvilia.smartre.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.LogUtils;
import com.telvilia.smartre.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class DownloadDialog extends DialogFragment {
    private static final String NAME = "download_dialog";
    /**
     * Static handle to the newest instance, set in show() and again in onCreateView;
     * dismissDialog() always dismisses this one, not the instance that owns the callback.
     */
    private static DownloadDialog mDialog;
    private  String path_URL = "";
    /**
     * True while the fragment is resumed; inProgress checks it so that no view is updated while
     * the dialog is paused.
     */
    private boolean isVisibleFlag = true;
    /**
     * 下载进度
     */
    ProgressBar mDownload;
    /**
     * 百分比数
     */
    TextView mPercent;
    /**
     * 已下载大小/总大小
     */
    TextView mDownloadTotal;

    /**
     * Pending transactions are flushed first, so findFragmentByTag also sees a dialog committed
     * just before; removing it keeps a single dialog under NAME. Arguments are set before show()
     * so that onCreateView can read "path".
     */
    public static DownloadDialog show(FragmentManager manager,Bundle bundle) {
        manager.executePendingTransactions();
        DownloadDialog checkDialog = (DownloadDialog) manager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        if (checkDialog != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(checkDialog).commit();
        }
        mDialog = getInstance();
        mDialog.setArguments(bundle);
        mDialog.show(manager,NAME);
        mDialog.setCancelable(false);
        return mDialog;
    }

    private static DownloadDialog getInstance() {
        DownloadDialog dialog = new DownloadDialog();
        // setStyle only takes effect before the dialog is created, so it is applied here on the
        // new instance.
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDialog = this;
        View view = inflater.inflate(R.layout.dialog_update_download, container);
        mDownload = (ProgressBar) view.findViewById(R.id.update_download);
        mPercent = (TextView) view.findViewById(R.id.update_percent);
        mDownloadTotal = (TextView) view.findViewById(R.id.update_total);
        mDownload.setProgress(0);
        getActivity().setProgressBarVisibility(true);
        // Must run before download(), which reads path_URL to build the request.
        path_URL = getArguments().getString("path");
        LogUtils.s("path_URL"+ path_URL);
        this.setCancelable(false);
        // The request starts during view creation; the progress views are already bound above, so
        // inProgress can write to them.
        download();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        if (getDialog() == null)
            return;
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        // The window is set to 80% of the screen width, so 1080 px gives 864. This is done in
        // onStart because the dialog window exists by then.
        p.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.8);
        getDialog().getWindow().setAttributes(p);
    }

    private void download() {
        //判断是否有SD卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // The app's own folder, which no other app can write, as in UpdateDialog
            String path = UIUtils.getContext().getFilesDir().getPath();
            // Each download builds a fresh client and installs it as the library's shared client.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            OkHttpUtils.initClient(okHttpClient);

            // tag(this) links the request to this instance, so cancelTag(this) in onDestroy can
            // find it. The file is written under a fixed name in the files directory.
            OkHttpUtils
                    .get()
                    .url(path_URL)
                    .tag(this)
                    .build()
                    .execute(new FileCallBack(path, "四合院社区.apk")
                    {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(UIUtils.getContext(),"下载失败，请检查网络是否连接",Toast.LENGTH_SHORT).show();
                            // On an error the dialog shows a toast and closes; the request is not
                            // retried.
                            dismissDialog();
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // The dialog is dismissed first, so it closes whether the file is
                            // rejected or installed.
                            dismissDialog();
                            // Installed only when signed as this app, as in UpdateDialog
                            if (!UpdateDialog.hasSameSignature(response)) {
                                // A file whose signature does not match is deleted and never
                                // handed to the installer.
                                response.delete();
                                Toast.makeText(UIUtils.getContext(),"下载失败，安装包签名不一致",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(UIUtils.getContext(),"下载成功",Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // The read grant lets the installer open the file through the URI
                            // returned by installUri.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(UpdateDialog.installUri(response),
                                    "application/vnd.android.package-archive");
                            startActivity(intent);
                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void inProgress(float progress, long total, int id) {

                            // progress is a fraction from 0 to 1. For example, progress 0.5 with
                            // total 10485760 bytes shows 50% and "5.00M/10.00M", since 1048576
                            // bytes make one MB.
                            if (isVisibleFlag) {
                                mDownload.setProgress((int) (100 * progress));
                                mPercent.setText((int) (100 * progress) + "%");
                                float loadedMb = (((float) total * progress) / 1048576);
                                float totalMb = total / 1048576f;
                                DecimalFormat df = new DecimalFormat("#0.00");
                                String LoadedSize = df.format(loadedMb);
                                String totalSize = df.format(totalMb);
                                mDownloadTotal.setText(LoadedSize + "M/" + totalSize + "M");
                            }
                        }
                    });
        } else {
            Toast.makeText(UIUtils.getContext(),"下载失败，请检查SD卡是否挂载",Toast.LENGTH_SHORT).show();
            dismissDialog();
        }
    }

    /**
     * Dismisses through the static handle, which onCreateView set to the newest instance.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        isVisibleFlag = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isVisibleFlag = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request tagged with this instance in download().
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
