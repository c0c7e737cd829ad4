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
import com.RALVOVIO.ui.sub_menu1.menu12Fragment
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/** Handler cho config response cho menu12Fragment */
class Menu12ConfigHandler(
    @JvmField val fragment: menu12Fragment,
    @JvmField val webView: AdblockWebView,
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    /**
     * Configures this fragment's WebView from the response. A missing key or index makes an
     * org.json getter throw, leaving earlier steps applied and later ones skipped.
     */
    override fun invoke(request: Request, response: Response, result: Result<FuelJson, FuelError>) {
        when (result) {
            is Result.Success -> {
                // Đọc về Json để lấy từng cặp dấu ngoặc ra 1 lần
                val json = result.get().obj()

                // Lấy json phần data
                val jsonData = json.getJSONObject("data")

                // Lấy phần proxy
                val proxy = jsonData.getJSONObject("proxy")
                val ip = proxy.get("ip")
                val port = proxy.get("port")
                val username = proxy.get("username")
                val password = proxy.get("password")

                // Click Menu
                val menuArray = jsonData.getJSONArray("menu")

                /** Click menu color */
                val menuColor = jsonData.getJSONObject("color").get("progress_bar")

                // Console.Log khi click button tải lại và quay trở về
                val refreshText = jsonData.getJSONObject("toast").get("refresh_button")
                val menuBackText = jsonData.getJSONObject("toast").get("back_button")

                // Section 2, item 1 is this fragment's entry; the proxy flag reads the same item,
                // so the indices must match.
                val subMenu = menuArray.getJSONObject(2).get("sub_menu")
                val menuName = menuArray.getJSONObject(2).getJSONArray("menu").getJSONObject(1).get("name")

                // Ghi log Firebase Analytics
                val analytics = fragment.analytics
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, subMenu.toString())
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, menuName.toString())
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

                // Khởi tạo biến refreshButton trên Toolbar qua .XML
                val refreshButton =
                    (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.refreshButton)

                // Tải lại trang
                refreshButton.setOnClickListener(
                    RefreshClickListener(webView, fragment, refreshText, refreshButton, 11)
                )

                // Thay đổi thanh ProgressBar
                fragment.binding.progressBar.indeterminateDrawable.setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        Color.parseColor(menuColor.toString()),
                        BlendModeCompat.SRC_IN
                    )
                )

                // Yêu cầu focus cho WebView
                webView.requestFocus()

                // Bắt sự kiện khi nhấn Back
                webView.setOnKeyListener(BackKeyListener(webView, fragment, menuBackText, 11))

                // Bật hoặc tắt proxy cho WebView theo cấu hình của menu
                val isProxy =
                    menuArray.getJSONObject(2).getJSONArray("menu").getJSONObject(1).get("proxy") == true

                // Only a JSON boolean true turns the proxy on; "true" as text does not.
                if (isProxy) {
                    // The direct rule is the fallback after the proxy.
                    val proxyConfig = ProxyConfig.Builder()
                        .addProxyRule("$ip:$port")
                        .addDirect()
                        .build()
                    // ProxyController changes all WebViews in the process. The callback runs
                    // inline, and the empty listener ignores when the change takes effect.
                    ProxyController.getInstance().setProxyOverride(
                        proxyConfig,
                        { command -> command.run() },
                        {},
                    )
                } else {
                    // Clears an override a previously opened menu may have installed.
                    ProxyController.getInstance().clearProxyOverride(
                        { command -> command.run() },
                        {},
                    )
                }

                // Khai báo UserName and PassWord cho Menu12
                webView.webViewClient = Menu12AuthWebViewClient(ip, username, password, fragment)

                // Truyền Toolbar để ẩn hiện qua Web
                val toolBar =
                    (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.toolbar)
                // The toolbar comes from casting the context to MainActivity, which ends setup early for any
                // other or null context.
                webView.webChromeClient =
                    Menu12CustomViewClient(fragment, toolBar)
            }

            is Result.Failure -> {
                // The URL handler tells the user of the failure
            }
        }
    }
}
