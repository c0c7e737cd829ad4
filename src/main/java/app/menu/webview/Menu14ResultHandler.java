package app.menu.webview;

import com.RALVOVIO.ui.sub_menu1.menu14Fragment;

public final class Menu14ResultHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3<u2.y_2, u2.c0_2, b3.a_2, kotlin.Unit> {
    public final menu14Fragment fragment;

    public Menu14ResultHandler(menu14Fragment fragment) {
        super(3);
        this.fragment = fragment;
    }

    @Override
    public kotlin.Unit invoke(u2.y_2 pluginContext, u2.c0_2 pluginRequest, b3.a_2 result) {
        if (result instanceof b3.a_2.c) {
            // Reads the "url" of a menu entry from the response's data and loads it
            Object url = a7.g_2.i((y2.a_2) result.a(), "data", "menu", 2, "menu").d(3).a("url");
            fragment.bindingMpoplay.webView.clearHistory();
            fragment.bindingMpoplay.webView.loadUrl(String.valueOf(url));
        } else if (result instanceof b3.a_2.b_2) {
            throw new kotlin.NotImplementedError();
        }
        return kotlin.Unit.INSTANCE;
    }
}
