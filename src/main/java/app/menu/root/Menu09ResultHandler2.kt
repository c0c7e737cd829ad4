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
import com.RALVOVIO.ui.sub_menu0.menu09Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/**
 * Callback for the config call of this menu entry. It reads the shared config response, logs the
 * selection, wires the refresh and back controls, tints the progress bar, schedules the adblock
 * engine and installs the WebView clients.
 */
class Menu09ResultHandler2(
    private val fragment: menu09Fragment,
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
            val sub_menu = menus.getObject(1).get("sub_menu")
            // Item index 8 inside the "menu" array of entry 1 selects this screen. The listeners
            // below must get the same index.
            val item_name = menus.getObject(1).getArray("menu").getObject(8).get("name")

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
                    8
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
                    8
                )
            )

            // Only a literal boolean true enables the proxy. A string "true", a missing key or
            // null all take the direct branch.
            val useProxy = menus.getObject(1).getArray("menu").getObject(8).get("proxy") == true
            val scheduler = AdblockEngineHolder.getScheduler()
            if (useProxy) {
                // Route traffic through the configured proxy, with a direct connection as fallback
                val proxyConfig = ProxyConfig.Builder()
                    .addProxyRule("$ip:$port")
                    .addProxyRule("direct://")
                    .build()

                scheduler.scheduleWithProxy(
                    proxyConfig,
                    ProxyStep.Failure(20),
                    ActionRunnable(18)
                )
            } else {
                AdblockEngineHolder.setup()

                scheduler.schedule(ActionRunnable(19), ProxyStep.Failure(21))
            }

            // The proxy credentials go to the WebView client. This is set whether or not the proxy
            // branch ran.
            webView.webViewClient = Menu09WebClient(
                proxyUsername,
                proxyPassword,
                fragment
            )

            webView.webChromeClient = Menu09ChromeClient(
                fragment,
                (fragment.context as MainActivity).findViewById<View>(R.id.toolbar)
            )
        } else if (result is CallResult.CallFailure<*>) {
            TODO()
        }
    }
}
