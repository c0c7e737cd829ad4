/*
 * WebView client for one menu screen with two jobs. It answers HTTP auth challenges from the
 * configured proxy host using the stored username and password. It also sends messaging, social,
 * mail and phone links to an outside app through an ACTION_VIEW intent instead of loading them.
 * The three credentials arrive as raw config values and become strings only when a challenge comes
 * in.
 */
package app.menu.root;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RALVOVIO.ui.slot.slotFragment;
import com.RALVOVIO.ui.sub_menu0.menu07Fragment;

public final class Menu07WebClient extends WebViewClient {
    /**
     * These are held as Object and read through String.valueOf, so a null value becomes the text
     * "null".
     */
    public final Object ip;
    public final Object username;
    public final Object password;
    public final menu07Fragment fragment;

    public Menu07WebClient(Object ip, Object username, Object password, menu07Fragment menuFragment) {
        this.ip = ip;
        this.username = username;
        this.password = password;
        fragment = menuFragment;
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpAuthHandler, String host, String realm) {
        // Only the configured proxy gets the proxy credentials; any other host's challenge is cancelled
        if (String.valueOf(ip).equals(host)) {
            // The match uses String.equals, so it is exact and case-sensitive; a host that differs
            // in letter case falls to the default branch.
            httpAuthHandler.proceed(String.valueOf(username), String.valueOf(password));
        } else {
            super.onReceivedHttpAuthRequest(webview, httpAuthHandler, host, realm);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request) {
        // The full URL text feeds the scheme prefix checks, while facebook and line links are
        // recognised by isSocialLink on the parsed Uri.
        String url = request.getUrl().toString();
        
        // Messaging, social, mail and phone links open in an external app
        if (!url.startsWith("whatsapp:") && !slotFragment.SlotWebViewClient.isSocialLink(request.getUrl(), "facebook") && !slotFragment.SlotWebViewClient.isSocialLink(request.getUrl(), "line") && !url.startsWith("mailto:") && !url.startsWith("tel:") && !url.startsWith("tg:"))
            return false;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            // The intent is started through the fragment, so the fragment must still be attached.
            // The full URL travels as the intent data, so a tel: link goes to whatever app handles
            // that scheme.
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app opens this link, so the page stays as it is
        }
        // Returning true stops the WebView from loading the URL even when no app took it.
        return true;
    }
}
