package com.ixvoto.zhipao;

/**
 * 版本类型管理工具：
 * 由于应用存在不同的版本，有常规版、定制版......等
 * 考虑到应用的图标不一样，版本的标识不能简单复制、制作
 * 需要设置一个全局的标识对应不同的版本标识
 */

public class VersionTypeUtils {

    /**当前版本的类型*/
    public static final int CUR_VERSION_TYPE = VersionTypeUtils.VERSION_TYPE_COMMON;

    /**常规版本*/
    public static final int VERSION_TYPE_COMMON = 0;

    /**定制版本*/
    public static final int VERSION_TYPE_TIANFU = 1;

}
