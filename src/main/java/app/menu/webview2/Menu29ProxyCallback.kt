package app.menu.webview2

import android.graphics.Color
import android.view.View
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.webkit.ProxyConfig
import app.menu.root.BackKeyListener
import app.menu.root.RefreshClickListener
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.sub_menu2.menu29Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import kotlin.jvm.functions.Function3
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

class Menu29ProxyCallback(
    private val fragment: menu29Fragment,
    private val webView: AdblockWebView
) : Function3<PluginContext, PluginRequest, CallResult<*>, Unit> {

    override fun invoke(
        pluginContext: PluginContext,
        pluginRequest: PluginRequest,
        callResult: CallResult<*>
    ) {
        when (callResult) {
            is CallResult.CallSuccess -> {
                // The cast throws ClassCastException if the successful result is not a
                // JsonResponse.
                with(callResult.get() as JsonResponse) {
                    // Every lookup throws JSONException when a key or index is missing, which
                    // stops the setup.
                    val data = obj().getJSONObject("data")
                    val ip = data.getJSONObject("proxy").get("ip")
                    val port = data.getJSONObject("proxy").get("port")
                    val username = data.getJSONObject("proxy").get("username")
                    val password = data.getJSONObject("proxy").get("password")
                    val adblock_menu = data.getJSONArray("menu")
                    val progress = data.getJSONObject("color").get("progress_bar")
                    val refresh_toast = data.getJSONObject("toast").get("refresh_button")
                    val back_toast = data.getJSONObject("toast").get("back_button")

                    // Sub-menu entry 3 is used, and item 8 of its "menu" array belongs to this
                    // screen.
                    adblock_menu.getJSONObject(3).get("sub_menu").apply {
                        fragment.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,
                            bundleOf(FirebaseAnalytics.Param.CONTENT_TYPE to this,
                                FirebaseAnalytics.Param.ITEM_NAME to adblock_menu.getJSONObject(3).getJSONArray("menu").getJSONObject(8).get("name")))
                    }
                    // Refresh Button
                    (fragment.context as MainActivity).findViewById<View>(R.id.refreshButton).apply { setOnClickListener(RefreshClickListener(webView, fragment, refresh_toast, this,28)) }
                    // Color.parseColor throws IllegalArgumentException on an invalid colour
                    // string.
                    fragment.bindingMpoplay.webProgressBar.indeterminateDrawable.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.parseColor(progress.toString()), BlendModeCompat.SRC_IN)
                    // Back Button
                    webView.apply {
                        // The WebView must be focused for the key listener to receive back key
                        // events. The number 28 matches the refresh listener's id.
                        requestFocus()
                        setOnKeyListener(BackKeyListener(this, fragment, back_toast,28))
                    }
                    // Only a JSON boolean true enables the proxy. A string "true" falls through to
                    // clearing it.
                    if (adblock_menu.getJSONObject(3).getJSONArray("menu").getJSONObject(8).get("proxy") == true) {
                        AdblockSetup.AdblockEngineHolder.instance.setProxyOverride(
                            ProxyConfig.Builder().addProxyRule("${ip}:${port}").addDirect().build(),
                            ProxyConnectAction(0),
                            ActionRunnable(28)
                        )
                    } else {
                        AdblockSetup.ensureProxySupported()
                        AdblockSetup.AdblockEngineHolder.instance.clearProxyOverride(ActionRunnable(29), ProxyConnectAction(1))
                    }
                    // The client receives the proxy username and password for auth challenges.
                    webView.webViewClient = Menu29WebViewClient(username,password,fragment)
                    webView.webChromeClient = Menu29FullscreenChromeClient(fragment, (fragment.context as MainActivity).findViewById(R.id.toolbar))
                }
            }
            is CallResult.CallFailure -> throw IllegalResultException()
        }
    }
}
