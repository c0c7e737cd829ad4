package app.menu.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RALVOVIO.ui.slot.slotFragment;
import com.RALVOVIO.ui.sub_menu1.menu13Fragment;

/**
 * WebView client for this menu screen. It answers the proxy's HTTP auth challenges with fixed
 * credentials and sends some links to other apps.
 */
public final class Menu13AuthWebViewClient extends WebViewClient {
    public final menu13Fragment fragment;
    public final Object ip;
    public final Object password;
    public final Object username;

    public Menu13AuthWebViewClient(Object ip, Object username, Object password, menu13Fragment fragment) {
        this.ip = ip;
        this.username = username;
        this.password = password;
        this.fragment = fragment;
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The proxy gets the same pair whatever the realm. String.valueOf turns a
        // null username or password into the text "null".
        // Only the configured proxy gets the proxy credentials; any other host's challenge is cancelled
        if (String.valueOf(this.ip).equals(host)) {
            handler.proceed(String.valueOf(this.username), String.valueOf(this.password));
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the url. Returning false lets the WebView
        // load it in place.
        String url = request.getUrl().toString();
        // Messenger, social, mail and phone links are handed to an outside app
        if (url.startsWith("whatsapp:") || slotFragment.SlotWebViewClient.isSocialLink(request.getUrl(), "facebook") || slotFragment.SlotWebViewClient.isSocialLink(request.getUrl(), "line") || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("tg:")) {
            // If no installed app can handle the url, the page stays as it is.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                this.fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app opens this link, so the page stays as it is
            }
            return true;
        }
        else {
            return false;
        }
    }
}
