package com.ixvoto.zhipao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubBackend;

/**
 * Does the Android host's part for the tests and the start example: points the app at the stub
 * backend through the JVM's proxy setting, grants permissions as a user would, runs the main
 * looper and starts the activities that the app asks for.
 */
public class Host {

    private static StubBackend backend;

    /** Starts the stub backend once and sets the proxy setting; call before the app is created. */
    public static synchronized StubBackend backend() {
        if (backend == null) {
            backend = StubBackend.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public void grantAll() throws PackageManager.NameNotFoundException {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    public Activity launch(Class<? extends Activity> type) {
        return start(new Intent(app, type));
    }

    public Activity start(Intent intent) {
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
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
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

    // ---- issue 10: the home after a login, a pull on a pull-to-refresh list, a tap on an item ----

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
