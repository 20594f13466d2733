/*
 * Sends GET and POST requests over HTTP or HTTPS through HttpURLConnection, catching any Exception
 * and reporting each outcome as a two-element string array: slot 0 holds NET_SUCCESS, NET_FAIL or
 * NET_EXCEPTION, and slot 1 holds the UTF-8 body, the status code or the exception class name.
 * Every request is opened by getConnection, which goes through the Android system proxy when one
 * is set, and uses the shared CONN_TIMEOUT and READ_TIMEOUT. The four send methods share one
 * static cookie string: a 200 response carrying Set-Cookie replaces it, and later requests send it
 * back as the Cookie header, so session continuity depends on call order. A file download,
 * query-string helpers and SSLContext builders for client and trust keystores complete the class.
 */
package com.belrovio.net.http;

import android.net.Proxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/*
 * 请求工具类，对返回的错误信息进行封装。
 * 将请求的请求地址，出参，错误信息输出到日志中，方便调试
 */
public class CommonNetTool {
	/**
	 * 网络请求成功标识
	 */
	public static final String NET_SUCCESS = "netSuccess";
	/**
	 * 网络请求失败标识
	 */
	public static final String NET_FAIL = "netFail";
	/**
	 * 网路请求异常标识
	 */
	public static final String NET_EXCEPTION = "netException";
	/**
	 * 字符集的转码形式
	 */
	public static final String CHARSET_NAME = "UTF-8";
	/**
	 * TAG
	 */
	public static final String TAG = "CommonNetTool";
	/**
	 * session_键
	 */
	public static final String COOKIE_KEY = "Cookie";

	/**
	 * session_值，存储保持session会话时的会话id
	 */
	private static String SESSION_VALUE_ALL = null;

	/**
	 * 请求超时时间
	 */
	public static int CONN_TIMEOUT = 1000 * 60;
	
	/**
	 * 读取超时时间
	 */
	public static int READ_TIMEOUT = 1000 * 60;

	
	/**
	 * 回写session的请求头键
	 */
	private static final String COOKIE_HEADER_FIELD = "Set-Cookie";

