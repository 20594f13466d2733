/*
 * Static helpers for showing toasts and setting the status-bar colour.
 */
package com.belrovio.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.widget.Toast;

public class UiUtils {

    public static void showToastShort(Context context, String msg) {
        // The application context is used so the toast is tied to the application rather than to a
        // passed Activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }


    @TargetApi(21)
    public static void setStatusBarColorL(Activity activity, int statusrBarColor) {
        // Skipped below API 21, where Window.setStatusBarColor is absent, and when the colour is
        // -1, which as an ARGB int is opaque white.
        if (Build.VERSION.SDK_INT >= 21 && statusrBarColor !=-1) {
            Window window = activity.getWindow();
            window.setStatusBarColor(statusrBarColor);
        }
    }

}
