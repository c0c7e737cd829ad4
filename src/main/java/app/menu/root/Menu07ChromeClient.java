/*
 * Moves full-screen web content, such as video, into the fragment's customViewContainer and back.
 * On entering full screen the container is shown, the toolbar that Menu07ResultHandler2 passes in
 * is hidden and the page's view is added; on leaving, the container is hidden and emptied and the
 * toolbar is shown again.
 */
package app.menu.root;

import android.view.View;
import android.webkit.WebChromeClient;

import com.RALVOVIO.ui.sub_menu0.menu07Fragment;

public final class Menu07ChromeClient extends WebChromeClient {
    public final View view;
    public final menu07Fragment fragment;

    public Menu07ChromeClient(menu07Fragment menufragment, View view) {
        fragment = menufragment;
        this.view = view;
    }

    @Override
    public final void onHideCustomView() {
        super.onHideCustomView();
        viewbinding.MenuBinding binding = fragment.binding;

        if (binding != null) {
            binding.customViewContainer.setVisibility(View.GONE);
            // Emptying the container lets the next full-screen request add its view without
            // stacking it on the old one.
            binding.customViewContainer.removeAllViews();
            view.setVisibility(View.VISIBLE);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * The parameter view is the page's full-screen view; this.view is the toolbar.
     */
    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
        viewbinding.MenuBinding binding = fragment.binding;

        // Show the full-screen view in the container and hide the regular content
        if (binding != null) {
            binding.customViewContainer.setVisibility(View.VISIBLE);
            this.view.setVisibility(View.GONE);
            viewbinding.MenuBinding binding2 = fragment.binding;
            if (binding2 != null) {
                binding2.customViewContainer.addView(view);
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
