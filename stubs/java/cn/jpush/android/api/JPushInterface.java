// Stand-in for JPush's push SDK (cn.jpush.android.api, not served): the page-statistics hooks,
// which do nothing here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
