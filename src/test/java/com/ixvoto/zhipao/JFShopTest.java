package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvoto.business.JfBusiness;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.manage.all.utils.AndroidDes3Util;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.GuideActivity;
import com.ixvoto.zhipao.activities.JFShopActivity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.fragments.JFShopFragment;
import com.ixvoto.zhipao.tools.CommonNetTool;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The points shop: the shop tab, the drawer's shop, exchanges and the shop's rules. */
@RunWith(RobolectricTestRunner.class)
public class JFShopTest {

    private static final String USER = "13800000001";

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void theShopTabAndTheDrawersShopShowPointsLevelAndGoods() throws Exception {
        Host host = new Host();
        TrackActivity track = loggedIn(host);
        showsTheShop(shopTab(host, track));
        showsTheShop(drawersShop(host, track).getWindow().getDecorView());
    }

    @Test
    public void exchangingAnItemTakesItsPointsAndRecordsItOnce() throws Exception {
        Host host = new Host();
        View tab = shopTab(host, loggedIn(host));
        int before = points(tab);
        int records = Host.backend().pointsRecords(USER).size();
        tap(host, tab, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认兑换吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(2000);
        assertTrue(ShadowToast.showedToast("兑换成功"));
        assertEquals(before - 30, points(tab));
        // Mine's points records (qryp100003) are not in this branch: read the record off the backend.
        List<String> after = Host.backend().pointsRecords(USER);
        assertEquals(records + 1, after.size());
        assertEquals("兑换运动毛巾 -30", after.get(records));
        tap(host, tab, 0);
        assertEquals("您已兑换过该商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRulesDialogAndThePointsPopupOpenAndClose() throws Exception {
        Host host = new Host();
        TrackActivity track = loggedIn(host);
        View tab = shopTab(host, track);
        rulesAndPopup(track, tab.findViewById(R.id.btn_fragment_dhgz), tab.findViewById(R.id.btn_fragment_jfxz));
        JFShopActivity shop = drawersShop(host, track);
        rulesAndPopup(shop, shop.findViewById(R.id.btn_fragment_dhgz), shop.findViewById(R.id.btn_jfxz));
    }

    @Test
    public void tooFewPointsShowTheBackendsMessageAndGoodsNotOnSaleAreNotChecked() throws Exception {
        Host host = new Host();
        View tab = shopTab(host, loggedIn(host));
        String before = availablePoints();
        int records = Host.backend().pointsRecords(USER).size();
        int requests = Host.backend().requests().size();
        tap(host, tab, 2);
        tap(host, tab, 3);
        tap(host, tab, 4);
        assertFalse(Host.backend().requests().subList(requests, Host.backend().requests().size()).toString().contains("qryp100005"));
        tap(host, tab, 1);
        assertEquals("积分不足，无法兑换", ShadowToast.getTextOfLatestToast());
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(last == null || !"确认兑换吗？".equals(String.valueOf(shadowOf(last).getMessage())));
        assertEquals(before, availablePoints());
        assertEquals(records, Host.backend().pointsRecords(USER).size());
    }

    @Test
    public void theBackendRefusesADesKeyThatIsStaleForAnotherUserOrNoKey() throws Exception {
        String other = "13800000002";
        String stale = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 10 * 60 * 1000));
        assertEquals("请求已过期", refusedExchange(other, AndroidDes3Util.encode(other + "_" + stale)));
        assertEquals("校验失败", refusedExchange(other, AndroidDes3Util.encode(USER + "_" + JfBusiness.getTimeByCalendar())));
        assertEquals("校验失败", refusedExchange(other, "bm90IGEga2V5"));
        assertTrue(Host.backend().pointsRecords(other).isEmpty());
    }

    // ---- helpers ----

