package app.menu.root;

import com.RALVOVIO.ui.sub_menu0.menu09Fragment;

public final class Menu09ResultHandler extends runtime.Lambda implements functions.Function3 {
    public final menu09Fragment fragment;

    public Menu09ResultHandler(menu09Fragment menufragment) {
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
            Object url = util.Helpers.getArray((config.ConfigResponse) callResult.get(), "data", "menu", 1, "menu").getObject(8).get("url");
            menu09Fragment menufragment = fragment;
            viewbinding.MenuBinding binding = menufragment.binding;

            if (binding == null) {
                runtime.Intrinsics.throwUninitializedPropertyAccessException("bindingMpoplay");
                throw null;
            }

            binding.webView.clearHistory();
            viewbinding.MenuBinding binding2 = menufragment.binding;

            if (binding2 == null) {
                runtime.Intrinsics.throwUninitializedPropertyAccessException("bindingMpoplay");
                throw null;
            }
            binding2.webView.loadUrl(String.valueOf(url));
        } else if (callResult instanceof results.CallResult.CallFailure) {
            throw new core.IllegalResultException();
        }

        return core.Unit.INSTANCE;
    }
}
