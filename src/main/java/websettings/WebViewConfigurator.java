package websettings;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView settings of the menu screens, in the order that slotFragment writes them out inline.
 */
public final class WebViewConfigurator {

    /**
     * Prefixes the user agent and sets JavaScript, zoom, DOM storage, the background colour, no
     * cache and file access. The name only identifies the WebView in messages.
     */
    public static WebSettings prepare(String name, WebView webView, boolean javaScriptEnabled, boolean supportZoom,
                                      boolean domStorageEnabled, int backgroundColor, boolean allowFileAccess) {
        WebSettings settings = webView.getSettings();
        // Each call adds the prefix again, so preparing one WebView twice doubles it.
        settings.setUserAgentString("ANDROID_MOBILE_USER_AGENT " + settings.getUserAgentString());
        settings.setJavaScriptEnabled(javaScriptEnabled);
        settings.setSupportZoom(supportZoom);
        settings.setDomStorageEnabled(domStorageEnabled);
        webView.setBackgroundColor(backgroundColor);
        // With LOAD_NO_CACHE every load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(allowFileAccess);
        return settings;
    }

    /** Sets content access, the wide viewport and the overview mode of the WebView's settings. */
    public static WebSettings apply(WebSettings settings, boolean allowContentAccess, WebView webView,
                                    boolean useWideViewPort, boolean loadWithOverviewMode) {
        settings.setAllowContentAccess(allowContentAccess);
        // These two settings go through webView.getSettings(), so settings should be this
        // WebView's own, as prepare returns them.
        webView.getSettings().setUseWideViewPort(useWideViewPort);
        webView.getSettings().setLoadWithOverviewMode(loadWithOverviewMode);
        return settings;
    }
}
