package com.belrovio.net.http;

/**
 * 业务回调接口
 * 
 * @param <T>
 */
public  abstract class BizListener<T> {
	/**
	 * 业务成功回调
	 * 
	 * @param result
	 *            回调的结果对象
	 */
	public abstract void onBusinessSuccess(T result);

	/**
	 * 业务失败，但是无异常,回调可不实现，默认为不处理
	 * 
	 * @param code
	 *            返回的code
	 * @param msg
	 *            返回的对应的文本信息
	 */
	public void onBusinessFail(String code, String msg) {
	}

	/**
	 * 请求异常，回调可不实现，默认为不处理
	 * 
	 * @param t
	 *            异常信息对象
	 */
	public void onNetException(Throwable t) {
	}
}
