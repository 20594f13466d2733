package com.ixvoto.manage.all.utils;

import android.content.Context;

/**
 * 管理模块使用的全局Context，由Application启动时赋值
 */
public class ManageApp {

    public static Context APP_CONTEXT;
}
