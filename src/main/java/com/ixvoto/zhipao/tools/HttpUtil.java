/*
 * Sends GET and POST calls through a single static AsyncHttpClient, so every request shares its
 * 5000 ms timeout and other settings. Results arrive asynchronously in the handler passed in, with
 * binary bodies going through the BinaryHttpResponseHandler overload.
 */
package com.ixvoto.zhipao.tools;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Android异步请求框架 asynchttpclient
 */

public class HttpUtil {
    private static AsyncHttpClient client = new AsyncHttpClient();
    static {
        client.setTimeout(5000);// 超时时间设置
    }

    public static void get(String urlString, AsyncHttpResponseHandler res) // 用一个完整url获取一个string对象
    {
        client.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) // url里面带参数
    {
        client.get(urlString, params, res);
    }

    public static void post(String urlString, RequestParams params,AsyncHttpResponseHandler res) // 带参数的post请求
    {
        client.post(urlString, params, res);
    }
    public static void get(String urlString, BinaryHttpResponseHandler res) {//返回二进制
    	client.get(urlString, res);
    }

    /**
     * Returns the shared instance itself, so settings changed on it apply to every later call
     * through this class.
     */
    public static AsyncHttpClient getClient()
    {
        return client;
    }
}
