/*
 * Hosts a single WebView page whose address comes from a remote config API. onCreateView inflates
 * the layout once, builds the binding and calls loadInitialUrl, which requests the config, picks a
 * random URL from the returned list and loads it. onViewCreated then configures the WebView and
 * sends the same request again, this time to SlotResultHandler. After the first onDestroyView,
 * savedState is non-null, so later onCreateView calls return the existing binding instead of
 * inflating and loading again. SlotWebViewClient hands chat, mail, phone and social links to other
 * apps, and onActivityResult answers a pending file-chooser callback.
 */
package com.RALVOVIO.ui.slot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import analytics.AnalyticsProvider;

import com.github.kittinunf.fuel.core.extensions.AuthenticatedRequest;

import binding.SlotBinding;

import callbacks.SlotResultHandler;

import kotlin.collections.MapsKt;

import com.RALVOVIO.API;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Unit;
import kotlin.Pair;

import com.github.kittinunf.fuel.json.FuelJsonKt;

import com.github.kittinunf.fuel.Fuel;

import com.github.kittinunf.fuel.core.Request;

import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;

import com.github.kittinunf.result.Result;

import util.BridgeUtils;

public final class slotFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set only in onCreateView. onViewCreated and loadInitialUrl dereference it, so both must run
     * after the first onCreateView.
     */
    public SlotBinding binding;
    public long timestamp;
    /**
     * Pending file-chooser callback. onActivityResult answers it at most once and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Used only as a marker: it is null until the first onDestroyView and non-null afterwards,
     * which makes onCreateView reuse the existing binding.
     */
    public Bundle savedState;
    public FirebaseAnalytics analytics;
    public final int delayMillis;
    /**
     * Matched against requestCode in onActivityResult to tell file-chooser results apart from
     * other results.
     */
    public final int fileChooserRequestCode;

    public slotFragment() {
        delayMillis = 500; //半秒延迟
        fileChooserRequestCode = 1;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "RequiresFeature"})
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        analytics = AnalyticsProvider.getAnalytics();

        WebSettings settings = binding.webView.getSettings();
        // The marker is placed in front of the WebView's current user agent, so the platform
        // string is kept after it.
        settings.setUserAgentString("ANDROID_MOBILE_USER_AGENT " + binding.webView.getSettings().getUserAgentString());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setSupportZoom(false);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.setBackgroundColor(Color.TRANSPARENT);
        // Every load goes to the network, and nothing is served from the HTTP cache.
        binding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.webView.getSettings().setAllowFileAccess(false);
        binding.webView.getSettings().setAllowContentAccess(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setLoadsImagesAutomatically(true);
        binding.webView.setWebViewClient(new SlotWebViewClient());

        API.Companion companion = API.Companion;
        // A GET to the API URL with a bearer token and fixed branchId 1402 and currencyId 1
        // headers, the same request loadInitialUrl sends. The JSON result goes to
        // SlotResultHandler, which receives this fragment.
        Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
        FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken())
                .header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))),
                new SlotResultHandler(this));

    }

    public final class SlotWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            String url = uri.toString();
            if (url.startsWith("whatsapp:")
                    || isSocialLink(uri, "facebook")
                    || isSocialLink(uri, "line")
                    || url.startsWith("mailto:")
                    || url.startsWith("tel:")
                    || url.startsWith("tg:")
            ) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing both the component and the selector means only the URI and the
                // BROWSABLE category choose the target app. If no installed app handles the URI,
                // the page stays as it is.
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link
                }
                // True even when no app was found, so the WebView never tries to load these URIs
                // itself.
                return true;
            }
            return false;
        }

        /**
         * For http/https, this checks whether one of the host's dot-separated labels is the name, so
         * "line" matches line.me but not online.example.org. For other schemes, the whole scheme
         * must equal the name. A URI without a scheme never matches. The menu screens' clients use
         * it too.
         */
        public static boolean isSocialLink(Uri uri, String name) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                return false;
            }
            scheme = scheme.toLowerCase(java.util.Locale.ROOT);
            if (scheme.equals("http") || scheme.equals("https")) {
                String host = uri.getHost();
                return host != null && java.util.Arrays.asList(host.toLowerCase(java.util.Locale.ROOT).split("\\.")).contains(name);
            }
            return scheme.equals(name);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        savedState = new Bundle();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. After onDestroyView, the old binding and its WebView, with
        // the page already loaded, are returned again.
        if (savedState == null) {
            View view = inflater.inflate(com.RALVOVIO.R.layout.fragment_slot, container, false);
            // missingId always names the lookup that is about to fail, so the exception reports
            // the first absent view. If progressBar is missing, webView stays null and the
            // progressBar ID is reported.
            int missingId = com.RALVOVIO.R.id.progressBar;
            ProgressBar progressBar = view.findViewById(com.RALVOVIO.R.id.progressBar);
            WebView webView = null;
            if (progressBar != null) {
                missingId = com.RALVOVIO.R.id.webView;
                webView = view.findViewById(com.RALVOVIO.R.id.webView);
            }
            if (webView == null) {
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            binding = new SlotBinding((RelativeLayout) view, progressBar, webView, 1);
            // Called only when the view is inflated, so a reused view keeps its page rather than
            // getting a new random URL.
            loadInitialUrl();
        }
        return binding.root;
    }

    public final void loadInitialUrl() {
        // 调用接口，从返回的 URL 列表中随机选一个加载
        API.Companion companion = API.Companion;
        Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
        FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken())
                .header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))),
                (call, response, result) -> {
                    if (result instanceof Result.Success) {
                      try {
                        // Walks data, then the first menu entry, then that entry's first menu
                        // entry, then url, and casts the value found there to a JSON array of
                        // URLs.
                        JSONArray urlList = (JSONArray) BridgeUtils.findJson(result.get(), "data", "menu", 0, "menu",
                                0, "url");
                        // A uniform index in [0, length): with three URLs it is 0, 1 or 2. An
                        // empty list makes nextInt(0) throw IllegalArgumentException.
                        int nextInt = new SecureRandom().nextInt(urlList.length());
                        Object item = urlList.get(nextInt);
                        // A non-string entry, such as a number, is reported as a JSONException,
                        // which the catch below rethrows unchecked.
                        if (!(item instanceof String)) {
                            throw new JSONException("JSONArray[" + nextInt + "] is not a String.");
                        }
                        String url = (String) item;
                        // Clears the back/forward list so that back navigation cannot return to a
                        // page from before this load.
                        binding.webView.clearHistory();
                        binding.webView.loadUrl(url);
                      } catch (JSONException e) {
                        throw new RuntimeException(e);
                      }
                    } else if (result instanceof Result.Failure) {
                        // A failed call (no network, a refused token) is shown to the user rather
                        // than leaving the WebView blank without notice.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), ((Result.Failure) result).getError().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    // The Kotlin callback must return Unit.
                    return Unit.INSTANCE;
                });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with other request codes, or results that arrive with no pending callback, go to
        // the Fragment default.
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            String data;
            Uri[] uris;
            // Only a successful result that carries a data URI gives a one-element array. A
            // cancel, a missing intent or missing data yields null, which the WebView takes as no
            // file chosen.
            if (resultCode == Activity.RESULT_OK && intent != null && (data = intent.getDataString()) != null) {
                uris = new Uri[]{Uri.parse(data)};
            } else {
                uris = null;
            }
            filePathCallback.onReceiveValue(uris);
            // Cleared so that the same callback is never answered twice.
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
