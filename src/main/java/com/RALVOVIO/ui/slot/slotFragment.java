package com.RALVOVIO.ui.slot;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import api.ApiRequest;

import binding.SlotBinding;

import callbacks.SlotResultHandler;

import collections.CollectionUtils;

import com.RALVOVIO.API;
import com.google.firebase.analytics.FirebaseAnalytics;

import core.Empty;
import core.IllegalResultException;
import core.Pair;

import executor.RequestExecutor;

import helpers.Shortcuts;

import http.PluginRequest;

import java.security.SecureRandom;

import json.JsonArray;

import response.ConfigResponse;

import result.CallResult;

import util.BridgeUtils;

/**
 * Hosts a full-screen WebView whose start page is picked at random from a URL list returned by the
 * config API. It hands certain link schemes to other apps and forwards file-chooser results back
 * to the page.
 */
public final class slotFragment extends Fragment {

    public static final int DEFAULT_VALUE = 0;

    public SlotBinding binding;
    public long timestamp;
    public ValueCallback<Uri[]> filePathCallback;
    public Bundle savedState;
    public FirebaseAnalytics analytics;
    /**
     * Fixed at 500 ms by the constructor. No code in this class reads it.
     */
    public final int delayMillis;
    /**
     * Must match the request code used when the file chooser is launched, or onActivityResult will
     * pass the result to super instead.
     */
    public final int fileChooserRequestCode;

    public slotFragment() {
        delayMillis = 500; //半秒延迟
        fileChooserRequestCode = 1;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "RequiresFeature"})
    public final void F(View view) {

        analytics = Analytics.getInstance();

        WebSettings settings = ((WebView) binding.webView).getSettings();
        // The marker is prepended to the WebView's existing agent string, not used in place of it,
        // so pages still see the normal browser identity after the prefix.
        settings.setUserAgentString("ANDROID_MOBILE_USER_AGENT " + ((WebView) binding.webView).getSettings().getUserAgentString());
        ((WebView) binding.webView).getSettings().setJavaScriptEnabled(true);
        ((WebView) binding.webView).getSettings().setSupportZoom(false);
        ((WebView) binding.webView).getSettings().setDomStorageEnabled(true);
        ((WebView) binding.webView).setBackgroundColor(Color.TRANSPARENT);
        ((WebView) binding.webView).getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        ((WebView) binding.webView).getSettings().setAllowFileAccess(false);
        ((WebView) binding.webView).getSettings().setAllowContentAccess(true);
        ((WebView) binding.webView).getSettings().setUseWideViewPort(true);
        ((WebView) binding.webView).getSettings().setLoadWithOverviewMode(true);
        ((WebView) binding.webView).getSettings().setLoadsImagesAutomatically(true);
        ((WebView) binding.webView).setWebViewClient(new SlotWebViewClient());

        API.Companion companion = API.Companion;
        // Same endpoint, token and branchId/currencyId parameters as loadInitialUrl. Here the
        // response goes to SlotResultHandler rather than loading a URL directly.
        PluginRequest request = Shortcuts.newRequest(companion.getUrl());
        RequestExecutor.execute(new ApiRequest(request).withToken(companion.getToken())
                .withParams(CollectionUtils.of(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))),
                new SlotResultHandler(this));

    }

    /**
     * Decides per navigation whether the WebView keeps the URL or another app opens it. Returning
     * true means the WebView does not load it.
     */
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
                // startActivity throws ActivityNotFoundException.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
                return true;
            }
            return false;
        }

        /**
         * For http/https, this checks whether the host contains the name, so "line" also matches
         * any host with "line" anywhere in it. For other schemes, the whole scheme must equal the
         * name. A URI without a scheme never matches.
         */
        private boolean isSocialLink(Uri uri, String name) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                return false;
            }
            // Locale.ROOT keeps lower-casing independent of the device language.
            scheme = scheme.toLowerCase(java.util.Locale.ROOT);
            if (scheme.equals("http") || scheme.equals("https")) {
                String host = uri.getHost();
                return host != null && host.toLowerCase(java.util.Locale.ROOT).contains(name);
            }
            return scheme.equals(name);
        }
    }

    @Override
    public final void z() {
        L = true;
        // A non-null savedState makes onCreateView skip inflation on the next call and reuse the
        // existing binding and its WebView page.
        savedState = new Bundle();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the first URL loaded only while savedState is null. Otherwise
        // the earlier binding.root is returned, so binding must already be set.
        if (savedState == null) {
            View view = inflater.inflate(com.RALVOVIO.R.layout.fragment_slot, container, false);
            // missingId tracks the first required view not found, so the exception names the id
            // that actually failed.
            int missingId = com.RALVOVIO.R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) Shortcuts.findChildViewById(view, com.RALVOVIO.R.id.progressBar);
            WebView webView = null;
            if (progressBar != null) {
                missingId = com.RALVOVIO.R.id.webView;
                webView = (WebView) Shortcuts.findChildViewById(view, com.RALVOVIO.R.id.webView);
            }
            if (webView == null) {
                String resourceName = view.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
            binding = new SlotBinding((RelativeLayout) view, progressBar, webView, 1);
            // Runs after binding is assigned, because the response callback writes to
            // binding.webView.
            loadInitialUrl();
        }
        return (RelativeLayout) binding.root;
    }

    /**
     * Fetches the config and loads one entry of data.menu[0].menu[0].url, chosen uniformly at
     * random. For a list of 3 URLs, nextInt(3) returns 0, 1 or 2. An empty list makes nextInt
     * throw IllegalArgumentException.
     */
    public final void loadInitialUrl() {
        // 调用接口，从返回的 URL 列表中随机选一个加载
        API.Companion companion = API.Companion;
        PluginRequest request = Shortcuts.newRequest(companion.getUrl());
        RequestExecutor.execute(new ApiRequest(request).withToken(companion.getToken())
                .withParams(CollectionUtils.of(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))),
                (call, response, result) -> {
                    if (result instanceof CallResult.CallSuccess) {
                        JsonArray urlList = BridgeUtils.selectArray((ConfigResponse) ((CallResult) result).get(), "data", "menu", 0, "menu")
                                .getObject(0).getArray("url");
                        int nextInt = new SecureRandom().nextInt(urlList.length());
                        Object item = urlList.get(nextInt);
                        if (!(item instanceof String)) {
                            // Non-string entries are rejected with a type error that includes the
                            // picked index, instead of being loaded.
                            throw JsonArray.typeError(nextInt, "String");
                        }
                        String url = (String) item;
                        ((WebView) binding.webView).clearHistory();
                        ((WebView) binding.webView).loadUrl(url);
                    } else if (result instanceof CallResult.CallFailure) {
                        // A failed call is turned into an exception rather than leaving the
                        // WebView blank without notice.
                        throw new IllegalResultException();
                    }
                    return Empty.INSTANCE;
                });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A pending callback must be answered exactly once. It gets null on cancel or missing
        // data, then is cleared so a late result cannot reach it twice.
        if (requestCode == fileChooserRequestCode && filePathCallback != null) {
            String data;
            Uri[] uris;
            if (resultCode == Activity.RESULT_OK && intent != null && (data = intent.getDataString()) != null) {
                // Only the single URI from getDataString is passed. Multiple selections that
                // arrive through ClipData are not read.
                uris = new Uri[]{Uri.parse(data)};
            } else {
                uris = null;
            }
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
