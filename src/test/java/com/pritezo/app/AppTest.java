package com.pritezo.app;

import android.app.Activity;
import android.content.Intent;

import com.pritezo.stubs.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the server stand-in with its seed data and signs in user 1 (paid) before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // Frames (animations, progress bars) run only as the test's clock moves.
        ShadowChoreographer.setPaused(true);
        server = new AppServer(AppServer.PORT);
        server.start();
        login("1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void login(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().putString("loginid", userId).commit();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the main thread's tasks until the condition holds, while requests run on their threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
