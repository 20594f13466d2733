package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.GuideActivity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.views.CirclePageIndicator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void firstStartShowsTheGuideWhoseButtonOpensLoginAndALaterStartSkipsIt() throws Exception {
        Host host = new Host();
        host.grantAll();
        host.launch(SplashActivity.class);
        GuideActivity guide = host.runUntil(GuideActivity.class, 10000);
        ViewPager pager = guide.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(guide.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        pager.setCurrentItem(2);
        host.run(500);
        pager.findViewById(R.id.btn).performClick();
        host.runUntil(LoginActivity.class, 2000);

        Host later = new Host();
        later.launch(SplashActivity.class);
        later.runUntil(LoginActivity.class, 10000);
    }

    @Test
    public void deniedPermissionsShowTheSettingsDialog() {
        Host host = new Host();
        SplashActivity splash = (SplashActivity) host.launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("缺少必要权限，请设置为允许", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        host.run(3000);
        assertTrue(host.top() instanceof SplashActivity);
    }

    @Test
    public void theStartPathIsAnsweredByTheStubThroughTheProxy() throws Exception {
        List<String> seen = Host.backend().requests();
        int before = seen.size();
        Host host = new Host();
        host.grantAll();
        host.launch(SplashActivity.class);
        host.runUntil(GuideActivity.class, 10000);
        List<String> mine = new ArrayList<>(seen.subList(before, seen.size()));
        assertTrue(mine.contains("http://203.0.113.10:5004/balanceAdd.txt"));
        assertTrue(mine.contains("http://203.0.113.2:10090/tapiBoot/userAction/tapiLogin"));
        for (String target : mine) {
            assertTrue(target, target.startsWith("http://"));
        }
    }
}
