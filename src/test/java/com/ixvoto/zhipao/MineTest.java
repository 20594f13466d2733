package com.ixvoto.zhipao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.EditActivity;
import com.ixvoto.zhipao.activities.GuideActivity;
import com.ixvoto.zhipao.activities.HistoryActivity;
import com.ixvoto.zhipao.activities.JFJLActivity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.MainActivity;
import com.ixvoto.zhipao.activities.PersonActivity;
import com.ixvoto.zhipao.activities.SOSActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.data.UIDATA;
import com.ixvoto.zhipao.fragments.MineFragment;
import com.ixvoto.zhipao.modes.JFBean;
import com.ixvoto.zhipao.modes.UserInfor;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** Seed user with history and points records; the tests only read it. */
    private static final String READER = "13800000001";
    /** Seed user the tests change (profile, avatar, contact, sign-in, a session). */
    private static final String WRITER = "13800000005";

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void mineShowsTheLoginsPointsLevelAndBadgeAndItsTopBarOnceScrolled() throws Exception {
        Host host = new Host();
        View mine = mine(host, READER, "123456");
        assertEquals("跑步达人", text(mine, R.id.tv_nickname));
        assertEquals(R.drawable.bg_null_avatar, image(mine, R.id.iv_avatar));
        assertEquals("积分:120", text(mine, R.id.txt_ydname));
        assertEquals("lv:3", text(mine, R.id.txt_level));
        assertEquals("已签到", text(mine, R.id.img_qd));
        assertEquals(R.drawable.icon_yddr, shadowOf(mine.findViewById(R.id.img_sport).getBackground()).getCreatedFromResId());
        View title = mine.findViewById(R.id.tv_title);
        assertEquals(View.GONE, title.getVisibility());
        mine.findViewById(R.id.sv).scrollTo(0, 10000);
        host.run(100);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertTrue(mine.findViewById(R.id.rl_top).getBackground() instanceof ColorDrawable);
        mine.findViewById(R.id.sv).scrollTo(0, 0);
        host.run(100);
        assertEquals(View.GONE, title.getVisibility());
        assertNull(mine.findViewById(R.id.rl_top).getBackground());
    }

    @Test
    public void historyShowsTwoSessionsAndMoreListsThemAll() throws Exception {
        Host host = new Host();
        View mine = mine(host, READER, "123456");
        ListView rows = mine.findViewById(R.id.list_history);
        assertEquals(2, rows.getAdapter().getCount());
        Map<?, ?> newest = (Map<?, ?>) rows.getAdapter().getItem(0);
        assertEquals("泉城公园步道", newest.get("trailName"));
        assertEquals("5.00", newest.get("distants"));
        assertEquals("00时30分00秒", newest.get("time"));
        mine.findViewById(R.id.tv_more).performClick();
        HistoryActivity history = host.runUntil(HistoryActivity.class, 2000);
        ListView all = history.findViewById(R.id.list);
        assertTrue(all.getAdapter().getCount() >= 3);
        assertEquals("8.00", ((Map<?, ?>) all.getAdapter().getItem(1)).get("distants"));
    }

    @Test
    public void medalsAreGreyUntilRankedThenShowTheirPlaces() throws Exception {
        Host host = new Host();
        View mine = mine(host, WRITER, "mine1234");
        int[] medals = {R.id.iv_nation1, R.id.iv_nation2, R.id.iv_nation3, R.id.iv_province1, R.id.iv_province2,
                R.id.iv_province3, R.id.iv_city1, R.id.iv_city2, R.id.iv_city3};
        int[] grey = {R.drawable.icon_medal_nation, R.drawable.icon_medal_province, R.drawable.icon_medal_city};
        for (int i = 0; i < 9; i++) {
            assertEquals(grey[i / 3], image(mine, medals[i]));
        }
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_none_history).getVisibility());

        long now = System.currentTimeMillis();
        Host.backend().addSession(WRITER, "西湖绿道", 100000, now, now + 60000);
        mine = mine(new Host(), WRITER, "mine1234");
        int[] first = {R.drawable.icon_medal_nation1, R.drawable.icon_medal_nation2, R.drawable.icon_medal_nation3,
                R.drawable.icon_medal_province1, R.drawable.icon_medal_province2, R.drawable.icon_medal_province3,
                R.drawable.icon_medal_city1, R.drawable.icon_medal_city2, R.drawable.icon_medal_city3};
        for (int i = 0; i < 9; i++) {
            assertEquals(first[i], image(mine, medals[i]));
        }
        assertEquals(1, ((ListView) mine.findViewById(R.id.list_history)).getAdapter().getCount());
    }

    @Test
    public void pointsRecordsShowTwoAndMoreListsThemAll() throws Exception {
        Host host = new Host();
        View mine = mine(host, READER, "123456");
        ListView rows = mine.findViewById(R.id.list_jf);
        assertEquals(2, rows.getAdapter().getCount());
        mine.findViewById(R.id.tv_more_jf).performClick();
        JFJLActivity records = host.runUntil(JFJLActivity.class, 2000);
        ListView all = records.findViewById(R.id.list);
        int exchange = -1;
        for (int i = 0; i < all.getAdapter().getCount(); i++) {
            JFBean row = (JFBean) all.getAdapter().getItem(i);
            if (row.getPoint_source().equals("积分兑换")) {
                exchange = i;
                assertEquals("-10", row.getPoint_val());
            }
        }
        assertTrue(exchange >= 0 && all.getAdapter().getCount() >= 3);
    }

    @Test
    public void signingInFromTheTabRecordsPointsAndTheSignState() throws Exception {
        Host host = new Host();
        View mine = mine(host, WRITER, "mine1234");
        TextView sign = mine.findViewById(R.id.img_qd);
        assertEquals("去签到>", sign.getText().toString());
        sign.performClick();
        host.run(1500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView button = popup.getContentView().findViewById(R.id.btn_qiandao);
        button.performClick();
        host.run(1000);
        assertEquals("已签到", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals("1", text(popup.getContentView(), R.id.has_qd_day));

        mine = mine(new Host(), WRITER, "mine1234");
        assertEquals("已签到", text(mine, R.id.img_qd));
        assertEquals("积分:55", text(mine, R.id.txt_ydname));
        JFBean record = (JFBean) ((ListView) mine.findViewById(R.id.list_jf)).getAdapter().getItem(0);
        assertEquals("每日签到", record.getPoint_source());
        assertEquals("+5", record.getPoint_val());
    }

    @Test
    public void personalInfoIsEditedSavedAndShownOnMine() throws Exception {
        Host host = new Host();
        View mine = mine(host, WRITER, "mine1234");
        mine.findViewById(R.id.ll_person).performClick();
        PersonActivity person = host.runUntil(PersonActivity.class, 2000);
        host.run(500);
        assertEquals("180", ((EditText) person.findViewById(R.id.et_height)).getText().toString());
        ((EditText) person.findViewById(R.id.et_nickname)).setText("跑者小王");
        ((EditText) person.findViewById(R.id.et_height)).setText("181");
        ((EditText) person.findViewById(R.id.et_weight)).setText("72");
        person.findViewById(R.id.ll_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_female).performClick();
        person.findViewById(R.id.ll_birth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1993, 6, 8);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertEquals("1993-07-08", text(person.getWindow().getDecorView(), R.id.tv_birth));
        person.findViewById(R.id.btn_ok).performClick();
        host.run(500);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        person.findViewById(R.id.ibtn_back).performClick();
        host.runUntil(TrackActivity.class, 2000);
        host.run(500);
        assertEquals("跑者小王", text(mine, R.id.tv_nickname));

        mine.findViewById(R.id.ll_person).performClick();
        person = host.runUntil(PersonActivity.class, 2000);
        host.run(500);
        assertEquals("女", text(person.getWindow().getDecorView(), R.id.tv_sex));
        assertEquals("1993-07-08", text(person.getWindow().getDecorView(), R.id.tv_birth));
        assertEquals("72", ((EditText) person.findViewById(R.id.et_weight)).getText().toString());
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndServedAtTheAvatarUrl() throws Exception {
        Host host = new Host();
        View mine = mine(host, WRITER, "mine1234");
        mine.findViewById(R.id.ll_person).performClick();
        PersonActivity person = host.runUntil(PersonActivity.class, 2000);
        host.run(500);
        person.findViewById(R.id.ll_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_photo).performClick();
        final File[] shot = new File[1];
        Intent camera = host.answer(asked -> {
            shot[0] = new File(UIDATA.SDPATH + ((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
            picture(shot[0], 1);
            return new Intent();
        });
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Intent crop = host.answer(asked -> {
            picture(new File(((Uri) asked.getParcelableExtra("output")).getPath()), 2);
            return new Intent();
        });
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        host.run(1000);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(loaded(host, person.findViewById(R.id.iv_avatar)));
        person.findViewById(R.id.ibtn_back).performClick();
        host.runUntil(TrackActivity.class, 2000);
        assertTrue(loaded(host, mine.findViewById(R.id.iv_avatar)));

        String upload = null;
        for (String r : Host.backend().requests()) {
            upload = r.contains("tapi/info/del06002.action?username=" + WRITER) ? r : upload;
        }
        assertTrue(upload.length() > 8192);
        String url = "http://www.avatar.example/trail/images/logo_personal/" + UserInfor.avatar;
        assertTrue(UserInfor.avatar.startsWith(WRITER));
        assertTrue(Host.backend().requests().contains(url));
        assertArrayEquals(Files.readAllBytes(shot[0].toPath()), fetch(url));
    }

    @Test
    public void emergencyContactIsCheckedSavedAndReadBackByMine() throws Exception {
        Host host = new Host();
        View mine = mine(host, WRITER, "mine1234");
        mine.findViewById(R.id.ll_sos).performClick();
        SOSActivity sos = host.runUntil(SOSActivity.class, 2000);
        sos.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入紧急联系人手机", ShadowToast.getTextOfLatestToast());
        edit(host, sos, R.id.ll_mobile, "4", "1390000");
        sos.findViewById(R.id.btn_ok).performClick();
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        edit(host, sos, R.id.ll_mobile, "4", "13900001111");
        sos.findViewById(R.id.btn_ok).performClick();
        assertEquals("请再次输入紧急联系人手机", ShadowToast.getTextOfLatestToast());
        edit(host, sos, R.id.ll_again, "5", "13900001112");
        sos.findViewById(R.id.btn_ok).performClick();
        assertEquals("手机号码不一致", ShadowToast.getTextOfLatestToast());
        edit(host, sos, R.id.ll_again, "5", "13900001111");
        sos.findViewById(R.id.btn_ok).performClick();
        host.runUntil(TrackActivity.class, 2000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        UserInfor.contact = "";
        Host later = new Host();
        mine = mine(later, WRITER, "mine1234");
        assertEquals("13900001111", UserInfor.contact);
        mine.findViewById(R.id.ll_sos).performClick();
        sos = later.runUntil(SOSActivity.class, 2000);
        assertEquals("13900001111", text(sos.getWindow().getDecorView(), R.id.tv_mobile));
    }

    @Test
    public void backOpensTheOldHomeAndExitAsksItToLogOut() throws Exception {
        Host host = new Host();
        View mine = mine(host, READER, "123456");
        mine.findViewById(R.id.ibtn_back).performClick();
        host.runUntil(MainActivity.class, 2000);
        assertEquals(11, host.top().getIntent().getIntExtra("to", 0));
        mine.findViewById(R.id.ibtn_exit).performClick();
        Intent exit = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals(14, exit.getIntExtra("to", 0));
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    // ---- helpers ----

    /** From the app's start (guide and login unless still logged in), pick the Mine tab; its view. */
    static View mine(Host host, String user, String password) throws Exception {
        host.grantAll();
        host.launch(SplashActivity.class);
        for (int t = 0; !(host.top() instanceof GuideActivity || host.top() instanceof LoginActivity
                || host.top() instanceof TrackActivity); t += 50) {
            assertTrue(host.screen(), t < 10000);
            host.run(50);
        }
        if (host.top() instanceof GuideActivity) {
            ViewPager pager = host.top().findViewById(R.id.pager);
            pager.setCurrentItem(2);
            host.run(300);
            pager.findViewById(R.id.btn).performClick();
            LoginActivity login = host.runUntil(LoginActivity.class, 2000);
            ((EditText) login.findViewById(R.id.et_mobile)).setText(user);
            ((EditText) login.findViewById(R.id.et_password)).setText(password);
            login.findViewById(R.id.btn_login).performClick();
        }
        TrackActivity track = host.runUntil(TrackActivity.class, 10000);
        host.run(500);
        assertEquals(user, UserInfor.username);
        track.findViewById(R.id.ll_mine).performClick();
        host.run(1500);
        for (Fragment f : track.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab on " + host.screen());
    }

    /** EditActivity for a contact field (flag 4 or 5): type the number and confirm. */
    private static void edit(Host host, SOSActivity sos, int row, String flag, String number) {
        sos.findViewById(row).performClick();
        EditActivity edit = host.runUntil(EditActivity.class, 2000);
        assertEquals(flag, edit.getIntent().getStringExtra("flag"));
        ((EditText) edit.findViewById(R.id.et_name)).setText(number);
        edit.findViewById(R.id.btn_ok).performClick();
        host.runUntil(SOSActivity.class, 2000);
    }

    /** Whether the image loader puts a loaded picture (not a placeholder) in the view within 5 s. */
    private static boolean loaded(Host host, ImageView view) {
        for (int t = 0; t < 5000 && !(view.getDrawable() instanceof RoundedDrawable); t += 100) {
            host.run(100);
        }
        return view.getDrawable() instanceof RoundedDrawable;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A JPEG of noise (about a photo's size once cropped), as a camera or crop app leaves it. */
    private static void picture(File file, long seed) {
        java.util.Random random = new java.util.Random(seed);
        int[] pixels = new int[150 * 150];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(pixels, 150, 150, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** GET through the proxy, as any client would. */
    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
