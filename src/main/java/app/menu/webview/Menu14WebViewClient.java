package app.menu.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RALVOVIO.ui.sub_menu1.menu14Fragment;

public final class Menu14WebViewClient extends WebViewClient {
    public final Object username;
    public final Object password;
    public final menu14Fragment fragment;

    public Menu14WebViewClient(Object username, Object password, menu14Fragment fragment) {
        this.username = username;
        this.password = password;
        this.fragment = fragment;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                          String host, String realm) {
        handler.proceed(String.valueOf(username), String.valueOf(password));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Intent intent;
        Uri uri;
        String url = request.getUrl().toString();
        if (url.startsWith("whatsapp:") ||   // WhatsApp
                url.contains("facebook") ||   // Facebook
                url.contains("line") ||       // LINE
                url.startsWith("mailto:") ||  // Email client
                url.startsWith("tel:") ||     // Phone call
                url.startsWith("tg:")) {      // Telegram
            intent = new Intent(Intent.ACTION_VIEW);
            uri = Uri.parse(url);
            intent.setData(uri);
            fragment.startActivity(intent);
            return true;
        }
        // Otherwise, load the URL in the same WebView
        return false;
    }
}
