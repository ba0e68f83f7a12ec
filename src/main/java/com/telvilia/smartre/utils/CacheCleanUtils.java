/*
 * Reports and clears the app's internal and external cache directories. The size is summed
 * recursively over every file in both trees and formatted in 1024-based units. Clearing walks the
 * same trees depth-first, emptying each directory before deleting it, and keeps the two cache
 * roots themselves.
 */
package com.telvilia.smartre.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 内部和外部缓存目录的大小与清理
 */
public class CacheCleanUtils {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // counts that as zero.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        DecimalFormat format = new DecimalFormat("0.00");
        // Under 1024 bytes, including an empty cache, shows as "0K"; 1536 bytes gives "1.50KB" and
        // 3145728 gives "3.00MB".
        if (size < 1024) {
            return "0K";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024.0 / 1024) + "MB";
        }
        return format.format(size / 1024.0 / 1024 / 1024) + "GB";
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are emptied first because File.delete only removes an empty directory;
                // for a plain file listFiles is null and nothing happens.
                deleteContents(child);
                child.delete();
            }
        }
    }
}
