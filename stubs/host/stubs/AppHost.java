package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.RALVOVIO.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Stand-in for the device: does what Android's launcher and looper do for the app, under
 * Robolectric, and prints what the user would see. Start the config server first
 * (stubs/host/stubs/ConfigServer.java), then run {@code mvn -B -q test -Dtest=AppHost}.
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
        System.out.println("splash image: " + image.getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("after 2.5 s: splash finishing=" + splash.isFinishing() + ", next " + next);
        if (next != null) {
            FragmentActivity main = (FragmentActivity) start(next);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen shown: " + main.getSupportFragmentManager().getPrimaryNavigationFragment()
                    .getChildFragmentManager().getPrimaryNavigationFragment());
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("activity shown: " + activity.getClass().getSimpleName());
        return activity;
    }
}
