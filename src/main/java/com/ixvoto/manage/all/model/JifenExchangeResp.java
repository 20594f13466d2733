/*
 * Holds an exchange reply of three public strings plus one string constant; no toString is
 * defined.
 */
package com.ixvoto.manage.all.model;

public class JifenExchangeResp {

    /**
     * A String, so compare isExchange against it with equals, not ==.
     */
    public static final String IS_EXCHANGE_FAIL = "0";

    public String status;
    public String message;
    public String isExchange;
}
