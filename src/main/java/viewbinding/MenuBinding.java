package viewbinding;

import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.adblockplus.libadblockplus.android.webview.AdblockWebView;

/**
 * The views of a menu screen's layout (fragment_menuNN): the root, the container that a
 * full-screen custom view goes into, the progress bar and the WebView.
 */
public final class MenuBinding {
    public final RelativeLayout root;
    /**
     * Menu30WebChromeClient adds the full-screen view here and removes every child on hide. Any
     * other child would be dropped too.
     */
    public final FrameLayout customViewContainer;
    public final ProgressBar progressBar;
    public final AdblockWebView webView;

    /** The last argument numbers the layout among those that share this class; it is not read. */
    public MenuBinding(RelativeLayout root, FrameLayout customViewContainer, ProgressBar progressBar, AdblockWebView webView, int layout) {
        this.root = root;
        this.customViewContainer = customViewContainer;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
