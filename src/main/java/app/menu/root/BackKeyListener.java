package app.menu.root;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.RALVOVIO.Toast_refreshKt;

/**
 * The back key on a menu screen: goes back in the page's history while it can; otherwise the
 * first press shows the config's back text and a second press within two seconds closes the
 * activity. The number tells the screens apart; it is not read.
 */
public final class BackKeyListener implements View.OnKeyListener {
    /**
     * Starting one window in the past means the first press can never count as the second one: at
     * uptime 0, 0 - (-2000) = 2000, which is not below 2000.
     */
    private static final long exitWindowMillis = 2000;
    private final WebView webView;
    private final Fragment fragment;
    private final Object text;
    private long lastPress = -exitWindowMillis;

    public BackKeyListener(WebView webView, Fragment fragment, Object text, int screen) {
        this.webView = webView;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Both halves of the key press are taken, so the activity never sees the back key.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Activity activity = fragment.requireActivity();
            // uptimeMillis is monotonic, so a wall-clock change cannot open or close the exit
            // window.
            long now = SystemClock.uptimeMillis();
            // A press that goes back in history leaves lastPress as it is.
            if (webView.canGoBack()) {
                webView.goBack();
            } else if (now - lastPress < exitWindowMillis) {
                // For example, a toast at 10000 and a press at 11500 give 1500 < 2000, so the
                // activity finishes. A press at 12000 shows the toast again and restarts the
                // window.
                activity.finish();
            } else {
                lastPress = now;
                Toast_refreshKt.showCustomToast(new Toast(activity), String.valueOf(text), activity);
            }
        }
        return true;
    }
}
