package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.AssessActivity;
import com.ixvoto.zhipao.activities.CommonListActivity;
import com.ixvoto.zhipao.activities.DetailActivity;
import com.ixvoto.zhipao.activities.GuideActivity;
import com.ixvoto.zhipao.activities.JFShopActivity;
import com.ixvoto.zhipao.activities.JianSActivity;
import com.ixvoto.zhipao.activities.JiaoLianListActivity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.MainActivity;
import com.ixvoto.zhipao.activities.MoreNewsActivity;
import com.ixvoto.zhipao.activities.PresentActivity;
import com.ixvoto.zhipao.activities.ProfileActivity3;
import com.ixvoto.zhipao.activities.RegisterActivity;
import com.ixvoto.zhipao.activities.SaiShiListActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.activities.huodong.HuodongActivity;
import com.ixvoto.zhipao.fragments.JFShopFragment;
import com.ixvoto.zhipao.fragments.MainFragment;
import com.ixvoto.zhipao.fragments.MineFragment;
import com.ixvoto.zhipao.fragments.NearbyFragmentNew;
import com.ixvoto.zhipao.fragments.RankFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Issue 5: TrackActivity's tabs, MainFragment's plan, content grids and drawer, the old MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.JinanGeocoder.class)
public class HomeTest {

    static final String USER = "13800000001";

    /** The device's geocoder: every fix lies in Jinan. */
    @Implements(Geocoder.class)
    public static class JinanGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAdminArea("山东省");
            a.setLocality("济南市");
            a.setAddressLine(0, "山东省济南市历下区");
            return Collections.singletonList(a);
        }
    }

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    /** From the first start through the guide to the login screen. */
    static LoginActivity toLogin(Host host) throws Exception {
        host.grantAll();
        host.launch(SplashActivity.class);
        ViewPager pager = host.runUntil(GuideActivity.class, 10000).findViewById(R.id.pager);
        pager.setCurrentItem(2);
        host.run(500);
        pager.findViewById(R.id.btn).performClick();
        return host.runUntil(LoginActivity.class, 2000);
    }

    /** Logs in through LoginActivity and waits for the home tab's requests. */
    static TrackActivity login(Host host, String user, String password) throws Exception {
        LoginActivity login = toLogin(host);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        TrackActivity track = host.runUntil(TrackActivity.class, 10000);
        host.run(1500);
        return track;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /** The screen the last click asked for, taken before the host starts it. */
    static Intent opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next;
    }

    static void assertOpens(Class<?> screen, Intent intent, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    static void tapItem(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, (ViewGroup) grid), position, position);
    }

    static Fragment shownTab(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theBarSwitchesTabsWithTheirIconsAndColoursAndBackTwiceLeaves() throws Exception {
        Host host = new Host();
        TrackActivity track = login(host, USER, "123456");
        int blue = track.getResources().getColor(R.color.word_blue);
        int black = track.getResources().getColor(R.color.word_black);
        assertTrue(shownTab(track) instanceof MainFragment);
        assertEquals(R.drawable.icon_home, icon(track, R.id.iv_home));
        assertEquals(blue, color(track, R.id.tv_home));

        int[][] tabs = {
                {R.id.ll_rank, R.id.iv_rank, R.drawable.icon_rank_on, R.id.tv_rank},
                {R.id.ll_profile, R.id.iv_profile, R.drawable.icon_jfsc_on, R.id.tv_profile},
                {R.id.ll_mine, R.id.iv_mine, R.drawable.icon_mine_on, R.id.tv_mine},
                {R.id.ll_nearby, R.id.iv_nearby, R.drawable.icon_nearby_on, R.id.tv_nearby}};
        Class<?>[] fragments = {RankFragment.class, JFShopFragment.class, MineFragment.class, NearbyFragmentNew.class};
        for (int i = 0; i < tabs.length; i++) {
            track.findViewById(tabs[i][0]).performClick();
            host.run(300);
            assertTrue(fragments[i].isInstance(shownTab(track)));
            assertEquals(tabs[i][2], icon(track, tabs[i][1]));
            assertEquals(blue, color(track, tabs[i][3]));
            assertEquals(R.drawable.icon_home_off, icon(track, R.id.iv_home));
            assertEquals(black, color(track, R.id.tv_home));
        }
        track.findViewById(R.id.ll_home).performClick();
        host.run(300);
        assertTrue(shownTab(track) instanceof MainFragment);
        assertEquals(R.drawable.icon_nearby, icon(track, R.id.iv_nearby));

        track.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        host.run(200);
        assertTrue(host.outside().isEmpty());
        track.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(100);
        assertTrue(host.outside().get(0).hasCategory(Intent.CATEGORY_HOME));
    }
}
