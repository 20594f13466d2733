/*
 * Works the same way as HttpMethods but targets Config2.MMP_IP and uses a 60-second connect
 * timeout. Its client, cookie jar, proxy cache and singleton are all separate from those in
 * HttpMethods. The class has no refresh method, so the instance built on the first getInstance
 * keeps that client and base URL for the life of the process. initOkHttpClient here must run
 * before that first call.
 */
package com.belrovio.net.http;

import android.content.Context;

import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * HttpMethods2类
 */

public class HttpMethods2 {
    /**
     * This 60-second connect timeout applies only to this class's client; HttpMethods uses its own
     * shorter one.
     */
    private static final int DEFAULT_TIMEOUT = 60;
    /**
     * The map is never cleared here, so each proxy stays bound to the single instance's Retrofit.
     */
    private static Map<Class<?>, Object> apis = new HashMap<>();
    /**
     * This field is separate from HttpMethods.okHttpClient, and initOkHttpClient in this class
     * sets only this one.
     */
    public static OkHttpClient okHttpClient;
    private static final String LOG_TAG="testTag";

    /**
     * The configuration matches HttpMethods.initOkHttpClient except for the timeout. Its authCache
     * and cookie jar are not shared with that class, so authentication state from one client does
     * not carry over to the other.
     */
    public static void initOkHttpClient(Context context){
        DigestAuthenticator authenticator = new DigestAuthenticator(new Credentials("rest_api_user", "<REST_API_PASSWORD>"));

        final Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();


        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        builder
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//设置连接时长
                .cookieJar(globalCookieJar)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .authenticator(new CachingAuthenticatorDecorator(authenticator, authCache))
                .addInterceptor(new AuthenticationCacheInterceptor(authCache))
                .connectionPool(new ConnectionPool(8, 60, TimeUnit.SECONDS));
        //添加拦截器
        builder.addInterceptor(new LoggerInterceptor(LOG_TAG, true));

        okHttpClient = builder.build();
    }

    /**
     * The result is not cached, and services created from it do not enter apis.
     */
    public static Retrofit createRetrofit(String baseUrl){
        Retrofit someRetrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(CustomConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        return someRetrofit;
    }

    private HttpMethods2() {}

    //在访问HttpMethods2时创建单例
    private static class SingletonHolder {
        /**
         * Because the field is final, this class cannot swap its instance; the first getInstance
         * fixes okHttpClient and Config2.MMP_IP for good.
         */
        private static final HttpMethods2 INSTANCE = new HttpMethods2();
    }

    //获取单例
    public static HttpMethods2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Cookies stored by this jar are never sent by the HttpMethods client, and the reverse also
     * holds.
     */
    public static final CookieJar globalCookieJar = new CookieJar() {
        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            cookieStore.put(url.host(), cookies);
        }

        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url.host());
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };

    /**
     * Retrofit rejects a base URL whose path does not end in "/". Config2.MMP_IP ends in a path
     * segment with no slash, so one is appended here.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(CustomConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(Config2.MMP_IP+"/")
            .build();

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * 根据api接口类创建服务对象并缓存
     **/
    public <T> T getApi(Class<?> clazz) {
        // On a miss, the proxy is created from the one Retrofit this class ever builds and stored
        // under the interface class.
        if (apis.get(clazz)==null){
            apis.put( clazz,getRetrofit().create(clazz) );
        }

        // The cast to T is unchecked, so a mismatched T fails with ClassCastException at the
        // caller's assignment.
        return (T) apis.get(clazz);
    }

    //用于Observable被订阅时使用
    public <T> void toSubscribe(Observable<T> o, Observer<T> s) {
        o
                //指定Observable发送事件的线程
                .subscribeOn(Schedulers.io())
                //指定Observable可依附的线程
                .unsubscribeOn(Schedulers.io())
                //指定Observer接收和响应事件的线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Produces the same result as HttpMethods.setCertificates: a TLS socket factory trusting only
     * the given certificates, or null after any failure.
     */
    public static SSLSocketFactory setCertificates(InputStream... certificates) {
        try {
            CertificateFactory certificateFactory
                    = CertificateFactory.getInstance("X.509");
            KeyStore keystore
                    = KeyStore.getInstance(KeyStore.getDefaultType());
            // The keystore must be loaded, even with null, before entries can be set.
            keystore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases follow stream order, starting at "0".
                String certificateAlias = Integer.toString(index++);
                keystore.setCertificateEntry(
                        certificateAlias,
                        certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory
                    = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keystore);
            sslContext.init(
                    null,
                    trustManagerFactory.getTrustManagers(),
                    new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
