/*
 * Keeps a static list of the activities passed to addActivity and finishes every registered
 * instance of a given class on request. Each activity is removed from the list as it is finished.
 */
package com.telvilia.smartre.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的 Activity，便于按类关闭
 */
public class CacheActivityUtil {

    private static List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Duplicates are kept; an activity added twice has two entries, and both are removed by a
        // close call for its class.
        sActivities.add(activity);
    }

    public static void finishSingleActivityByClass(Class<?> cls) {
        // The iterator's remove lets the list shrink during the loop without a
        // ConcurrentModificationException.
        Iterator<Activity> iterator = sActivities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Matches the exact class only, so instances of a subclass are not finished.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                iterator.remove();
            }
        }
    }
}
