package com.yeyclude.views;

import android.content.Context;
import android.widget.Toast;

/**
 * 请求期间显示的"加载中"提示
 */
public class ToastUtils {
    private Context context;
    private String message;
    private Toast toast;

    public ToastUtils(Context context) {
        this(context, "加载中");
    }

    public ToastUtils(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    /**
     * 显示长时间提示
     */
    public void showToastAlong() {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * 未显示时调用也无妨
     */
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
