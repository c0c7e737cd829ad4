package app.menu.webview;

import android.widget.Toast;

import com.RALVOVIO.ui.sub_menu1.menu20Fragment;

import com.github.kittinunf.fuel.core.Request;
import com.github.kittinunf.fuel.core.Response;
import com.github.kittinunf.fuel.json.FuelJson;
import com.github.kittinunf.result.Result;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import util.BridgeUtils;

/**
 * Callback with three arguments for this menu screen's bridge call. On success it loads one url
 * from the returned config into the fragment's WebView.
 */
public final class Menu20ResultHandler extends Lambda implements Function3 {
    public final menu20Fragment fragment;

    public Menu20ResultHandler(menu20Fragment fragment) {
        super(3);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object request, Object response, Object result) {
        // The casts throw ClassCastException if the caller passes other types. The result is
        // always Unit.
        invoke((Request) request, (Response) response, (Result) result);
        return Unit.INSTANCE;
    }

    private void invoke(Request request, Response response, Result result) {
        if (result instanceof Result.Success) {
            FuelJson config = (FuelJson) result.get();
            // Open the url of menu item 9
            Object url = BridgeUtils.findJson(config, "data", "menu", 2, "menu", 9, "url");
            // History is cleared before the load, so Back cannot return to the page shown earlier.
            fragment.binding.webView.clearHistory();
            fragment.binding.webView.loadUrl(String.valueOf(url));
        } else if (result instanceof Result.Failure) {
            // A result of any type other than these two is ignored.
            // The request failed (no network, a refused token): the user is told and the page stays empty
            if (fragment.getContext() != null) {
                Toast.makeText(fragment.getContext(), ((Result.Failure) result).getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
