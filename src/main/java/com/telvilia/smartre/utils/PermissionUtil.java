/*
 * Reports whether the device is ready for location: whether any location provider is switched on,
 * and whether coarse location permission has been granted. Both methods are stateless and only
 * read system services.
 */
package com.telvilia.smartre.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

public class PermissionUtil {

    //判断gps有无开启
    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean isOpen_GPS_PROVIDER = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        boolean isOpen_NETWORK_PROVIDER = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Either provider is enough. The non-short-circuit | still queries both, so a device with
        // only network location enabled returns true.
        return isOpen_GPS_PROVIDER | isOpen_NETWORK_PROVIDER;
    }


    //判断是否已获得定位权限
    public static boolean hasPermision(Context context) {
        final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        // Before API 23, permissions are granted at install time, so older devices fall through to
        // true without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permissions[0]) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
