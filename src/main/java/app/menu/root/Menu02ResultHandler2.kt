package app.menu.root

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.webkit.ProxyConfig
import app.adblock.ProxyStep
import app.call.CallResult
import app.config.ConfigResponse
import app.engine.AdblockEngineHolder
import app.graphics.ColorFilterFactory
import app.graphics.PorterDuffMode
import app.plugin.PluginContext
import app.plugin.PluginRequest
import app.util.ActionRunnable
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.sub_menu0.menu02Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/**
 * Callback for the config call of this menu entry. It reads the shared config response, logs the
 * selection, wires the refresh and back controls, tints the progress bar, schedules the adblock
 * engine and installs the WebView clients.
 */
class Menu02ResultHandler2(
    private val fragment: menu02Fragment,
    private val webView: AdblockWebView
) : (PluginContext, PluginRequest, CallResult) -> Unit {

    override fun invoke(
        pluginContext: PluginContext,
        request: PluginRequest,
        result: CallResult
    ) {
        if (result is CallResult.CallSuccess<*>) {
            val response = result.value() as ConfigResponse

            val data = response.body().getObject("data")
            val ip = data.getObject("proxy").get("ip")
            val port = data.getObject("proxy").get("port")
            val proxyUsername = data.getObject("proxy").get("username")
            val proxyPassword = data.getObject("proxy").get("password")

            val menus = data.getArray("menu")
            val progressBarColor = data.getObject("color").get("progress_bar")
            val refreshToast = data.getObject("toast").get("refresh_button")
            val backToast = data.getObject("toast").get("back_button")
            // Menu entry 1 of the config array is the root for this handler. Item index 1 inside
            // its "menu" array selects this screen, and the same index is passed to the refresh
            // and back listeners below.
            val sub_menu = menus.getObject(1).get("sub_menu")
            val item_name = menus.getObject(1).getArray("menu").getObject(1).get("name")

            val bundle = Bundle()
            bundle.putString("content_type", sub_menu.toString())
            bundle.putString("item_name", item_name.toString())
            fragment.analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)

            val refreshButton = (fragment.context as MainActivity).findViewById<View>(R.id.refreshButton)
            refreshButton.setOnClickListener(
                createRefreshClickListener(
                    webView,
                    fragment,
                    refreshToast,
                    refreshButton,
                    1
                )
            )

            // Color.parseColor throws IllegalArgumentException when the configured string is not a
            // valid colour, so a bad "progress_bar" value aborts the rest of this setup.
            fragment.bindingMpoplay.progressBar.indeterminateDrawable.colorFilter =
                ColorFilterFactory.create(
                    Color.parseColor(progressBarColor.toString()),
                    PorterDuffMode.SRC_IN
                )
            webView.requestFocus()

            webView.setOnKeyListener(
                createBackKeyListener(
                    webView,
                    fragment,
                    backToast,
                    1
                )
            )

            // Only a literal boolean true enables the proxy. A string "true", a missing key or
            // null all take the direct branch.
            val useProxy = menus.getObject(1).getArray("menu").getObject(1).get("proxy") == true
            val scheduler = AdblockEngineHolder.getScheduler()
            if (useProxy) {
                // Route traffic through the configured proxy, with a direct connection as fallback
                val proxyConfig = ProxyConfig.Builder()
                    .addProxyRule("$ip:$port")
                    .addProxyRule("direct://")
                    .build()

                scheduler.scheduleWithProxy(
                    proxyConfig,
                    ProxyStep.Failure(6),
                    ActionRunnable(4)
                )
            } else {
                AdblockEngineHolder.setup()

                scheduler.schedule(ActionRunnable(5), ProxyStep.Failure(7))
            }

            // The proxy credentials go to the WebView client. This is set whether or not the proxy
            // branch ran.
            webView.webViewClient = Menu02WebClient(
                proxyUsername,
                proxyPassword,
                fragment
            )

            webView.webChromeClient = Menu02ChromeClient(
                fragment,
                (fragment.context as MainActivity).findViewById<View>(R.id.toolbar)
            )
        } else if (result is CallResult.CallFailure<*>) {
            TODO()
        }
    }
}
