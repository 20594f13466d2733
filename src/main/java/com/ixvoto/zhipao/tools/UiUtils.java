/*
 * Static helpers that show short or long toasts through the application context and set the status
 * bar color.
 */
package com.ixvoto.zhipao.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class UiUtils {

    public static void showToastShort(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColorL(Activity activity, int color) {
        // A color of -1 skips the call, and the version check keeps setStatusBarColor off releases
        // older than Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && color != -1) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
