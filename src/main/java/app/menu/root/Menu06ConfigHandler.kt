package app.menu.root

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.sub_menu0.menu06Fragment
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/** Handler cho config response cho menu06Fragment */
class Menu06ConfigHandler(
    @JvmField val fragment: menu06Fragment,
    @JvmField val webView: AdblockWebView,
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    /**
     * Runs once per config response. Every lookup below uses org.json getters that throw
     * JSONException when a key or index is absent, so a config missing any field aborts the whole
     * setup before any listener or client is installed.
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

                // Index 1 of the menu array and entry 5 inside it are this fragment's slot; the
                // same pair is reused for the proxy flag, so both must move together.
                val subMenu = menuArray.getJSONObject(1).get("sub_menu")
                val menuName = menuArray.getJSONObject(1).getJSONArray("menu").getJSONObject(5).get("name")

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
                    RefreshClickListener(webView, fragment, refreshText, refreshButton, 5)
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
                webView.setOnKeyListener(BackKeyListener(webView, fragment, menuBackText, 5))

                // Bật hoặc tắt proxy cho WebView theo cấu hình của menu
                val isProxy =
                    menuArray.getJSONObject(1).getJSONArray("menu").getJSONObject(5).get("proxy") == true

                // The flag counts only when it is a JSON boolean true; a string "true" or a number
                // 1 leaves the proxy off.
                if (isProxy) {
                    // addDirect makes direct connection the fallback after the proxy rule, rather
                    // than failing the load.
                    val proxyConfig = ProxyConfig.Builder()
                        .addProxyRule("$ip:$port")
                        .addDirect()
                        .build()
                    // The override is process-wide in WebView, so it also affects every other
                    // WebView until another handler sets or clears it. The executor runs the
                    // callback inline and the empty listener ignores completion.
                    ProxyController.getInstance().setProxyOverride(
                        proxyConfig,
                        { command -> command.run() },
                        {},
                    )
                } else {
                    // Clearing is needed because an override left by another menu would otherwise
                    // persist into this one.
                    ProxyController.getInstance().clearProxyOverride(
                        { command -> command.run() },
                        {},
                    )
                }

                // Khai báo UserName and PassWord cho Menu06
                webView.webViewClient = Menu06ProxyWebViewClient(ip, username, password, fragment)

                // Truyền Toolbar để ẩn hiện qua Web
                val toolBar =
                    (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.toolbar)
                // The toolbar lookup returns early, leaving no chrome client, if the fragment is
                // detached or hosted elsewhere.
                webView.webChromeClient = Menu06ToolbarChromeClient(fragment, toolBar)
            }

            is Result.Failure -> {
                // The URL handler tells the user of the failure
            }
        }
    }
}
