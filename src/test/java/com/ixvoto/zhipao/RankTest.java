package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoto.manage.all.service.Global;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.GuideActivity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.MainActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.activities.huodong.HuodongActivity;
import com.ixvoto.zhipao.fragments.RankFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The rank tab (RankFragment), its activity list, the activity rank (HuodongActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Places.class)
public class RankTest {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    private final Host host = new Host();

    @Test
    public void rankTabShowsYourPlaceAndTheListByRegionAndTimeWindow() throws Exception {
        View rank = rankTab("山东省", "济南市");
        assertEquals("跑步达人", text(rank, R.id.tv_name));
        assertEquals(R.drawable.icon_male, shadowOf(((ImageView) rank.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        List<String> all = names(rank);
        assertTrue(all.toString(), all.containsAll(java.util.Arrays.asList("泉城飞人", "晨跑小李", "西湖晨跑")));
        assertOwnPlace(rank);

        rank.findViewById(R.id.rl_day).performClick();
        host.run(1000);
        assertEquals("本日", text(rank, R.id.tv_time));
        assertFalse(names(rank).contains("泉城飞人"));
        assertOwnPlace(rank);
        rank.findViewById(R.id.rl_day).performClick();
        host.run(1000);
        assertEquals("", text(rank, R.id.tv_time));
        assertEquals(all, names(rank));

        pick(rank, 2);
        assertEquals("同城排名", ((TextView) rank.findViewById(R.id.ll_area).findViewById(R.id.tv_area)).getText().toString());
        assertTrue(names(rank).contains("泉城飞人"));
        assertFalse(names(rank).contains("晨跑小李"));
        assertOwnPlace(rank);
        pick(rank, 1);
        assertTrue(names(rank).contains("晨跑小李"));
        assertFalse(names(rank).contains("西湖晨跑"));
    }

    @Test
    public void aUserRegisteredInTheAppIsRankedInTheProvinceAndCityOfTheTrailRunOn() throws Exception {
        long now = System.currentTimeMillis();
        Host.backend().addSession("13900000701", "泉城公园步道", 1000, now - 600000, now);
        View rank = rankTab("山东省", "济南市", "13900000701");
        pick(rank, 1);
        assertTrue(names(rank).contains("新跑友"));
        assertEquals(View.VISIBLE, rank.findViewById(R.id.ll_in).getVisibility());
        pick(rank, 2);
        assertTrue(names(rank).contains("新跑友"));
        String city = null;
        for (String r : Host.backend().requests()) {
            city = r.contains("qry11001") && r.contains("m=3") ? r : city;
        }
        String elsewhere = city.replace(java.net.URLEncoder.encode("济南市", "utf-8"), java.net.URLEncoder.encode("青岛市", "utf-8"));
        assertFalse(SignInTest.ask(elsewhere).toString().contains("新跑友"));
    }

    @Test
    public void withNoLocationYetProvinceAndCityOnlyShowTheToast() throws Exception {
        View rank = rankTab(null, null);
        List<String> all = names(rank);
        int sent = rankRequests();
        for (int region = 1; region <= 2; region++) {
            ShadowToast.reset();
            pick(rank, region);
            assertEquals("因未获取到定位数据!请手动设置!", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(sent, rankRequests());
        assertEquals(all, names(rank));
    }

    @Test
    public void anAddressWithAProvinceButNoCityStillOpensTheRankTab() throws Exception {
        assertFalse(names(rankTab("河北省", "")).isEmpty());
    }

    @Test
    public void inACityYouHaveNotRunInYouAreNotRanked() throws Exception {
        View rank = rankTab("浙江省", "杭州市");
        pick(rank, 2);
        assertEquals(View.VISIBLE, rank.findViewById(R.id.tv_out).getVisibility());
        assertEquals(View.GONE, rank.findViewById(R.id.ll_in).getVisibility());
        assertEquals(Collections.singletonList("西湖晨跑"), names(rank));
    }

    @Test
    public void activityInThePickerListsTheActivityWithLivenessDays() throws Exception {
        View rank = rankTab(null, null);
        pick(rank, 3);
        assertEquals(View.INVISIBLE, rank.findViewById(R.id.rl_month).getVisibility());
        ListView list = rank.findViewById(R.id.list);
        View first = row(list, 0);
        assertEquals("跑步达人", text(first, R.id.tv_name));
        assertEquals("2天", text(first, R.id.tv_times));
        int flier = names(rank).indexOf("泉城飞人");
        assertEquals("3.00km", text(row(list, flier), R.id.tv_total));
        assertEquals("1天", text(row(list, flier), R.id.tv_times));
    }

    @Test
    public void drawerActivityRankShowsYourCardAndTheTopList() throws Exception {
        TrackActivity track = login();
        track.findViewById(R.id.menu_huodong_rank).performClick();
        HuodongActivity huodong = host.runUntil(HuodongActivity.class, 2000);
        host.run(2000);
        assertEquals("打卡：2次", text(huodong.getWindow().getDecorView(), R.id.tv_sign_num));
        assertEquals("排名：1", text(huodong.getWindow().getDecorView(), R.id.tv_rank));
        assertEquals("今日已打卡", text(huodong.getWindow().getDecorView(), R.id.tv_state));
        ListView list = huodong.findViewById(R.id.lv_content);
        assertEquals("跑步达人", text(row(list, 0), R.id.tv_nickname));
        View flier = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(row(list, i), R.id.tv_nickname).equals("泉城飞人")) {
                flier = row(list, i);
            }
        }
        assertEquals("里程：3.00km", text(flier, R.id.tv_mileage));
        host.await(() -> Host.backend().requests().contains("http://www.avatar-host.example/trail/images/logo_personal/13800000003.png"), 10000);
    }

    @Test
    public void backOnTheRankTabOpensTheOldHome() throws Exception {
        View rank = rankTab(null, null);
        rank.findViewById(R.id.ibtn_back).performClick();
        MainActivity home = host.runUntil(MainActivity.class, 2000);
        assertEquals(11, home.getIntent().getIntExtra("to", 0));
    }

    // ---- the way there ----

    /** Starts the app at the given place (null: no fix yet), logs in and opens the rank tab. */
    private View rankTab(String province, String city) throws Exception {
        return rankTab(province, city, null);
    }

    /** The same, for a user first registered in the app with that phone (null: the seeded user). */
    private View rankTab(String province, String city, String newPhone) throws Exception {
        Global.curAddress = null;
        Global.curProvince = null;
        Global.curCity = null;
        Host.Places.address = null;
        if (province != null) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, province + city + "人民路1号");
            address.setAdminArea(province);
            address.setLocality(city);
            Host.Places.address = address;
            LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(36.65);
            fix.setLongitude(117.0);
            fix.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        TrackActivity track = newPhone == null ? login() : registerAndLogIn(newPhone);
        track.findViewById(R.id.ll_rank).performClick();
        host.run(1500);
        for (android.support.v4.app.Fragment f : track.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no rank tab: " + host.screen());
    }

    private TrackActivity login() throws Exception {
        host.grantAll();
        host.startServices();
        host.launch(SplashActivity.class);
        GuideActivity guide = host.runUntil(GuideActivity.class, 10000);
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
        host.run(300);
        guide.findViewById(R.id.btn).performClick();
        LoginActivity login = host.runUntil(LoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return host.runUntil(TrackActivity.class, 10000);
    }

    private TrackActivity registerAndLogIn(String phone) throws Exception {
        host.startServices();
        SignInTest.logIn(AccountTest.registered(host, SignInTest.toLogin(host), phone, "pass1234"), phone, "pass1234");
        return host.runUntil(TrackActivity.class, 10000);
    }

    /** Picks a row of the region picker (popup_rank). */
    private void pick(View rank, int position) {
        rank.findViewById(R.id.ll_area).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView rows = popup.getContentView().findViewById(R.id.list);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        host.run(1500);
    }

    /** The rank list's row (below the header), drawn by its adapter. */
    private static View row(ListView list, int i) {
        int at = i + list.getHeaderViewsCount();
        return list.getAdapter().getView(at, null, list);
    }

    private static List<String> names(View rank) {
        ListView list = rank.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            names.add(text(row(list, i), R.id.tv_name));
        }
        return names;
    }

    /** The header's place is the own row's place in the list (shown once: the flagged copy is dropped). */
    private static void assertOwnPlace(View rank) {
        List<String> names = names(rank);
        assertEquals(names.indexOf("跑步达人"), names.lastIndexOf("跑步达人"));
        assertEquals(String.valueOf(names.indexOf("跑步达人") + 1), text(rank, R.id.tv_place));
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static int rankRequests() {
        int n = 0;
        for (String r : Host.backend().requests()) {
            n += r.contains("tapi/data/qry1100") ? 1 : 0;
        }
        return n;
    }
}
