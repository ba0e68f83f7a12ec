// Stand-in for hongyang okhttputils 2.6.x (com.zhy.http.okhttp.callback.FileCallBack): saves the
// body to destFileDir/destFileName and reports the progress through inProgress on the main
// thread.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {

    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        File dir = new File(mDestFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, mDestFileName);
        final long total = response.body().contentLength();
        long current = 0;
        long lastReport = System.nanoTime() / 1000000;
        byte[] buf = new byte[8192];
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                long now = System.nanoTime() / 1000000;
                // 每 200ms 回调一次进度，读完时再回调一次
                if (now - lastReport >= 200) {
                    lastReport = now;
                    postProgress(current, total, id);
                }
            }
            out.flush();
            postProgress(current, total, id);
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(long current, final long total, final int id) {
        // With an unknown length, contentLength gives -1 and every report here is 0, where the
        // library divides by the total as it is.
        final float progress = total > 0 ? current * 1.0f / total : 0;
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
