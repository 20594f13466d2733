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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
            Activity caller = top();
            ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                start(next);
                asked(caller, asked, next);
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

    // ---- issue 8: startActivityForResult, answered as Android does ----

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
     * null for RESULT_CANCELED. Call it before the next run.
     */
    public Intent answer(Function<Intent, Intent> reply) {
        Activity caller = top();
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(app).getNextStartedActivity();
        Intent data = reply.apply(asked.intent);
        shadowOf(caller).receiveResult(asked.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return asked.intent;
    }
}
