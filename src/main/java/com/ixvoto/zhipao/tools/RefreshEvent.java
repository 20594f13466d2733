/*
 * Carries no data; an instance signals only through its type.
 */
package com.ixvoto.zhipao.tools;

/**
 * 刷新
 */

public class RefreshEvent {
    public RefreshEvent() {
    }
}
