/*
 * WebView client for menu screen 25 with two jobs. It answers HTTP auth challenges from the
 * configured proxy host using the stored username and password. It also sends messaging, social,
 * mail and phone links to an outside app through an ACTION_VIEW intent instead of loading them.
 * The three credentials arrive as raw config values and become strings only when a challenge comes
 * in.
 */
package app.menu.webview2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.RALVOVIO.ui.slot.slotFragment;
import com.RALVOVIO.ui.sub_menu2.menu25Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class Menu25WebViewClient extends WebViewClient {

    /**
     * These are held as Object and read through String.valueOf, so a null value becomes the text
     * "null".
     */
    public final Object ip;
    public final Object username;
    public final Object password;
    public final menu25Fragment fragment;

    /**
     * HTTP認証への応答と、外部アプリで開くURLの振り分けを行う
     */
    public Menu25WebViewClient(Object ip, Object username, Object password, menu25Fragment fragment) {
        this.ip = ip;
        this.username = username;
        this.password = password;
        this.fragment = fragment;
    }

    /**
     * 設定されたプロキシのホストにだけ保持している認証情報で応答し、他のホストの認証要求は取り消す
     * @param view WebView
     * @param handler HTTP認証のハンドラ
     * @param host ホスト
     * @param realm レルム
     * */
    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // Every argument is checked first, and a null one throws naming that parameter before any
        // credential is sent.
        Intrinsics.checkNotNullParameter(view, "view"); Intrinsics.checkNotNullParameter(handler, "handler"); Intrinsics.checkNotNullParameter(host, "host"); Intrinsics.checkNotNullParameter(realm, "realm");
        // Only the configured proxy gets the proxy credentials; any other host's challenge is cancelled
        if (String.valueOf(ip).equals(host)) {
            // The match uses String.equals, so it is exact and case-sensitive; a host that differs
            // in letter case falls to the default branch.
            handler.proceed(String.valueOf(username), String.valueOf(password));
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * 外部アプリ向けのURLはIntentで開き、それ以外はWebViewで読み込む
     * @param view WebView
     * @param request ローデイング対象url値
     * @return 外部アプリで開いた場合はtrue
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The full URL text feeds the scheme prefix checks, while facebook and line links are
        // recognised by isSocialLink on the parsed Uri.
        String url = request.getUrl().toString();
        // For example, a "mailto:" link matches the prefix test and goes to an outside app. An
        // https link that isSocialLink rejects for both names returns false and loads in the
        // WebView.
        if (url.startsWith("whatsapp:") || slotFragment.SlotWebViewClient.isSocialLink(request.getUrl(), "facebook") || slotFragment.SlotWebViewClient.isSocialLink(request.getUrl(), "line") || url.startsWith("mailto:")
                || url.startsWith("tel:") || url.startsWith("tg:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    // The intent is started through the fragment, so the fragment must still be
                    // attached when the link is tapped.
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link, so the page stays as it is
                }
                // Returning true stops the WebView from loading the URL even when no app took it,
                // so the page stays where it was.
                return true;
        }
        return false;
    }
}