    /** From the app's start (guide, login) to the home screen, logged in as USER. */
    private static TrackActivity loggedIn(Host host) throws Exception {
        host.grantAll();
        host.launch(SplashActivity.class);
        ViewPager pager = host.runUntil(GuideActivity.class, 10000).findViewById(R.id.pager);
        pager.setCurrentItem(2);
        host.run(500);
        pager.findViewById(R.id.btn).performClick();
        LoginActivity login = host.runUntil(LoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(USER);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return host.runUntil(TrackActivity.class, 10000);
    }

    /** Picks the shop tab as a user does; returns the tab's view. */
    private static View shopTab(Host host, TrackActivity track) {
        track.findViewById(R.id.ll_profile).performClick();
        host.run(2000);
        for (Fragment f : track.getSupportFragmentManager().getFragments()) {
            if (f instanceof JFShopFragment && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError(host.screen());
    }

    /** Back to the home tab, then the drawer's shop. */
    private static JFShopActivity drawersShop(Host host, TrackActivity track) {
        track.findViewById(R.id.ll_home).performClick();
        host.run(500);
        track.findViewById(R.id.menu_jfsc).performClick();
        JFShopActivity shop = host.runUntil(JFShopActivity.class, 2000);
        host.run(2000);
        return shop;
    }

    private static void showsTheShop(View shop) throws Exception {
        assertEquals("跑步达人", text(shop, R.id.tv_nickname));
        assertEquals(R.drawable.bg_null_avatar, shadowOf(((ImageView) shop.findViewById(R.id.iv_avatar)).getDrawable()).getCreatedFromResId());
        assertEquals("可兑换积分:" + availablePoints(), text(shop, R.id.txt_kdhjf));
        assertEquals("lv3", text(shop, R.id.txt_mqdj));
        assertEquals("lv4", text(shop, R.id.txt_ksdj));
        assertEquals("80", text(shop, R.id.txt_needpoints));
        assertEquals("20%", text(shop, R.id.tv_per));
        assertEquals(20f, ((LinearLayout.LayoutParams) shop.findViewById(R.id.tv_finish).getLayoutParams()).weight, 0);
        assertEquals(80f, ((LinearLayout.LayoutParams) shop.findViewById(R.id.view).getLayoutParams()).weight, 0);
        assertEquals(R.drawable.icon_yddr, shadowOf(shop.findViewById(R.id.icon_level).getBackground()).getCreatedFromResId());
        GridView grid = shop.findViewById(R.id.sp_grid);
        List<String> goods = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            goods.add(Host.shown(grid.getChildAt(i)).substring(3));
        }
        assertEquals(Arrays.asList("运动毛巾 | 30", "运动水壶 | 200", "已兑完 | 计步手环 | 80",
                "即将上架 | 跑步T恤 | 60", "下架 | 瑜伽垫 | 100"), goods);
    }

    private static void rulesAndPopup(Activity activity, View rules, View popupButton) {
        rules.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.shown(dialog.getWindow().getDecorView()).contains("兑换规则"));
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
        popupButton.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0);
        popup.getContentView().findViewById(R.id.img_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0);
    }

    private static void tap(Host host, View shop, int position) {
        GridView grid = shop.findViewById(R.id.sp_grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        host.run(1000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int points(View shop) {
        return Integer.parseInt(text(shop, R.id.txt_kdhjf).replace("可兑换积分:", ""));
    }

    /** The backend's available points for USER now (sign-ins elsewhere may add to them). */
    private static String availablePoints() throws Exception {
        String[] answer = CommonNetTool.sendGetByHttp(URLDATA.APP + "tapi/jifen/qryp100004.action?username=" + USER);
        return new JSONObject(answer[1]).getJSONObject("data").getString("avai_point");
    }

    private static String refusedExchange(String username, String desKey) throws Exception {
        String[] answer = CommonNetTool.sendGetByHttp(URLDATA.APP + "tapi/jifen/addp100001.action?username=" + username
                + "&goodsId=1001&desKey=" + URLEncoder.encode(desKey, "utf-8"));
        JSONObject o = new JSONObject(answer[1]);
        assertEquals("0", o.getString("status"));
        return o.getString("message");
    }
}
