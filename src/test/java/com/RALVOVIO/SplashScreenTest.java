/*
 * Checks the splash flow under Robolectric against a local config server: the launcher must open
 * SplashScreen, which colours the status and navigation bars and opens MainActivity after 2.5 s,
 * and a refused token must show the HTTP error as a toast without blocking that hand-off. Each
 * test starts its own server and stops it in finally, so a failing assertion does not leave the
 * port bound for the next test.
 */
package com.RALVOVIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherStartsSplashWhichAppliesTheConfigAndOpensMainAfterTwoAndAHalfSeconds() throws Exception {
        // The server accepts a bearer token derived from this app name, so the app's own token
        // passes here.
        ConfigServer server = TestHost.serve("mobileApps", TestHost.DATA);
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
            ImageView image = splash.findViewById(R.id.SplashScreenImage);
            // Results arrive on the main looper, so it is idled until the splash image holds a
            // bitmap before the colours are checked.
            TestHost.idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);

            assertEquals(Color.parseColor("#1565C0"), splash.getWindow().getStatusBarColor());
            assertEquals(Color.parseColor("#0D47A1"), splash.getWindow().getNavigationBarColor());
            // The two idle steps bracket the delay: at 2400 ms nothing has started, and 100 ms
            // more, 2500 ms in all, starts MainActivity, so a shorter or longer delay fails one of
            // the two checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
            assertNull(shadowOf(splash).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRefusedTokenIsShownAndMainStillOpens() throws Exception {
        // This server expects the token of another app, so the app's own token is refused (401).
        ConfigServer server = TestHost.serve("otherApps", TestHost.DATA);
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            // Idles until any toast appears, then checks that its text carries the 401 status.
            TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("HTTP Exception 401 Unauthorized", ShadowToast.getTextOfLatestToast());
            // A full 2500 ms after the refusal shows that the failed fetch does not stop the timed
            // start of MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
