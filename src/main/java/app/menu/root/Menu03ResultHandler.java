/*
 * Handles the reply to a network request made for the menu03 fragment. A Success yields a JSON
 * body that util.BridgeUtils.findJson searches with inner index 2 for a URL, which the WebView
 * loads after its history is cleared. A Failure shows the error message as a long Toast if the
 * fragment still has a context. A result that is neither leaves the screen unchanged, and invoke
 * returns Unit.
 */
package app.menu.root;

import com.RALVOVIO.ui.sub_menu0.menu03Fragment;

public final class Menu03ResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    public final menu03Fragment fragment;

    public Menu03ResultHandler(menu03Fragment menufragment) {
        // Lambda is given arity 3 to match invoke's three arguments.
        super(3);
        fragment = menufragment;
    }

    @Override
    public final Object invoke(Object request, Object response, Object result) {
        com.github.kittinunf.result.Result callResult = (com.github.kittinunf.result.Result) result;

        if (callResult instanceof com.github.kittinunf.result.Result.Success) {
            // Load the URL of this fragment's entry in the "menu" list
            Object url = util.BridgeUtils.findJson((com.github.kittinunf.fuel.json.FuelJson) callResult.get(), "data", "menu", 1, "menu", 2, "url");
            viewbinding.MenuBinding binding = fragment.binding;

            if (binding == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            // Clears the back/forward list, so going back cannot reach pages from before this
            // reply.
            binding.webView.clearHistory();
            viewbinding.MenuBinding binding2 = fragment.binding;

            if (binding2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }

            // A null url from findJson reaches loadUrl as the text "null", because of
            // String.valueOf.
            binding2.webView.loadUrl(String.valueOf(url));
        } else if (callResult instanceof com.github.kittinunf.result.Result.Failure) {
            // The request failed (no network, a refused token): the user is told and the page stays empty
            if (fragment.getContext() != null) {
                android.widget.Toast.makeText(fragment.getContext(), ((com.github.kittinunf.result.Result.Failure) callResult).getError().getMessage(), android.widget.Toast.LENGTH_LONG).show();
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
