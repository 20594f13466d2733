/*
 * Plain carrier for the exchange check reply; its three public strings start null.
 */
package com.ixvoto.zhipao.modes;

/**
 * 验证兑换条件返回参数
 */
public class CheckJfExchangeResp {
    public String status;

    /**
     * 判断是否可兑换
     */
    public String isExchange;
    public String message;
}
