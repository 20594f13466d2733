/*
 * Holds a fixed service id and a reassignable static terminal name.
 */
package com.ixvoto.zhipao.tools;

public class Constants {
    public static final long SERVICE_ID = 0L; // placeholder service id

    public static String TERMINAL_NAME = "test_terminal_name";
}
