/*
 * Shows a web view whose content is driven by two authenticated JSON requests. onCreateView
 * inflates the layout, binds its three required views into binding and sends the first request,
 * whose result goes to Menu07ResultHandler with this fragment. onViewCreated configures the bound
 * web view and sends an identical request, whose result goes to Menu07ResultHandler2 with that web
 * view. The Fragment lifecycle calls onCreateView first, and that order is what makes binding
 * non-null when onViewCreated reads it.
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

import com.RALVOVIO.API;
import com.RALVOVIO.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.adblockplus.libadblockplus.android.webview.AdblockWebView;

import viewbinding.MenuBinding;

import com.github.kittinunf.fuel.json.FuelJsonKt;

import websettings.WebViewConfigurator;

import app.menu.root.Menu07ResultHandler;
import app.menu.root.Menu07ResultHandler2;

import analytics.AnalyticsProvider;

import com.github.kittinunf.fuel.core.extensions.AuthenticatedRequest;

import com.github.kittinunf.fuel.Fuel;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class menu07Fragment extends Fragment {

    public final int delayMillis = 500;

    public long startTime;

    public FirebaseAnalytics analytics;
    /**
     * Assigned only in onCreateView, once all three views are found; onViewCreated dereferences it
     * without a check.
     */
    public MenuBinding binding;

    @SuppressLint({"SetJavaScriptEnabled", "RequiresFeature"})
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        analytics = AnalyticsProvider.getAnalytics();

        AdblockWebView webView = binding.webView;
        // Sets up the web view with a transparent background, then turns on automatic image
        // loading on the object that apply returns.
        WebViewConfigurator.apply(WebViewConfigurator.prepare("binding.webView", webView, true, false, true, Color.TRANSPARENT, true), true, webView, true, true).setLoadsImagesAutomatically(true);

        // Uses the same URL, bearer token and fixed header strings as the request in onCreateView;
        // nothing here decides which of the two responses arrives first.
        FuelJsonKt.responseJson(new AuthenticatedRequest(Fuel.INSTANCE.get(API.Companion.getUrl(), null))
                .bearer(API.Companion.getToken())
                .header(MapsKt.mapOf(
                        new Pair<>("branchId", "1402"),
                        new Pair<>("currencyId", "1")
                )), new Menu07ResultHandler2(this, webView));

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        var view = inflater.inflate(R.layout.fragment_menu07, container, false);
        // Tracks which lookup is in progress, so the exception names the first missing view: with
        // customView found but progressBar absent, id is R.id.progressBar when the message is
        // built.
        int id = R.id.customView;

        FrameLayout customView = view.findViewById(R.id.customView);
        if (customView != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            if (progressBar != null) {
                id = R.id.webView;
                AdblockWebView webView = view.findViewById(R.id.webView);
                if (webView != null) {
                    // Requires the layout root to be a RelativeLayout, or the cast throws
                    // ClassCastException.
                    binding = new MenuBinding((RelativeLayout) view, customView, progressBar, webView, 3);

                    FuelJsonKt.responseJson(new AuthenticatedRequest(Fuel.INSTANCE.get(API.Companion.getUrl(), null))
                            .bearer(API.Companion.getToken())
                            .header(MapsKt.mapOf(
                                    new Pair<>("branchId", "1402"),
                                    new Pair<>("currencyId", "1")
                            )), new Menu07ResultHandler(this));

                    return binding.root;
                }
            }

            // Reached when progressBar or webView is missing; in that case no request is sent.
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resourceName);
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
