/*
 * Sets up the web view screen for item 2 of the config's menu entry 3 after a Fuel request returns
 * JSON. Proxy, menu, colour and toast values are read first. Then an analytics event is logged,
 * the refresh button and back key get listeners, the progress spinner is recoloured, and WebView's
 * proxy override is set or cleared. The page and chrome clients are installed last. Nothing
 * changes on Failure.
 */
package app.menu.webview2

import android.graphics.Color
import android.view.View
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import app.menu.root.BackKeyListener
import app.menu.root.RefreshClickListener
import app.menu.util.ActionRunnable
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.sub_menu2.menu23Fragment
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.functions.Function3
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/**
 * Fuel calls invoke with the request, response and parsed result.
 */
class Menu23ProxyCallback(
    private val fragment: menu23Fragment,
    private val webView: AdblockWebView
) : Function3<Request, Response, Result<FuelJson, FuelError>, Unit> {

    override fun invoke(
        request: Request,
        response: Response,
        result: Result<FuelJson, FuelError>
    ) {
        when (result) {
            is Result.Success -> {
                // A successful result holds the config as FuelJson.
                with(result.get()) {
                    // Every lookup throws JSONException on a missing key or index, so invoke stops
                    // before any configuration.
                    val data = obj().getJSONObject("data")
                    val ip = data.getJSONObject("proxy").get("ip")
                    val port = data.getJSONObject("proxy").get("port")
                    val username = data.getJSONObject("proxy").get("username")
                    val password = data.getJSONObject("proxy").get("password")
                    val adblock_menu = data.getJSONArray("menu")
                    val progress = data.getJSONObject("color").get("progress_bar")
                    val refresh_toast = data.getJSONObject("toast").get("refresh_button")
                    val back_toast = data.getJSONObject("toast").get("back_button")

                    // The "sub_menu" value becomes the logged content type. The item name is read
                    // from index 2 of entry 3's "menu" array.
                    adblock_menu.getJSONObject(3).get("sub_menu").apply {
                        fragment.analytics.logEvent(
                            FirebaseAnalytics.Event.SELECT_CONTENT,
                            bundleOf(
                                FirebaseAnalytics.Param.CONTENT_TYPE to this,
                                FirebaseAnalytics.Param.ITEM_NAME to adblock_menu.getJSONObject(3).getJSONArray("menu").getJSONObject(2).get("name")
                            )
                        )
                    }
                    // Refresh Button
                    (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.refreshButton).apply {
                        setOnClickListener(RefreshClickListener(webView, fragment, refresh_toast, this,22))
                    }
                    // Only reached if the cast above found a MainActivity. Otherwise ?: return
                    // exits invoke, leaving only the event logged. parseColor throws
                    // IllegalArgumentException on unreadable text.
                    fragment.binding.progressBar.indeterminateDrawable.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.parseColor(progress.toString()), BlendModeCompat.SRC_IN)
                    // Back Button
                    webView.apply {
                        // Focus routes key events to the web view, so the listener below can
                        // receive them.
                        requestFocus()
                        setOnKeyListener(BackKeyListener(this, fragment, back_toast,22))
                    }
                    // Only a JSON boolean true enables the proxy. A string "true" does not.
                    if (adblock_menu.getJSONObject(3).getJSONArray("menu").getJSONObject(2).get("proxy") == true) {
                        // The rule is "<ip>:<port>", for example "<ip>:8080". addDirect appends a
                        // direct connection after it. The first ActionRunnable is the Executor and
                        // the second is the listener it runs when the change is applied.
                        ProxyController.getInstance().setProxyOverride(
                            ProxyConfig.Builder().addProxyRule("${ip}:${port}").addDirect().build(),
                            ActionRunnable(18),
                            ActionRunnable(16)
                        )
                    } else {
                        // Without an override, WebView follows the system proxy settings.
                        ProxyController.getInstance().clearProxyOverride(ActionRunnable(17), ActionRunnable(19))
                    }
                    // The port is not handed to the client; it only appears in the proxy rule.
                    webView.webViewClient = Menu23WebViewClient(ip,username,password,fragment)
                    webView.webChromeClient = Menu23FullscreenChromeClient(fragment, (fragment.context as? MainActivity ?: return).findViewById(R.id.toolbar))
                }
            }
            is Result.Failure -> {
                // The URL handler tells the user of the failure
            }
        }
    }
}
