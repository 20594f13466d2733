package com.ixvoto.zhipao;

import android.app.Application;

import com.belrovio.db.helper.DbHelper;
import com.belrovio.net.http.HttpMethods;
import com.ixvoto.manage.all.service.Global;
import com.ixvoto.manage.all.service.LocationService;
import com.ixvoto.manage.all.utils.ManageApp;
import com.ixvoto.zhipao.tools.HttpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApp extends Application {

    private static MyApp instance;

    public boolean youke;//游客登录
    public boolean isMine;//我的页面需要重建

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ManageApp.APP_CONTEXT = this;
        DbHelper.APP_CONTEXT = this;

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        HttpMethods.initOkHttpClient(this);
        LocationService.start(this);

        // loopj 不读取 JVM 的代理属性
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && proxyHost.length() > 0) {
            int proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
            HttpUtil.getClient().setProxy(proxyHost, proxyPort);
        }
    }

    /**
     * 当前定位地址
     */
    public String getAddress() {
        return Global.curAddress;
    }
}
