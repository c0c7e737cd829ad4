/*
 * Handles the three-argument callback that a Fuel request makes with its request, response and
 * result, for the fragment's menu configuration. On success it picks one url out of the returned
 * JSON, clears the WebView's back history and loads that url. On failure it shows the error's
 * message as a long toast, but only if the fragment still has a context. It returns Unit.INSTANCE
 * in every case, as the Kotlin function type requires.
 */
package app.menu.webview2;

import android.widget.Toast;
import com.RALVOVIO.ui.sub_menu2.menu29Fragment;
import viewbinding.MenuBinding;
import com.github.kittinunf.fuel.json.FuelJson;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.github.kittinunf.result.Result;
import util.BridgeUtils;

public final class Menu29ResultHandler extends Lambda implements Function3 {

    public final menu29Fragment fragment;

    /**
     * 取得したメニュー設定からURLを取り出し、WebViewに読み込む
     */
    public Menu29ResultHandler(menu29Fragment fragment) {
        // 3 is the arity given to Kotlin's Lambda base class, matching Function3.
        super(3);
        this.fragment = fragment;
    }

    /**
     * 成功時はメニュー一覧の8番目のURLを読み込み、失敗時はエラーをトーストで知らせる
     * @param request リクエスト
     * @param response レスポンス
     * @param result 取得結果
     * @return Unit
     */
    @Override
    public final Object invoke(Object request, Object response, Object result) {
        // Only the third argument is read, cast to Result; request and response are not used.
        Result callResult = (Result) result;

        if (callResult instanceof Result.Success) {
            // The JSON is walked as data → menu → [3] → menu → [8] → url. That is the url of the
            // zero-based entry 8, the ninth item, in the inner menu list of top-level menu element
            // 3.
            String url = String.valueOf(BridgeUtils.findJson((FuelJson) callResult.get(), "data", "menu", 3, "menu", 8, "url"));
//              menu29Fragment list[8]のURLを呼び
            MenuBinding menuBinding = fragment.binding;
            if(menuBinding == null){Intrinsics.throwUninitializedPropertyAccessException("binding");throw null;}
            menuBinding.webView.clearHistory();

            menuBinding = fragment.binding;
            if(menuBinding == null){Intrinsics.throwUninitializedPropertyAccessException("binding");throw null;}
            menuBinding.webView.loadUrl(url);

        } else if (callResult instanceof Result.Failure) {
            // The request failed (no network, a refused token): the user is told and the page stays empty
            if (fragment.getContext() != null) {
                // Toast.makeText needs a Context, so the toast is skipped when the fragment is no
                // longer attached.
                Toast.makeText(fragment.getContext(), ((Result.Failure) callResult).getError().getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return Unit.INSTANCE;
    }
}
