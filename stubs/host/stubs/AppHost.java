/*
 * Launches the app under Robolectric, where, unlike on a device, time moves only when the main
 * looper is idled, so the splash delay runs only at idleFor. A started activity is only recorded
 * as an intent, so the main screen exists only because start builds it from that intent.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.webkit.ProxyConfig;

import com.RALVOVIO.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Stand-in for the device: does what Android's launcher and looper do for the app, under
 * Robolectric, and prints what the user would see. Start the config server first
 * (stubs/host/stubs/ConfigServer.java), then run {@code mvn -B -q test -Dtest=AppHost}; add
 * {@code -Dscreens=menu05Fragment,...} to open screens from the main screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(launcher);
        long deadline = System.currentTimeMillis() + 10_000;
        ImageView image = splash.findViewById(R.id.SplashScreenImage);
        while (image.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.printf("status bar colour #%08X, navigation bar colour #%08X%n",
                splash.getWindow().getStatusBarColor(), splash.getWindow().getNavigationBarColor());
        System.out.println("splash image: " + image.getDrawable() + ", toast " + ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("after 2.5 s: splash finishing=" + splash.isFinishing() + ", next " + next);
        if (next != null) {
            FragmentActivity main = (FragmentActivity) start(next);
            show(main);
            // The screens to open from the toolbar menu, as -Dscreens=menu05Fragment,menu12Fragment.
            for (String screen : System.getProperty("screens", "").split(",")) {
                if (!screen.isEmpty()) {
                    System.out.println("menu item tapped: " + screen);
                    shadowOf(main).clickMenuItem(main.getResources().getIdentifier(screen, "id", main.getPackageName()));
                    show(main);
                }
            }
        }
    }

    private static void show(FragmentActivity main) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
        WebView webView = screen.requireView().findViewById(R.id.webView);
        long deadline = System.currentTimeMillis() + 10_000;
        while ((shadowOf(webView).getLastLoadedUrl() == null || shadowOf(webView).getWebChromeClient() == null)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
        ProxyConfig proxy = ShadowProxyController.getProxyConfig();
        System.out.println("screen shown: " + screen.getClass().getSimpleName() + ", page " + shadowOf(webView).getLastLoadedUrl()
                + ", proxy " + (proxy == null ? "none" : proxy.getProxyRules().get(0).getUrl())
                + ", analytics " + (events.isEmpty() ? "none" : events.get(events.size() - 1).msg)
                + ", toast " + ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("activity shown: " + activity.getClass().getSimpleName());
        return activity;
    }
}
