package app.menu.webview;

import com.RALVOVIO.ui.sub_menu1.menu16Fragment;

public final class Menu16ResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {
    public final menu16Fragment fragment;

    public Menu16ResultHandler(menu16Fragment fragment) {
        // An arity of 3 matches invoke's request, response and result.
        super(3);
        this.fragment = fragment;
    }

    @Override
    public kotlin.Unit invoke(Object request, Object response, Object result) {
        // On success the URL is read from data, then menu[2], then menu[5], then url.
        if (result instanceof com.github.kittinunf.result.Result.Success) {
            // Reads the "url" of a menu entry from the response's data and loads it
            Object url = util.BridgeUtils.findJson((com.github.kittinunf.fuel.json.FuelJson) ((com.github.kittinunf.result.Result) result).get(), "data", "menu", 2, "menu", 5, "url");
            // Cleared first, so Back cannot lead to pages visited before this load.
            fragment.binding.webView.clearHistory();
            fragment.binding.webView.loadUrl(String.valueOf(url));
        } else if (result instanceof com.github.kittinunf.result.Result.Failure) {
            // The request failed (no network, a refused token): the user is told and the page stays empty
            if (fragment.getContext() != null) {
                // Reached only while getContext() is non-null. A detached fragment shows no
                // message.
                android.widget.Toast.makeText(fragment.getContext(), ((com.github.kittinunf.result.Result.Failure) result).getError().getMessage(), android.widget.Toast.LENGTH_LONG).show();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
