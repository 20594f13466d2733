package com.belrovio.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 入口（手写，无注解生成）
 */
public class GlideApp {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
