package callbacks

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.menu.root.BackKeyListener
import app.menu.root.RefreshClickListener
import com.RALVOVIO.MainActivity
import com.RALVOVIO.R
import com.RALVOVIO.ui.slot.slotFragment
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Callback of the slot screen's second config request. It logs the selection, wires the refresh
 * and back controls, tints the progress bar and installs the WebChromeClient that hands the page's
 * file requests to a file chooser; the fragment's onActivityResult answers them. The WebViewClient
 * stays the fragment's own SlotWebViewClient.
 */
class SlotResultHandler(
    private val fragment: slotFragment
) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {

    override fun invoke(request: Request, response: Response, result: Result<FuelJson, FuelError>) {
        if (result is Result.Success) {
            // A missing "data" key throws JSONException inside the callback. The same happens for
            // any key read below.
            val data = result.get().obj().getJSONObject("data")
            // The slot screen is entry 0 of the config's menu array, item 0 inside it.
            val menus = data.getJSONArray("menu")
            val webView = fragment.binding.webView

            val bundle = Bundle()
            // The content type is the section's sub_menu, and the item name is that of its first
            // item.
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, menus.getJSONObject(0).get("sub_menu").toString())
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, menus.getJSONObject(0).getJSONArray("menu").getJSONObject(0).get("name").toString())
            // This is logged before the detach check below, so a screen left early still records
            // the selection.
            fragment.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)

            // A null or non-MainActivity context returns here. The refresh button, tint, back key
            // and file chooser are then all left unset.
            val refreshButton = (fragment.context as? MainActivity ?: return).findViewById<View>(R.id.refreshButton)
            refreshButton.setOnClickListener(
                RefreshClickListener(webView, fragment, data.getJSONObject("toast").get("refresh_button"), refreshButton, 0)
            )

            // SRC_IN keeps the spinner's shape and takes the config's colour; for example,
            // "#FF0000" gives red. A malformed colour string makes parseColor throw
            // IllegalArgumentException.
            fragment.binding.progressBar.indeterminateDrawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    Color.parseColor(data.getJSONObject("color").get("progress_bar").toString()),
                    BlendModeCompat.SRC_IN
                )
            // The WebView needs focus for the back key to reach its key listener.
            webView.requestFocus()
            webView.setOnKeyListener(BackKeyListener(webView, fragment, data.getJSONObject("toast").get("back_button"), 0))

            webView.webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    view: WebView,
                    callback: ValueCallback<Array<Uri>>,
                    params: FileChooserParams
                ): Boolean {
                    // A newer request replaces any callback still pending.
                    fragment.filePathCallback = callback
                    fragment.startActivityForResult(params.createIntent(), fragment.fileChooserRequestCode)
                    // Returning true commits the app to answering the callback later, with null
                    // when the user cancels.
                    return true
                }
            }
        } else if (result is Result.Failure) {
            // The fragment's own request tells the user of the failure
        }
    }
}
