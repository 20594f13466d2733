/*
 * Shows the splash screen, asks for runtime permissions on the first resume, and once they are
 * granted logs in with a fixed account through ZhiDaoBiz. If that call reports a network error, it
 * switches the server address and retries every 3 seconds. Any business answer moves on to
 * doContent. When a saved login exists, doContent logs in again, copies the stored login response
 * into UserInfor and the preferences, then fetches user info and opens TrackActivity. Otherwise,
 * or on any failure, a 1.5 second TimeCount opens GuideActivity. The destroyed flag and mdHandler
 * cleanup keep delayed work from acting after the activity is gone.
 */
package com.ixvoto.zhipao.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belrovio.net.http.BizListener;
import com.belrovio.ui.UiUtils;
import com.belrovio.utils.PermissionUtils;
import com.belrovio.utils.encryption.MD5Utils;
import com.ixvoto.manage.all.biz.ChangeIpUtils;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.TygyLoginResp;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Base address that getdata puts in front of urls and the encoded credentials.
     */
    private final String APP = URLDATA.APP;
    // 拼接登录接口地址提交内容
    private final String PASS = "&password=";
    /**
     * Charset used to turn the getdata response bytes into a string.
     */
    private final String Coding = "utf-8";
    private final String urls = "tapi/qry04001.action?username=";

    /**
     * Opened in onCreate on the SP_NAME file; getdata writes through this editor, while doContent
     * opens its own local pair.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    private final String SP_NAME = "zhipao";

    /**
     * Keys inside the SP_NAME preferences: doContent writes userid and username, and getdata
     * writes all three.
     */
    private final String USERNAME = "username";
    private final String PASSWORD = "password";
    private final String USERid = "userid";

    private String userid = "";
    private String result = "";
    // 获取用户账号密码
    private String username = "";
    private String password = "";

    private Toast mToast;


    /**
     * Created in onCreate before the first onResume, which calls getPermissions on it.
     */
    PermissionUtils permissionUtils;

    /**
     * resumePerm is true, so the first onResume requests permissions. A denial sets stopPerm, and
     * the next onStop re-arms resumePerm, so coming back from the settings dialog requests again.
     */
    boolean resumePerm = true;
    boolean stopPerm = false;

    private static String[] needPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CALL_PHONE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 取出保存的SP信息
        shared = this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        editor = shared.edit();
        username = shared.getString(USERNAME, "");
        password = shared.getString(PASSWORD, "");

        // A grant starts the login chain in doTask. A denial shows the permission settings dialog
        // and flags onStop to re-arm the request.
        permissionUtils = new PermissionUtils(this, new PermissionUtils.PermissionListener() {
            @Override
            public void onPermissionResult(boolean isGranted, List<String> grantedList, List<String> deniedList) {
                if (isGranted) {
                    doTask();
                } else {
                    permissionUtils.showPermissionSetDialog(SplashActivity.this);
                    stopPerm = true;
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        // Forwarding is required for permissionUtils to deliver results to the listener above.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Holds the delayed retry runnables from doTask; onDestroy clears them.
     */
    private Handler mdHandler = new Handler();

    /**
     * Set in onDestroy and checked by the retry runnable and TimeCount.onFinish, so neither logs
     * in again nor navigates after destruction.
     */
    private boolean destroyed = false;


    /**
     * Both success and business failure continue to doContent. Only a network exception schedules
     * a retry on a switched address, which repeats every 3000 ms until a response arrives or the
     * activity is destroyed.
     */
    private void doTask() {
        ChangeIpUtils.getIpList();
        ZhiDaoBiz.tygyLogin2(this, false, "10000000000", MD5Utils.encryptMD5("PASSWORD_PLACEHOLDER"), "PASSWORD_PLACEHOLDER", new BizListener<TygyLoginResp>() {
            @Override
            public void onBusinessSuccess(TygyLoginResp loginResp) {
                doContent();
            }

            @Override
            public void onBusinessFail(String code, String msg) {
                // doContent runs before the base failure handling, so navigation proceeds whatever
                // the base class does with the message.
                doContent();
                super.onBusinessFail(code, msg);
            }

            @Override
            public void onNetException(Throwable e) {
                super.onNetException(e);
                // 网络异常时切换服务器地址后重试
                mdHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable can still fire between finish and removeCallbacks, so this
                        // check stops a retry on a dead activity.
                        if (destroyed) {
                            return;
                        }

                        ChangeIpUtils.changeIp(SplashActivity.this);
                        doTask();

                    }
                }, 3000);
            }
        });
    }

    /**
     * With a saved login, re-authenticates and opens TrackActivity only if both the login and the
     * getUserInfo call succeed; every other outcome ends in the 1.5 second timer to GuideActivity.
     */
    private void doContent() {
        if(ZhiDaoSpUtils.isLogin()){
            ZhiDaoBiz.tygyLogin(this, true,ZhiDaoSpUtils.getLoginUsername(),ZhiDaoSpUtils.getLoginPassword(),null, new BizListener<TygyLoginResp>() {
                @Override
                public void onBusinessSuccess(TygyLoginResp data) {
                    UiUtils.showToastShort(SplashActivity.this, "登录成功");
                    // Fields come from the login response stored by ZhiDaoSpUtils, not from the
                    // data parameter. The numeric id and user_status become strings through
                    // concatenation with "".
                    UserInfor.userid = "" + ZhiDaoSpUtils.getLoginResp().id;
                    UserInfor.username = ZhiDaoSpUtils.getLoginResp().user_name;
                    UserInfor.nickname = ZhiDaoSpUtils.getLoginResp().nick_name;
                    UserInfor.avatar = ZhiDaoSpUtils.getLoginResp().img_url;
                    UserInfor.status = "" + ZhiDaoSpUtils.getLoginResp().user_status;
                    UserInfor.points = ZhiDaoSpUtils.getLoginResp().points;
                    UserInfor.sign = ZhiDaoSpUtils.getLoginResp().sign;
                    UserInfor.user_points = ZhiDaoSpUtils.getLoginResp().user_points;
                    UserInfor.user_lev = ZhiDaoSpUtils.getLoginResp().user_lev;
                    UserInfor.user_sign = ZhiDaoSpUtils.getLoginResp().user_sign;
                    UserInfor.userType = ZhiDaoSpUtils.getLoginResp().userType;
                    // These locals shadow the shared and editor fields; commit writes
                    // synchronously before the next request starts.
                    SharedPreferences shared = SplashActivity.this.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString(USERid, UserInfor.userid);
                    editor.putString(USERNAME, UserInfor.username);
                    editor.commit();
                    ((MyApp) SplashActivity.this.getApplication()).youke=false;
                    ZhiDaoBiz.getUserInfo(SplashActivity.this, false, ZhiDaoSpUtils.getZhiDaoUsername(), new BizListener<String>() {
                        @Override
                        public void onBusinessSuccess(String data) {
                            // Extra "to" = 11 is passed here, while toMain starts TrackActivity
                            // without extras.
                            Intent intent = new Intent(SplashActivity.this, TrackActivity.class);
                            intent.putExtra("to", 11);
                            SplashActivity.this.startActivity(intent);
                            SplashActivity.this.finish();

                        }

                        @Override
                        public void onBusinessFail(String code, String msg) {
                            super.onBusinessFail(code, msg);
                            // With 1500 ms total and an empty onTick, this only delays the jump to
                            // GuideActivity by 1.5 seconds.
                            new TimeCount(1500, 500).start();
                        }

                        @Override
                        public void onNetException(Throwable e) {
                            super.onNetException(e);
                            new TimeCount(1500, 500).start();
                        }
                    });

                }

                @Override
                public void onBusinessFail(String code, String msg) {
                    super.onBusinessFail(code, msg);
                    new TimeCount(1500, 500).start();

                }

                @Override
                public void onNetException(Throwable e) {
                    super.onNetException(e);
                    new TimeCount(1500, 500).start();
                }
            });
        }else {
            // No saved login, so the user goes to the guide screen after the same 1.5 second
            // delay.
            new TimeCount(1500, 500).start();
        }


    }

    /**
     * Used as a one-shot delay; only onFinish acts, and it calls redirectto unless the activity
     * has been destroyed.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            if (!destroyed) {
                redirectto();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    //从新获取用户信息
    public void getdata() {
        // If either address part is empty, no request is made and the splash falls back to the
        // guide timer.
        if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
            new TimeCount(1500, 500).start();
        } else {
            // 登陆的接口地址
            String url = APP + urls + Uri.encode(username) + PASS + Uri.encode(password);
            // 发送请求数据
            HttpUtil.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                    // Only status 200 is parsed; other codes in onSuccess start no timer.
                    if (statusCode == 200) {

                        try {
                            // If decoding fails, result stays "" from onStart, so new
                            // JSONObject("") throws and the catch below starts the 500 ms
                            // TimeCount.
                            result = new String(body, Coding);
                            Log.e("login", "==>" + result);
                        } catch (UnsupportedEncodingException e) {
                            Log.i("字节流编码输出", "-->失败" + e.toString());
                        }

                        // 获取JSON值
                        JSONObject jo;
                        try {
                            jo = new JSONObject(result);
                            String login_number = jo.getString("data");
                            // Only "4" in data takes the success path. Every other value,
                            // including the ones tested explicitly, starts the same 500 ms
                            // TimeCount to GuideActivity.
                            if (login_number.equals("4")) {
                                userid = jo.getString("id");
                                UserInfor.userid = userid;
                                String username1 = jo.getString("user_name");
                                // getString returns the text "null" for a JSON null, so that text
                                // is mapped to an empty string.
                                UserInfor.username = username1.equals("null") ? "" : username1;
                                String nickname = jo.getString("nick_name");
                                UserInfor.nickname = nickname.equals("null") ? "" : nickname;
                                String avatar = jo.getString("img_url");
                                UserInfor.avatar = avatar.equals("null") ? "" : avatar;
                                String status = jo.getString("user_status");
                                UserInfor.status = status.equals("null") ? "" : status;
                                String points = jo.getString("points");
                                // Points fall back to "0" rather than "" when the value is "null"
                                // or empty.
                                UserInfor.points = points.equals("null") || TextUtils.isEmpty(points) ? "0" : points;
                                String sign = jo.getString("sign");
                                UserInfor.sign = sign.equals("null") ? "" : sign;

                                // Stores the credentials that were sent (the fields), not the
                                // user_name returned by the server.
                                editor.putString(USERid, userid);
                                editor.putString(USERNAME, username);
                                editor.putString(PASSWORD, password);
                                editor.commit();

                                // Success waits 500 ms and then goes to TrackActivity through
                                // toMain.
                                new TimeCount2(500, 500).start();

                            } else if (login_number.equals("1") || login_number.equals("24")) {
                                new TimeCount(500, 500).start();
                            } else if (login_number.equals("3")) {
                                new TimeCount(500, 500).start();
                            } else if (login_number.equals("2")) {
                                new TimeCount(500, 500).start();
                            } else if (login_number.equals("5")) {
                                new TimeCount(500, 500).start();
                            } else if (login_number.equals("6")) {
                                new TimeCount(500, 500).start();
                            } else {
                                new TimeCount(500, 500).start();
                            }

                        } catch (JSONException e) {
                            Log.e("json", "==>" + e.getMessage());
                            new TimeCount(500, 500).start();
                        }

                    }
                }

                // A transport failure only shows a toast; no timer is started, so the splash stays
                // open.
                @Override
                public void onFailure(Throwable error) {
                    // 错误
                    Log.e("login", "==>" + error.toString());
                    String msg = SplashActivity.this.getResources().getString(R.string.http_client_false);
                    showToast(msg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // result is cleared at start and finish, so a later request never parses a
                    // stale body.
                    result = "";
                }

                @Override
                public void onStart() {
                    super.onStart();
                    result = "";
                }
            });

        }
    }

    //被定到更新用户信息成功页面
    private class TimeCount2 extends CountDownTimer {
        /**
         * Started only after a successful getdata; its finish calls toMain.
         */
        public TimeCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            toMain();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Opens the guide screen with a left push animation; finish removes the splash from the back
     * stack.
     */
    private void redirectto() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

        finish();
    }

    //启动其他页面
    private void toMain() {
        // Same navigation as redirectto but to TrackActivity, with no "to" extra.
        Intent intent = new Intent(this, TrackActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // JPush resume and pause calls are paired in onResume and onPause.
        JPushInterface.onResume(this);
        // Clearing the flag first makes each arming produce a single permission request even
        // though onResume runs often.
        if (resumePerm) {
            resumePerm = false;
            permissionUtils.getPermissions(needPermissions);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs only after a denial, so returning from the settings dialog triggers a fresh request
        // in onResume.
        if (stopPerm) {
            stopPerm = false;
            resumePerm = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before callbacks are removed, so an already running runnable or timer
        // still sees it and stops.
        destroyed = true;
        mdHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showToast(String toast) {
        // A single Toast is reused, so quick messages replace each other instead of queueing.
        if (mToast == null) {
            mToast = Toast.makeText(this, toast, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(toast);
        }
        mToast.show();
    }


}
