package com.ixvoto.manage.all.biz;

import android.content.Context;

import com.belrovio.net.http.CommonNetTool;
import com.belrovio.net.http.Config;
import com.belrovio.net.http.HttpMethods;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.google.gson.Gson;

public class ChangeIpUtils {
    public static void getIpList() {
        new Thread() {
            @Override
            public void run() {
                String[] strings =
                    CommonNetTool.sendGetByHttp("http://203.0.113.10:5004/balanceAdd.txt");
                if ("netSuccess".equals(strings[0])) {
                    ZhiDaoSpUtils.putGetIpListResp(
                            new Gson().fromJson(strings[1], ZhiDaoSpUtils.GetIpListResp.class));
                }
            }
        }.start();
    }

    public static void changeIp(Context context) {
        ZhiDaoSpUtils.GetIpListResp resp = ZhiDaoSpUtils.getGetIpListResp();
        if (resp == null || resp.data == null || resp.data.size() <= 0) {
            return;
        }
        // Switch to the entry after the one currently in use; falls back to the first entry
        int newIndex = 0;
        for (int i = 0; i < resp.data.size(); i++) {
            ZhiDaoSpUtils.IpModel model = resp.data.get(i);
            if (!Config.MMP_IP.contains(model.ip)) {
                continue;
            }
            if (i < resp.data.size() - 1) {
                newIndex = i + 1;
                break;
            }
        }
        ZhiDaoSpUtils.IpModel model = resp.data.get(newIndex);
        Config.MMP_IP = "http://" + model.ip + ":" + model.port + "/";
        HttpMethods.initOkHttpClient(context);
        URLDATA.APP = "http://" + model.ip + ":" + model.port + "/";
    }
}
