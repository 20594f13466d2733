/*
 * Declares a public utility class that has no fields or methods.
 */
package com.ixvoto.manage.all.utils;

public class ZhiDaoUtils {

}
