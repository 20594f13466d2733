package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoto.manage.all.model.LoginResp;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.ixvoto.qmzd.func.version.UpdateVersionActivity;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.MainActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.activities.TrackActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

/** TrackActivity's daily sign-in popup and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SignInUpdateTest {

    private static final String URL = "http://admin.example/collect/app-release.apk";

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theSignInPopupSignsTheUserInTheNextStartShowsNoneAndTheNextDayIsUnsignedAgain() throws Exception {
        Host host = new Host();
        HomeTest.login(host, "13800000002", "abc12345");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View view = popup.getContentView();
        int days = Integer.parseInt(text(view, R.id.has_qd_day));
        Double.parseDouble(text(view, R.id.licheng));
        int points = Integer.parseInt(ZhiDaoSpUtils.getLoginResp().user_points);

        view.findViewById(R.id.btn_qiandao).performClick();
        host.run(2000);
        assertEquals("已签到", text(view, R.id.btn_qiandao));
        assertFalse(view.findViewById(R.id.btn_qiandao).isEnabled());
        assertEquals(String.valueOf(days + 1), text(view, R.id.has_qd_day));
        View today = view.findViewById(view.getResources().getIdentifier("person" + (days + 1), "id", view.getContext().getPackageName()));
        assertEquals((days + 1) % 7 == 0 ? R.drawable.icon_gift_press : R.drawable.icon_man_press,
                shadowOf(today.getBackground()).getCreatedFromResId());
        LoginResp again = ZhiDaoSpUtils.getLoginResp();
        assertEquals("1", again.user_sign);
        assertEquals(points + ((days + 1) % 7 == 0 ? 25 : 5), Integer.parseInt(again.user_points));
        view.findViewById(R.id.img_close).performClick();

        Host later = new Host();
        later.launch(SplashActivity.class);
        later.runUntil(TrackActivity.class, 10000);
        later.run(2000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == popup);
        assertFalse(popup.isShowing());

        Host.backend().signInsEarlier("13800000002", 1);
        Host nextDay = new Host();
        nextDay.launch(SplashActivity.class);
        nextDay.runUntil(TrackActivity.class, 10000);
        assertEquals("0", ZhiDaoSpUtils.getLoginResp().user_sign);
    }

    @Test
    public void aNewerVersionWithoutTextIsDownloadedAndHandedToTheInstaller() throws Exception {
        Host.backend().publishUpdate(2, "");
        try {
            Host host = new Host();
            HomeTest.login(host, HomeTest.USER, "123456");
            AlertDialog dialog = Host.dialog("更新提示");
            assertEquals("是否立刻更新？", shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            UpdateVersionActivity update = host.runUntil(UpdateVersionActivity.class, 1000);
            host.run(1000);
            assertEquals("下载完成", text(update.getWindow().getDecorView(), R.id.tv_progress));
            Intent install = host.outside().get(host.outside().size() - 1);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(Uri.parse("content://com.ixvoto.sxzhipao.fileprovider/cache/update.apk"), install.getData());
            try (ZipFile apk = new ZipFile(new File(update.getCacheDir(), "update.apk"))) {
                assertEquals("2", new String(apk.getInputStream(apk.getEntry("META-INF/version")).readAllBytes(), "UTF-8"));
            }
        } finally {
            Host.backend().publishUpdate(1, "");
        }
    }

    /** From the rank tab's back button to the old MainActivity, which checks for updates itself. */
    private static MainActivity toMainActivity(Host host, TrackActivity track) {
        track.findViewById(R.id.ll_rank).performClick();
        host.run(300);
        HomeTest.shownTab(track).getView().findViewById(R.id.ibtn_back).performClick();
        MainActivity main = host.runUntil(MainActivity.class, 2000);
        host.run(1500);
        return main;
    }

    private static Uri browsed(Host host, String message) {
        AlertDialog dialog = Host.dialog("更新提示");
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(100);
        Intent browser = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getData();
    }

    @Test
    public void versionTextOrTheOldMainActivitySendTheUrlToTheBrowserAndAnEqualVersionAsksNothing() throws Exception {
        Host.backend().publishUpdate(2, "修复若干问题");
        try {
            Host host = new Host();
            TrackActivity track = HomeTest.login(host, HomeTest.USER, "123456");
            assertEquals(Uri.parse(URL), browsed(host, "更新内容：\n修复若干问题"));
            Host.backend().publishUpdate(2, "");
            MainActivity main = toMainActivity(host, track);
            assertEquals(Uri.parse(URL), browsed(host, "是否立刻更新？"));
            assertTrue(host.top() == main);

            Host.backend().publishUpdate(1, "");
            HomeTest.openDrawer(host, main).findViewById(R.id.menu_rank).performClick();
            host.run(500);
            toMainActivity(host, track);
            assertNull(Host.dialog("更新提示"));
        } finally {
            Host.backend().publishUpdate(1, "");
        }
    }
}
