package com.ixvoto.zhipao;

import com.ixvoto.zhipao.activities.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start command (README): starts the stub backend, points the app at it, runs the
 * launcher as a user would (permissions granted) and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void backend() {
        Host.backend();
    }

    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.grantAll();
        host.launch(SplashActivity.class);
        host.run(Long.getLong("app.millis", 5000));
        System.out.println("SCREEN: " + host.screen());
    }
}
