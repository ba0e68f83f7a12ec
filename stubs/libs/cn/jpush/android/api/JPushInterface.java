// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), which no registry
// serves. Push is a service: this plain stand-in keeps the alias locally and sends nothing.
// The intent actions and extras carry the SDK's documented string values, so a custom JPush
// receiver can be declared for them.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static String sAlias;

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void resumePush(Context context) {
        Log.i(TAG, "resumePush");
    }

    /** 设置别名：只记在本地 */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
        Log.i(TAG, "setAlias sequence=" + sequence + " alias=" + alias);
    }

    /** 查询别名：结果只打印在日志里（真实 SDK 把它交给 JPushMessageReceiver，本应用没有） */
    public static void getAlias(Context context, int sequence) {
        Log.i(TAG, "getAlias sequence=" + sequence + " alias=" + sAlias);
    }
}
