package app.menu.root

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.webkit.ProxyConfig
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.result.Result
import com.github.kittinunf.fuel.json.FuelJson
import androidx.webkit.ProxyController
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import app.menu.util.ActionRunnable
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.sub_menu0.menu07Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/**
 * Applies the remote config to menu07Fragment's screen once the config request succeeds. It reads
 * proxy settings, the menu array, the progress-bar colour and the toast texts from "data", logs a
 * SELECT_CONTENT analytics event, then sets up the refresh button, the spinner tint, the back key,
 * the WebView proxy and the web and chrome clients, in that order. A missing key makes org.json
 * throw JSONException and every later step is skipped.
 */
class Menu07ResultHandler2(
    private val fragment: menu07Fragment,
    private val webView: AdblockWebView
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {

    override fun invoke(
        request: Request,
        response: Response,
        result: Result<FuelJson, FuelError>
    ) {
        if (result is Result.Success) {
            val json = result.get()

            val data = json.obj().getJSONObject("data")
            val ip = data.getJSONObject("proxy").get("ip")
            val port = data.getJSONObject("proxy").get("port")
            val proxyUsername = data.getJSONObject("proxy").get("username")
            val proxyPassword = data.getJSONObject("proxy").get("password")

            val menus = data.getJSONArray("menu")
            val progressBarColor = data.getJSONObject("color").get("progress_bar")
            val refreshToast = data.getJSONObject("toast").get("refresh_button")
            val backToast = data.getJSONObject("toast").get("back_button")
            // The sub_menu value of entry 1 goes to analytics as the content type.
            val sub_menu = menus.getJSONObject(1).get("sub_menu")
            // Item index 6 inside the "menu" array of entry 1 selects this screen. The listeners
            // below must get the same index.
            val item_name = menus.getJSONObject(1).getJSONArray("menu").getJSONObject(6).get("name")

            val bundle = Bundle()
            bundle.putString("content_type", sub_menu.toString())
            bundle.putString("item_name", item_name.toString())
            fragment.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

            // If the context is not a MainActivity, or is null because the fragment is detached,
            // the handler returns here after logging analytics but before setting any listener,
            // tint, proxy or client.
            val refreshButton = (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.refreshButton)
            refreshButton.setOnClickListener(
                RefreshClickListener(
                    webView,
                    fragment,
                    refreshToast,
                    refreshButton,
                    6
                )
            )

            // SRC_IN tints the spinner's shape in the config colour; Color.parseColor throws
            // IllegalArgumentException for text it cannot read.
            fragment.binding.progressBar.indeterminateDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    Color.parseColor(progressBarColor.toString()),
                    BlendModeCompat.SRC_IN
                )
            // The back-key listener set next only gets key events while the web view holds focus.
            webView.requestFocus()

            webView.setOnKeyListener(
                BackKeyListener(
                    webView,
                    fragment,
                    backToast,
                    6
                )
            )

            // Only a JSON boolean true turns the proxy on; a string "true" or the number 1
            // compares unequal, so the override is cleared instead.
            val useProxy = menus.getJSONObject(1).getJSONArray("menu").getJSONObject(6).get("proxy") == true
            // The override covers every WebView in the app, so each screen sets or clears it again
            // when its config arrives.
            val proxyController = ProxyController.getInstance()
            if (useProxy) {
                // Route traffic through the configured proxy, with a direct connection as fallback
                val proxyConfig = ProxyConfig.Builder()
                    .addProxyRule("$ip:$port")
                    .addProxyRule("direct://")
                    .build()

                proxyController.setProxyOverride(
                    proxyConfig,
                    ActionRunnable(16),
                    ActionRunnable(14)
                )
            } else {
                proxyController.clearProxyOverride(ActionRunnable(15), ActionRunnable(17))
            }

            // The auth check compares the challenge host with this same ip text, so the config
            // must write it the way hosts are reported.
            webView.webViewClient = Menu07WebClient(
                ip,
                proxyUsername,
                proxyPassword,
                fragment
            )

            // The toolbar found here is the view Menu07ChromeClient hides during full screen; if
            // this context check fails, the web client above stays set without a chrome client.
            webView.webChromeClient = Menu07ChromeClient(
                fragment,
                (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.toolbar)
            )
        } else if (result is Result.Failure) {
            // The URL handler tells the user of the failure
        }
    }
}
