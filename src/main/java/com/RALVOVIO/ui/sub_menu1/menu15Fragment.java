package com.RALVOVIO.ui.sub_menu1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import analytics.AnalyticsProvider;

import checks.BindingGuard;

import com.RALVOVIO.API;
import com.RALVOVIO.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import dispatch.RequestDispatcher;

import app.menu.webview.Menu15ResultHandler;
import app.menu.webview.MenuSetup15Action;

import maps.MapUtils;

import network.PluginContext;

import org.adblockplus.libadblockplus.android.webview.AdblockWebView;

import pairs.ParamPair;

import request.ApiRequest;

import util.CommonUtils;

import viewbinding.MenuBinding;

import websettings.WebViewConfigurator;

/**
 * Screen that hosts an AdblockWebView and sends two requests with the same body: one when the view
 * is created and one from F once the WebView is set up.
 */
public final class menu15Fragment extends Fragment {
    public FirebaseAnalytics firebaseAnalytics;

    public long lastClickTime = 0;
    public final int clickIntervalMs = 500;
    public MenuBinding binding;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "RequiresFeature"})
    public final void F(View view) {
        // F reads binding, so it must run after onCreateView has assigned it. Otherwise binding is
        // null and the next field access throws.
        BindingGuard.checkNotNullParameter("view", view);

        // Initialize Firebase Analytics
        this.firebaseAnalytics = AnalyticsProvider.getInstance();

        // ==================== config WebView START ====================
        AdblockWebView webView = binding.webView;

        // Image loading is switched on last, on the settings object returned by apply.
        WebViewConfigurator.apply(WebViewConfigurator.prepare("bindingMpoplay.webView", webView, true, false, true, 0, true), true, webView, true, true)
                .setLoadsImagesAutomatically(true);
        // ==================== config WebView END ====================


        // Request branch data; the handler receives the result together with the WebView
        API.Companion companion = API.Companion;
        PluginContext api = CommonUtils.newRequest(companion.getUrl());
        // The result goes to MenuSetup15Action with the WebView, which is separate from the
        // Menu15ResultHandler request sent in onCreateView.
        RequestDispatcher.enqueue(new ApiRequest(api).withToken(companion.getToken())
                .withBody(MapUtils.mapOf(new ParamPair<>("branchId", "1402"), new ParamPair<>("currencyId", "1"))), new MenuSetup15Action(this, webView));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BindingGuard.checkNotNullParameter("inflater", inflater);

        View view = inflater.inflate(R.layout.fragment_menu15, container, false);
        // i_id always holds the ID being looked up, so the exception below names the first view
        // that is missing.
        int i_id = R.id.customView;
        FrameLayout customView = (FrameLayout) CommonUtils.findChildViewById(view, R.id.customView);
        if (customView != null) {
            i_id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) CommonUtils.findChildViewById(view, R.id.progressBar);
            if (progressBar != null) {
                i_id = R.id.webView;
                AdblockWebView webView = (AdblockWebView) CommonUtils.findChildViewById(view, R.id.webView);
                if (webView != null) {
                    // The layout root must be a RelativeLayout, or this cast throws
                    // ClassCastException.
                    binding = new MenuBinding((RelativeLayout) view, customView, progressBar, webView, 7);





                    // ==================== Request branch data START ====================
                    API.Companion companion = API.Companion;
                    PluginContext api = CommonUtils.newRequest(companion.getUrl());
                    // This request is sent on every view creation, so recreating the view sends it
                    // again.
                    RequestDispatcher.enqueue(new ApiRequest(api).withToken(companion.getToken())
                            .withBody(MapUtils.mapOf(new ParamPair<>("branchId", "1402"), new ParamPair<>("currencyId", "1"))), new Menu15ResultHandler(this));
                    // ==================== Request branch data END ====================

                    RelativeLayout root = binding.root;
                    BindingGuard.checkNotNullExpressionValue("bindingMpoplay.root", root);
                    return root;
                }
            }
        }
        // This is reached only when customView, progressBar or webView is absent. The lookups run
        // in that order.
        String resourceName = view.getResources().getResourceName(i_id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
