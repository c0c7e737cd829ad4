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
import com.RALVOVIO.ui.sub_menu1.menu17Fragment
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.firebase.analytics.FirebaseAnalytics
import org.adblockplus.libadblockplus.android.webview.AdblockWebView

/** Handler cho config response cho menu17Fragment */
class Menu17ConfigHandler(
    @JvmField val fragment: menu17Fragment,
    @JvmField val webView: AdblockWebView,
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    /**
     * Parses the shared config and wires this fragment's WebView. Any missing key or out-of-range
     * index makes an org.json getter throw, which stops setup partway with earlier steps already
     * applied.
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

                // Section index 2 and item 6 select this fragment's entry; the proxy flag below
                // reads the same item, so change both indices together.
                val subMenu = menuArray.getJSONObject(2).get("sub_menu")
                val menuName = menuArray.getJSONObject(2).getJSONArray("menu").getJSONObject(6).get("name")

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
                    RefreshClickListener(webView, fragment, refreshText, refreshButton, 16)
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
                webView.setOnKeyListener(BackKeyListener(webView, fragment, menuBackText, 16))

                // Bật hoặc tắt proxy cho WebView theo cấu hình của menu
                val isProxy =
                    menuArray.getJSONObject(2).getJSONArray("menu").getJSONObject(6).get("proxy") == true

                // Only a JSON boolean true enables the proxy; "true" as a string compares unequal
                // and falls through to clearing.
                if (isProxy) {
                    // The direct rule after the proxy lets requests bypass it when it cannot be
                    // used.
                    val proxyConfig = ProxyConfig.Builder()
                        .addProxyRule("$ip:$port")
                        .addDirect()
                        .build()
                    // ProxyController applies to all WebViews in the process, not just this one.
                    // The inline executor and empty listener mean completion is neither awaited
                    // nor reported.
                    ProxyController.getInstance().setProxyOverride(
                        proxyConfig,
                        { command -> command.run() },
                        {},
                    )
                } else {
                    // Clears any override another menu installed, so this menu loads without a
                    // proxy.
                    ProxyController.getInstance().clearProxyOverride(
                        { command -> command.run() },
                        {},
                    )
                }

                // Khai báo UserName and PassWord cho Menu17
                webView.webViewClient = Menu17AuthWebViewClient(ip, username, password, fragment)

                // Truyền Toolbar để ẩn hiện qua Web
                val toolBar =
                    (fragment.context as? MainActivity ?: return)
                        .findViewById<View>(R.id.toolbar)
                // Installed after the proxy change and web client; toolBar comes from a cast that
                // ends setup early unless the context is a MainActivity.
                webView.webChromeClient =
                    Menu17CustomViewClient(fragment, toolBar)
            }

            is Result.Failure -> {
                // The URL handler tells the user of the failure
            }
        }

    }
}
