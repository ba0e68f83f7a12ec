/*
 * Groups static file helpers for an Android app: an image upload check that reports each rejection
 * through a toast, directory lookup that prefers external storage and falls back to the app cache,
 * byte copying and writing, and reading and writing of Properties files. The directory helpers
 * resolve a base path, append a name and create the folders on demand, returning null when
 * creation fails, so callers must check for null. The copy, write and properties helpers catch I/O
 * failures, log them through LogUtils, and report only a boolean or null. The properties helpers
 * create a missing file first, then load it before reopening it for output, because opening the
 * output stream truncates the file.
 */
package com.telvilia.smartre.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.finalteam.toolsfinal.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FileUtils {

    /**
     * Runs four checks in order: format, existence, size and name length. The first check that
     * fails shows its toast and the method returns false; only a file that passes all four returns
     * true. The format test is a case-sensitive substring match anywhere in the path, so
     * "photo.JPG" is rejected.
     */
    public static boolean checkPhoto(String replacePhotoPath, Context mContext) {
        if (!replacePhotoPath.contains("bmp") && !replacePhotoPath.contains("jpg") && !replacePhotoPath.contains("jpeg") && !replacePhotoPath.contains("png")) {
            Toast.makeText(mContext, "请上传图片 bmp、jpg、jpeg、png格式的图片", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(replacePhotoPath);
            if (file.exists()) {
                // 20 * 1024 * 1024 = 20,971,520 bytes, and a file of exactly that size still
                // passes.
                if (file.length() > 1024 * 1024 * 20) {
                    Toast.makeText(mContext, "单个图片大于20M无法上传", Toast.LENGTH_SHORT).show();
                } else {
                    String name = file.getName();
                    LogUtils.s("name:" + name);
                    // Counts the characters of the file name alone, not the directory part, and a
                    // name of exactly 120 characters is allowed.
                    if (name.length() <= 120) {
                        return true;
                    } else {
                        Toast.makeText(mContext, "请上传文件名不超过120个字的图片", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(mContext, "请上传已存在的图片", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    /**
     * Computed once when the class is initialised, so UIUtils must be able to report the package
     * name before any FileUtils member is first used.
     */
    public static final String ROOT_DIR = "Android/data/" + UIUtils.getPackageName();
    public static final String DOWNLOAD_DIR = "download";
    public static final String CACHE_DIR = "cache";
    public static final String ICON_DIR = "icon";

    /**
     * True only in the MEDIA_MOUNTED state; a read-only mount reports a different state and counts
     * as unavailable.
     */
    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 下载目录
     *
     * @return
     */
    public static String getDownloadDir() {
        return getDir(DOWNLOAD_DIR);
    }

    /**
     * 缓存目录
     *
     * @return
     */
    public static String getCacheDir() {
        return getDir(CACHE_DIR);
    }

    /**
     * 图标目录
     *
     * @return
     */
    public static String getIconDir() {
        return getDir(ICON_DIR);
    }

    /**
     * 获取目录，不存在时则创建
     *
     * @param dir
     * @return
     */
    public static String getDir(String dir) {
        StringBuilder sb = new StringBuilder();
        // Mounted external storage wins; otherwise the app's internal cache directory is the base.
        // Example: getDir("download") with storage mounted yields <external
        // root>/Android/data/<package>/download/ with a trailing separator.
        if (isSDCardAvailable()) {
            sb.append(getExternalStoragePath());
        } else {
            sb.append(getCachePath());
        }
        sb.append(dir).append(File.separator);
        String fullDir = sb.toString();
        // Returns null instead of a path when the folders cannot be made, so callers of
        // getDownloadDir, getCacheDir and getIconDir must handle null.
        if (!createDirs(fullDir)) {
            fullDir = null;
        }
        return fullDir;
    }

    /**
     * 外部存储路径
     *
     * @return
     */
    public static String getExternalStoragePath() {
        // The result ends with a separator so getDir can append the sub-directory name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR + File.separator;
    }

    /**
     * 缓存路径
     *
     * @return
     */
    public static String getCachePath() {
        File dir = UIUtils.getContext().getCacheDir();
        // Adds the trailing slash for the same reason as the external path, and passes null
        // through when the context has no cache directory.
        return dir == null ? null : dir.getAbsolutePath() + "/";
    }

    /**
     * 按指定路径创建多层级文件夹
     *
     * @param dirs
     */
    public static boolean createDirs(String dirs) {
        File file = new File(dirs);
        boolean isSuccess = false;
        // An existing directory counts as success; if the path exists as a plain file, mkdirs
        // returns false and so does this method.
        if (file.exists() && file.isDirectory()) {
            isSuccess = true;
        } else {
            isSuccess = file.mkdirs();
        }
        return isSuccess;
    }

    /**
     * 文件拷贝
     *
     * @param fromPath 文件来源
     * @param toPath   目标文件
     * @param isDelete 是否需要删除源文件
     */
    public static boolean copyFile(String fromPath, String toPath,
                                   boolean isDelete) {
        File from = new File(fromPath);
        File to = new File(toPath);
        return copyFile(from, to, isDelete);
    }

    /**
     * 文件拷贝
     *
     * @param from     原文件
     * @param to       目标文件
     * @param isDelete 是否需要删除原文件
     * @return
     */
    public static boolean copyFile(File from, File to, boolean isDelete) {
        boolean isSuccess = false;
        // A missing source or a directory returns false before any destination file is opened, so
        // the target is left untouched.
        if (!from.exists() || !from.isFile()) {
            return isSuccess;
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(from);
            // Opening the output stream creates or truncates the target, replacing any earlier
            // content.
            outputStream = new FileOutputStream(to);
            int len = 0;
            byte[] temp = new byte[1024];
            while ((len = inputStream.read(temp)) > 0) {
                outputStream.write(temp, 0, len);
                outputStream.flush();
            }
            // The source is removed only after every byte has been written. The result of delete
            // is ignored, so true is returned even if the source remains.
            if (isDelete) {
                from.delete();
            }
            isSuccess = true;
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(outputStream);
            IOUtils.close(inputStream);
        }
        return isSuccess;
    }

    /**
     * 是否具有读写权限
     *
     * @param path
     * @return
     */
    public static boolean isWriteable(String path) {
        boolean isCanWrite = false;
        try {
            // An empty or null path, a missing file or an exception all yield false.
            if (!StringUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists() && file.canWrite()) {
                    isCanWrite = true;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return isCanWrite;
    }

    /**
     * 设定文件读、写、执行权限
     *
     * @param path
     * @param mode 模式如：777
     */
    public static void chmod(String path, String mode) {
        // The arguments are passed as an array, so a shell does not split the path on spaces. The
        // process is started but not waited on, so the mode may not yet be applied when this
        // returns, and a failing chmod is not reported.
        String[] command = new String[]{"chmod", mode, path};
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 写文件
     *
     * @param inputStream
     * @param path
     * @param isRecreate
     * @return
     */
    public static boolean writeFile(InputStream inputStream, String path, boolean isRecreate) {
        boolean res = false;
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            // With isRecreate the old file is deleted first. Without it an existing file is left
            // as it is and the method returns false, because writing happens only when the file is
            // absent.
            if (isRecreate && file.exists()) {
                file.delete();
            }
            if (!file.exists() && inputStream != null) {
                File dir = new File(file.getParent());
                // Creates the parent folders so the output stream can be opened for a path in a
                // new directory.
                dir.mkdirs();
                int count = -1;
                int BUFFER_SIZE = 1024;
                byte[] buffer = new byte[BUFFER_SIZE];
                fos = new FileOutputStream(file);
                while ((count = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                res = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(fos);
            // The caller's stream is closed here in every case, even when nothing was written.
            IOUtils.close(inputStream);
        }
        return res;
    }

    /**
     * 写文件
     *
     * @param content
     * @param path
     * @param append
     * @return
     */
    public static boolean writeFile(byte[] content, String path, boolean append) {
        boolean res = false;
        File file = new File(path);
        RandomAccessFile raf = null;
        try {
            // In replace mode an existing file is deleted and recreated empty; in append mode it
            // is kept. The seek to the end then either appends after the old bytes or writes from
            // offset 0 of the empty file. For example, appending 3 bytes to a 10-byte file leaves
            // 13 bytes.
            if (file.exists()) {
                if (!append) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
            // When the file cannot be written, nothing is written and false is returned.
            if (file.canWrite()) {
                raf = new RandomAccessFile(file, "rw");
                raf.seek(raf.length());
                raf.write(content);
                res = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(raf);
        }
        return res;
    }

    /**
     * 写文件
     *
     * @param content
     * @param path
     * @param append
     * @return
     */
    public static boolean writeFile(String content, String path, boolean append) {
        // Encodes with the platform default charset, then delegates to the byte version.
        return writeFile(content.getBytes(), path, append);
    }

    /**
     * 写properties到文件
     *
     * @param filePath
     * @param key
     * @param value
     * @param comment
     */
    public static void writeProperties(String filePath, String key, String value,
                                       String comment) {
        // An empty key or path returns silently without creating the file.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            // The existing entries are loaded before the output stream is opened, because that
            // stream truncates the file; swapping the order would lose every other key.
            inputStream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(inputStream);
            properties.setProperty(key, value);
            outputStream = new FileOutputStream(file);
            // Rewrites the whole file with comment as the header line, so only the one key
            // changes.
            properties.store(outputStream, comment);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
            IOUtils.close(outputStream);
        }
    }

    /**
     * 读取properties中对应的value
     *
     * @param filePath
     * @param key
     * @param defaultValue
     * @return
     */
    public static String readProperties(String filePath, String key, String defaultValue) {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(filePath)) {
            // An empty key or path returns null rather than defaultValue. A missing file is
            // created empty as a side effect, after which defaultValue is returned.
            return null;
        }
        String value = null;
        File file = new File(filePath);
        FileInputStream inputStream = null;
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            inputStream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(inputStream);
            value = properties.getProperty(key, defaultValue);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
        }
        return value;
    }

    /**
     * 将map转化为properties文件
     *
     * @param filePath 文件路径
     * @param map      需要写入文件的map,如果key或value中有非字母符号(空格，汉字等)，建议不要放入map中，否则输出的普通字符串再次使用时，加载进来的值将有可能会产生改变.
     * @param append   是否用原来的properties文件中的值来填充没传进来的字段
     * @param comment  最上面的注释,可以为null
     */
    public static void writeMap(String filePath, Map<String, String> map, boolean append, String comment) {
        // A null or empty map, or an empty path, returns without touching the file.
        if (map == null || map.size() == 0 || StringUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            Properties properties = new Properties();
            // With append, the current file contents are loaded first and map entries override
            // matching keys; without it the file ends up holding only the map. Example: for file
            // {a=1,b=2} and map {b=3}, append true gives {a=1,b=3} and append false gives {b=3}.
            if (append) {
                fis = new FileInputStream(file);
                properties.load(fis);
            }
            properties.putAll(map);
            fos = new FileOutputStream(file);
            properties.store(fos, comment);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(fis);
            IOUtils.close(fos);
        }
    }

    /**
     * 读取properties文件
     *
     * @param filePath
     * @param comment
     * @return
     */
    public static Map<String, String> readMap(String filePath, String comment) {
        if (StringUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        FileInputStream inputStream = null;
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            inputStream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(inputStream);
            // Copies the loaded entries into a new HashMap. A newly created file yields an empty
            // map, while any failure yields null.
            return new HashMap<String, String>((Map) properties);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(inputStream);
        }
        return null;
    }

    public static boolean copy(String fromPath, String toPath, boolean isDel) {
        File from = new File(fromPath);
        boolean isSuccess = false;
        // Unlike copyFile, this only checks that the source exists. The delete runs after both
        // streams are closed and only after a successful copy.
        if (from.exists()) {
            File to = new File(toPath);
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(from);
                outputStream = new FileOutputStream(to);
                int len = 0;
                byte[] temp = new byte[1024];
                while ((len = inputStream.read(temp)) != -1) {
                    outputStream.write(temp, 0, len);
                    outputStream.flush();
                }
                isSuccess = true;
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                IOUtils.close(inputStream);
                IOUtils.close(outputStream);
            }
            if (isSuccess && isDel) {
                from.delete();
            }
        }
        return isSuccess;
    }

    private static String createDir(String parentPath, String dirName) {
        File parentFile = new File(parentPath, dirName);
        String dirPath = parentFile.getAbsolutePath();
        // An existing entry is accepted as it is; null is returned only when the path was missing
        // and mkdirs failed.
        if ((!parentFile.exists())&&(!parentFile.mkdirs())) {
            dirPath = null;
        }
        return dirPath;
    }

    public static String getHomePath() {
        // Returns null when external storage is not mounted. Otherwise it returns the absolute
        // path of a "smartre" folder directly under the storage root, creating that folder if
        // needed.
        boolean isSDAvailable = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        String dirName = null;
        if (isSDAvailable) {
            dirName = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
            dirName = createDir(dirName, "smartre");
        }
        return dirName;
    }

    public static String getDirInHome(String subDir) {
        String filePath = null;
        String dirName = getHomePath();
        if (!TextUtils.isEmpty(dirName)) {
            // Nests subDir inside the home folder, so an unavailable home gives null here too.
            filePath = createDir(dirName, subDir);
        }
        return filePath;
    }

    public static String getFileInHome(String subDir, String fileName) {
        String filePath = null;
        String dirName = null;
        // A null subDir places the file directly in the home folder. Only the path string is
        // built; the file itself is not created. Example: ("logs", "a.txt") gives <external
        // root>/smartre/logs/a.txt.
        if (subDir == null) {
            dirName = getHomePath();
        } else {
            dirName = getDirInHome(subDir);
        }
        if (!TextUtils.isEmpty(dirName)) {
            filePath = dirName + "/" + fileName;
        }
        return filePath;
    }
}
