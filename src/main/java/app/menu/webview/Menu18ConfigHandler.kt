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
import com.RALVOVIO.ui.sub_menu1.menu18Fragment
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/** Handler cho config response cho menu18Fragment */
class Menu18ConfigHandler(
    @JvmField val fragment: menu18Fragment,
    @JvmField val webView: AdblockWebView,
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    /**
     * Applies the config response to this fragment's WebView. Org.json getters throw for any
     * missing key or out-of-range index, stopping the remaining steps.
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

                // Section 2, item 7 identifies this fragment; the proxy check reads the same item,
                // so update both indices together.
                val subMenu = menuArray.getJSONObject(2).get("sub_menu")
                val menuName = menuArray.getJSONObject(2).getJSONArray("menu").getJSONObject(7).get("name")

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
                    RefreshClickListener(webView, fragment, refreshText, refreshButton, 17)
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
                webView.setOnKeyListener(BackKeyListener(webView, fragment, menuBackText, 17))

                // Bật hoặc tắt proxy cho WebView theo cấu hình của menu
                val isProxy =
                    menuArray.getJSONObject(2).getJSONArray("menu").getJSONObject(7).get("proxy") == true

                // Enabled only by a JSON boolean true; any other value, including the string
                // "true", clears the proxy.
                if (isProxy) {
                    // addDirect allows a direct connection when the proxy rule does not serve the
                    // request.
                    val proxyConfig = ProxyConfig.Builder()
                        .addProxyRule("$ip:$port")
                        .addDirect()
                        .build()
                    // The override is process-wide, so it also changes other WebViews. The inline
                    // executor and empty completion listener mean nothing waits for it.
                    ProxyController.getInstance().setProxyOverride(
                        proxyConfig,
                        { command -> command.run() },
                        {},
                    )
                } else {
                    // Clearing keeps a proxy set by another menu from carrying over.
                    ProxyController.getInstance().clearProxyOverride(
                        { command -> command.run() },
                        {},
                    )
                }

                // Khai báo UserName and PassWord cho Menu18Fragment
                webView.webViewClient = Menu18AuthWebViewClient(ip, username, password, fragment)

                // Truyền Toolbar để ẩn hiện qua Web
                val toolBar =
                    (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.toolbar)
                // The MainActivity cast ends setup early when the fragment is not hosted by that activity or
                // is detached.
                webView.webChromeClient =
                    Menu18CustomViewClient(fragment, toolBar)
            }

            is Result.Failure -> {
                // The URL handler tells the user of the failure
            }
        }
    }
}
