/*
 * Builds the shared OkHttp client and a Retrofit for Config.MMP_IP, and caches one service proxy
 * per interface class. initOkHttpClient has to run before the first getInstance or
 * refreshInstance, because the instance's retrofit field copies the static okHttpClient when the
 * instance is constructed, and Retrofit.Builder rejects a null client. getApi creates a proxy on
 * first use and keeps it in the static apis map until refreshInstance swaps the instance and
 * clears the map. toSubscribe runs an Observable on the IO scheduler and delivers to the Observer
 * on the Android main thread.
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
 * HttpMethods类
 */

public class HttpMethods {
    /**
     * The value is in seconds and only the connect timeout uses it; read and write timeouts keep
     * OkHttp's defaults.
     */
    private static final int DEFAULT_TIMEOUT = 9;
    /**
     * This map is static and refreshInstance clears it. A service stays bound to the
     * Retrofit that created it until the next refresh.
     */
    private static Map<Class<?>, Object> apis = new HashMap<>();
    /**
     * This field is null until initOkHttpClient runs. Each instance copies the value when it is
     * constructed, so reassigning the field affects only instances created afterwards through
     * refreshInstance.
     */
    public static OkHttpClient okHttpClient;
    private static final String LOG_TAG="testTag";

    /**
     * Builds the client with digest authentication, the shared cookie jar, the platform hostname
     * check, a pool of up to 8 idle connections kept for 60 seconds, and logging. Calling the
     * method again replaces okHttpClient with a new client that has an empty authCache.
     */
    public static void initOkHttpClient(Context context){
        DigestAuthenticator authenticator = new DigestAuthenticator(new Credentials("rest_api_user", "<REST_API_PASSWORD>"));

        // The decorator stores an authenticator here per host after a challenge, and the
        // interceptor reuses it so later requests can send credentials without waiting for another
        // challenge. A ConcurrentHashMap lets both be reached from different request threads.
        final Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();


        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        builder
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)//设置连接时长
                .cookieJar(globalCookieJar)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The check delegates to the platform default verifier, so hostname
                        // checking is the same as with no override.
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
     * Builds a separate Retrofit for another base URL with the same client and converters. It is
     * not cached, and services made from it never enter apis. Retrofit rejects a baseUrl whose
     * path does not end in "/".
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

    private HttpMethods() {}

    //在访问HttpMethods时创建单例
    private static class SingletonHolder {
        /**
         * The field is not final so that refreshInstance can replace it. The holder class loads on
         * the first getInstance call, which is when the first instance and its Retrofit are built.
         */
        private static  HttpMethods INSTANCE = new HttpMethods();
    }

    //获取单例
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This swaps in a new instance whose Retrofit picks up the current okHttpClient and
     * Config.MMP_IP. Services already in apis are dropped and rebuilt from the new one.
     */
    public static void refreshInstance(){
        // Callers that kept the old instance or its getRetrofit result keep using the old client
        // and base URL.
        SingletonHolder.INSTANCE=new HttpMethods();
        apis.clear();
    }

    /**
     * Keeps one cookie list per host name, and this single static jar serves every client built by
     * this class. Each response's cookies replace the host's whole previous list rather than
     * merging with it. loadForRequest returns the stored list for the exact host as it is.
     */
    public static final CookieJar globalCookieJar = new CookieJar() {
        private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            cookieStore.put(url.host(), cookies);
        }

        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = cookieStore.get(url.host());
            // An unknown host gets an empty list rather than null, since OkHttp expects a non-null
            // list.
            return cookies != null ? cookies : new ArrayList<Cookie>();
        }
    };

    /**
     * This initializer runs during construction, so it captures okHttpClient and Config.MMP_IP as
     * they are at that moment. Relative paths in service interfaces resolve against that base.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(CustomConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(Config.MMP_IP)
            .build();

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * 根据api接口类创建服务对象并缓存
     **/
    public <T> T getApi(Class<?> clazz) {
        // On a miss, a proxy is created from this instance's Retrofit and stored under the
        // interface class. Later calls for that class return the stored proxy.
        if (apis.get(clazz)==null){
            apis.put( clazz,getRetrofit().create(clazz) );
        }

        // The cast to T is unchecked, so a caller asking for a T that does not match clazz gets a
        // ClassCastException where the result is assigned.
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
     * Loads each stream as an X.509 certificate into an empty in-memory KeyStore, then builds a
     * TLS context whose trust manager accepts chains anchored at those certificates. It has no key
     * manager, so no client certificate is offered. Any failure is printed and the method returns
     * null, which callers must handle. With no arguments the keystore stays empty.
     */
    public static SSLSocketFactory setCertificates(InputStream... certificates) {
        try {
            CertificateFactory certificateFactory
                    = CertificateFactory.getInstance("X.509");
            KeyStore keystore
                    = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty keystore, and setCertificateEntry throws on a
            // keystore that was never loaded.
            keystore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the stream positions, so three certificates are stored as "0", "1"
                // and "2".
                String certificateAlias = Integer.toString(index++);
                keystore.setCertificateEntry(
                        certificateAlias,
                        certificateFactory.generateCertificate(certificate));
                // Each stream is closed right after it is read, and a failure to close is ignored.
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
