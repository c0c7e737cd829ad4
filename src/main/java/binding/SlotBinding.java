package binding;

import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/** The views of the slot screen's layout (fragment_slot): the root, the progress bar and the WebView. */
public final class SlotBinding {
    public final RelativeLayout root;
    public final ProgressBar progressBar;
    /**
     * A plain WebView here, where MenuBinding holds an AdblockWebView.
     */
    public final WebView webView;

    /** The last argument numbers the layout among the app's bindings; it is not read. */
    public SlotBinding(RelativeLayout root, ProgressBar progressBar, WebView webView, int layout) {
        // Each view is stored as passed, with no null check.
        this.root = root;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
