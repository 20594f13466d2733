package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** TrackActivity's tabs, MainFragment's plan, content grids and drawer, the old MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Places.class)
public class HomeTest {

    static final String USER = "13800000001";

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

    static void assertBar(Activity a) {
        String per = text(a, R.id.tv_per);
        int percent = Integer.parseInt(per.substring(0, per.length() - 1));
        View filler = a.findViewById(R.id.view);
        if (percent >= 100) {
            assertEquals(View.GONE, filler.getVisibility());
            assertEquals(R.drawable.bg_full_finish2, shadowOf(a.findViewById(R.id.tv_finish).getBackground()).getCreatedFromResId());
        } else {
            assertEquals(percent, ((LinearLayout.LayoutParams) a.findViewById(R.id.tv_finish).getLayoutParams()).weight, 0);
            assertEquals(100 - percent, ((LinearLayout.LayoutParams) filler.getLayoutParams()).weight, 0);
        }
    }

    static void assertLevel(Activity a, String level, int button) {
        assertEquals(level, text(a, R.id.tv_history));
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            assertEquals(a.getResources().getColor(id == button ? R.color.word_blue_light : R.color.word_black), color(a, id));
        }
    }

    @Test
    public void thePlanShowsTodaysSessionsAndAPresetButtonChangesTheTarget() throws Exception {
        Host host = new Host();
        TrackActivity track = login(host, USER, "123456");
        assertBar(track);
        long steps = Long.parseLong(text(track, R.id.tv_step_actual));
        long minutes = Long.parseLong(text(track, R.id.tv_time_actual));
        long now = System.currentTimeMillis();
        Host.backend().addSession(USER, "泉城公园步道", 5000, now - 86400000L * 2, now - 86400000L * 2 + 1800000);
        Host.backend().addSession(USER, "泉城公园步道", 3000, now - 1200000, now);

        track.findViewById(R.id.btn1).performClick();
        host.run(1500);
        assertLevel(track, "轻度运动", R.id.btn1);
        assertEquals("2839", text(track, R.id.tv_step_recommend));
        assertEquals("21", text(track, R.id.tv_time_recommend));
        assertEquals("6", text(track, R.id.tv_speed_recommend));
        assertEquals(4000, Long.parseLong(text(track, R.id.tv_step_actual)) - steps, 1);
        assertEquals(minutes + 20, Long.parseLong(text(track, R.id.tv_time_actual)));
        assertTrue(text(track, R.id.tv_per).endsWith("%"));
        assertEquals(View.GONE, track.findViewById(R.id.view).getVisibility());
        assertBar(track);
    }

    @Test
    public void theCustomTargetRefusesALeadingZeroMoreThan3000AndEmpty() throws Exception {
        Host host = new Host();
        TrackActivity track = login(host, USER, "123456");
        track.findViewById(R.id.btn4).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText diy = dialog.findViewById(R.id.et_diy);
        type(diy, "0");
        assertEquals("", diy.getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入自定义能量值", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        type(diy, "3500");
        assertEquals("350", diy.getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        host.run(1500);
        assertLevel(track, "自定义", R.id.btn4);

        track.findViewById(R.id.btn4).performClick();
        diy = ShadowDialog.getLatestDialog().findViewById(R.id.et_diy);
        assertEquals("350", diy.getText().toString());
    }

    static void type(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(c));
        }
    }

    @Test
    public void theIndexFillsTheTickerAndGridsWhoseTilesOpenTheirScreens() throws Exception {
        Host host = new Host();
        TrackActivity track = login(host, USER, "123456");
        ViewGroup ticker = track.findViewById(R.id.zixun);
        assertEquals(3, ticker.getChildCount());
        TextView headline = ticker.getChildAt(0).findViewById(R.id.tv);
        assertEquals("春季健步走活动开始报名", headline.getText().toString());
        headline.performClick();
        assertOpens(CommonListActivity.class, opened(), "fromty", "jskb", "categoryId", "85", "catrgoryUrl", "articlePage");
        track.findViewById(R.id.bg_the_tourist_right).performClick();
        assertOpens(CommonListActivity.class, opened(), "fromty", "jskb", "categoryId", "85", "catrgoryUrl", "articlePage");

        AdapterView<?> events = track.findViewById(R.id.gridview_event);
        assertEquals(4, events.getAdapter().getCount());
        assertEquals("健身中心与科学健身", ((TextView) events.getAdapter().getView(0, null, events).findViewById(R.id.txt_title)).getText().toString());
        tapItem(events, 0);
        assertOpens(JianSActivity.class, opened());
        tapItem(events, 1);
        assertOpens(JiaoLianListActivity.class, opened(), "fromty", "qjj");
        tapItem(events, 2);
        assertOpens(CommonListActivity.class, opened(), "fromty", "yy", "categoryId", "42", "catrgoryUrl", "articlePage");
        tapItem(events, 3);
        assertOpens(SaiShiListActivity.class, opened(), "fromty", "ss");

        AdapterView<?> life = track.findViewById(R.id.gridview_life);
        assertEquals(3, life.getAdapter().getCount());
        String[][] categories = {{"mkt", "88"}, {"gzz", "89"}, {"kxx", "90"}};
        for (int i = 0; i < 3; i++) {
            tapItem(life, i);
            assertOpens(CommonListActivity.class, opened(), "fromty", categories[i][0], "categoryId", categories[i][1], "catrgoryUrl", "articlePage");
        }
    }

    @Test
    public void theNewsGridShowsTheCurrentCitysEntriesWhichOpenTheirDetail() throws Exception {
        Host host = new Host();
        host.locate(36.67, 117.02, "山东省", "济南市");
        TrackActivity track = login(host, USER, "123456");
        AdapterView<?> news = track.findViewById(R.id.xy_grid);
        assertEquals(View.VISIBLE, news.getVisibility());
        assertEquals(View.VISIBLE, track.findViewById(R.id.ll_xuyuan).getVisibility());
        assertEquals(3, news.getAdapter().getCount());
        tapItem(news, 1);
        assertOpens(DetailActivity.class, opened(), "id", "502", "isover", "1");
        track.findViewById(R.id.tv_more_xuyuan).performClick();
        assertOpens(MoreNewsActivity.class, opened(), "fromtype", "1");
        track.findViewById(R.id.tv_more).performClick();
        Intent more = opened();
        assertOpens(MoreNewsActivity.class, more);
        assertFalse(more.hasExtra("fromtype"));
    }

    static DrawerLayout openDrawer(Host host, Activity a) {
        a.findViewById(R.id.ibtn_menu).performClick();
        DrawerLayout drawer = settle(host, a);
        assertTrue(drawer.isDrawerOpen(a.findViewById(R.id.menu_layout)));
        return drawer;
    }

    /** Draws frames for a second: the drawer's slide settles as they are drawn. */
    static DrawerLayout settle(Host host, Activity a) {
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 20; frame++) {
            host.run(50);
            drawer.computeScroll();
        }
        return drawer;
    }

    @Test
    public void theDrawerShowsTheUserAndEachEntryOpensItsScreen() throws Exception {
        Host host = new Host();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        TrackActivity track = login(host, USER, "123456");
        openDrawer(host, track);
        assertEquals(R.drawable.bg_null_avatar, icon(track, R.id.iv_avatar));
        assertEquals("跑步达人", text(track, R.id.tv_nickname));
        assertEquals("138****0001", text(track, R.id.tv_id));
        Object[][] screens = {{R.id.menu_huodong_rank, HuodongActivity.class}, {R.id.menu_assess, AssessActivity.class},
                {R.id.menu_profile, ProfileActivity3.class}, {R.id.menu_present, PresentActivity.class},
                {R.id.menu_jfsc, JFShopActivity.class}};
        for (Object[] entry : screens) {
            track.findViewById((Integer) entry[0]).performClick();
            assertOpens((Class<?>) entry[1], opened());
        }
        Object[][] tabs = {{R.id.menu_rank, RankFragment.class}, {R.id.menu_mine, MineFragment.class},
                {R.id.menu_track, NearbyFragmentNew.class}};
        for (Object[] entry : tabs) {
            assertFalse(settle(host, track).isDrawerOpen(track.findViewById(R.id.menu_layout)));
            track.findViewById(R.id.ll_home).performClick();
            host.run(300);
            openDrawer(host, track);
            track.findViewById((Integer) entry[0]).performClick();
            host.run(500);
            assertTrue(host.top() == track);
            assertTrue(((Class<?>) entry[1]).isInstance(shownTab(track)));
        }
    }

    @Test
    public void aGuestGetsTheRegisterDialogFromTheDrawer() throws Exception {
        Host host = new Host();
        toLogin(host).findViewById(R.id.btn_youke).performClick();
        TrackActivity track = host.runUntil(TrackActivity.class, 10000);
        host.run(1500);
        assertTrue(shownTab(track) instanceof MainFragment);
        openDrawer(host, track);
        track.findViewById(R.id.menu_rank).performClick();
        AlertDialog dialog = Host.dialog("请完善相关个人资料");
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(RegisterActivity.class, opened());
        assertTrue(shownTab(track) instanceof MainFragment);
    }

    @Test
    public void theOldMainActivityRunsItsPlanGridsAndDrawer() throws Exception {
        Host host = new Host();
        TrackActivity track = login(host, USER, "123456");
        track.findViewById(R.id.ll_rank).performClick();
        host.run(300);
        shownTab(track).getView().findViewById(R.id.ibtn_back).performClick();
        MainActivity main = host.runUntil(MainActivity.class, 2000);
        host.run(1500);
        main.findViewById(R.id.btn4).performClick();
        EditText diy = ShadowDialog.getLatestDialog().findViewById(R.id.et_diy);
        diy.setText("350");
        diy.setSelection(0);
        type(diy, "3");
        assertEquals("350 0", diy.getText() + " " + diy.getSelectionStart());
        diy.setSelection(3);
        type(diy, "9");
        assertEquals("350 3", diy.getText() + " " + diy.getSelectionStart());
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.btn3).performClick();
        host.run(1500);
        assertLevel(main, "强化运动", R.id.btn3);
        assertEquals("8517", text(main, R.id.tv_step_recommend));
        assertEquals("38", text(main, R.id.tv_time_recommend));
        assertBar(main);
        AdapterView<?> events = main.findViewById(R.id.gridview_event);
        assertEquals(4, events.getAdapter().getCount());
        tapItem(events, 1);
        assertOpens(JiaoLianListActivity.class, opened(), "fromty", "qjj");
        assertEquals(3, ((AdapterView<?>) main.findViewById(R.id.gridview_life)).getAdapter().getCount());

        openDrawer(host, main);
        assertEquals("138****0001", text(main, R.id.tv_id));
        main.findViewById(R.id.menu_profile).performClick();
        host.run(500);
        assertTrue(host.top() == track);
        assertTrue(shownTab(track) instanceof JFShopFragment);
    }
}
