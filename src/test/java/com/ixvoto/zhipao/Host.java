package com.ixvoto.zhipao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import stubserver.StubBackend;

/**
 * Does the Android host's part for the tests and the start example: points the app at the stub
 * backend through the JVM's proxy setting, grants permissions as a user would, runs the main
 * looper and starts the activities that the app asks for.
 */
public class Host {

    private static StubBackend backend;
    private static String testClass;

    /**
     * Starts the stub backend once and sets the proxy setting; call before the app is created.
     * Each test class begins with a fresh copy of the backend's seed.
     */
    public static synchronized StubBackend backend() {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        String pkg = Host.class.getPackage().getName() + ".", caller = null;
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String name = e.getClassName().split("\\$")[0];
            if (name.startsWith(pkg) && name.indexOf('.', pkg.length()) < 0 && !name.equals(Host.class.getName())) {
                caller = name; // the outermost test class: helpers of another class called from it are not another class
            }
        }
        if (!java.util.Objects.equals(caller, testClass)) {
            testClass = caller;
            backend.reset();
        }
        return backend;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Host() {
        // a new process has no image loader left from an earlier app, and its own storage paths
        com.bumptech.glide.Glide.tearDown();
        com.ixvoto.zhipao.data.UIDATA.SDPATH = android.os.Environment.getExternalStorageDirectory() + "/quanminzhipao/";
        try {
            // no location yet
            for (java.lang.reflect.Field f : com.ixvoto.manage.all.service.Global.class.getFields()) {
                if (f.getName().startsWith("cur")) {
                    f.set(null, f.getType().isPrimitive() ? (Object) (f.getType() == int.class ? (Object) 0 : (Object) 0.0) : null);
                }
            }
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void grantAll() throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    public Activity launch(Class<? extends Activity> type) {
        return start(new Intent(app, type));
    }

    public Activity start(Intent intent) {
        Activity reused = toSingleTask(intent);
        if (reused != null) {
            return reused;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the looper in steps of 50 ms of app time, starting and finishing activities as asked. */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            step();
        }
    }

    /** Runs until the given activity is on top; returns it, or fails after timeoutMillis of app time. */
    public <T extends Activity> T runUntil(Class<T> type, long timeoutMillis) {
        for (long t = 0; t < timeoutMillis; t += 50) {
            step();
            if (type.isInstance(top())) {
                return type.cast(top());
            }
        }
        throw new AssertionError("expected " + type.getSimpleName() + ", on " + screen());
    }

    private void step() {
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity caller = top();
            ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
                asked(caller, asked, next);
            } else {
                outside.add(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                result(c.get());
                c.pause().stop().destroy();
                stack.remove(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The top activity's name and the texts that it shows. */
    public String screen() {
        Activity a = top();
        if (a == null) {
            return "(no activity)";
        }
        StringBuilder sb = new StringBuilder(a.getClass().getSimpleName());
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    // ---- texts ----

    /** The visible texts in a view and its children, joined as in screen(). */
    public static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    // ---- dialogs and results from outside apps ----

    /** Presses a button (DialogInterface.BUTTON_*) of the latest AlertDialog; returns its message. */
    public String pressDialogButton(int which) {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** Answers the top activity's startActivityForResult(request) as an outside app (the camera) would. */
    public void answerForResult(Intent request, int resultCode, Intent result) {
        shadowOf(top()).receiveResult(request, resultCode, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- launch modes, intents for other apps, dialogs, the device's location ----

    private final List<Intent> outside = new ArrayList<>();

    /** The intents the app sent to other apps (browser, installer, home screen), oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    /** The showing dialog whose title or message contains the text, or null. */
    public static AlertDialog dialog(String text) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                ShadowAlertDialog shadow = shadowOf((AlertDialog) d);
                if (String.valueOf(shadow.getTitle()).contains(text) || String.valueOf(shadow.getMessage()).contains(text)) {
                    return (AlertDialog) d;
                }
            }
        }
        return null;
    }

    /**
     * A singleTask activity already in the stack gets the intent through onNewIntent and the
     * activities above it finish; null when the intent starts a new activity.
     */
    private Activity toSingleTask(Intent intent) {
        try {
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).get().finish();
                }
                stack.get(i).newIntent(intent);
                return stack.get(i).get();
            }
        }
        return null;
    }

    // ---- services, positions, activity results ----

    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /**
     * Provides a position as the device would: runs the services the app asked for (MyApp starts
     * LocationService), enables GPS, lets the geocoder (the test class needs
     * {@code @Config(shadows = Host.Places.class)}) answer with this province and city, delivers
     * the fix, then ends the services that stopped themselves.
     */
    public void locate(double lat, double lng, String province, String city) {
        startServices();
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setAddressLine(0, province + city);
        Places.address = address;
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
        run(300);
        for (int i = services.size() - 1; i >= 0; i--) {
            if (shadowOf(services.get(i).get()).isStoppedBySelf()) {
                services.remove(i).destroy();
            }
        }
    }

    /** Creates and starts the services that the app asked for (Robolectric only records them). */
    public void startServices() {
        Intent asked;
        while ((asked = shadowOf(app).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(asked.getComponent().getClassName());
                services.add(Robolectric.buildService(type, asked).create().startCommand(0, services.size() + 1));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The geocoder: every position lies at the address the last locate() gave. */
    @Implements(Geocoder.class)
    public static class Places {
        static volatile Address address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            if (address != null) {
                found.add(address);
            }
            return found;
        }
    }

    /** Ends every activity and service the host runs (so none keeps listening after a test). */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.remove(i).pause().stop().destroy();
        }
        for (int i = services.size() - 1; i >= 0; i--) {
            services.remove(i).destroy();
        }
    }

    // ---- startActivityForResult, answered as Android does ----

    /** An activity started for a result: its caller and the intent, keyed by the started one. */
    private final Map<Activity, Object[]> forResult = new HashMap<>();

    private void asked(Activity caller, ShadowActivity.IntentForResult asked, Intent next) {
        if (asked != null && asked.intent == next && asked.requestCode >= 0) {
            forResult.put(top(), new Object[] {caller, next});
        }
    }

    /** A finishing activity's result goes to the activity that asked for it. */
    private void result(Activity finished) {
        Object[] asked = forResult.remove(finished);
        if (asked != null && !((Activity) asked[0]).isDestroyed()) {
            shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1], shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
    }

    /**
     * Plays the outside activity (camera, album, crop) that the top activity has just asked for
     * with startActivityForResult: reply gets its intent and returns the data of RESULT_OK, or
     * null for RESULT_CANCELED.
     */
    public Intent answer(Function<Intent, Intent> reply) {
        Activity caller = top();
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity();
        Intent data = reply.apply(asked.intent);
        shadowOf(caller).receiveResult(asked.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        return asked.intent;
    }

    // ---- the home after a login, a pull on a pull-to-refresh list, a tap on an item ----

    /** From the app's start to the home tab: the guide, then a login (user null: as a guest). */
    public com.ixvoto.zhipao.activities.TrackActivity home(String user, String password) throws PackageManager.NameNotFoundException {
        grantAll();
        launch(com.ixvoto.zhipao.activities.SplashActivity.class);
        runUntil(com.ixvoto.zhipao.activities.GuideActivity.class, 10000).findViewById(com.ixvoto.sxzhipao.R.id.btn).performClick();
        Activity login = runUntil(com.ixvoto.zhipao.activities.LoginActivity.class, 3000);
        if (user == null) {
            login.findViewById(com.ixvoto.sxzhipao.R.id.btn_youke).performClick();
        } else {
            ((TextView) login.findViewById(com.ixvoto.sxzhipao.R.id.et_mobile)).setText(user);
            ((TextView) login.findViewById(com.ixvoto.sxzhipao.R.id.et_password)).setText(password);
            login.findViewById(com.ixvoto.sxzhipao.R.id.btn_login).performClick();
        }
        com.ixvoto.zhipao.activities.TrackActivity home = runUntil(com.ixvoto.zhipao.activities.TrackActivity.class, 10000);
        run(1000);
        return home;
    }

    /** Runs until the condition holds; fails after timeoutMillis of app time. */
    public void await(java.util.function.BooleanSupplier condition, long timeoutMillis) {
        for (long t = 0; !condition.getAsBoolean(); t += 50) {
            if (t >= timeoutMillis) {
                throw new AssertionError("timed out, on " + screen());
            }
            step();
        }
    }

    /** Scrolled to the list's start, a finger drag down (down); or, scrolled to its end, up. */
    public void pull(com.handmark.pulltorefresh.library.PullToRefreshListView view, boolean down) {
        android.widget.ListView list = view.getRefreshableView();
        for (int i = 0; i < 100 && list.canScrollList(down ? -1 : 1); i++) {
            list.scrollListBy(down ? -list.getHeight() / 2 : list.getHeight() / 2);
            run(50);
        }
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        float dy = (down ? 1 : -1) * 300 * view.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        float[] at = {y, y + dy / 10, y + dy, y + dy};
        for (int i = 0; i < actions.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 20 * i, actions[i], x, at[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Taps an item of a list or grid; a list's rows are counted after its header views. */
    public void tap(android.widget.AdapterView<?> view, int item) {
        int position = item + (view instanceof android.widget.ListView ? ((android.widget.ListView) view).getHeaderViewsCount() : 0);
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, view.getItemIdAtPosition(position));
    }
}
