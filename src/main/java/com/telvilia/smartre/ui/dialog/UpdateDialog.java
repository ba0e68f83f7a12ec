/*
 * Shows a version's update notes in a fixed-width, non-cancelable dialog and, when the user
 * confirms, downloads the package and hands it to the system installer. show() replaces any dialog
 * already registered under the tag, and onCreateView reads versionNo, versionDesc, isForce and
 * path from the arguments bundle. The confirm click calls download(), whose callbacks move the
 * progress bar and close the dialog. On success they pass the file through hasSameSignature()
 * before installUri() builds the intent data. The static mDialog is shared by every instance:
 * show() and onCreateView() set it and dismissDialog() closes it.
 */
package com.telvilia.smartre.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Dialog that shows a version's update notes and, on confirm, downloads the package to the app's
 * own files folder and opens it with the system installer once its signature matches the installed
 * app.
 */
public class UpdateDialog extends DialogFragment {

    /**
     * The last instance created by show(), or the one recreated from it; dismissDialog() always
     * closes this one, whichever instance handles the click.
     */
    private static UpdateDialog mDialog;
    /**
     * Assigned in onCreateView and written by the download's progress callback, so a download can
     * only start once the view exists.
     */
    private ProgressBar progressBar;
    /**
     * Used both to look up an earlier dialog and to show the new one, which is how a second show()
     * finds the first.
     */
    private static final String NAME = "update_dialog";


