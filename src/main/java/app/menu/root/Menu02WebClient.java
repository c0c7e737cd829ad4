package app.menu.root;

import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RALVOVIO.ui.sub_menu0.menu02Fragment;

public final class Menu02WebClient extends WebViewClient {
    public final Object username;
    public final Object password;
    public final menu02Fragment fragment;

    public Menu02WebClient(Object username, Object password, menu02Fragment menuFragment) {
        this.username = username;
        this.password = password;
        fragment = menuFragment;
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpAuthHandler, String host, String realm) {
        httpAuthHandler.proceed(String.valueOf(username), String.valueOf(password));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, WebResourceRequest request) {
        String url = request.getUrl().toString();

        // Messaging, social, mail and phone links open in an external app
        if (!url.startsWith("whatsapp:") && !url.contains("facebook") && !url.contains("line") && !url.startsWith("mailto:") && !url.startsWith("tel:") && !url.startsWith("tg:"))
            return false;

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        fragment.startActivity(intent);
        return true;
    }
}
