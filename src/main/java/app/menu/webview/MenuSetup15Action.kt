package app.menu.webview

import a7.BridgeUtils.buildProxy
import a7.BridgeUtils.findValue
import a7.BridgeUtils.joinHostPort
import a7.BridgeUtils.logContent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.menu.root.BackKeyListener
import app.menu.root.RefreshClickListener
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.sub_menu1.menu15Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/**
 * Applies one successful config response to this fragment's WebView. Entry 2 of the "menu" array
 * (and item 4 inside it) selects this screen.
 */
class MenuSetup15Action(
    val fragment: menu15Fragment,
    val webView: AdblockWebView
) : (u2.y_2, u2.c0_2, b3.a_2<y2.a_2, *>) -> Unit {

    override fun invoke(
        context: u2.y_2,
        request: u2.c0_2,
        result: b3.a_2<y2.a_2, *>
    ) {
        // Only the two result shapes are handled. The failure shape throws instead of leaving the
        // page half set up.
        when (result) {
            is b3.a_2.c -> {
                val json = result.a().a()
                val data = json.f("data")

                val ipField = data.f("proxy").a("ip")
                val portField = data.f("proxy").a("port")
                val userField = data.f("proxy").a("username")
                val passField = data.f("proxy").a("password")
                val menu = data.e("menu")
                val progressColorField = data.f("color").a("progress_bar")
                val refreshToastField = data.f("toast").a("refresh_button")
                val backToastField = data.f("toast").a("back_button")

                val getsubmenu = menu.d(2).a("sub_menu")
                // Indices 2 and 4 must match the proxy lookup below, or the logged name and the
                // proxy setting come from different items.
                val getactivemenu = findValue(menu, 2,"menu",4, "name")
                // log the opened menu to analytics
                run {
                    val firebaseAnalytics = fragment.analytics
                    val bundle = Bundle()
                    logContent(getsubmenu, bundle, FirebaseAnalytics.Param.CONTENT_TYPE, getactivemenu, FirebaseAnalytics.Param.ITEM_NAME, firebaseAnalytics, bundle)
                }

                // The cast assumes the fragment is hosted by MainActivity. Any other host throws
                // ClassCastException.
                val buttonRefreshFragment = (fragment.context as MainActivity).findViewById<View>(R.id.refreshButton)
                // The trailing 14 is the item index plus 10. The back listener uses the same
                // number.
                buttonRefreshFragment.setOnClickListener(RefreshClickListener(webView, fragment, refreshToastField, buttonRefreshFragment, 14))

                //ProgressBar set Color From the response data
                val progressBar = fragment.bindingMpoplay.progressBar
                // parseColor throws IllegalArgumentException on an unknown format. A null field
                // becomes the text "null" and also throws.
                val progressBarColor = Color.parseColor("${progressColorField}")
                progressBar.indeterminateDrawable.setColorFilter(b0.a_2.a(progressBarColor, b0.b_2.SRC_IN)) //change the color of a ProgressBar

                webView.requestFocus()
                webView.setOnKeyListener(BackKeyListener(webView, fragment, backToastField, 14))

                // Only a Boolean true enables the proxy. A missing value, null, or a "true" string
                // falls to the direct branch.
                val getProxy = findValue(menu, 2,"menu",4, "proxy") == true
                val workerThread = n1.b_2.a_2.a

                if (getProxy) {
                    // use proxy if enabled for this menu
                    val proxyRules = ArrayList<Any>()
                    val bypassRules = ArrayList<Any>()
                    // The same list is passed twice, so the proxy rules and the second list share
                    // contents.
                    val proxy = buildProxy(joinHostPort(ipField, ':', portField), proxyRules, "direct://", proxyRules, bypassRules)
                    workerThread.c(proxy, {
                    }, {

                    })

                } else {
                    //don't use proxy
                    n1.b_2.a()
                    workerThread.b(
                        {
                        },
                        {

                        }
                    )
                }
                // The clients are set after the proxy choice, so the first load uses the
                // configured route and credentials.
                webView.setWebViewClient(Menu15WebViewClient(userField, passField, fragment))
                webView.setWebChromeClient(Menu15ChromeClient(fragment, (fragment.context as MainActivity).findViewById(R.id.toolbar)))
            }
            is b3.a_2.b_2 -> {
                throw e7.d_2()
            }
        }
    }
}
