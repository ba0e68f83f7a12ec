/*
 * Opens a local file in another app by looking up a MIME type from the file extension and sending
 * an ACTION_VIEW intent; it reports false when no app can handle it.
 */
package com.telvilia.smartre.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class IntentUtils {

    /**
     * 用其他应用打开文件，没有能打开的应用时返回 false
     */
    public static boolean openFile(Context context, File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        // Checked first so a missing handler returns false rather than throwing
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}
