/*
 * Configures one embedded web page from a fetched JSON response. On success, invoke reads proxy,
 * color, toast and menu values from "data", logs an analytics event, wires the refresh and back
 * listeners, tints the progress bar, sets or clears the WebView proxy override, and then installs
 * the page's clients. The steps run in that order, so an exception or an early return stops every
 * later one.
 */
package app.menu.webview2

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.webkit.ProxyController
import com.github.kittinunf.result.Result
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import app.menu.root.BackKeyListener
import app.menu.root.RefreshClickListener
import app.menu.util.ActionRunnable
import com.github.kittinunf.fuel.core.FuelError
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.webkit.ProxyConfig
import androidx.core.graphics.BlendModeCompat
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.sub_menu2.menu30Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.functions.Function3
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/**
 * Matches the (Request, Response, Result) shape of a Fuel response callback.
 */
internal class Menu30ConfigHandler(
    private val fragment: menu30Fragment,
    private val webView: AdblockWebView
) : Function3<Request, Response, Result<FuelJson, FuelError>, Unit> {
    override fun invoke(
        request: Request,
        response: Response,
        result: Result<FuelJson, FuelError>
    ) {
        when (result) {
            is Result.Success -> {
                // Each getJSONObject or getJSONArray call throws JSONException when its key is
                // absent.
                val data = result.get().obj().getJSONObject("data")
                val proxyIp = data.getJSONObject("proxy").get("ip")
                val proxyPort = data.getJSONObject("proxy").get("port")
                val proxyUsername = data.getJSONObject("proxy").get("username")
                val proxyPassword = data.getJSONObject("proxy").get("password")
                val menu = data.getJSONArray("menu")
                val progressBarColor = data.getJSONObject("color").get("progress_bar")
                val refreshButtonText = data.getJSONObject("toast").get("refresh_button")
                val backButtonText = data.getJSONObject("toast").get("back_button")

                // This page's entry is data.menu[3].menu[9], and the parent's sub_menu text
                // becomes the analytics content type.
                val title = menu.getJSONObject(3).get("sub_menu")
                val itemName = menu.getJSONObject(3).getJSONArray("menu").getJSONObject(9).get("name")

                val analytics = fragment.analytics
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, title.toString())
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName.toString())
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                // A null or non-MainActivity context returns here, after the event is logged but
                // before any listener, tint or proxy change.
                val refreshButton = (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.refreshButton)
                // The same value 29 also goes to BackKeyListener.
                refreshButton.setOnClickListener(
                    RefreshClickListener(
                        webView, fragment, refreshButtonText, refreshButton, 29
                    )
                )

                fragment.binding.progressBar.apply {
                    // parseColor accepts forms like "#80FF8800" and throws on unknown text; SRC_IN
                    // recolors the spinner while keeping its shape.
                    indeterminateDrawable.colorFilter = Color.parseColor(progressBarColor.toString())
                        .let { BlendModeColorFilterCompat.createBlendModeColorFilterCompat(it, BlendModeCompat.SRC_IN) }
                }

                webView.apply {
                    requestFocus()
                    setOnKeyListener(
                        BackKeyListener(
                            webView, fragment, backButtonText, 29
                        )
                    )
                }

                // Apply the proxy override when the menu entry asks for it, otherwise clear it
                val useProxy = menu.getJSONObject(3).getJSONArray("menu").getJSONObject(9).get("proxy") == true
                ProxyController.getInstance().run {
                    if (useProxy) {
                        // Per the androidx API, the ActionRunnable arguments fill the executor and
                        // completion-listener slots.
                        setProxyOverride(
                            ProxyConfig.Builder()
                                .addProxyRule("$proxyIp:$proxyPort")
                                .addDirect()
                                .build(),
                            ActionRunnable(2),
                            ActionRunnable(0)
                        )
                    } else {
                        // ProxyController is process-wide, so clearing drops an override set by
                        // another handler.
                        clearProxyOverride(ActionRunnable(1), ActionRunnable(3))
                    }
                }

                // The WebView client gets the proxy ip and credentials as raw JSON values, not
                // strings.
                webView.webViewClient = Menu30WebViewClient(proxyIp, proxyUsername, proxyPassword, fragment)
                webView.webChromeClient = Menu30WebChromeClient(fragment, (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.toolbar))
            }
            is Result.Failure -> {
                // The URL handler tells the user of the failure
            }
        }
    }
}
