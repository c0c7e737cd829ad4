package app.menu.webview;

import com.RALVOVIO.ui.sub_menu1.menu20Fragment;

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
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The casts throw ClassCastException if the caller passes other types. The result is
        // always Unit.
        invoke((u2.y_2) p1, (u2.c0_2) p2, (b3.a_2) p3);
        return Unit.INSTANCE;
    }

    private void invoke(u2.y_2 pluginContext, u2.c0_2 pluginRequest, b3.a_2 callResult) {
        if (callResult instanceof b3.a_2.c) {
            y2.a_2 config = (y2.a_2) callResult.a();
            // Open the url of menu item 9
            Object url = BridgeUtils.navigate(config, "data", "menu", 2, "menu").get(9).getString("url");
            // History is cleared before the load, so Back cannot return to the page shown earlier.
            fragment.binding.webView.clearHistory();
            fragment.binding.webView.loadUrl(String.valueOf(url));
        } else if (callResult instanceof b3.a_2.b_2) {
            // A result of any type other than these two is ignored.
            throw new e7.d_2();
        }
    }
}
