package com.ixvoto.zhipao.tools;

/**
 * 退出
 */

public class FinishEvent {
}
