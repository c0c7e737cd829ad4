package app.menu.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RALVOVIO.ui.sub_menu1.menu11Fragment;

/**
 * WebView client for this menu screen. It answers HTTP auth challenges with fixed credentials and
 * sends some links to other apps.
 */
public final class Menu11AuthWebViewClient extends WebViewClient {
    public final menu11Fragment fragment;
    public final Object password;
    public final Object username;

    public Menu11AuthWebViewClient(Object username, Object password, menu11Fragment fragment) {
        this.username = username;
        this.password = password;
        this.fragment = fragment;
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Every challenge gets the same pair, whatever the host or realm. String.valueOf turns a
        // null username or password into the text "null".
        handler.proceed(String.valueOf(this.username), String.valueOf(this.password));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the url. Returning false lets the WebView
        // load it in place.
        String url = request.getUrl().toString();
        // Messenger, social, mail and phone links are handed to an outside app
        if (url.startsWith("whatsapp:") || url.contains("facebook") || url.contains("line") || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("tg:")) {
            // If no installed app can handle the url, startActivity throws
            // ActivityNotFoundException.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.fragment.startActivity(intent);
            return true;
        }
        else {
            return false;
        }
    }
}