    /**
     * Pending transactions are flushed first so that a dialog shown just before can already be
     * found by tag. That dialog is removed if present, then a fresh instance is shown.
     * setCancelable(false) stops back presses and outside taps from closing it, so it closes only
     * through dismissDialog().
     */
    public static UpdateDialog show(FragmentManager fragmentManager, Bundle bundle) {
        fragmentManager.executePendingTransactions();
        UpdateDialog dialog = (UpdateDialog) fragmentManager.findFragmentByTag(NAME);
        FragmentTransaction transaction = null;
        // A transaction is begun only when an earlier dialog exists, so the removal below runs
        // only then.
        if (dialog != null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (transaction != null) {
            transaction.remove(dialog).commit();
        }
        mDialog = getInstance();
        mDialog.setArguments(bundle);
        mDialog.show(fragmentManager, NAME);
        mDialog.setCancelable(false);
        return mDialog;
    }

    private static UpdateDialog getInstance() {
        UpdateDialog fragment = new UpdateDialog();
        // No frame; the look comes entirely from the dialog style resource.
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_update_dialog, container);
        // An instance that the system recreates also runs this, so it takes over mDialog and
        // dismissDialog() closes the dialog that is actually visible.
        mDialog = this;

        LinearLayout llUpdateCancel = (LinearLayout) view.findViewById(R.id.ll_update_cancel);

        TextView tv_new_version_content = (TextView) view.findViewById(R.id.tv_new_version_content);

        tv_new_version_content.setText("V" + getArguments().getString("versionNo") + "版本的更新内容：");

        TextView tv_new_version_content_detial = (TextView) view.findViewById(R.id.tv_new_version_content_detial);

        // A missing description and an empty one both fall back to the placeholder text.
        if (getArguments().getString("versionDesc") != null && !"".equals(getArguments().getString("versionDesc"))) {
            tv_new_version_content_detial.setText(getArguments().getString("versionDesc"));
        } else {
            tv_new_version_content_detial.setText("暂无数据");
        }

        //设置滚动条
        tv_new_version_content_detial.setMovementMethod(ScrollingMovementMethod.getInstance());

        progressBar = (ProgressBar) view.findViewById(R.id.progress_app_update);
        // getBoolean yields false when the key is absent, so a bundle without isForce shows the
        // cancel row.
        boolean isForce = getArguments().getBoolean("isForce");
        LogUtils.s("isForce:"+isForce);
        // With the cancel row hidden and the dialog non-cancelable, a forced update closes only
        // when the download ends or storage is not mounted.
        llUpdateCancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        TextView tv_cancel = (TextView) view.findViewById(R.id.btn_update_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        view.findViewById(R.id.btn_update_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled before the download starts, so a second tap can't
                // start a second download and cancel can't close the dialog while it runs.
                tv_cancel.setEnabled(false);
                // v is the confirm button itself, and findViewById returns the view when its own
                // id matches.
                TextView tv_confirm = (TextView) v.findViewById(R.id.btn_update_confirm);
                tv_confirm.setEnabled(false);
                tv_confirm.setTextColor(Color.parseColor("#999999"));
                download(getArguments().getString("path"));
            }
        });
        return view;
    }

    private void download(String path_URL) {
        // The download runs only while external storage is mounted. Otherwise the dialog closes
        // after a toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // The app's own folder: no other app can replace the package between the check and
            // the install.
            String path = UIUtils.getContext().getFilesDir().getPath();

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();

            // Makes the new client the one OkHttpUtils uses for this request and for any later
            // ones.
            OkHttpUtils.initClient(okHttpClient);
            // A fixed file name, so each download overwrites the previous package.
            OkHttpUtils.get().url(path_URL).build().execute(new FileCallBack(path, "四合院社区.apk") {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure the dialog closes with its buttons still disabled, so a new
                    // attempt needs show() again.
                    Toast.makeText(UIUtils.getContext(), "下载失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                }

                @Override
                public void onResponse(File response, int id) {
                    // The dialog closes first, so it is gone whether the install goes ahead or the
                    // package is rejected.
                    dismissDialog();
                    if (!hasSameSignature(response)) {
                        // A rejected package is deleted and never reaches the installer.
                        response.delete();
                        Toast.makeText(UIUtils.getContext(), "下载失败，安装包签名不一致", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(UIUtils.getContext(), "下载成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // NEW_TASK lets the installer start as its own task. The read grant lets it
                    // open the content URI that installUri returns on API 24 and up.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(installUri(response), "application/vnd.android.package-archive");
                    startActivity(intent);
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void inProgress(float progress, long total, int id) {
                    Log.e(">>>>>", "" + progress);
                    // progress is used as a fraction of the whole, so 0.425 becomes 42 after the
                    // cast drops the decimals.
                    progressBar.setProgress((int) (100 * progress));

                    float downloadedMB = (total * progress / 1048576);
                    long totalMB = total / 1048576;
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                    String downLoadedValue = decimalFormat.format(downloadedMB);

                    String totalValue = decimalFormat.format(totalMB);
                }

            });
        } else {
            Toast.makeText(UIUtils.getContext(), "下载失败，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
            dismissDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment isn't shown as a dialog, and the sizing is skipped
        // then.
        if (getDialog() != null) {
            WindowManager.LayoutParams params =
                    getDialog().getWindow().getAttributes();
            // Sets the width to 80 percent of the screen and the cast truncates, e.g. a 1080 px
            // screen gives 864.
            params.width = (int) (UIUtils.getScreenWidth(getActivity()) * 0.8);

            getDialog().getWindow().setAttributes(params);
        }
    }

    /**
     * Closes the instance held in mDialog, not necessarily this one, and does nothing when no
     * dialog has been shown.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    /**
     * Returns true only when the file parses as a package with at least one signature and carries
     * this app's package name. Its signature array must also equal the installed app's element by
     * element, in the same order. An unparseable file, a different package name or a missing
     * installed package all give false.
     */
    static boolean hasSameSignature(File apk) {
        Context context = UIUtils.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The package in the app's files folder as the installer can open it: a content URI that lends
     * it read access, or for installers before API 24, which take only files, the file made
     * readable to them.
     */
    static Uri installUri(File apk) {
        Context context = UIUtils.getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileprovider and must match a declared
            // FileProvider. The files folder must be among that provider's configured paths, or
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        }
        apk.setReadable(true, false);
        return Uri.fromFile(apk);
    }



}
