/*
 * String codes matched against the status and isExchange fields of points-exchange responses.
 */
package com.ixvoto.business;

public class ZhidaoConstant {

	/**兑换状态,1成功  0失败*/
	public static final String STATUS_SUCCESS        = "1";

	public static final String JF_EXCHANGE_YES        = "1";// 未兑换
	public static final String JF_EXCHANGE_NO         = "0";// 已兑换
}
