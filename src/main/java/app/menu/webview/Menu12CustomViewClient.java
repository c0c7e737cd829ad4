/*
 * Swaps the page for a full-screen view supplied by the page, and back again. onShowCustomView
 * moves that view into the fragment's customViewContainer and hides contentView, and
 * onHideCustomView undoes each step, so after either call only one of the two is visible.
 */
package app.menu.webview;

import android.view.View;
import android.webkit.WebChromeClient;

import com.RALVOVIO.ui.sub_menu1.menu12Fragment;

public final class Menu12CustomViewClient extends WebChromeClient {
    public final View contentView;
    public final menu12Fragment fragment;

    public Menu12CustomViewClient(menu12Fragment fragment, View view) {
        this.fragment = fragment;
        this.contentView = view;
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        this.fragment.binding.customViewContainer.setVisibility(View.GONE);
        // Removing every child lets the next onShowCustomView start with an empty container rather
        // than stacking views.
        this.fragment.binding.customViewContainer.removeAllViews();
        this.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        this.fragment.binding.customViewContainer.setVisibility(View.VISIBLE);
        this.contentView.setVisibility(View.GONE);
        this.fragment.binding.customViewContainer.addView(view);
    }
}
