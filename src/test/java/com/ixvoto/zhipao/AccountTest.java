package com.ixvoto.zhipao;

import static com.ixvoto.zhipao.SignInTest.ask;
import static com.ixvoto.zhipao.SignInTest.logIn;
import static com.ixvoto.zhipao.SignInTest.runUntilToast;
import static com.ixvoto.zhipao.SignInTest.toLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.ChangeActivity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.ProfileActivity;
import com.ixvoto.zhipao.activities.RegisterActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.activities.WebActivity;
import com.ixvoto.zhipao.views.MyHorizontalScrollView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Presses btn_code and waits for the code the backend sends to the phone. */
    static String smsCode(Host host, Activity a, String phone) {
        a.findViewById(R.id.btn_code).performClick();
        for (int t = 0; t < 5000 && !((TextView) a.findViewById(R.id.btn_code)).getText().toString().endsWith("秒"); t += 50) {
            host.run(50);
        }
        return Host.backend().smsCode(phone);
    }

    /** Fills the register screen with a fresh code and presses btn_register. */
    static void register(Host host, RegisterActivity register, String phone, String password) {
        type(register, R.id.et_mobile, phone);
        type(register, R.id.et_code, smsCode(host, register, phone));
        type(register, R.id.et_password, password);
        type(register, R.id.et_again, password);
        type(register, R.id.et_nickname, "新跑友");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
    }

    /** From the login screen: registers and leaves the profile screen unfilled. */
    static LoginActivity registered(Host host, LoginActivity login, String phone, String password) {
        login.findViewById(R.id.btn_register).performClick();
        register(host, host.runUntil(RegisterActivity.class, 1000), phone, password);
        host.runUntil(ProfileActivity.class, 5000).findViewById(R.id.ibtn_back).performClick();
        return host.runUntil(LoginActivity.class, 1000);
    }

    /** The digits that the change screen's image code shows. */
    static String imageCode(ChangeActivity change) {
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.text1, R.id.text2, R.id.text3, R.id.text4}) {
            shown.append(((TextView) change.findViewById(id)).getText());
        }
        return shown.toString();
    }

    /** Scrolls a ruler so that its centre reads value (units of the cells' labels, 10 per cell). */
    static void scrollRuler(Activity a, int ruler, int cells, int row, int units) {
        MyHorizontalScrollView hsv = a.findViewById(ruler);
        hsv.scrollTo(units * a.findViewById(row).getWidth() / (cells * 10) - hsv.getWidth() / 2, 0);
    }

    @Test
    public void aNewAccountRegistersWithTheSmsCodeEntersItsProfileAndLogsIn() throws Exception {
        Host host = new Host();
        toLogin(host).findViewById(R.id.btn_register).performClick();
        register(host, host.runUntil(RegisterActivity.class, 1000), "13900000401", "run2024");
        ProfileActivity profile = host.runUntil(ProfileActivity.class, 5000);
        assertTrue(ShadowToast.showedToast("注册成功"));

        assertEquals(R.drawable.select_on, HomeTest.icon(profile, R.id.ibtn_male));
        profile.findViewById(R.id.ibtn_female).performClick();
        assertEquals(R.drawable.select_on, HomeTest.icon(profile, R.id.ibtn_female));
        assertEquals(R.drawable.select_off, HomeTest.icon(profile, R.id.ibtn_male));
        android.view.ViewGroup sexRow = (android.view.ViewGroup) profile.findViewById(R.id.ibtn_male).getParent();
        assertEquals("男", ((TextView) sexRow.getChildAt(1)).getText().toString());
        assertEquals("女", ((TextView) sexRow.getChildAt(3)).getText().toString());
        profile.findViewById(R.id.ll_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
        scrollRuler(profile, R.id.hsv1, 29, R.id.ll_height, 170);
        scrollRuler(profile, R.id.hsv2, 20, R.id.ll_weight, 60);
        host.run(200);
        assertEquals("175", ((TextView) profile.findViewById(R.id.tv_height)).getText().toString());
        assertEquals("55", ((TextView) profile.findViewById(R.id.tv_weight)).getText().toString());
        profile.findViewById(R.id.btn_ok).performClick();
        runUntilToast(host, "保存成功");
        LoginActivity login = host.runUntil(LoginActivity.class, 2000);
        JSONObject info = ask(URLDATA.APP + "tapi/info/qry06001.action?username=13900000401").getJSONObject("personalInfo");
        assertEquals("0 1995-03-08 175 55 新跑友", info.getString("gender") + " " + info.getString("birthday") + " "
                + info.getString("height") + " " + info.getString("weight") + " " + info.getString("nick_name"));

        logIn(login, "13900000401", "run2024");
        host.runUntil(TrackActivity.class, 5000);
    }

    @Test
    public void aPasswordWithAPlusLogsInAsItWasRegistered() throws Exception {
        Host host = new Host();
        logIn(registered(host, toLogin(host), "13900000404", "run+2024"), "13900000404", "run+2024");
        host.runUntil(TrackActivity.class, 5000);
    }

    @Test
    public void registerChecksEachFieldAndATakenPhoneGetsTheBackendsMessage() throws Exception {
        Host host = new Host();
        toLogin(host).findViewById(R.id.btn_register).performClick();
        RegisterActivity register = host.runUntil(RegisterActivity.class, 1000);
        type(register, R.id.et_mobile, "13800000001");
        String[][] cases = {
                // code, password, again, nickname, expected toast
                {"", "123456", "123456", "跑", "请先获取验证码"},
                {"wrong", "123456", "123456", "跑", "验证码错误"},
                {null, "12345", "12345", "跑", "密码不能少于6位"},
                {null, "123456", "1234567", "跑", "密码不一致"},
                {null, "123456", "123456", "", "请输入昵称"},
                {null, "123456", "123456", "跑", "请同意个人隐私及协议"},
        };
        String code = null;
        for (String[] c : cases) {
            if (code == null && !"".equals(c[0])) {
                code = smsCode(host, register, "13800000001");
            }
            type(register, R.id.et_code, c[0] == null ? code : c[0]);
            type(register, R.id.et_password, c[1]);
            type(register, R.id.et_again, c[2]);
            type(register, R.id.et_nickname, c[3]);
            register.findViewById(R.id.btn_register).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        runUntilToast(host, "该手机号已注册");
        assertTrue(host.top() instanceof RegisterActivity);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheImageAndSmsCodes() throws Exception {
        Host host = new Host();
        LoginActivity login = registered(host, toLogin(host), "13900000402", "old-pass");
        login.findViewById(R.id.btn_forget).performClick();
        ChangeActivity change = host.runUntil(ChangeActivity.class, 1000);
        type(change, R.id.et_mobile, "13900000402");
        change.findViewById(R.id.btn_code).performClick();
        type(change, R.id.et_image_code, imageCode(change) + "0");
        change.findViewById(R.id.btn_code).performClick();
        assertEquals("图形码错误", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_image_code, imageCode(change));
        type(change, R.id.et_code, smsCode(host, change, "13900000402"));
        type(change, R.id.et_password, "new-pass");
        type(change, R.id.et_again, "new-pass");
        change.findViewById(R.id.btn_ok).performClick();
        runUntilToast(host, "密码修改成功");

        logIn(host.runUntil(LoginActivity.class, 1000), "13900000402", "old-pass");
        runUntilToast(host, "用户名或密码错误");
        Host later = new Host();
        logIn(toLogin(later), "13900000402", "new-pass");
        later.runUntil(TrackActivity.class, 5000);
    }

    @Test
    public void theAgreementLinksOpenTheWebScreen() throws Exception {
        Host host = new Host();
        LoginActivity login = toLogin(host);
        login.findViewById(R.id.tv_agreement).performClick();
        WebActivity web = host.runUntil(WebActivity.class, 1000);
        assertEquals("个人隐私及协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://agreement.example/page/index.html", shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
        web.findViewById(R.id.ibtn_back).performClick();
        host.runUntil(LoginActivity.class, 1000).findViewById(R.id.btn_register).performClick();
        host.runUntil(RegisterActivity.class, 1000).findViewById(R.id.tv_agreement).performClick();
        web = host.runUntil(WebActivity.class, 1000);
        assertEquals("https://custom.app-host.example/page/index.html", shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void aSavedLoginTheBackendNoLongerAcceptsSendsTheNextStartToTheLoginScreen() throws Exception {
        Host host = new Host();
        logIn(registered(host, toLogin(host), "13900000403", "first-pass"), "13900000403", "first-pass");
        host.runUntil(TrackActivity.class, 5000);
        // the password is reset on another phone
        ChangeActivity change = (ChangeActivity) host.launch(ChangeActivity.class);
        type(change, R.id.et_mobile, "13900000403");
        change.findViewById(R.id.btn_code).performClick();
        type(change, R.id.et_image_code, imageCode(change));
        type(change, R.id.et_code, smsCode(host, change, "13900000403"));
        type(change, R.id.et_password, "second-pass");
        type(change, R.id.et_again, "second-pass");
        change.findViewById(R.id.btn_ok).performClick();
        runUntilToast(host, "密码修改成功");

        Host later = new Host();
        later.launch(SplashActivity.class);
        later.runUntil(LoginActivity.class, 10000);
    }
}
