/*
 * Downloads a PDF from the address in the "pdfUri" extra into the app cache directory and shows it
 * in a PDFView. onCreate reads the extras and builds the target folder, then judgePermision either
 * starts downLoadPdf at once or first asks for external storage write permission.
 * onRequestPermissionsResult downloads when that permission is granted and otherwise opens a fixed
 * file name in the same folder. The load-state layout starts in state 0, then moves to state 2 on
 * a successful download or to state 1 on failure.
 */
package com.telvilia.smartre.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telvilia.smartre.R;
import com.telvilia.smartre.utils.ToastUtils;
import com.telvilia.smartre.views.LoadStateLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class ChinaManageActivity extends Activity {
    private LoadStateLayout mLslLayout;
    private PDFView pdf;
    private String pdfUrl;
    private String downloadPath;
    private String fileName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_manage);
        mLslLayout = (LoadStateLayout) findViewById(R.id.lsl_layout);
        mLslLayout.setLoadingView(R.layout.pager_loading);
        mLslLayout.setState(0);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txt_title)).setText("小区资料");
        pdfUrl = getIntent().getStringExtra("pdfUri");
        fileName = getIntent().getStringExtra("fileName");
        Log.e(">>>>>", pdfUrl);
        pdf = (PDFView) findViewById(R.id.pdfView_china_manage);
        // The app's cache directory is used as the target folder; the path ends in a separator
        // so a file name can be appended.
        downloadPath = getCacheDir().getPath() + File.separator;
        judgePermision();
    }

    public void downLoadPdf(String pdfUrl) {
        // The file is saved as the fileName extra plus ".pdf", e.g. "rules" becomes the cache
        // folder's rules.pdf; a null fileName gives "null.pdf".
        OkHttpUtils.get(pdfUrl).tag(this).execute(new FileCallback(downloadPath + fileName + ".pdf") {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                Uri uri = Uri.fromFile(file);
                Log.e(">>>>>", "pdf下载成功" + file.getPath());
                mLslLayout.setState(2);
                // Rendering starts at page 0 once the file is on disk, after the layout has
                // switched to the content state.
                pdf.fromUri(uri).defaultPage(0).enableDoubletap(true).enableAnnotationRendering(true).enableDoubletap(true).load();

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                Log.e(">>>>>", "pdf下载失败" + e);
                mLslLayout.setState(1);
                ToastUtils.showShortToast("文件加载失败");
            }
        });
    }

    public void judgePermision() {
        // Below API 23 permissions are granted at install, so the download starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                downLoadPdf(pdfUrl);
            }
        } else {
            downLoadPdf(pdfUrl);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches judgePermision; grantResults is empty when the request is
        // cancelled, which the length check guards.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downLoadPdf(pdfUrl);
        } else {
            // When permission is not granted, nothing is downloaded; the viewer is pointed at
            // "xxx.pdf" in the cache folder, starting at page 1.
            File file = new File(downloadPath + "xxx.pdf");
            Uri uri = Uri.fromFile(file);
            pdf.
                    fromUri(uri)
                    .defaultPage(1)
                    .enableDoubletap(true)
                    .enableAnnotationRendering(true)
                    .enableDoubletap(true).load();
        }
    }
}
