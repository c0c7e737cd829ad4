/*
 * Runs an ad-blocking web view from fragment_menu24 under configuration fetched from a remote
 * service. Android calls onCreateView first, which inflates the layout, verifies the container,
 * progress bar and web view, keeps them in binding and sends an authenticated GET whose JSON
 * result goes to Menu24ResultHandler. onViewCreated then takes the web view from binding, applies
 * its settings and sends a second, identical GET whose result goes to Menu24ConfigHandler together
 * with the web view. The URL and bearer token come from API.Companion, and the header values are
 * the same on both requests.
 */
package com.RALVOVIO.ui.sub_menu2;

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
import com.google.firebase.analytics.FirebaseAnalytics;

import org.adblockplus.libadblockplus.android.webview.AdblockWebView;

import viewbinding.MenuBinding;

import com.github.kittinunf.fuel.json.FuelJsonKt;

import websettings.WebViewConfigurator;

import app.menu.webview2.Menu24ConfigHandler;
import app.menu.webview2.Menu24ResultHandler;

import com.github.kittinunf.fuel.core.Request;

import analytics.AnalyticsProvider;

import kotlin.Pair;

import kotlin.collections.MapsKt;

import com.github.kittinunf.fuel.core.extensions.AuthenticatedRequest;

import com.github.kittinunf.fuel.Fuel;

public final class menu24Fragment extends Fragment {
    /**
     * Set in onCreateView and read afterwards in onViewCreated. The lifecycle order keeps it
     * non-null there.
     */
    public MenuBinding binding;
    public final int delayMillis = 500;
    /**
     * Null until onViewCreated assigns it.
     */
    public FirebaseAnalytics analytics;
    public long startTime;

    /**
     * This method only works because onCreateView has already built binding. Without it, the first
     * access to binding would throw.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "RequiresFeature"})
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Firebase instance save
        analytics = AnalyticsProvider.getAnalytics();

        //Client Configuration using helper;
        AdblockWebView webView = this.binding.webView;
        // prepare and apply take their flags by position, so keep the order of the
        // literals. Image loading is set on the object apply returns.
        WebViewConfigurator.apply(WebViewConfigurator.prepare("binding.webView", webView, true, false, true, Color.TRANSPARENT, true), true, webView, true, true)
                .setLoadsImagesAutomatically(true);

        // Fetch the menu configuration and hand it to the web view
        API.Companion companion = API.Companion;
        // Passing null means no query parameters are added to the service URL.
        Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
        // The call returns immediately. Menu24ConfigHandler later gets the JSON result and the web
        // view it should configure.
        FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken())
                .header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))),
                new Menu24ConfigHandler(this, webView));
    }

    /**
     * Tracks the id being looked up in a single variable, so the exception thrown for a missing
     * view carries that view's own resource name.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root;

        // The view is not attached to container here; the fragment manager attaches the returned
        // root.
        View view = inflater.inflate(com.RALVOVIO.R.layout.fragment_menu24, container, false);
        String resourceName;
        int id = com.RALVOVIO.R.id.customView;
        FrameLayout customView = view.findViewById(id);
        if (customView != null) {
            id = com.RALVOVIO.R.id.progressBar;
            ProgressBar progressBar = view.findViewById(id);
            if (progressBar != null) {
                id = com.RALVOVIO.R.id.webView;
                AdblockWebView webView = view.findViewById(id);
                if (webView != null) {
                    // The cast requires fragment_menu24's root to be a RelativeLayout. Any other
                    // root type throws a ClassCastException.
                    this.binding = new MenuBinding((RelativeLayout) view, customView, progressBar, webView, 11);
                } else {
                    // id was last set to the webView id, so the message names that view in its
                    // package:id/webView form.
                    resourceName = view.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            } else {
                resourceName = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        } else {
            // Reached when the very first lookup fails, while id is still the customView id.
            resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Fetch the menu configuration for this fragment
        API.Companion companion = API.Companion;
        // Runs independently of the request in onViewCreated. Menu24ResultHandler is given only
        // the fragment.
        Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
        FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken())
                .header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))),
                new Menu24ResultHandler(this));

        // This is the same root held by binding. Returning it lets Android attach it and then call
        // onViewCreated.
        root = this.binding.root;
        return root;
    }
}
