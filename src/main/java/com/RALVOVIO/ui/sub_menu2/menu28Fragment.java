/*
 * Renders a layout of a frame, a progress bar and an AdblockWebView, and fires two authenticated
 * JSON GET requests at the URL from API.Companion. onCreateView checks the three views, places
 * them in binding and sends the first request to Menu28ResultHandler. onViewCreated then
 * configures the web view and sends the second request to Menu28ProxyCallback. binding is shared
 * between the two, so onCreateView has to succeed first.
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

import app.menu.webview2.Menu28ProxyCallback;
import app.menu.webview2.Menu28ResultHandler;

import com.RALVOVIO.API;
import com.RALVOVIO.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.jvm.internal.Intrinsics;

import org.adblockplus.libadblockplus.android.webview.AdblockWebView;

import viewbinding.MenuBinding;

import com.github.kittinunf.fuel.json.FuelJsonKt;

import websettings.WebViewConfigurator;

import com.github.kittinunf.fuel.core.Request;

import analytics.AnalyticsProvider;

import com.github.kittinunf.fuel.core.extensions.AuthenticatedRequest;

import kotlin.collections.MapsKt;

import com.github.kittinunf.fuel.Fuel;

import kotlin.Pair;

public final class menu28Fragment extends Fragment {
    public final int debounceMillis = 500;
    public long lastTime;
    public FirebaseAnalytics analytics;
    /**
     * Written only after every lookup in onCreateView succeeds; onViewCreated needs it to get the
     * web view.
     */
    public MenuBinding binding;

    /**
     * Inflates the layout and builds the binding. The variable missingId always holds the ID of the view
     * looked up last, so a failed lookup reports that view's resource name.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Not attached here because the fragment host attaches the returned view itself; container
        // is given so the root gets proper layout parameters.
        View rootView = inflater.inflate(R.layout.fragment_menu28, container, false);
        int missingId = R.id.customView;
        FrameLayout frameLayout = rootView.findViewById(R.id.customView);
        if (frameLayout != null) {
            missingId = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
            if (progressBar != null) {
                missingId = R.id.webView;
                AdblockWebView adblockWebView = rootView.findViewById(R.id.webView);
                if (adblockWebView != null) {
                    // This cast fails with ClassCastException unless fragment_menu28 has a
                    // RelativeLayout root; 13 is passed to MenuBinding without change.
                    this.binding = new MenuBinding((RelativeLayout) rootView, frameLayout, progressBar, adblockWebView, 13);
                    API.Companion companion = API.Companion;
                    // Creates a GET to the API URL with no parameters; the bearer token and the
                    // fixed branchId and currencyId headers are added next.
                    Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
                    // Because the handler form of responseJson returns immediately, the view is
                    // returned before Menu28ResultHandler has any reply.
                    FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken()).header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))), new Menu28ResultHandler(this));
                    MenuBinding menuBinding = this.binding;
                    if (menuBinding != null) {
                        RelativeLayout relativeLayout = menuBinding.root;
                        Intrinsics.checkNotNullExpressionValue(relativeLayout, "binding.root");
                        return relativeLayout;
                    }
                    // The call always throws, so the throw null after it never runs; it only ends
                    // the path for Java.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
        // This line is reached only when a lookup returned null, and missingId names the missing view.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // Example: if customView and progressBar exist but webView does not, missingId is
        // R.id.webView here and the message names the webView resource.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Requires binding to be set by onCreateView first; otherwise this throws.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "RequiresFeature"})
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.analytics = AnalyticsProvider.getAnalytics();
        MenuBinding menuBinding = this.binding;
        if (menuBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        AdblockWebView webView = menuBinding.webView;
        // Image loading is turned on via the settings object returned by apply, once prepare and
        // apply have both run on the web view.
        WebViewConfigurator.apply(WebViewConfigurator.prepare("binding.webView", webView, true, false, true, Color.TRANSPARENT, true), true, webView, true, true)
                .setLoadsImagesAutomatically(true);
        API.Companion companion = API.Companion;
        // A fresh Request, so every view creation produces two requests to the same URL, one per
        // lifecycle method.
        Request request = Fuel.INSTANCE.get(companion.getUrl(), null);
        // Uses the same parameters as the request in onCreateView, but this callback also gets the webView.
        FuelJsonKt.responseJson(new AuthenticatedRequest(request).bearer(companion.getToken()).header(MapsKt.mapOf(new Pair<>("branchId", "1402"), new Pair<>("currencyId", "1"))), new Menu28ProxyCallback(this, webView));
    }
}
