/*
 * Hosts a menu page in an AdblockWebView fed by the config API. onCreateView inflates
 * fragment_menu04, checks three required child views, builds the binding and sends the config
 * request to Menu04ResultHandler. onViewCreated then configures the WebView through
 * WebViewConfigurator and sends the request again to Menu04ResultHandler2, together with the
 * WebView. binding is written in onCreateView and read in onViewCreated, so that order is
 * required.
 */
package com.RALVOVIO.ui.sub_menu0;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import analytics.AnalyticsProvider;

import com.github.kittinunf.fuel.core.extensions.AuthenticatedRequest;

import kotlin.collections.MapsKt;

import com.RALVOVIO.API;
import com.google.firebase.analytics.FirebaseAnalytics;

import websettings.WebViewConfigurator;

import kotlin.Pair;

import com.github.kittinunf.fuel.json.FuelJsonKt;

import com.github.kittinunf.fuel.Fuel;

import com.github.kittinunf.fuel.core.Request;

import app.menu.root.Menu04ResultHandler;
import app.menu.root.Menu04ResultHandler2;

import org.adblockplus.libadblockplus.android.webview.AdblockWebView;

import viewbinding.MenuBinding;

/**
 * Menu page backed by an AdblockWebView. The config API is requested twice: once when the view is
 * created and again in onViewCreated, each time with its own handler.
 */
public final class menu04Fragment extends Fragment {

    /**
     * Rebuilt on every onCreateView, so a recreated view gets a fresh binding and sends new
     * requests.
     */
    public MenuBinding binding;
    public long timestamp;
    public FirebaseAnalytics analytics;
    public final int delayMillis;

    public menu04Fragment() {
        delayMillis = 500; //半秒延迟
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "RequiresFeature"})
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        analytics = AnalyticsProvider.getAnalytics();

        AdblockWebView webView = binding.webView;
        // The WebView settings go through WebViewConfigurator, and image loading is switched on
        // for the object that apply returns.
        WebViewConfigurator.apply(WebViewConfigurator.prepare("binding.webView", webView, true, false, true, Color.TRANSPARENT, true), true, webView, true, true)
                .setLoadsImagesAutomatically(true);

        API.Companion companion = API.Companion;
        Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
        // Same GET, bearer token and branchId/currencyId headers as in onCreateView. Only the
        // handler differs, and this one also receives the configured WebView.
        FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken())
                .header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))),
                new Menu04ResultHandler2(this, webView));

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.RALVOVIO.R.layout.fragment_menu04, container, false);
        // missingId moves forward before each lookup, so the first absent view (customView, then
        // progressBar, then webView) is the one named in the exception.
        int missingId = com.RALVOVIO.R.id.customView;
        FrameLayout customView = view.findViewById(com.RALVOVIO.R.id.customView);
        if (customView != null) {
            missingId = com.RALVOVIO.R.id.progressBar;
            ProgressBar progressBar = view.findViewById(com.RALVOVIO.R.id.progressBar);
            if (progressBar != null) {
                missingId = com.RALVOVIO.R.id.webView;
                AdblockWebView webView = view.findViewById(com.RALVOVIO.R.id.webView);
                if (webView != null) {
                    binding = new MenuBinding((RelativeLayout) view, customView, progressBar, webView, 1);

                    API.Companion companion = API.Companion;
                    Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
                    // Sent as soon as the binding exists, before onViewCreated has configured the
                    // WebView.
                    FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken())
                            .header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))),
                            new Menu04ResultHandler(this));

                    return binding.root;
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
