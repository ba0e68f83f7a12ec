// Stand-in for lzy okhttputils 1.8.x (com.lzy.okhttputils.callback.FileCallback): streams the
// body to a file and reports the progress through downloadProgress on the main thread.
package com.lzy.okhttputils.callback;

import android.os.Environment;

import com.lzy.okhttputils.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {

    private final String mDestFileDir;
    private final String mDestFileName;

    /**
     * A full path is used as given; a bare name goes under the external storage's download
     * folder.
     */
    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File file;
        if (mDestFileDir != null) {
            file = new File(mDestFileDir, mDestFileName);
        } else if (new File(mDestFileName).isAbsolute()) {
            file = new File(mDestFileName);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), "download" + File.separator + mDestFileName);
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        final long total = response.body().contentLength();
        long current = 0;
        long start = System.nanoTime() / 1000000;
        long lastReport = start;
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
                    postProgress(current, total, now - start);
                }
            }
            out.flush();
            postProgress(current, total, System.nanoTime() / 1000000 - start);
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private void postProgress(final long current, final long total, long elapsed) {
        final float progress = total > 0 ? current * 1.0f / total : 0;
        final long speed = elapsed > 0 ? current * 1000 / elapsed : current;
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
