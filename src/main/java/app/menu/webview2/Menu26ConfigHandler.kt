package app.menu.webview2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.menu.adblock.AdblockSetup
import app.menu.core.CallResult
import app.menu.core.ConfigResponse
import app.menu.core.PluginContext
import app.menu.core.PluginRequest
import app.menu.root.BackKeyListener
import app.menu.root.RefreshClickListener
import app.menu.util.ActionRunnable
import app.menu.util.BridgeUtils
import app.menu.util.ColorFilterFactory
import app.menu.util.IllegalResultException
import app.menu.util.PorterDuffMode
import app.menu.webview.DelayedAction
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.sub_menu2.menu26Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.functions.Function3
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/**
 * Handles the config reply for this menu screen: reads the proxy, menu, color and toast settings,
 * then wires the refresh button, back key, progress bar, proxy override and web clients in that
 * order.
 */
internal class Menu26ConfigHandler(
    private val fragment: menu26Fragment,
    private val webView: AdblockWebView
) : Function3<PluginContext, PluginRequest, CallResult<ConfigResponse>, Unit> {
    override fun invoke(
        bridge: PluginContext,
        event: PluginRequest,
        result: CallResult<ConfigResponse>
    ) {
        when (result) {
            is CallResult.CallSuccess -> {
                // Every key read below is required; a missing "data", "proxy", "color" or "toast"
                // entry fails here before any view is touched.
                val response = result.get().toJsonObject().getObject("data")
                val proxyIp = response.getObject("proxy").get("ip")
                val proxyPort = response.getObject("proxy").get("port")
                val proxyUsername = response.getObject("proxy").get("username")
                val proxyPassword = response.getObject("proxy").get("password")
                val menu = response.getArray("menu")
                val progressBarColor = response.getObject("color").get("progress_bar")
                val refreshButtonText = response.getObject("toast").get("refresh_button")
                val backButtonText = response.getObject("toast").get("back_button")

                // Entry 3 of the menu array holds this screen's section; its child at index 5 is
                // the item this handler serves, so both lookups must stay in step with that
                // position.
                val title = menu.getObject(3).get("sub_menu")
                val itemNameItem = BridgeUtils.getMenuItemValue(menu, 3, "menu", 5, "name")

                val analytics = fragment.analytics
                val bundle = Bundle()
                BridgeUtils.logAnalyticsEvent(
                    title, bundle, FirebaseAnalytics.Param.CONTENT_TYPE,
                    itemNameItem, FirebaseAnalytics.Param.ITEM_NAME, analytics, bundle
                )

                val refreshButton = (fragment.context as MainActivity).findViewById<View>(R.id.refreshButton)
                refreshButton.setOnClickListener(
                    RefreshClickListener(
                        webView, fragment, refreshButtonText, refreshButton, 25
                    )
                )

                fragment.bindingMpoplay.progressBar.apply {
                    // Color.parseColor throws IllegalArgumentException for text that is not a
                    // color such as "#RRGGBB" or "#AARRGGBB", which stops the rest of the setup.
                    indeterminateDrawable.colorFilter = Color.parseColor(progressBarColor.toString())
                        .let { ColorFilterFactory.create(it, PorterDuffMode.SRC_IN) }
                }

                webView.apply {
                    requestFocus()
                    setOnKeyListener(
                        BackKeyListener(
                            webView, fragment, backButtonText, 25
                        )
                    )
                }

                // Apply the proxy override when the menu entry asks for it, otherwise clear it
                val proxyCheck = BridgeUtils.getMenuItemValue(menu, 3, "menu", 5, "proxy") == true
                // The proxy branch and the plain branch swap which callback goes first, so keep
                // each pair in its own order.
                AdblockSetup.AdblockEngineHolder.scheduler.run {
                    if (proxyCheck) {
                        val proxyRules = ArrayList<Any>()
                        val bypassRules = ArrayList<Any>()
                        // The same empty proxyRules list is passed twice; an entry added to it
                        // shows up in both places.
                        runWithCallbacks(
                            BridgeUtils.buildProxyConfig(
                                "$proxyIp:$proxyPort",
                                proxyRules,
                                "direct://",
                                proxyRules,
                                bypassRules
                            ),
                            DelayedAction(24),
                            ActionRunnable(22)
                        )
                    } else {
                        // AdblockSetup.setup() runs before the proxy is cleared, so the adblock
                        // engine is ready again when the clear completes.
                        AdblockSetup.setup()
                        runWithCallback(ActionRunnable(23), DelayedAction(25))
                    }
                }

                // The web client is given the proxy username and password, so pages that request
                // proxy authentication can use them.
                webView.webViewClient = Menu26WebViewClient(proxyUsername, proxyPassword, fragment)
                webView.webChromeClient = Menu26WebChromeClient(fragment, (fragment.context as MainActivity).findViewById<View>(R.id.toolbar))
            }
            is CallResult.CallFailure -> throw IllegalResultException()
        }
    }
}