	/**
	 * 下载文件，先写入临时文件，完成后再重命名为目标文件
	 * 
	 * @param urlStr
	 *            下载地址
	 * @param savePath
	 *            保存路径
	 * @param headerMap
	 *            请求头信息
	 * @return 是否下载成功
	 */
	public static boolean downloadGetByHttp(String urlStr, String savePath, Map<String, String> headerMap) {
		// A null or empty address fails at once, before any connection is opened.
		if (urlStr == null || "".equals(urlStr)) {
			return false;
		}
		HttpURLConnection conn = null;
		boolean success = false;
		try {
			// Unlike the send methods, the download neither sends nor records the shared session
			// cookie; only the caller's headers go out.
			conn = getConnection(urlStr);
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			// 设置头信息
			if (headerMap != null && !headerMap.isEmpty()) {
				Set<Entry<String, String>> entrySet = headerMap.entrySet();
				for (Entry<String, String> entry : entrySet) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 判断请求是否成功
			int resCode = conn.getResponseCode();
			// Only status 200 counts as success; any other code, such as 204 or 206, returns false
			// and leaves savePath untouched.
			if (resCode == HttpURLConnection.HTTP_OK) {
				// 获取返回的数据流
				InputStream inputStream = conn.getInputStream();
				if (null != inputStream) {
					// Bytes go first to savePath + ".tmp", so for "dir/a.apk" the stream is
					// written to "dir/a.apk.tmp" and an existing "dir/a.apk" stays intact until
					// the copy completes.
					File tmpFile = new File(savePath + ".tmp");
					FileOutputStream fos = new FileOutputStream(tmpFile);
					// written turns true only after the read loop reaches end of stream, which
					// lets the finally block tell a complete copy from one cut short by an
					// exception.
					boolean written = false;
					try {
						byte buf[] = new byte[1024];
						int read = 0;
						while (-1 != (read = inputStream.read(buf))) {
							fos.write(buf, 0, read);
							fos.flush();
						}
						written = true;
					} finally {
						fos.close();
						inputStream.close();
						// A partial temp file is removed here; the exception then propagates to
						// the outer catch, which reports false.
						if (!written) {
							tmpFile.delete();
						}
					}
					// An existing target is deleted first so the rename does not collide with it.
					File saveFile = new File(savePath);
					if (saveFile.exists()) {
						saveFile.delete();
					}
					tmpFile.renameTo(saveFile);
				}
				success = true;
			} else {
				success = false;
			}
		} catch (Exception e) {
			// Any exception, from URL parsing to disk writes, is printed and turned into a false
			// result instead of being thrown.
			e.printStackTrace();
			success = false;
		} finally {
			if (conn != null) {
				// disconnect runs on success, failed status and exception alike.
				conn.disconnect();
			}
		}
		return success;
	}

	/**
	 * 保持session的GET请求
	 * 
	 * @param urlStr
	 *            请求地址
	 * @return 0=netSuccess/netFail/netException，1=返回结果/失败返回码/异常类名
	 */
	public static String[] sendGetByHttp(String urlStr) {
		// Delegates with no extra headers; the stored session cookie is still sent.
		return sendGetByHttp(urlStr, null);
	}

	/**
	 * 保持session的GET请求
	 * 
	 * @param urlStr
	 *            请求地址
	 * @param headerMap
	 *            请求头信息
	 * @return 0=netSuccess/netFail/netException，1=返回结果/失败返回码/异常类名
	 */
	public static String[] sendGetByHttp(String urlStr, Map<String, String> headerMap) {
		// Each of the three outcomes fills both slots, so a caller can read index 0 and index 1 on
		// any returned array.
		String[] retMsg = new String[2];
		HttpURLConnection conn = null;
		try {
			// 设置连接
			conn = getConnection(urlStr);
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			// 设置session值
			if (SESSION_VALUE_ALL != null && SESSION_VALUE_ALL.length() > 0) {
				conn.setRequestProperty(COOKIE_KEY, SESSION_VALUE_ALL);
			}
			// 设置头信息
			if (headerMap != null && !headerMap.isEmpty()) {
				Set<Entry<String, String>> entrySet = headerMap.entrySet();
				for (Entry<String, String> entry : entrySet) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 判断请求是否成功
			int resCode = conn.getResponseCode();
			// getResponseCode sends the request and waits for the status line, so connect and
			// timeout errors reach the catch block from here; a 404, for example, yields
			// {"netFail", "404"} and the body is not read.
			if (resCode == HttpURLConnection.HTTP_OK) {
				// 获取返回的数据
				InputStream inputStream = conn.getInputStream();
				// The whole body is buffered before decoding, so a multibyte UTF-8 character split
				// across two 1024-byte reads still decodes correctly.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				byte[] data = baos.toByteArray();
				retMsg[0] = NET_SUCCESS;
				retMsg[1] = new String(data, CHARSET_NAME);
				L.j(retMsg[1], "请求地址=" + urlStr, "请求成功,响应结果=");
				// 记录session
				String cookieStr = conn.getHeaderField(COOKIE_HEADER_FIELD);
				// A reply without Set-Cookie keeps the previous session value rather than clearing
				// it.
				if (cookieStr != null && cookieStr.length() > 0) {
					SESSION_VALUE_ALL = cookieStr;
				}
			} else {
				// 请求失败

				retMsg[0] = NET_FAIL;
				// The status code is returned as text, e.g. 500 becomes "500".
				retMsg[1] = resCode + "";
				L.i("请求地址=" + urlStr, "请求失败，code=" + resCode);
			}

		} catch (Exception e) {
			// 记录异常
			L.e("请求地址=" + urlStr, "请求异常,异常信息=" + getStackTrace(e));
			retMsg[0] = NET_EXCEPTION;
			// Slot 1 gets the exception class name, e.g. "java.net.SocketTimeoutException" after a
			// read timeout, so callers can branch on it while the full trace goes only to the log.
			retMsg[1] = e.getClass().getName();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return retMsg;
	}

	/**
	 * 保持session的POST请求
	 * 
	 * @param urlStr
	 *            请求地址链接
	 * @param postDataStr
	 *            请求的参数
	 * @return 0=成功失败信息描述,1=string类型的返回数据
	 */
	public static String[] sendPostByHttp(String urlStr, String postDataStr) {
		// Delegates with no extra headers; cookie handling is the same as in the full overload.
		return sendPostByHttp(urlStr, postDataStr, null);
	}

	/**
	 * 保持session的POST请求
	 * 
	 * @param urlStr
	 *            请求地址链接
	 * @param postDataStr
	 *            请求的参数
	 * @param headerMap
	 *            请求头信息
	 * @return 0=成功失败信息描述,1=string类型的返回数据
	 */
	public static String[] sendPostByHttp(String urlStr, String postDataStr, Map<String, String> headerMap) {
		String[] retMsg = new String[2];

		HttpURLConnection conn = null;
		try {
			L.j(postDataStr, "请求地址=" + urlStr, "请求参数");
			conn = getConnection(urlStr);
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			// setDoOutput must be set before getOutputStream is called below, which otherwise
			// throws.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// 设置数据为二进制格式
			conn.setRequestProperty("content-type", "application/octet-stream");
			// 设置session值
			if (SESSION_VALUE_ALL != null && SESSION_VALUE_ALL.length() > 0) {
				conn.setRequestProperty(COOKIE_KEY, SESSION_VALUE_ALL);
			}
			// 设置头信息
			if (headerMap != null && !headerMap.isEmpty()) {
				// Caller headers come after the fixed content-type and the cookie, so headerMap
				// can replace either, for example content-type with a JSON type.
				Set<Entry<String, String>> entrySet = headerMap.entrySet();
				for (Entry<String, String> entry : entrySet) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// 添加数据
			if (postDataStr != null && postDataStr.length() > 0) {
				// A null or empty body skips the write, so the POST goes out with no payload;
				// otherwise the string is sent as UTF-8 bytes and the stream is closed before the
				// reply is requested.
				OutputStream out = conn.getOutputStream();
				out.write(postDataStr.getBytes(CHARSET_NAME));
				out.close();
			}

			// 判断请求是否成功
			int resCode = conn.getResponseCode();
			// Same 200-only rule as the GET path; a failed status returns its code and its reply
			// body is never read.
			if (resCode == HttpURLConnection.HTTP_OK) {
				// 获取返回的数据
				InputStream inputStream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				byte[] data = baos.toByteArray();
				retMsg[0] = NET_SUCCESS;
				retMsg[1] = new String(data, CHARSET_NAME);
				L.j(retMsg[1], "请求地址=" + urlStr, "请求成功,响应结果=");

				// 记录session
				String cookieStr = conn.getHeaderField(COOKIE_HEADER_FIELD);
				if (cookieStr != null && cookieStr.length() > 0) {
					// A successful POST can replace the shared cookie, so a login-style call here
					// affects every later send method.
					SESSION_VALUE_ALL = cookieStr;
				}
			} else {
				// 请求失败

				retMsg[0] = NET_FAIL;
				retMsg[1] = resCode + "";
				L.i("请求地址=" + urlStr, "请求失败，code=" + resCode);
			}
		} catch (Exception e) {
			// 记录异常
			L.e("请求地址=" + urlStr, "请求异常,异常信息=" + getStackTrace(e));
			retMsg[0] = NET_EXCEPTION;
			// As in the GET path, the exception class name is returned and the trace is only
			// logged.
			retMsg[1] = e.getClass().getName();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return retMsg;
	}

	/**
	 * 
	 * 功能描述： <br>
	 * 保持session的https GET请求
	 * 
	 * @param urlStr
	 *            请求地址
	 * @param headerMap
	 *            请求头信息
	 * @param sslContext
	 *            为空时使用默认的SSLSocketFactory
	 * @param hostnameVerifier
	 *            为空时使用默认的域名校验
	 * @return 0=netSuccess/netFail/netException，1=返回结果/失败返回码/异常类名
	 */
	public static String[] sendGetByHttps(String urlStr, Map<String, String> headerMap, SSLContext sslContext, HostnameVerifier hostnameVerifier) {
		String[] retMsg = new String[2];
		HttpsURLConnection conn = null;
		try {
			// 设置连接
			conn = (HttpsURLConnection) getConnection(urlStr);
			// A null sslContext leaves in effect whatever factory initDefaultHttpsURLConnection
			// installed, or the platform default.
			if (null != sslContext) {
				conn.setSSLSocketFactory(sslContext.getSocketFactory());
			}
			// A null verifier keeps the default hostname check.
			if (null != hostnameVerifier) {
				conn.setHostnameVerifier(hostnameVerifier);
			}
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			// 设置session值
			if (SESSION_VALUE_ALL != null && SESSION_VALUE_ALL.length() > 0) {
				// The same cookie is shared between http and https calls, so a session started
				// over one scheme continues over the other.
				conn.setRequestProperty(COOKIE_KEY, SESSION_VALUE_ALL);
			}

			// 设置头信息
			if (headerMap != null && !headerMap.isEmpty()) {
				Set<Entry<String, String>> entrySet = headerMap.entrySet();
				for (Entry<String, String> entry : entrySet) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 判断请求是否成功
			int resCode = conn.getResponseCode();
			// Only 200 is success here as well; for 302 or 401 the result is {"netFail", "302"} or
			// {"netFail", "401"}.
			if (resCode == HttpURLConnection.HTTP_OK) {
				// 获取返回的数据
				InputStream inputStream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				byte[] data = baos.toByteArray();
				retMsg[0] = NET_SUCCESS;
				retMsg[1] = new String(data, CHARSET_NAME);
				L.j(retMsg[1], "请求地址=" + urlStr, "请求成功,响应结果=");
				// 记录session
				String cookieStr = conn.getHeaderField(COOKIE_HEADER_FIELD);
				if (cookieStr != null && cookieStr.length() > 0) {
					// Replaces the shared cookie just as the http variants do.
					SESSION_VALUE_ALL = cookieStr;
				}
			} else {
				// 请求失败

				retMsg[0] = NET_FAIL;
				retMsg[1] = resCode + "";
				L.i("请求地址=" + urlStr, "请求失败，code=" + resCode);
			}

		} catch (Exception e) {
			// 记录异常
			L.e("请求地址=" + urlStr, "请求异常,异常信息=" + getStackTrace(e));
			retMsg[0] = NET_EXCEPTION;
			// TLS handshake failures surface here too, e.g. as
			// "javax.net.ssl.SSLHandshakeException".
			retMsg[1] = e.getClass().getName();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return retMsg;
	}

	/**
	 * 保持session的https POST请求
	 * 
	 * @param urlStr
	 *            请求地址链接
	 * @param postDataStr
	 *            请求的参数
	 * @param headerMap
	 *            请求头信息
	 * @param sslContext
	 *            为空时使用默认的SSLSocketFactory
	 * @param hostnameVerifier
	 *            为空时使用默认的域名校验
	 * @return 0=成功失败信息描述,1=string类型的返回数据
	 */
	public static String[] sendPostByHttps(String urlStr, String postDataStr, Map<String, String> headerMap, SSLContext sslContext, HostnameVerifier hostnameVerifier) {
		String[] retMsg = new String[2];
		HttpsURLConnection conn = null;
		try {
			L.j(postDataStr, "请求地址=" + urlStr, "请求参数");
			// Same https cast as in sendGetByHttps; an http address is reported as a
			// ClassCastException.
			conn = (HttpsURLConnection) getConnection(urlStr);
			// Custom socket factory and verifier apply only to this connection, unlike
			// initDefaultHttpsURLConnection.
			if (null != sslContext) {
				conn.setSSLSocketFactory(sslContext.getSocketFactory());
			}
			if (null != hostnameVerifier) {
				conn.setHostnameVerifier(hostnameVerifier);
			}
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// 设置数据为二进制格式
			conn.setRequestProperty("content-type", "application/octet-stream");
			// 设置session值
			if (SESSION_VALUE_ALL != null && SESSION_VALUE_ALL.length() > 0) {
				conn.setRequestProperty(COOKIE_KEY, SESSION_VALUE_ALL);
			}
			// 设置头信息
			if (headerMap != null && !headerMap.isEmpty()) {
				Set<Entry<String, String>> entrySet = headerMap.entrySet();
				for (Entry<String, String> entry : entrySet) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// 添加数据
			if (postDataStr != null && postDataStr.length() > 0) {
				OutputStream out = conn.getOutputStream();
				out.write(postDataStr.getBytes(CHARSET_NAME));
				out.close();
			}

			// 判断请求是否成功
			int resCode = conn.getResponseCode();
			// A non-200 status is returned as its code text without reading the body.
			if (resCode == HttpURLConnection.HTTP_OK) {
				// 获取返回的数据
				InputStream inputStream = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				byte[] data = baos.toByteArray();
				retMsg[0] = NET_SUCCESS;
				retMsg[1] = new String(data, CHARSET_NAME);
				L.j(retMsg[1], "请求地址=" + urlStr, "请求成功,响应结果=");

				// 记录session
				String cookieStr = conn.getHeaderField(COOKIE_HEADER_FIELD);
				// The cookie update happens after the body is read, so a read failure leaves the
				// previous session value in place.
				if (cookieStr != null && cookieStr.length() > 0) {
					SESSION_VALUE_ALL = cookieStr;
				}
			} else {
				// 请求失败

				retMsg[0] = NET_FAIL;
				retMsg[1] = resCode + "";
				L.i("请求地址=" + urlStr, "请求失败，code=" + resCode);
			}
		} catch (Exception e) {
			// 记录异常
			L.e("请求地址=" + urlStr, "请求异常,异常信息=" + getStackTrace(e));
			retMsg[0] = NET_EXCEPTION;
			// Class name in slot 1 lets callers separate timeouts from handshake or I/O failures.
			retMsg[1] = e.getClass().getName();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return retMsg;
	}

	/*------------------------辅助拼接和解析字符串支持---------------------*/

	/**
	 * 将字符串进行utf-8解码
	 * 
	 * @param str
	 *            需要解码的字符串
	 * @return 解码好的字符串
	 */
	public static String decode(String str) {
		try {
			// Turns %XX escapes back into UTF-8 characters and '+' into a space; a malformed
			// escape such as "%zz" throws IllegalArgumentException, which this catch does not
			// cover, so it reaches the caller.
			return URLDecoder.decode(str, CHARSET_NAME);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将字符串进行utf-8编码
	 * 
	 * @param str
	 *            需要编码的字符串
	 * @return 编码好的字符串
	 */
	public static String encode(String str) {
		try {
			// Spaces become '+' and reserved characters become %XX UTF-8 bytes, e.g. "a b&c"
			// becomes "a+b%26c".
			return URLEncoder.encode(str, CHARSET_NAME);
		} catch (Exception e) {
			// A null str makes URLEncoder throw and lands here, so a null map value ends up as an
			// empty string.
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 生成请求的地址链接
	 * 
	 * @param url
	 *            连接的url地址
	 * @param params
	 *            参数值
	 * @return 拼接好的地址字符串
	 */
	public static String generateRequestUrl(String url, Map<String, String> params) {
		// Needs a non-empty url and a non-null map, otherwise null is returned; an empty map still
		// appends "?", so "/p" becomes "/p?".
		if (url != null && !"".equals(url) && params != null) {
			StringBuffer sb = new StringBuffer(url);
			sb.append("?");
			String generateParams = generateParams(params);
			sb.append(generateParams);
			return sb.toString();
		}
		return null;
	}

	/**
	 * 将url的参数组装成形如key=value&key=value...的格式
	 * 
	 * @param params
	 *            参数值
	 * @return 拼接好的参数字符串
	 */
	public static String generateParams(Map<String, String> params) {
		if (params != null) {
			Set<String> keys = params.keySet();
			StringBuffer sb = new StringBuffer();
			// Keys are appended raw and only values are encoded, in the map's iteration order; a
			// LinkedHashMap {a=1, b=x y} gives "a=1&b=x+y".
			for (String key : keys) {
				sb.append(key);
				sb.append("=");
				sb.append(encode(params.get(key)));
				sb.append("&");
			}
			// 去掉末尾多余的&
			String str = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
			return str;
		}
		return null;
	}

	/*-----------------------------https支持---------------------*/
	/**
	 * 初始化HttpsURLConnection默认的SSLSocketFactory
	 * 
	 * @param clientStore
	 *            客户端证书
	 * @param clientStorePassForKey
	 *            证书密钥
	 * @param truststore
	 *            受信任证书列表
	 * @param truststorePassword
	 *            受信任证书的密钥
	 */
	public static void initDefaultHttpsURLConnection(InputStream clientStore, String clientStorePassForKey,InputStream truststore,
			String truststorePassword) throws Exception {
		// Installs the socket factory process-wide, so every later HttpsURLConnection, including
		// the https send methods called with a null sslContext, uses these keys and trust anchors.
		SSLContext sslContext = getSSLContext(clientStore, clientStorePassForKey,truststore, truststorePassword);
		SSLSocketFactory sslFactory = null;
		if (null != sslContext) {
			sslFactory = sslContext.getSocketFactory();
			HttpsURLConnection.setDefaultSSLSocketFactory(sslFactory);
		}
	}

	/**
	 * 创建SSLContext，未传入受信任证书列表时使用系统默认的信任证书
	 * 
	 * @param clientStore
	 *            客户端证书
	 * @param clientStorePassForKey
	 *            证书密钥
	 * @param truststore
	 *            受信任证书列表
	 * @param truststorePassword
	 *            受信任证书的密钥
	 * @return 创建好的SSLContext
	 * @throws Exception
	 */
	public static SSLContext getSSLContext(InputStream clientStore, String clientStorePassForKey, InputStream truststore, String truststorePassword) throws Exception {
		// Either store may be null: a null client store offers no client certificate, and a null
		// truststore passes null trust managers so the platform's default trust is used.
		TrustManagerFactory tmf = null;
		KeyManagerFactory kmf = null;
		if (null != clientStore) {
			kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());// getDefaultAlgorithm()得到当前用来运行程序的默认的KeyManagerFactory算法
			// Both stores are loaded as BKS, so input in another keystore format makes load throw
			// to the caller.
			KeyStore ks = KeyStore.getInstance("BKS");
			// One password both opens the store and unlocks its private keys; a null password with
			// a non-null store throws NullPointerException.
			ks.load(clientStore, clientStorePassForKey.toCharArray());
			kmf.init(ks, clientStorePassForKey.toCharArray());
		}
		if (null != truststore) {
			tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			KeyStore ts = KeyStore.getInstance("BKS");// 默认是java的keystore，这里是bks
			ts.load(truststore, truststorePassword.toCharArray());
			tmf.init(ts);
		}
		SSLContext sc = SSLContext.getInstance("TLS");// 创建一个SSLContext类对象
		// Passing null as the SecureRandom lets the provider choose its default source.
		sc.init(kmf != null ? kmf.getKeyManagers() : null, tmf != null ? tmf.getTrustManagers() : null, null);
		return sc;
	}

	/**
	 * 功能：建立连接，存在系统代理时通过代理连接
	 * 
	 * @param urlStr
	 *            请求地址
	 * @return 连接对象
	 * @throws Exception
	 */
	private static HttpURLConnection getConnection(String urlStr) throws Exception {
		HttpURLConnection conn = null;
		// When the Android global proxy host is set, every request goes through it as an HTTP
		// proxy; otherwise the connection is direct.
		if (android.net.Proxy.getDefaultHost() != null) {
			java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(),
					android.net.Proxy.getDefaultPort()));
			// openConnection only creates the object; nothing is sent until the response code or
			// output stream is requested.
			conn = (HttpURLConnection) (new URL(urlStr)).openConnection(proxy);
		} else {
			conn = (HttpURLConnection) (new URL(urlStr)).openConnection();
		}
		return conn;
	}

	/**
	 * 功能：获取异常信息
	 * 
	 * @param e
	 *            异常对象
	 * @return 异常堆栈字符串
	 */
	private static String getStackTrace(Throwable e) {
		// The full trace is captured as text so it fits into a single log message.
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		try {
			e.printStackTrace(pw);
			return writer.toString();
		} finally {
			pw.close();
		}
	}

}
