package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.AssessActivity;
import com.ixvoto.zhipao.activities.GuideActivity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.PresentActivity;
import com.ixvoto.zhipao.activities.ProfileActivity3;
import com.ixvoto.zhipao.activities.ReportActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.fragments.ProfileWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The health tools from the home drawer: assessment, gait guide, ID-card archive, report page. */
@RunWith(RobolectricTestRunner.class)
public class HealthToolsTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** From the app's start: guide, login, home tab; then the drawer's entry. */
    private static <T extends Activity> T fromDrawer(Host host, String user, String password, int menu, Class<T> screen) throws Exception {
        host.grantAll();
        host.launch(SplashActivity.class);
        host.runUntil(GuideActivity.class, 10000).findViewById(R.id.btn).performClick();
        LoginActivity login = host.runUntil(LoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TrackActivity home = host.runUntil(TrackActivity.class, 10000);
        host.run(1000);
        home.findViewById(R.id.ibtn_menu).performClick();
        host.run(300);
        home.findViewById(menu).performClick();
        return host.runUntil(screen, 3000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types as a user does: each character at the cursor. */
    private static void type(EditText et, String chars) {
        for (char c : chars.toCharArray()) {
            Selection.setSelection(et.getText(), et.length());
            et.getText().insert(et.getSelectionStart(), String.valueOf(c));
        }
    }

    @Test
    public void assessmentGradesTheGivenItemsAndShowsNoneForTheRest() throws Exception {
        Host host = new Host();
        AssessActivity assess = fromDrawer(host, "13800000001", "123456", R.id.menu_assess, AssessActivity.class);
        assertEquals("俯卧撑（个/分钟）", text(assess.getWindow().getDecorView(), R.id.tv_title2));
        assess.findViewById(R.id.btn_ok).performClick();
        assertEquals("各项评估值至少填写一个", ShadowToast.getTextOfLatestToast());

        type((EditText) assess.findViewById(R.id.et_grip), "46.5");
        type((EditText) assess.findViewById(R.id.et_pushup), "30");
        type((EditText) assess.findViewById(R.id.et_sitreach), "-5");
        assess.findViewById(R.id.btn_ok).performClick();
        host.run(1500);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("\t\t评分：4分", text(pop, R.id.tv_result_grip1));
        assertEquals("\t\t建议：握力良好，继续保持", text(pop, R.id.tv_result_grip2));
        assertEquals("俯卧撑", text(pop, R.id.tv_name2));
        assertEquals("\t\t评分：4分", text(pop, R.id.tv_result_push1));
        assertEquals("\t\t评分：1分", text(pop, R.id.tv_result_sit1));
        assertEquals("\t\t建议：柔韧性偏差，每天坚持拉伸", text(pop, R.id.tv_result_sit2));
        assertEquals("\t\t评分：无", text(pop, R.id.tv_result_fvc1));
        assertEquals("\t\t建议：无", text(pop, R.id.tv_result_stand2));
    }

    @Test
    public void aGaitTileSpeaksItsGaitAndShowsItsOwnFramesAndTheBannerSpeaksTheRollWalk() throws Exception {
        Host host = new Host();
        PresentActivity present = fromDrawer(host, "13800000001", "123456", R.id.menu_present, PresentActivity.class);
        present.findViewById(R.id.ll_gait11).performClick();
        host.run(300);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().startsWith("扭跨走要领：走步的同时"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = popup.getContentView();
        assertEquals("扭跨走", text(pop, R.id.tv_title));
        assertEquals("1/2", text(pop, R.id.tv_number));
        ViewPager pager = pop.findViewById(R.id.viewPager);
        ImageView frame = (ImageView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.image);
        assertEquals(R.drawable.icon_gait12, shadowOf(frame.getDrawable()).getCreatedFromResId());

        popup.dismiss();
        present.findViewById(R.id.image).performClick();
        assertTrue(tts.getLastSpokenText().startsWith("滚转走要领：腰杆挺起"));
    }

    @Test
    public void aValidIdCardOpensItsArchiveWhoseDateShowsTheReport() throws Exception {
        Host host = new Host();
        ProfileActivity3 lookup = fromDrawer(host, "13800000001", "123456", R.id.menu_profile, ProfileActivity3.class);
        ((EditText) lookup.findViewById(R.id.ed_card)).setText("370102198805120033");
        lookup.findViewById(R.id.btn_chaxun).performClick();
        ProfileWebActivity archive = host.runUntil(ProfileWebActivity.class, 3000);
        host.run(1500);
        ListView list = archive.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2017-09-20", list.getAdapter().getItem(0));
        assertEquals("2017-08-31", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        host.run(1500);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        String report = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(report, report.startsWith("姓名：张伟\n性别：男\n年龄：29"));
        assertTrue(report, report.contains("握力：43.0（标准37.1~51.8，中等）握力中等"));
        assertTrue(report, report.endsWith("得分：75/100"));
    }

    @Test
    public void theReportPageLoadsItsUrlForTheSignedInUser() throws Exception {
        Host host = new Host();
        fromDrawer(host, "13800000001", "123456", R.id.menu_assess, AssessActivity.class);
        Activity report = host.start(new android.content.Intent(RuntimeEnvironment.getApplication(), ReportActivity.class));
        assertEquals("http://reports.partner-host.example/healthWeb/report/web/getReportList?userCode=YOUR_USER_CODE&pwd=YOUR_PASSWORD&phoneNum=13800000001",
                shadowOf((android.webkit.WebView) report.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void aWomanGetsSitUpsGradedByTheWomensTableAndALoneMinusCountsAsEmpty() throws Exception {
        Host host = new Host();
        AssessActivity assess = fromDrawer(host, "13800000002", "abc12345", R.id.menu_assess, AssessActivity.class);
        assertEquals("仰卧起坐（个/分钟）", text(assess.getWindow().getDecorView(), R.id.tv_title2));
        assertEquals("请输入一分钟仰卧起坐个数", ((EditText) assess.findViewById(R.id.et_pushup)).getHint().toString());
        type((EditText) assess.findViewById(R.id.et_sitreach), "-");
        assess.findViewById(R.id.btn_ok).performClick();
        assertEquals("各项评估值至少填写一个", ShadowToast.getTextOfLatestToast());

        type((EditText) assess.findViewById(R.id.et_grip), "27");
        type((EditText) assess.findViewById(R.id.et_pushup), "25");
        assess.findViewById(R.id.btn_ok).performClick();
        host.run(1500);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("\t\t评分：4分", text(pop, R.id.tv_result_grip1));
        assertEquals("仰卧起坐", text(pop, R.id.tv_name2));
        assertEquals("\t\t评分：4分", text(pop, R.id.tv_result_push1));
        assertEquals("\t\t建议：腹肌力量良好，继续保持", text(pop, R.id.tv_result_push2));
    }

    @Test
    public void theAssessmentsInputFiltersKeepNumbersWellFormed() {
        AssessActivity assess = (AssessActivity) new Host().launch(AssessActivity.class);
        String[][] cases = {{"et_grip", ".", ""}, {"et_grip", "12.5.", "12.5"}, {"et_sitreach", "1-", "1"},
                {"et_sitreach", "-.", "-"}, {"et_sitreach", "-1.5.", "-1.5"}, {"et_pushup", "00", "0"}, {"et_stand", "00", "0"}};
        for (String[] c : cases) {
            EditText field = assess.findViewById(assess.getResources().getIdentifier(c[0], "id", assess.getPackageName()));
            field.setText("");
            type(field, c[1]);
            assertEquals(c[0] + " " + c[1], c[2], field.getText().toString());
        }
    }

    @Test
    public void aBadOrEmptyIdCardToastsTheReasonAndACardWithoutArchivesToastsTheBackendsAnswer() throws Exception {
        Host host = new Host();
        ProfileActivity3 lookup = fromDrawer(host, "13800000001", "123456", R.id.menu_profile, ProfileActivity3.class);
        EditText card = lookup.findViewById(R.id.ed_card);
        String[][] cases = {{"", "身份证号码长度应该为18位。"}, {"37010219880512003", "身份证号码长度应该为18位。"},
                {"3701021988051200A3", "身份证号码除最后一位外，都应为数字。"}, {"370102198802300033", "身份证日期无效。"},
                {"370102198813120033", "身份证月份无效。"}, {"370102208805120033", "身份证生日不在有效范围。"},
                {"370102198805120034", "身份证无效，不是合法的身份证号码。"}};
        for (String[] c : cases) {
            card.setText(c[0]);
            lookup.findViewById(R.id.btn_chaxun).performClick();
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        host.run(300);
        assertTrue(host.top() instanceof ProfileActivity3);

        card.setText("370102198805120017");
        lookup.findViewById(R.id.btn_chaxun).performClick();
        ProfileWebActivity archive = host.runUntil(ProfileWebActivity.class, 3000);
        host.run(1500);
        assertEquals("未查询到该身份证的体测档案", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) archive.findViewById(R.id.list)).getAdapter());
    }
}
