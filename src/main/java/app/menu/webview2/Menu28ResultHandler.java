package app.menu.webview2;

import com.RALVOVIO.ui.sub_menu2.menu28Fragment;
import databinding.MenuBinding;
import json.ConfigResponse;
import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import result.CallResult;
import util.BridgeUtils;

public final class Menu28ResultHandler extends Lambda implements Function3 {

    public final menu28Fragment fragment;

    /**
     * 取得したメニュー設定からURLを取り出し、WebViewに読み込む
     */
    public Menu28ResultHandler(menu28Fragment fragment) {
        super(3);
        this.fragment = fragment;
    }

    /**
     * 成功時はメニュー一覧の7番目のURLを読み込み、失敗時は例外を投げる
     * @param p1 リクエスト
     * @param p2 レスポンス
     * @param p3 取得結果
     * @return Unit
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        CallResult applyResult = (CallResult) p3;

        if (applyResult instanceof CallResult.CallSuccess) {
            String url = String.valueOf(BridgeUtils.findJson((ConfigResponse) applyResult.getValue(), "data", "menu", 3, "menu").element(7).stringField("url"));
//              menu28Fragment list[7]のURLを呼び
            MenuBinding menuBinding = fragment.bindingMpoplay;
            if(menuBinding == null){Intrinsics.throwUninitializedPropertyAccessException("bindingMpoplay");throw null;}
            menuBinding.webView.clearHistory();

            menuBinding = fragment.bindingMpoplay;
            if(menuBinding == null){Intrinsics.throwUninitializedPropertyAccessException("bindingMpoplay");throw null;}
            menuBinding.webView.loadUrl(url);

        } else if (applyResult instanceof CallResult.CallFailure) {
            throw new NotImplementedError();
        }
        return Unit.INSTANCE;
    }
}
