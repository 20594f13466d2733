/*
 * Holds the custom push-message permission name as a compile-time string constant.
 */
package com.ixvoto.sxzhipao;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ixvoto.zhipao.permission.JPUSH_MESSAGE";
  }
}
