/*
 * Prepares the web view screen for item 7 of the config's menu entry 3 from a successful Fuel JSON
 * response. The config's proxy, menu, colour and toast parts are read up front. It then logs an
 * analytics event, binds the refresh button and back key, and recolours the progress spinner. Next
 * it sets or clears WebView's proxy override, and finally installs the page and chrome clients. On
 * Failure, none of this happens.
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
import com.RALVOVIO.ui.sub_menu2.menu28Fragment
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.functions.Function3
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/**
 * invoke's parameters are the request, response and result that Fuel passes to a response handler.
 */
class Menu28ProxyCallback(
    private val fragment: menu28Fragment,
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
                    // Missing keys or indexes throw JSONException, ending invoke before any setup.
                    val data = obj().getJSONObject("data")
                    val ip = data.getJSONObject("proxy").get("ip")
                    val port = data.getJSONObject("proxy").get("port")
                    val username = data.getJSONObject("proxy").get("username")
                    val password = data.getJSONObject("proxy").get("password")
                    val adblock_menu = data.getJSONArray("menu")
                    val progress = data.getJSONObject("color").get("progress_bar")
                    val refresh_toast = data.getJSONObject("toast").get("refresh_button")
                    val back_toast = data.getJSONObject("toast").get("back_button")

                    // The "sub_menu" value, as this, is the content type. The item name is read
                    // from index 7 of entry 3's "menu" array.
                    adblock_menu.getJSONObject(3).get("sub_menu").apply {
                        fragment.analytics.logEvent(
                            FirebaseAnalytics.Event.SELECT_CONTENT,
                            bundleOf(
                                FirebaseAnalytics.Param.CONTENT_TYPE to this,
                                FirebaseAnalytics.Param.ITEM_NAME to adblock_menu.getJSONObject(3).getJSONArray("menu").getJSONObject(7).get("name")
                            )
                        )
                    }
                    // Refresh Button
                    (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.refreshButton).apply {
                        setOnClickListener(RefreshClickListener(webView, fragment, refresh_toast, this, 27))
                    }
                    // Only reached when the cast above found a MainActivity. Otherwise ?: return
                    // quits invoke with just the event logged. parseColor throws
                    // IllegalArgumentException on text it cannot parse.
                    fragment.binding.progressBar.indeterminateDrawable.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.parseColor(progress.toString()), BlendModeCompat.SRC_IN)
                    // Back Button
                    webView.apply {
                        // The web view must hold focus for its OnKeyListener to receive key
                        // events.
                        requestFocus()
                        setOnKeyListener(BackKeyListener(this, fragment, back_toast,27))
                    }
                    // Only a JSON boolean true counts. The string "true" fails this check.
                    if (adblock_menu.getJSONObject(3).getJSONArray("menu").getJSONObject(7).get("proxy") == true) {
                        // For port 8080 the rule becomes "<ip>:8080", followed by a direct
                        // connection. The first ActionRunnable is the Executor that runs the
                        // second, the listener for the applied override.
                        ProxyController.getInstance().setProxyOverride(
                            ProxyConfig.Builder().addProxyRule("${ip}:${port}").addDirect().build(),
                            ActionRunnable(28),
                            ActionRunnable(26)
                        )
                    } else {
                        // Once the override is cleared, WebView uses the system proxy settings.
                        ProxyController.getInstance().clearProxyOverride(ActionRunnable(27), ActionRunnable(29))
                    }
                    // The port is not given to the client; only the proxy rule uses it.
                    webView.webViewClient = Menu28WebViewClient(ip,username,password,fragment)
                    webView.webChromeClient = Menu28FullscreenChromeClient(fragment, (fragment.context as? MainActivity ?: return).findViewById(R.id.toolbar))
                }
            }
            is Result.Failure -> {
                // The URL handler tells the user of the failure
            }
        }
    }
}
