/*
 * Swaps the page area for a full-screen view that the web page asks for, such as a video, and
 * swaps it back afterwards. onShowCustomView makes the binding's customViewContainer visible,
 * hides normalView and puts the page's view into the container. onHideCustomView hides and empties
 * the container, then shows normalView again. Both methods read the fragment's binding on every
 * call, so they depend on it being set while the WebView is live.
 */
package app.menu.webview2;

import android.view.View;
import android.webkit.WebChromeClient;

import com.RALVOVIO.ui.sub_menu2.menu29Fragment;
import viewbinding.MenuBinding;
import kotlin.jvm.internal.Intrinsics;

public final class Menu29FullscreenChromeClient extends WebChromeClient {

    public final menu29Fragment fragment;
    /**
     * The view that is hidden while the full-screen view is up and shown again on hide; it is kept
     * for the life of this client.
     */
    public final View normalView;

    /**
     * 全画面表示(カスタムビュー)の切り替えを制御する
     */
    public Menu29FullscreenChromeClient(menu29Fragment fragment, View view) {
        this.fragment = fragment;
        this.normalView = view;
    }

    /**
     * カスタムビューをコンテナに表示し、通常のビューを隠す
     * @param view 表示するカスタムビュー
     * @param customViewCallback カスタムビューのコールバック
     */
    @Override
    public final void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        MenuBinding menuBinding = fragment.binding;
        // binding is read as a late-initialized property. If it is null, Kotlin's
        // uninitialized-property exception is thrown before any view changes.
        if(menuBinding == null){Intrinsics.throwUninitializedPropertyAccessException("binding");throw null;}
        menuBinding.customViewContainer.setVisibility(View.VISIBLE);
        normalView.setVisibility(View.GONE);
        MenuBinding menuBinding1 = fragment.binding;
        if(menuBinding1 == null){Intrinsics.throwUninitializedPropertyAccessException("binding");throw null;}
        // The view is added only after the container is visible and normalView is gone. Calls must
        // alternate with onHideCustomView, whose removeAllViews clears this child before the next
        // show.
        menuBinding1.customViewContainer.addView(view);
    }

    /**
     * カスタムビューのコンテナを隠し、通常のビューを再表示する
     * */
    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        MenuBinding menuBinding = fragment.binding;
        if(menuBinding == null){Intrinsics.throwUninitializedPropertyAccessException("binding");throw null;}
        menuBinding.customViewContainer.setVisibility(View.GONE);
        // Emptying the container lets the next onShowCustomView start from no children.
        menuBinding.customViewContainer.removeAllViews();
        normalView.setVisibility(View.VISIBLE);
    }

}
