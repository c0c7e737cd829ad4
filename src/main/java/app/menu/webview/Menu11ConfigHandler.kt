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
import com.RALVOVIO.ui.sub_menu1.menu11Fragment
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/** Handler cho config response cho menu11Fragment */
class Menu11ConfigHandler(
    @JvmField val fragment: menu11Fragment,
    @JvmField val webView: AdblockWebView,
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    /**
     * Builds this fragment's WebView setup from the config response. Each org.json getter throws
     * on a missing key or bad index, leaving setup half done.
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

                // Section 2, item 0 is this fragment's config entry; the proxy flag reads the same
                // item, so the two index pairs must stay equal.
                val subMenu = menuArray.getJSONObject(2).get("sub_menu")
                val menuName = menuArray.getJSONObject(2).getJSONArray("menu").getJSONObject(0).get("name")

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
                    RefreshClickListener(webView, fragment, refreshText, refreshButton, 10)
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
                webView.setOnKeyListener(BackKeyListener(webView, fragment, menuBackText, 10))

                // Bật hoặc tắt proxy cho WebView theo cấu hình của menu
                val isProxy =
                    menuArray.getJSONObject(2).getJSONArray("menu").getJSONObject(0).get("proxy") == true

                // Requires a JSON boolean true; a string or number value disables the proxy.
                if (isProxy) {
                    // After the proxy rule, addDirect falls back to a direct connection.
                    val proxyConfig = ProxyConfig.Builder()
                        .addProxyRule("$ip:$port")
                        .addDirect()
                        .build()
                    // The override is global to the process's WebViews. Its callback runs inline
                    // and the empty listener drops completion, so later loads may start before it
                    // applies.
                    ProxyController.getInstance().setProxyOverride(
                        proxyConfig,
                        { command -> command.run() },
                        {},
                    )
                } else {
                    // Removes an override left by a previously opened menu.
                    ProxyController.getInstance().clearProxyOverride(
                        { command -> command.run() },
                        {},
                    )
                }

                // Khai báo UserName and PassWord cho Menu11
                webView.webViewClient = Menu11AuthWebViewClient(ip, username, password, fragment)

                // Truyền Toolbar để ẩn hiện qua Web
                val toolBar =
                    (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.toolbar)
                // The MainActivity cast ends setup early if the fragment's context is null or another
                // activity type.
                webView.webChromeClient =
                    Menu11CustomViewClient(fragment, toolBar)
            }

            is Result.Failure -> {
                // The URL handler tells the user of the failure
            }
        }
    }
}
