package com.RALVOVIO.ui.sub_menu1;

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

import kotlin.jvm.internal.Intrinsics;

import com.RALVOVIO.API;
import com.RALVOVIO.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.github.kittinunf.fuel.json.FuelJsonKt;

import app.menu.webview.Menu11ConfigHandler;
import app.menu.webview.Menu11ResultHandler;

import kotlin.collections.MapsKt;

import com.github.kittinunf.fuel.core.Request;

import org.adblockplus.libadblockplus.android.webview.AdblockWebView;

import kotlin.Pair;

import com.github.kittinunf.fuel.core.extensions.AuthenticatedRequest;

import com.github.kittinunf.fuel.Fuel;

import viewbinding.MenuBinding;

import websettings.WebViewConfigurator;

/**
 * Screen that hosts an AdblockWebView and sends two requests with the same body: one when the view
 * is created and one from onViewCreated once the WebView is set up.
 */
public final class menu11Fragment extends Fragment {
    public FirebaseAnalytics analytics;

    public long lastClickTime = 0;
    public final int clickIntervalMs = 500;
    public MenuBinding binding;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "RequiresFeature"})
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // This reads binding, so it must run after onCreateView has assigned it. Otherwise binding is
        // null and the next field access throws.
        Intrinsics.checkNotNullParameter(view, "view");

        // Initialize Firebase Analytics
        this.analytics = AnalyticsProvider.getAnalytics();

        // ==================== config WebView START ====================
        AdblockWebView webView = binding.webView;

        // Image loading is switched on last, on the settings object returned by apply.
        WebViewConfigurator.apply(WebViewConfigurator.prepare("binding.webView", webView, true, false, true, Color.TRANSPARENT, true), true, webView, true, true)
                .setLoadsImagesAutomatically(true);
        // ==================== config WebView END ====================


        // Request branch data; the handler receives the result together with the WebView
        API.Companion companion = API.Companion;
        Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
        // The result goes to Menu11ConfigHandler with the WebView, which is separate from the
        // Menu11ResultHandler request sent in onCreateView.
        FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken())
                .header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))), new Menu11ConfigHandler(this, webView));

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        View view = inflater.inflate(R.layout.fragment_menu11, container, false);
        // missingId always holds the ID being looked up, so the exception below names the first view
        // that is missing.
        int missingId = R.id.customView;
        FrameLayout customView = view.findViewById(R.id.customView);
        if (customView != null) {
            missingId = R.id.progressBar;
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            if (progressBar != null) {
                missingId = R.id.webView;
                AdblockWebView webView = view.findViewById(R.id.webView);
                if (webView != null) {
                    // The layout root must be a RelativeLayout, or this cast throws
                    // ClassCastException.
                    binding =  new MenuBinding((RelativeLayout) view, customView, progressBar, webView, 5);


                    // ==================== Request branch data START ====================
                    API.Companion companion = API.Companion;
                    Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
                    // This request is sent on every view creation, so recreating the view sends it
                    // again.
                    FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken())
                            .header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))), new Menu11ResultHandler(this));
                    // ==================== Request branch data END ====================

                    RelativeLayout root = binding.root;
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    return root;
                }
            }
        }
        // This is reached only when customView, progressBar or webView is absent. The lookups run
        // in that order.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
