/*
 * Carries a response's code and message, both optional when parsing XML.
 */
package com.belrovio.net.http;

import org.simpleframework.xml.Element;

/**
 * 接口返回的基础响应，包含返回码和文本信息。
 */
public class BaseResp {
	@Element(required = false)
	public String code;
	@Element(required = false)
	public String msg;

}
