package com.ixvoto.zhipao.tools;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide初始化类
 */
public final class MyAppGlideModule extends AppGlideModule { }
