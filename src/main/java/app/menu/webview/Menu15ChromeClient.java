/*
 * Swaps the page for a fullscreen view that the web content asks for, such as a playing video, and
 * back again. onShowCustomView places that view in the fragment's binding container and hides the
 * View given to the constructor. onHideCustomView reverses both steps, so the two calls pair up in
 * show-then-hide order.
 */
package app.menu.webview;

import android.view.View;
import android.webkit.WebChromeClient;

import com.RALVOVIO.ui.sub_menu1.menu15Fragment;

// =============================================================================
// Web Chrome Client: fullscreen custom views
// =============================================================================
public final class Menu15ChromeClient extends WebChromeClient {
    public final menu15Fragment fragment;
    /**
     * Hidden while fullscreen is shown. It is a different view from
     * fragment.binding.customViewContainer, which holds the custom view itself.
     */
    public final View customViewContainer;

    public Menu15ChromeClient(menu15Fragment fragment, View customViewContainer) {
        this.fragment = fragment;
        this.customViewContainer = customViewContainer;
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        fragment.binding.customViewContainer.setVisibility(View.GONE);
        // Emptying the container keeps the next onShowCustomView from stacking its view onto the
        // old one.
        fragment.binding.customViewContainer.removeAllViews();
        customViewContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowCustomView(View videoView, CustomViewCallback callback) {
        super.onShowCustomView(videoView, callback);
        fragment.binding.customViewContainer.setVisibility(View.VISIBLE);
        customViewContainer.setVisibility(View.GONE);
        fragment.binding.customViewContainer.addView(videoView);
    }
}
