/*
 * Plain carrier for the exchange reply: two public strings, null until assigned.
 */
package com.ixvoto.zhipao.modes;

/**
 * 兑换返回参数
 */
public class JfExchangeResp {
    public String status;
    public String message;
}
