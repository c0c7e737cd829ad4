/*
 * Controls two things for the fragment's WebView: who gets the stored username and password on an
 * HTTP auth challenge, and which links are handed to another app. The credentials go only to a
 * host whose name equals the text of ip. Links with the listed schemes, or links that isSocialLink
 * accepts for facebook or line, become ACTION_VIEW intents; everything else loads in place.
 */
package app.menu.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RALVOVIO.ui.slot.slotFragment;
import com.RALVOVIO.ui.sub_menu1.menu14Fragment;

public final class Menu14WebViewClient extends WebViewClient {
    /**
     * Compared with the host as text, so a null ip becomes the string "null" through
     * String.valueOf.
     */
    public final Object ip;
    public final Object username;
    public final Object password;
    public final menu14Fragment fragment;

    public Menu14WebViewClient(Object ip, Object username, Object password, menu14Fragment fragment) {
        this.ip = ip;
        this.username = username;
        this.password = password;
        this.fragment = fragment;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                          String host, String realm) {
        // Only the configured proxy gets the proxy credentials; any other host's challenge is cancelled
        if (String.valueOf(ip).equals(host)) {
            handler.proceed(String.valueOf(username), String.valueOf(password));
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intent intent;
        Uri uri;
        // The checks run on the whole URL string and are case-sensitive. For example, "tel:123"
        // matches, but "TEL:123" does not, and neither does a web URL with tel: further along.
        String url = request.getUrl().toString();
        if (url.startsWith("whatsapp:") ||   // WhatsApp
                slotFragment.SlotWebViewClient.isSocialLink(request.getUrl(), "facebook") ||   // Facebook
                slotFragment.SlotWebViewClient.isSocialLink(request.getUrl(), "line") ||       // LINE
                url.startsWith("mailto:") ||  // Email client
                url.startsWith("tel:") ||     // Phone call
                url.startsWith("tg:")) {      // Telegram
            intent = new Intent(Intent.ACTION_VIEW);
            uri = Uri.parse(url);
            intent.setData(uri);
            try {
                fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app opens this link, so the page stays as it is
            }
            // Returns true even when no app took the intent, so the WebView never tries to load
            // these schemes itself.
            return true;
        }
        // Otherwise, load the URL in the same WebView
        return false;
    }
}
