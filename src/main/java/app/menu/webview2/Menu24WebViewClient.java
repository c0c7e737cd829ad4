package app.menu.webview2;

import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RALVOVIO.ui.sub_menu2.menu24Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class Menu24WebViewClient extends WebViewClient {

    public final Object username;
    public final Object password;
    public final menu24Fragment fragment;

    /**
     * HTTP認証への応答と、外部アプリで開くURLの振り分けを行う
     */
    public Menu24WebViewClient(Object username, Object password, menu24Fragment fragment) {
        this.username = username;
        this.password = password;
        this.fragment = fragment;
    }

    /**
     * 保持している認証情報でHTTP認証に応答する
     * @param view WebView
     * @param handler HTTP認証のハンドラ
     * @param host ホスト
     * @param realm レルム
     * */
    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        Intrinsics.checkNotNullParameter(view, "view"); Intrinsics.checkNotNullParameter(handler, "handler"); Intrinsics.checkNotNullParameter(host, "host"); Intrinsics.checkNotNullParameter(realm, "realm");
        handler.proceed(String.valueOf(username), String.valueOf(password));
    }

    /**
     * 外部アプリ向けのURLはIntentで開き、それ以外はWebViewで読み込む
     * @param view WebView
     * @param request ローデイング対象url値
     * @return 外部アプリで開いた場合はtrue
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (url.startsWith("whatsapp:") || url.contains("facebook") || url.contains("line") || url.startsWith("mailto:")
                || url.startsWith("tel:") || url.startsWith("tg:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                fragment.startActivity(intent);
                return true;
        }
        return false;
    }
}
