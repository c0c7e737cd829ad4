package app.menu.root;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.RALVOVIO.Toast_refreshKt;

/**
 * The toolbar's refresh button on a menu screen: reloads the page and shows the config's refresh
 * text. The number tells the screens apart; it is not read.
 */
public final class RefreshClickListener implements View.OnClickListener {
    private final WebView webView;
    private final Fragment fragment;
    private final Object text;

    /**
     * The button and screen arguments are accepted but not stored.
     */
    public RefreshClickListener(WebView webView, Fragment fragment, Object text, View button, int screen) {
        this.webView = webView;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        webView.reload();
        // requireActivity throws IllegalStateException when the fragment is not attached. By then
        // the reload has already been issued.
        Activity activity = fragment.requireActivity();
        Toast_refreshKt.showCustomToast(new Toast(activity), String.valueOf(text), activity);
    }
}
