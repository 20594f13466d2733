package com.yeyclude.tools;

import android.content.res.Resources;

/**
 * 状态栏高度
 */
public class GetTopMargin {

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
