/*
 * Sets up one menu screen's AdblockWebView from a Fuel JSON response. On success, invoke reads
 * fields from the "data" object, logs a Firebase select-content event, wires the refresh and back
 * listeners, tints the progress bar, sets or clears the app-wide WebView proxy, and then installs
 * the web view and chrome clients. The steps run in sequence, so an exception or early return
 * partway leaves the earlier steps applied.
 */
package app.menu.webview

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import app.menu.root.BackKeyListener
import app.menu.root.RefreshClickListener
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.sub_menu1.menu16Fragment
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

class MenuSetup16Action(
    val fragment: menu16Fragment,
    val webView: AdblockWebView
) : (Request, Response, Result<FuelJson, *>) -> Unit {

    override fun invoke(
        request: Request,
        response: Response,
        result: Result<FuelJson, *>
    ) {
        // Only the two result shapes are handled. The failure shape changes nothing here; the URL
        // handler tells the user.
        when (result) {
            is Result.Success -> {
                val json = result.get().obj()
                // These org.json getters throw JSONException on a missing key or an out-of-range
                // index. All reads up to the analytics block come before any side effect.
                val data = json.getJSONObject("data")

                val ipField = data.getJSONObject("proxy").get("ip")
                val portField = data.getJSONObject("proxy").get("port")
                val userField = data.getJSONObject("proxy").get("username")
                val passField = data.getJSONObject("proxy").get("password")
                val menu = data.getJSONArray("menu")
                val progressColorField = data.getJSONObject("color").get("progress_bar")
                val refreshToastField = data.getJSONObject("toast").get("refresh_button")
                val backToastField = data.getJSONObject("toast").get("back_button")

                val subMenu = menu.getJSONObject(2).get("sub_menu")
                // Reads index 5 of the nested "menu" array inside top-level index 2. The proxy
                // flag below is taken from the same entry.
                val itemName = menu.getJSONObject(2).getJSONArray("menu").getJSONObject(5).get("name")
                // log the opened menu to analytics
                run {
                    val firebaseAnalytics = fragment.analytics
                    val bundle = Bundle()
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, subMenu.toString())
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName.toString())
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
                }

                // The cast assumes the fragment is hosted by MainActivity. Any other host, or none,
                // ends setup early.
                val refreshButton = (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.refreshButton)
                // The same value, 15, is also handed to the back key listener below.
                refreshButton.setOnClickListener(RefreshClickListener(webView, fragment, refreshToastField, refreshButton, 15))

                //ProgressBar set Color From the response data
                val progressBar = fragment.binding.progressBar
                // parseColor takes "#RRGGBB", "#AARRGGBB" or some colour names; for example,
                // "#E91E63" gives 0xFFE91E63. Other text throws IllegalArgumentException.
                val progressBarColor = Color.parseColor("${progressColorField}")
                progressBar.indeterminateDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(progressBarColor, BlendModeCompat.SRC_IN)) //change the color of a ProgressBar

                // Focus is requested first so that key presses such as back reach the WebView and
                // the listener set next.
                webView.requestFocus()
                webView.setOnKeyListener(BackKeyListener(webView, fragment, backToastField, 15))

                // Only a JSON boolean true enables the proxy; a string "true" or the number 1
                // leaves it off.
                val useProxy = menu.getJSONObject(2).getJSONArray("menu").getJSONObject(5).get("proxy") == true
                // ProxyController acts on every WebView in the app, so the else branch clears any
                // override another screen may have left.
                val proxyController = ProxyController.getInstance()

                if (useProxy) {
                    // use proxy if enabled for this menu
                    val proxy = ProxyConfig.Builder().addProxyRule("$ipField:$portField").addDirect().build()
                    proxyController.setProxyOverride(proxy, {
                    }, {

                    })

                } else {
                    //don't use proxy
                    proxyController.clearProxyOverride(
                        {
                        },
                        {

                        }
                    )
                }
                webView.setWebViewClient(Menu16WebViewClient(ipField, userField, passField, fragment))
                // This is a second host check: if there is no MainActivity host at this point, the
                // method returns with the web view client set but no chrome client.
                webView.setWebChromeClient(Menu16ChromeClient(fragment, (fragment.context as? MainActivity ?: return).findViewById(R.id.toolbar)))
            }
            is Result.Failure -> {
                // The URL handler tells the user of the failure
            }
        }
    }
}
