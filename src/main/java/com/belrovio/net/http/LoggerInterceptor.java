package com.belrovio.net.http;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 打印请求与响应。响应体用 peekBody 读取，原响应体仍可读。
 */
public class LoggerInterceptor implements Interceptor {
    private String tag;
    private boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logForRequest(request);
        Response response = chain.proceed(request);
        if (showResponse) {
            logForResponse(response);
        }
        return response;
    }

    private void logForRequest(Request request) {
        Log.d(tag, "request: " + request.method() + " " + request.url());
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Log.d(tag, "requestBody: " + buffer.readUtf8());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void logForResponse(Response response) {
        Log.d(tag, "response: " + response.code() + " " + response.request().url());
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            try {
                Log.d(tag, "responseBody: " + response.peekBody(1024 * 1024).string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded");
    }
}
