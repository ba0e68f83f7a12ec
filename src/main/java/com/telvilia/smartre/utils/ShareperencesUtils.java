/*
 * Stores settings in the private "config" preferences file. put picks the editor method from the
 * runtime type of the value, and get picks the getter from the type of the default, so a key must
 * be read with a default of the type it was written with. The user id, token and phone getters
 * read string keys with "" as the default, using the context from UIUtils.getContext.
 */
package com.telvilia.smartre.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 帮助方法：存的类型跟随值的类型，读的类型跟随默认值的类型。
 */
public class ShareperencesUtils {

    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, including Double and null, is stored as its String.valueOf text;
            // 2.5d becomes "2.5" and must be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk asynchronously, but get sees the new value at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Defaults other than the four boxed types must be a String or null, since they are cast
        // to String here.
        return sp.getString(key, (String) defaultValue);
    }

    public static void clear(Context context) {
        // Removes every key in the file, including the user id, token and phone read below.
        getSp(context).edit().clear().apply();
    }

    public static String getUserId() {
        return (String) get(UIUtils.getContext(), "user_id", "");
    }

    public static String getUserToken() {
        return (String) get(UIUtils.getContext(), "user_token", "");
    }

    public static String getUserPhone() {
        return (String) get(UIUtils.getContext(), "user_phone", "");
    }
}
