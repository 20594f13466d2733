package com.ixvoto.zhipao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.activities.GuideActivity;
import com.ixvoto.zhipao.activities.LoginActivity;
import com.ixvoto.zhipao.activities.SplashActivity;
import com.ixvoto.zhipao.activities.TestActivity;
import com.ixvoto.zhipao.activities.TrackActivity;
import com.ixvoto.zhipao.fragments.MainFragment;
import com.ixvoto.zhipao.fragments.MineFragment;
import com.ixvoto.zhipao.fragments.NearbyFragmentNew;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The sport tab (NearbyFragmentNew), its sessions, trails, track and upload. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Places.class)
public class SportTest {

    /** Near 泉城公园步道 (about 1 km), about 8 km from 大明湖环湖步道. */
    private static final double LAT = 36.6600, LNG = 117.1200;

    private final Host host = new Host();
    private final LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void startSportFromHomeChecksBleBluetoothAndGpsThenOpensTheTabAndStartsASession() throws Exception {
        host.locate(LAT, LNG, "山东省", "济南市");
        TrackActivity track = signIn();
        View start = track.findViewById(R.id.ibtn_track);
        start.performClick();
        assertEquals("设备不支持BLE", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        start.performClick();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(track).peekNextStartedActivityForResult().intent.getAction());
        int toasts = ShadowToast.shownToastCount();
        host.answer(asked -> null);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(fragment(track, NearbyFragmentNew.class));

        shadowOf(bluetooth).setEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start.performClick();
        assertEquals("请打开GPS定位", gpsPrompt());
        assertNull(fragment(track, NearbyFragmentNew.class));

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        start.performClick();
        host.run(1000);
        NearbyFragmentNew tab = fragment(track, NearbyFragmentNew.class);
        assertTrue(tab.isVisible());
        assertTrue(TrackActivity.isLock);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.btn_stop).getVisibility());
    }

    @Test
    public void theTabOpensOnlyWithGpsAndListsTheCitysTrailsMarkingThoseWithin2km() throws Exception {
        host.locate(LAT, LNG, "山东省", "济南市");
        TrackActivity track = signIn();
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        track.findViewById(R.id.ll_nearby).performClick();
        assertEquals("请打开GPS定位", gpsPrompt());
        assertNull(fragment(track, NearbyFragmentNew.class));

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        track.findViewById(R.id.ll_nearby).performClick();
        host.run(1000);
        ListView list = fragment(track, NearbyFragmentNew.class).getView().findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_bd_name);
            rows.add(name.getText() + (name.getCurrentTextColor() == Color.YELLOW ? " 2km" : ""));
        }
        assertEquals(Arrays.asList("泉城公园步道 2km", "大明湖环湖步道"), rows);
    }

    @Test
    public void aSessionCountsLocksDrawsTheTrackAndOnStopUploadsItsRecord() throws Exception {
        host.locate(LAT, LNG, "山东省", "济南市");
        TrackActivity track = signIn();
        track.findViewById(R.id.ll_mine).performClick();
        host.run(1500);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(bluetooth).setEnabled(true);
        track.findViewById(R.id.ibtn_track).performClick();
        host.run(3600);
        NearbyFragmentNew tab = fragment(track, NearbyFragmentNew.class);
        assertEquals("00:00:03", ((TextView) tab.getView().findViewById(R.id.tv_time)).getText().toString());

        track.findViewById(R.id.ll_home).performClick();
        int toasts = ShadowToast.shownToastCount();
        track.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        track.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.run(100);
        assertTrue(tab.isVisible());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(track.isFinishing());

        host.locate(36.6610, 117.1210, "山东省", "济南市");
        host.run(2000);
        host.locate(36.6620, 117.1220, "山东省", "济南市");
        AMap map = ((MapView) tab.getView().findViewById(R.id.map)).getMap();
        assertFalse(((List<?>) field(map, "polylines")).isEmpty());
        List<?> markers = (List<?>) field(map, "markers");
        assertEquals(2, markers.size());
        assertEquals(36.6620, ((LatLng) field(markers.get(1), "position")).latitude, 1e-9);

        BluetoothAdapter.LeScanCallback scan = shadowOf(bluetooth).getLeScanCallbacks().iterator().next();
        scan.onLeScan(bluetooth.getRemoteDevice("C8:FD:19:00:01:01"), -60, new byte[0]);
        scan.onLeScan(bluetooth.getRemoteDevice("C8:FD:19:00:01:03"), -60, new byte[0]);
        tab.getView().findViewById(R.id.btn_stop).performClick();
        host.run(1000);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        JsonArray stored = JsonParser.parseString(Host.backend().sessionsJson()).getAsJsonArray();
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("13800000001 1 泉城公园步道 2000.0 泉城公园东门 泉城公园西门",
                last.get("username").getAsString() + " " + last.get("trailId").getAsString() + " "
                        + last.get("trailName").getAsString() + " " + last.get("distance").getAsDouble() + " "
                        + last.get("startNode").getAsString() + " " + last.get("endNode").getAsString());
        assertTrue(last.get("end").getAsLong() >= last.get("begin").getAsLong());

        assertFalse(TrackActivity.isLock);
        track.findViewById(R.id.ll_home).performClick();
        host.run(100);
        assertTrue(fragment(track, MainFragment.class).isVisible());

        track.findViewById(R.id.ll_mine).performClick();
        host.run(1500);
        ListView history = fragment(track, MineFragment.class).getView().findViewById(R.id.list_history);
        Map<?, ?> newest = (Map<?, ?>) history.getAdapter().getItem(0);
        assertEquals("泉城公园步道 2.00", newest.get("trailName") + " " + newest.get("distants"));
    }

    @Test
    public void aSessionAwayFromAnyTrailIsRefusedByTheBackendAndUnlocks() throws Exception {
        host.locate(36.7200, 117.3000, "山东省", "济南市");
        TrackActivity track = signIn();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(bluetooth).setEnabled(true);
        track.findViewById(R.id.ibtn_track).performClick();
        host.run(1000);
        int before = JsonParser.parseString(Host.backend().sessionsJson()).getAsJsonArray().size();
        fragment(track, NearbyFragmentNew.class).getView().findViewById(R.id.btn_stop).performClick();
        host.run(1000);
        assertEquals("步道不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(before, JsonParser.parseString(Host.backend().sessionsJson()).getAsJsonArray().size());
        assertFalse(TrackActivity.isLock);
    }

    @Test
    public void theBeaconTestAsksForBluetoothScansAndShowsTheFourPositions() {
        TestActivity test = (TestActivity) host.launch(TestActivity.class);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(test).peekNextStartedActivityForResult().intent.getAction());
        shadowOf(bluetooth).setEnabled(true);
        host.answer(asked -> new Intent());
        BluetoothAdapter.LeScanCallback scan = shadowOf(bluetooth).getLeScanCallbacks().iterator().next();
        String[] beacons = {"78:A5:04:83:98:C4", "78:A5:04:83:94:F9", "78:A5:04:83:8B:DA", "78:A5:04:88:39:87"};
        int[] images = {R.id.image1, R.id.image2, R.id.image3, R.id.image4};
        for (int i = 0; i < 4; i++) {
            scan.onLeScan(bluetooth.getRemoteDevice(beacons[i]), -60, null);
            host.run(100);
            ImageView image = test.findViewById(images[i]);
            assertEquals(R.drawable.bg_circle_green, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        scan.onLeScan(bluetooth.getRemoteDevice(beacons[0]), -60, null);
        assertEquals("您出了跑道", ShadowToast.getTextOfLatestToast());
    }

    private TrackActivity signIn() throws Exception {
        host.grantAll();
        host.launch(SplashActivity.class);
        GuideActivity guide = host.runUntil(GuideActivity.class, 10000);
        ViewPager pager = guide.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        host.run(300);
        pager.findViewById(R.id.btn).performClick();
        LoginActivity login = host.runUntil(LoginActivity.class, 2000);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TrackActivity track = host.runUntil(TrackActivity.class, 5000);
        host.run(1000);
        return track;
    }

    private static String gpsPrompt() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static <T extends Fragment> T fragment(TrackActivity track, Class<T> type) {
        for (Fragment f : track.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A stand-in's field (the map keeps what is drawn on it to itself). */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
