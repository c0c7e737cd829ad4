package app.menu.root;

import com.RALVOVIO.ui.sub_menu0.menu08Fragment;

public final class Menu08ResultHandler extends runtime.Lambda implements functions.Function3 {
    public final menu08Fragment fragment;

    public Menu08ResultHandler(menu08Fragment menufragment) {
        super(3);
        fragment = menufragment;
    }

    @Override
    public final Object invoke(Object context, Object request, Object result) {
        plugin.PluginContext pluginContext = (plugin.PluginContext) context;
        plugin.PluginRequest pluginRequest = (plugin.PluginRequest) request;
        results.CallResult callResult = (results.CallResult) result;

        if (callResult instanceof results.CallResult.CallSuccess) {
            // Load the URL of this fragment's entry in the "menu" list
            Object url = util.Helpers.getArray((config.ConfigResponse) callResult.get(), "data", "menu", 1, "menu").getObject(7).get("url");
            menu08Fragment menuFragment = fragment;
            viewbinding.MenuBinding menuBinding = menuFragment.binding;

            if (menuBinding == null) {
                runtime.Intrinsics.throwUninitializedPropertyAccessException("bindingMpoplay");
                throw null;
            }
            menuBinding.webView.clearHistory();
            viewbinding.MenuBinding menuBinding2 = menuFragment.binding;
            if (menuBinding2 != null) {
                menuBinding2.webView.loadUrl(String.valueOf(url));
            } else {
                runtime.Intrinsics.throwUninitializedPropertyAccessException("bindingMpoplay");
                throw null;
            }
        } else if (callResult instanceof results.CallResult.CallFailure) {
            throw new core.IllegalResultException();
        }

        return core.Unit.INSTANCE;
    }
}
