/*
 * Wraps HttpURLConnection for GET and POST over HTTP or HTTPS and for downloading a file; every
 * call opens its connection through getConnection, which goes through the Android default proxy
 * when one is set. The send methods return a two-element String array: the first slot is
 * NET_SUCCESS, NET_FAIL or NET_EXCEPTION, and the second holds the UTF-8 body, the status code as
 * text, or the exception class name. Those send methods share one static cookie string. A
 * non-empty Set-Cookie header on a 200 reply replaces it, and every later send call returns it as
 * the Cookie header. Helpers URL-encode values into query strings, and getSSLContext and
 * initDefaultHttpsURLConnection build a TLS context from BKS stores.
 */
package com.ixvoto.zhipao.tools;

import android.net.Proxy;
import com.belrovio.net.http.L;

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

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class CommonNetTool {

	public static final String TAG = "CommonNetTool";

	public static final String COOKIE_KEY = "Cookie";

	/**
	 * 请求成功,返回结果都在第二个值中
	 */
	public static final String NET_SUCCESS = "netSuccess";

	/**
	 * 请求失败,<br>
	 * 此时返回的是结果码,以便采取后续动作.<br>
	 * 具体码值:请参考各自网络请求需求文档
	 */
	public static final String NET_FAIL = "netFail";

	/**
	 * 请求异常,返回结果为异常类型为,以便采取后续动作
	 */
	public static final String NET_EXCEPTION = "netException";

	/**
	 * Read only after a 200 reply; its value becomes SESSION_VALUE_ALL.
	 */
	private static final String COOKIE_HEADER_FIELD = "Set-Cookie";

	/**
	 * Last non-empty Set-Cookie value seen by any send method, attached to every later send call;
	 * null until the first such reply, and replaced rather than merged by each new one.
	 * downloadGetByHttp neither reads nor writes it.
	 */
	private static String SESSION_VALUE_ALL;

	/**
	 * Milliseconds, applied to each connection opened here; public and non-final, so a change
	 * affects all later calls.
	 */
	public static int CONN_TIMEOUT = 60 * 1000;
	public static int READ_TIMEOUT = 60 * 1000;

	public static final String CHARSET_NAME = "UTF-8";

	/**
	 * 下载文件
	 * 
	 * @param urlString
	 *            完整合并好的请求url路径
	 * @param filePath
	 *            完整下载到本地的文件目录
	 * @param requestProperty
	 *            http请求头属性集.<i>可为null</i>
	 */
	public static boolean downloadGetByHttp(String urlString, String filePath,
			Map<String, String> requestProperty) {
		// Returns true only after a 200 reply. Other status codes, and any exception (printed, not
		// rethrown), give false. A 200 whose input stream is null also gives true without writing
		// any file.
		if (urlString == null || "".equals(urlString)) {
			return false;
		}

		boolean result = false;

		HttpURLConnection conn = null;
		try {
			conn = getConnection(urlString);
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);

			conn.setDoInput(true);
			conn.setRequestMethod("GET");

			// Caller headers are applied as given; unlike the send methods, no session cookie is
			// added here.
			if (requestProperty != null && !requestProperty.isEmpty()) {
				for (Map.Entry<String, String> entry : requestProperty.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream in = conn.getInputStream();
				if (in != null) {
					// The body goes to filePath plus ".tmp" and is renamed only after the whole
					// stream is copied, so a copy that throws leaves any existing file at filePath
					// as it was. The old file is deleted just before the rename. If the rename
					// then fails, the method returns false and the .tmp file remains.
					File tempF = new File(filePath + ".tmp");
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(tempF);
						byte buf[] = new byte[1024];
						int len;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
							out.flush();
						}
					} finally {
						if (out != null) {
							out.close();
						}
						in.close();
					}
					File realF = new File(filePath);
					if (realF.exists()) {
						realF.delete();
					}
					// Returning from inside the try still runs the finally, so the connection is
					// disconnected.
					if (!tempF.renameTo(realF)) {
						return false;
					}
				}
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}

	/**
	 * @param urlString
	 *            完整合并好的请求url路径
	 * @return 返回值第一位为请求结果码,第二位为对应的返回值
	 */
	public static String[] sendGetByHttp(String urlString) {
		// Same as the two-argument form with no extra headers.
		return sendGetByHttp(urlString, null);
	}

	/**
	 * @param urlString
	 *            完整合并好的请求url路径
	 * @param requestProperty
	 *            http请求头属性集.<i>可为null</i>
	 * @return 返回值第一位为请求结果码,第二位为对应的返回值
	 */
	public static String[] sendGetByHttp(String urlString,
			Map<String, String> requestProperty) {
		// Every path below fills both slots, e.g. a 404 reply gives {"netFail", "404"} and a
		// timeout gives {"netException", "java.net.SocketTimeoutException"}.
		String[] returnValue = new String[2];

		// 连接
		HttpURLConnection conn = null;
		try {
			conn = getConnection(urlString);

			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");

			// The stored cookie is set before the caller headers, so a "Cookie" entry in
			// requestProperty replaces it for this request.
			if (SESSION_VALUE_ALL != null && SESSION_VALUE_ALL.length() > 0) {
				conn.setRequestProperty(COOKIE_KEY, SESSION_VALUE_ALL);
			}

			if (requestProperty != null && !requestProperty.isEmpty()) {
				for (Map.Entry<String, String> entry : requestProperty.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 得到返回的内容
			int code = conn.getResponseCode();
			// Only exactly 200 counts as success; 201 or 204 go to NET_FAIL with their code.
			if (code == 200) {
				InputStream inStream = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = inStream.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				byte[] data = out.toByteArray();
				returnValue[0] = NET_SUCCESS;
				// The whole body is buffered in memory and decoded as UTF-8, whatever charset the
				// server declares.
				returnValue[1] = new String(data, CommonNetTool.CHARSET_NAME);

				L.j(returnValue[1], "请求地址=" + urlString, "请求成功,响应结果=");

				// The cookie is taken only from a 200 reply. getHeaderField gives the last value
				// if the header repeats, and an absent or empty header keeps the previous cookie.
				String cookieVal = conn.getHeaderField(COOKIE_HEADER_FIELD);
				if (cookieVal != null && cookieVal.length() > 0) {
					SESSION_VALUE_ALL = cookieVal;
				}
			} else {
				returnValue[0] = NET_FAIL;
				returnValue[1] = "" + code;

				L.i("请求地址=" + urlString, "请求失败，code=" + code);

			}
		} catch (Exception e) {
			// Any exception lands here, including a malformed URL from getConnection or a timeout
			// from getResponseCode or reading.
			L.e("请求地址=" + urlString, "请求异常,异常信息=" + getStackTrace(e));
			returnValue[0] = NET_EXCEPTION;
			returnValue[1] = e.getClass().getName();
		} finally {
			// Runs on every path, including the exception path, so each call releases its own
			// connection.
			if (conn != null) {
				conn.disconnect();
			}
		}

		return returnValue;
	}

	/**
	 * @param urlString
	 *            请求url
	 * @param params
	 *            请求参数
	 * @return 返回值第一位为请求结果码,第二位为对应的返回值
	 */
	public static String[] sendPostByHttp(String urlString, String params) {
		// Same as the three-argument form with no extra headers.
		return sendPostByHttp(urlString, params, null);
	}

	/**
	 * @param urlString
	 *            请求url
	 * @param params
	 *            请求参数
	 * @param requestProperty
	 *            http请求头属性集.<i>可为null</i>
	 * @return 返回值第一位为请求结果码,第二位为对应的返回值
	 */
	public static String[] sendPostByHttp(String urlString, String params,
			Map<String, String> requestProperty) {
		String[] returnValue = new String[2];

		HttpURLConnection conn = null;
		try {
			L.j(params, "请求地址=" + urlString, "请求参数");
			conn = getConnection(urlString);
			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);

			conn.setDoOutput(true);

			conn.setRequestMethod("POST");

			// The body is sent as raw bytes under this content type. Caller headers applied
			// afterwards can override it, as can the cookie.
			conn.setRequestProperty("content-type", "application/octet-stream");

			if (SESSION_VALUE_ALL != null && SESSION_VALUE_ALL.length() > 0) {
				conn.setRequestProperty(COOKIE_KEY, SESSION_VALUE_ALL);
			}

			if (requestProperty != null && !requestProperty.isEmpty()) {
				for (Map.Entry<String, String> entry : requestProperty.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// With null or empty params no output stream is opened and the POST has no body. The
			// write must finish before getResponseCode, which sends the request and reads the
			// reply.
			if (params != null && params.length() > 0) {
				OutputStream outStream = conn.getOutputStream();

				outStream.write(params.getBytes(CHARSET_NAME));
				outStream.close();
			}

			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream inStream = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = inStream.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				byte[] data = out.toByteArray();
				returnValue[0] = NET_SUCCESS;
				returnValue[1] = new String(data, CommonNetTool.CHARSET_NAME);

				L.j(returnValue[1], "请求地址=" + urlString, "请求成功,响应结果=");

				String cookieVal = conn.getHeaderField(COOKIE_HEADER_FIELD);
				if (cookieVal != null && cookieVal.length() > 0) {
					SESSION_VALUE_ALL = cookieVal;
				}
			} else {
				returnValue[0] = NET_FAIL;
				returnValue[1] = "" + code;

				L.i("请求地址=" + urlString, "请求失败，code=" + code);

			}
		} catch (Exception e) {
			L.e("请求地址=" + urlString, "请求异常,异常信息=" + getStackTrace(e));
			returnValue[0] = NET_EXCEPTION;
			returnValue[1] = e.getClass().getName();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return returnValue;
	}

	/**
	 * HTTPS form of sendGetByHttp, with the same result array, cookie sharing and timeouts. The
	 * given SSLContext and HostnameVerifier apply to this connection only; null for either keeps
	 * the connection's defaults, which initDefaultHttpsURLConnection may have set.
	 */
	public static String[] sendGetByHttps(String urlString,
			Map<String, String> requestProperty, SSLContext sslContext,
			HostnameVerifier hostnameVerifier) {
		String[] returnValue = new String[2];

		HttpsURLConnection conn = null;
		try {
			// For a non-https URL the cast throws ClassCastException, which the catch below turns
			// into NET_EXCEPTION with that class name.
			conn = (HttpsURLConnection) getConnection(urlString);

			// Both must be set before connecting, which here first happens in getResponseCode.
			if (sslContext != null) {
				conn.setSSLSocketFactory(sslContext.getSocketFactory());
			}
			if (hostnameVerifier != null) {
				conn.setHostnameVerifier(hostnameVerifier);
			}

			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);
			conn.setRequestMethod("GET");

			if (SESSION_VALUE_ALL != null && SESSION_VALUE_ALL.length() > 0) {
				conn.setRequestProperty(COOKIE_KEY, SESSION_VALUE_ALL);
			}

			if (requestProperty != null && !requestProperty.isEmpty()) {
				for (Map.Entry<String, String> entry : requestProperty.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			// 得到返回的内容
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream inStream = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = inStream.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				byte[] data = out.toByteArray();
				returnValue[0] = NET_SUCCESS;
				returnValue[1] = new String(data, CommonNetTool.CHARSET_NAME);

				L.j(returnValue[1], "请求地址=" + urlString, "请求成功,响应结果=");

				String cookieVal = conn.getHeaderField(COOKIE_HEADER_FIELD);
				if (cookieVal != null && cookieVal.length() > 0) {
					SESSION_VALUE_ALL = cookieVal;
				}
			} else {
				returnValue[0] = NET_FAIL;
				returnValue[1] = "" + code;

				L.i("请求地址=" + urlString, "请求失败，code=" + code);

			}
		} catch (Exception e) {
			L.e("请求地址=" + urlString, "请求异常,异常信息=" + getStackTrace(e));
			returnValue[0] = NET_EXCEPTION;
			returnValue[1] = e.getClass().getName();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return returnValue;
	}

	/**
	 * HTTPS form of sendPostByHttp. It sends the same raw-byte body and shares the same cookie,
	 * and applies the per-connection SSLContext and HostnameVerifier as sendGetByHttps does.
	 */
	public static String[] sendPostByHttps(String urlString, String params,
			Map<String, String> requestProperty, SSLContext sslContext,
			HostnameVerifier hostnameVerifier) {
		String[] returnValue = new String[2];

		HttpsURLConnection conn = null;
		try {
			L.j(params, "请求地址=" + urlString, "请求参数");

			conn = (HttpsURLConnection) getConnection(urlString);
			if (sslContext != null) {
				conn.setSSLSocketFactory(sslContext.getSocketFactory());
			}
			if (hostnameVerifier != null) {
				conn.setHostnameVerifier(hostnameVerifier);
			}

			conn.setConnectTimeout(CONN_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setDoInput(true);

			conn.setDoOutput(true);

			conn.setRequestMethod("POST");

			conn.setRequestProperty("content-type", "application/octet-stream");

			if (SESSION_VALUE_ALL != null && SESSION_VALUE_ALL.length() > 0) {
				conn.setRequestProperty(COOKIE_KEY, SESSION_VALUE_ALL);
			}

			if (requestProperty != null && !requestProperty.isEmpty()) {
				for (Map.Entry<String, String> entry : requestProperty.entrySet()) {
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			if (params != null && params.length() > 0) {
				OutputStream outStream = conn.getOutputStream();

				outStream.write(params.getBytes(CHARSET_NAME));
				outStream.close();
			}

			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream inStream = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = inStream.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				byte[] data = out.toByteArray();
				returnValue[0] = NET_SUCCESS;
				returnValue[1] = new String(data, CommonNetTool.CHARSET_NAME);

				L.j(returnValue[1], "请求地址=" + urlString, "请求成功,响应结果=");

				String cookieVal = conn.getHeaderField(COOKIE_HEADER_FIELD);
				if (cookieVal != null && cookieVal.length() > 0) {
					SESSION_VALUE_ALL = cookieVal;
				}
			} else {
				returnValue[0] = NET_FAIL;
				returnValue[1] = "" + code;

				L.i("请求地址=" + urlString, "请求失败，code=" + code);

			}
		} catch (Exception e) {
			L.e("请求地址=" + urlString, "请求异常,异常信息=" + getStackTrace(e));
			returnValue[0] = NET_EXCEPTION;
			returnValue[1] = e.getClass().getName();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return returnValue;
	}

	/**
	 * url解码,采用{@link CommonNetTool#CHARSET_NAME CHARSET_NAME}对应的编码
	 * 
	 * @param value
	 *            编码串
	 */
	public static String decode(String value) {
		// Returns null only if the charset is unsupported. As with URLDecoder, "+" decodes to a
		// space.
		String decodeStr = null;
		try {
			decodeStr = URLDecoder.decode(value, CHARSET_NAME);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return decodeStr;
	}

	/**
	 * url编码,采用{@link CommonNetTool#CHARSET_NAME CHARSET_NAME}对应的编码
	 * 
	 * @param value
	 *            编码串
	 */
	public static String encode(String value) {
		try {
			// Any exception is swallowed and an empty string returned. Example: "a b&c" becomes
			// "a+b%26c".
			return URLEncoder.encode(value, CHARSET_NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 生成请求url路径
	 * 
	 * @param baseURL
	 *            完整合并好的请求基url路径<br>
	 *            <i>url后面必须不要带?符号</i>
	 * @param params
	 *            请求参数
	 */
	public static String generateRequestUrl(String baseURL,
			Map<String, String> params) {
		// Returns null when baseURL is null or empty or params is null. An empty map yields
		// baseURL followed by a bare "?".
		String requestURL = null;
		if (baseURL != null && !"".equals(baseURL) && params != null) {
			String paramStr = generateParams(params);
			requestURL = baseURL + "?" + paramStr;
		}
		return requestURL;
	}

	/**
	 * 生成请求参数
	 */
	public static String generateParams(Map<String, String> params) {
		String paramsstr = null;
		if (params != null) {
			paramsstr = "";
			// Only values are encoded, keys go in as given, and order follows the map's iteration.
			// Example: {a=1, b=x y} in that order gives "a=1&b=x+y&" before trimming.
			for (String key : params.keySet()) {
				paramsstr += key + "=" + encode(params.get(key)) + "&";
			}
			// 去掉末尾的&
			if (paramsstr.length() > 0) {
				// Drops the trailing "&"; an empty map stays "".
				paramsstr = paramsstr.substring(0, paramsstr.length() - 1);
			}
		}
		return paramsstr;
	}

	/**
	 * Installs the context from getSSLContext as the default socket factory for HttpsURLConnection
	 * instances created afterwards, including those in the https methods here when sslContext is
	 * null. It then sets a default hostname verifier that forwards each check to whichever
	 * verifier was default at the moment of this call.
	 */
	public static void initDefaultHttpsURLConnection(InputStream jksFIS,
			String jksPWD, InputStream trustKSFIS, String trustKSPWD)
			throws Exception {
		SSLContext sslContext = getSSLContext(jksFIS, jksPWD, trustKSFIS,
				trustKSPWD);
		if (sslContext != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext
					.getSocketFactory());
		}
		final HostnameVerifier defaultVerifier = HttpsURLConnection
				.getDefaultHostnameVerifier();
		HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return defaultVerifier.verify(hostname, session);
			}
		});
	}

	/**
	 * Builds a TLS context from an optional BKS key store and an optional BKS trust store; a null
	 * stream leaves that part to the platform. A password must be non-null whenever its stream is,
	 * since toCharArray is called on it. jksPWD unlocks both the store and its keys. The streams
	 * are read but not closed here.
	 */
	public static SSLContext getSSLContext(InputStream jksFIS, String jksPWD,
			InputStream trustKSFIS, String trustKSPWD) throws Exception {
		KeyManagerFactory kmf = null;
		if (jksFIS != null) {
			kmf = KeyManagerFactory.getInstance(KeyManagerFactory
					.getDefaultAlgorithm());
			KeyStore ks = KeyStore.getInstance("BKS");
			ks.load(jksFIS, jksPWD.toCharArray());
			kmf.init(ks, jksPWD.toCharArray());
		}

		TrustManagerFactory tmf = null;
		if (trustKSFIS != null) {
			tmf = TrustManagerFactory.getInstance(TrustManagerFactory
					.getDefaultAlgorithm());
			KeyStore trustKS = KeyStore.getInstance("BKS");
			trustKS.load(trustKSFIS, trustKSPWD.toCharArray());
			tmf.init(trustKS);
		}

		// 定义证书管理器对象
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// 调用证书管理器的Init方法 初始化,未指定信任库时使用系统默认信任
		sslContext.init(kmf != null ? kmf.getKeyManagers() : null,
				tmf != null ? tmf.getTrustManagers() : null, null);

		return sslContext;
	}

	/**
	 * Creates, but does not connect, a connection to url. It goes through an HTTP proxy at
	 * android.net.Proxy's default host and port when a default host is set, and directly
	 * otherwise.
	 */
	private static HttpURLConnection getConnection(String url)
			throws Exception {
		HttpURLConnection conn;
		String proxyHost = Proxy.getDefaultHost();
		if (proxyHost != null) {
			int proxyPort = Proxy.getDefaultPort();

			java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
					new InetSocketAddress(proxyHost, proxyPort));
			conn = (HttpURLConnection) new URL(url).openConnection(proxy);
		} else {
			conn = (HttpURLConnection) new URL(url).openConnection();
		}
		return conn;
	}

	/**
	 * 获取异常堆栈信息
	 */
	private static String getStackTrace(Throwable t) {
		// Renders the full stack trace, causes included, into one string for logging.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		try {
			t.printStackTrace(pw);
			return sw.toString();
		} finally {
			pw.close();
		}
	}
}
