package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovio.net.http.Config;
import com.ixvoto.qmzd.func.face.FaceScanActivity;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.GuideActivity;
import com.ixvoto.zhipao.activities.Login2Activity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.RegisterActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.activities.TrackActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** From the app's start (through the guide on a first start) to the login screen. */
    static LoginActivity toLogin(Host host) throws Exception {
        host.grantAll();
        host.launch(SplashActivity.class);
        for (int t = 0; t < 10000 && !(host.top() instanceof LoginActivity); t += 50) {
            host.run(50);
            if (host.top() instanceof GuideActivity) {
                ViewPager pager = host.top().findViewById(R.id.pager);
                pager.setCurrentItem(2);
                host.run(300);
                pager.findViewById(R.id.btn).performClick();
            }
        }
        return host.runUntil(LoginActivity.class, 2000);
    }

    static void logIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** What the backend answers a GET (through the proxy, as the app asks it). */
    static JSONObject ask(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    static void runUntilToast(Host host, String text) {
        for (int t = 0; t < 5000 && !ShadowToast.showedToast(text); t += 50) {
            host.run(50);
        }
        assertTrue("toast " + text + " on " + host.screen(), ShadowToast.showedToast(text));
    }

    @Test
    public void aRightPasswordOpensTheHomeTabAndTheNextStartLogsInByItself() throws Exception {
        Host host = new Host();
        logIn(toLogin(host), "13800000001", "123456");
        TrackActivity track = host.runUntil(TrackActivity.class, 5000);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertEquals("138****0001", ((TextView) track.findViewById(R.id.tv_id)).getText().toString());

        Host later = new Host();
        later.launch(SplashActivity.class);
        later.runUntil(TrackActivity.class, 10000);
    }

    @Test
    public void theLoginChecksShowTheirToastsAndAWrongPasswordTheBackendsMessage() throws Exception {
        Host host = new Host();
        LoginActivity login = toLogin(host);
        logIn(login, "", "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        logIn(login, "1380000000", "123456");
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(login, "13800000001", "654321");
        runUntilToast(host, "用户名或密码错误");
        assertFalse(login.isFinishing());
        logIn(login, "13800000001", "123456");
        host.runUntil(TrackActivity.class, 5000);
    }

    @Test
    public void aGuestGetsANameFromTheBackendAndTheOtherTabsOfferRegistering() throws Exception {
        Host host = new Host();
        toLogin(host).findViewById(R.id.btn_youke).performClick();
        TrackActivity track = host.runUntil(TrackActivity.class, 5000);
        host.run(500);
        assertTrue(((TextView) track.findViewById(R.id.tv_id)).getText().toString().matches("900\\*{4}\\d{4}"));
        for (int tab : new int[] {R.id.ll_rank, R.id.ll_profile}) {
            track.findViewById(tab).performClick();
            assertEquals("请完善相关个人资料!谢谢!", host.pressDialogButton(DialogInterface.BUTTON_NEGATIVE));
        }
        track.findViewById(R.id.ll_mine).performClick();
        host.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        host.runUntil(RegisterActivity.class, 1000);
    }

    static Intent picture(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return new Intent().putExtra("data", bitmap);
    }

    static final Intent CAMERA = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    @Test
    public void aFaceEnrolledFromTheHomePromptLogsInAfterLoggingOut() throws Exception {
        Host host = new Host();
        logIn(toLogin(host), "13800000002", "abc12345");
        host.runUntil(TrackActivity.class, 5000);
        host.run(500);
        assertEquals("您可以录入人脸，来使用人脸登录", host.pressDialogButton(DialogInterface.BUTTON_POSITIVE));
        host.runUntil(FaceScanActivity.class, 1000);
        host.answerForResult(CAMERA, Activity.RESULT_OK, picture(Color.BLUE));
        runUntilToast(host, "人脸录入成功");
        TrackActivity track = host.runUntil(TrackActivity.class, 2000);

        track.findViewById(R.id.btn_exit).performClick();
        host.runUntil(LoginActivity.class, 2000).findViewById(R.id.btn_face_login).performClick();
        host.runUntil(FaceScanActivity.class, 1000);
        host.answerForResult(CAMERA, Activity.RESULT_OK, picture(Color.BLUE));
        track = host.runUntil(TrackActivity.class, 5000);
        host.run(500);
        assertEquals("138****0002", ((TextView) track.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("1", ask(Config.MMP_IP + "tapi/info/qry06004.action?username=13800000002").getString("status"));
    }

    @Test
    public void anUnknownFaceAndACancelledCameraLeaveTheLoginScreen() throws Exception {
        Host host = new Host();
        LoginActivity login = toLogin(host);
        login.findViewById(R.id.btn_face_login).performClick();
        host.runUntil(FaceScanActivity.class, 1000);
        host.answerForResult(CAMERA, Activity.RESULT_OK, picture(Color.GREEN));
        runUntilToast(host, "人脸比对无匹配人脸");
        host.runUntil(LoginActivity.class, 1000);

        login.findViewById(R.id.btn_face_login).performClick();
        host.runUntil(FaceScanActivity.class, 1000);
        host.answerForResult(CAMERA, Activity.RESULT_CANCELED, null);
        host.runUntil(LoginActivity.class, 1000);
    }

    @Test
    public void theDrawersExitLogsOutAndTheNextStartStaysOnTheLoginScreen() throws Exception {
        Host host = new Host();
        logIn(toLogin(host), "13800000001", "123456");
        host.runUntil(TrackActivity.class, 5000).findViewById(R.id.btn_exit).performClick();
        host.runUntil(LoginActivity.class, 2000);

        Host later = new Host();
        later.launch(SplashActivity.class);
        later.runUntil(LoginActivity.class, 10000);
    }

    @Test
    public void theMineTabShowsTheUserTypeBadgeAndItsExitLogsOutToo() throws Exception {
        Host host = new Host();
        logIn(toLogin(host), "13800000001", "123456");
        TrackActivity track = host.runUntil(TrackActivity.class, 5000);
        track.findViewById(R.id.ll_mine).performClick();
        host.run(500);
        assertEquals(R.drawable.icon_yddr, shadowOf(track.findViewById(R.id.img_sport).getBackground()).getCreatedFromResId());
        track.findViewById(R.id.ibtn_exit).performClick();
        host.runUntil(LoginActivity.class, 3000);
        assertTrue(track.isFinishing());

        Host later = new Host();
        later.launch(SplashActivity.class);
        later.runUntil(LoginActivity.class, 10000);
    }

    @Test
    public void theOldLoginScreenLogsInThroughTheLegacyCall() throws Exception {
        Host host = new Host();
        host.grantAll();
        Activity login2 = host.launch(Login2Activity.class);
        logIn(login2, "13800000001", "1234567");
        runUntilToast(host, "密码不正确");
        logIn(login2, "13800000001", "123456");
        TrackActivity track = host.runUntil(TrackActivity.class, 5000);
        host.run(500);
        assertEquals("138****0001", ((TextView) track.findViewById(R.id.tv_id)).getText().toString());
    }
}
