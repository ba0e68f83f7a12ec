/*
 * Static helpers read the installed package's label and version name through PackageManager,
 * inspect running processes through ActivityManager, and compare dotted version strings.
 * checkVersionUpdate ties these together. It requests the server's version record and reads the
 * local version with getVersionName. It passes both to versionUpdate. When the server version is
 * newer and the download URL passes a pattern check, it opens UpdateDialog with a Bundle. Every
 * other outcome only logs and, if showLastVerFlag is set, shows a toast. versionComparison and its
 * helper getValue are a separate comparator that accepts any number of dotted segments, and no
 * state is kept between calls.
 */
package com.telvilia.smartre.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.telvilia.smartre.bean.CommonBean;
import com.telvilia.smartre.bean.VersionUpdateBean;
import com.telvilia.smartre.http.HttpRequest;
import com.telvilia.smartre.http.OnRequestListener;
import com.telvilia.smartre.ui.dialog.UpdateDialog;

import java.util.Iterator;
import java.util.List;

public class AppUtils {

    /**
     * Throwing here, on top of the private modifier, also stops reflection from creating an
     * instance of this static-only class.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 获取应用包名
     *
     * @param context
     * @return
     */
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取应用名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        // Returns null when the package lookup fails; otherwise the label is resolved from the
        // labelRes resource id through the context's Resources.
        String applName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            applName = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            applName = null;
        }
        return applName;
    }

    /**
     * 检查版本升级
     *
     * @param context
     * @param manger
     * @param showLastVerFlag
     */
    public static void checkVersionUpdate(final Context context, final FragmentManager manger, final boolean showLastVerFlag) {
        // All response handling happens in this listener; onFailed only logs, so a network failure
        // shows nothing to the user even when showLastVerFlag is true.
        HttpRequest.requestVersionUpdate(new OnRequestListener() {
            @Override
            public void onSuccess(CommonBean responsebean) {
                // Because forceFlag stays true, the ternary below stores true for isForce 1 and
                // false for isForce 2.
                boolean forceFlag = true;
                VersionUpdateBean versionUpdateBean = (VersionUpdateBean) responsebean;
                LogUtils.s("VersionUpdateBean:" + versionUpdateBean.toString());
                // Any code other than "00000" is handed to CodeUtils.show and skips the update
                // path entirely.
                if (versionUpdateBean.getCode().equals("00000")) {
                    VersionUpdateBean.DataBean data = versionUpdateBean.getData();
                    // These null checks keep null values away from downLoadUrl.matches and from
                    // versionUpdate.
                    if (data != null && data.getVersionNo() != null && data.getVersionUrl() != null) {
                        // Only versionType 1 continues; other values log and, when showLastVerFlag
                        // is set, show the up-to-date toast.
                        if (data.getVersionType() == 1) {
                            String downLoadUrl = data.getVersionUrl();
                            final String serviceVersion = data.getVersionNo();
                            String versionDesc = data.getVersionDesc();
                            String currentVersion = AppUtils.getVersionName(context);
                            int isForce = data.getIsForce();
                            // isForce values other than 1 or 2 are logged as an error and never
                            // open the dialog.
                            if (isForce == 1 || isForce == 2) {
                                boolean updateFlag = AppUtils.versionUpdate(serviceVersion, currentVersion, showLastVerFlag);
                                if (updateFlag) {
                                    //判断下载地址是否符合格式
                                    if (downLoadUrl.matches("^(http|https|ftp)://.*\\.apk\\b")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("path", downLoadUrl);

                                        bundle.putBoolean("isForce", isForce == 1 ? forceFlag : !forceFlag);

                                        bundle.putString("versionNo", serviceVersion);
                                        bundle.putString("versionDesc", versionDesc);

                                        // The four keys put above are everything this method
                                        // passes to the dialog.
                                        UpdateDialog.show(manger, bundle);
                                    } else {
                                        LogUtils.s("下载地址格式错误");
                                        if (showLastVerFlag) {
                                            ToastUtils.showShortToast("当前已经是最新版本");
                                        }
                                    }
                                } else {
                                    if (showLastVerFlag && showLastVerFlag) {
                                        ToastUtils.showShortToast("当前已经是最新版本");
                                    }
                                }
                            } else {
                                LogUtils.s("升级方式错误Force:" + isForce);
                                if (showLastVerFlag) {
                                    ToastUtils.showShortToast("当前已经是最新版本");
                                }
                            }
                        } else {
                            LogUtils.s("当前版本是不是Android版本");
                            if (showLastVerFlag) {
                                ToastUtils.showShortToast("当前已经是最新版本");
                            }
                        }
                    } else {
                        LogUtils.s("数据为空");
                        if (showLastVerFlag) {
                            ToastUtils.showShortToast("当前已经是最新版本");
                        }
                    }
                } else {
                    CodeUtils.show(context, versionUpdateBean.getCode());
                }
            }

            @Override
            public void onFailed() {
                LogUtils.s("网络连接失败!!!");
            }
        });
    }

    /**
     * 获得版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Returns null when the lookup fails; versionUpdate treats that null as empty and returns
        // false, so no dialog appears.
        String versionName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = null;
        }
        return versionName;
    }

    /**
     * 判断应用是否在运行
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean appIsRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                // Prefix matching also counts sub-processes such as "pkg:remote", and any package
                // whose name begins with packageName, e.g. "com.a" matches "com.ab".
                if (runningAppProcessInfo.processName.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * 判断应用是否在后台运行
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean appIsBackgroundRunning(Context context, String packageName) {
        // Only the first matching process decides the result; when nothing matches, the app is
        // reported as not in the background.
        boolean isBackground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.processName.startsWith(packageName)) {
                    // Any importance other than foreground or visible, such as service or cached,
                    // counts as background.
                    isBackground = runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && runningAppProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                    break;
                }
            }
        }
        return isBackground;
    }

    /**
     * 判断服务器版本是否比本地版本新
     *
     * @param versionServer
     * @param versionLocal
     * @return
     */
    public static boolean versionUpdate(String versionServer, String versionLocal, boolean showLastVerFlag) {
        // Both strings need exactly three dot-separated numeric parts. For example, "1.2.10"
        // against "1.2.9" compares 10 > 9 as integers and returns true. Equal versions return
        // false, and so do "1.2" against "1.2.0" and a part such as "0-beta" that fails parsing.
        boolean result = false;
        if (!TextUtils.isEmpty(versionServer) && !TextUtils.isEmpty(versionLocal)) {
            String[] versionServerSplit = versionServer.split("\\.");
            String[] versionLocalSplit = versionLocal.split("\\.");
            if (versionServerSplit.length == 3 && versionLocalSplit.length == 3) {
                try {
                    if (Integer.parseInt(versionServerSplit[0]) < Integer.parseInt(versionLocalSplit[0])) {
                        return false;
                    } else if (Integer.parseInt(versionServerSplit[0]) > Integer.parseInt(versionLocalSplit[0])) {
                        return true;
                    } else {
                        if (Integer.parseInt(versionServerSplit[1]) < Integer.parseInt(versionLocalSplit[1])) {
                            return false;
                        } else if (Integer.parseInt(versionServerSplit[1]) > Integer.parseInt(versionLocalSplit[1])) {
                            return true;
                        } else {
                            // An equal or lower third part falls through to result, which is still
                            // false.
                            if (Integer.parseInt(versionServerSplit[2]) > Integer.parseInt(versionLocalSplit[2])) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.s("AppUtils:数据转换发生异常");
                }
            } else {
                LogUtils.s("AppUtils:版本号不符合规定");
            }
        } else {
            LogUtils.s("AppUtils:数据为空");
        }
        return result;
    }

    /**
     * 版本号比较
     *
     * @param versionServer
     * @param versionLocal
     * @return
     */
    public static int versionComparison(String versionServer, String versionLocal) {
        // Null or empty arguments throw here, whereas versionUpdate returns false for the same
        // input.
        if (null == versionServer || 0 == versionServer.length()
                || null == versionLocal || 0 == versionLocal.length()) {
            throw new IllegalArgumentException("Invalid parameter!");
        }
        int hierarchyIndex;

        int index1 = 0, index2 = 0;
        // Segments are compared pairwise as integers. For "1.10" against "1.9", the first segments
        // 1 and 1 are equal, then 10 > 9 returns 1. Each index then skips the dot via position +
        // 1.
        while (index1 < versionServer.length() && index2 < versionLocal.length()) {
            int[] number1 = getValue(versionServer, index1);
            int[] number2 = getValue(versionLocal, index2);

            if (number1[0] < number2[0]) {
                return -1;
            } else if (number1[0] > number2[0]) {
                return 1;
            } else {
                index1 = number1[1] + 1;
                index2 = number2[1] + 1;
            }
        }

        // When all shared segments are equal, the string with segments left over wins. "1.2.1"
        // against "1.2" returns 1, and "1.2" against "1.2.0" returns -1, because trailing zero
        // segments still count.
        if (index1 >= versionServer.length() && index2 >= versionLocal.length()) {
            hierarchyIndex = 0;

        } else {
            if (index1 < versionServer.length())
                hierarchyIndex = 1;
            else
                hierarchyIndex = -1;
        }

        return hierarchyIndex;
    }

    /**
     * Returns {segment value, index of the ending dot or the string length}, e.g. getValue("1.10",
     * 2) gives {10, 4}. An empty or non-numeric segment, as in "1..2", makes parseInt throw out of
     * versionComparison.
     */
    private static int[] getValue(String version, int index) {
        int[] value_index = new int[2];
        StringBuilder sb = new StringBuilder();
        while (index < version.length() && version.charAt(index) != '.') {
            sb.append(version.charAt(index));
            index++;
        }

        value_index[0] = Integer.parseInt(sb.toString());
        value_index[1] = index;

        return value_index;
    }

}
