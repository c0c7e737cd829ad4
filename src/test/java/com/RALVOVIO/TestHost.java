package com.RALVOVIO;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.ConfigServer;

/** What the tests share: the config server where the app looks for it, and the main looper. */
final class TestHost {
    /**
     * This is relative to the working directory, so tests must run from the folder that holds
     * stubs/data.
     */
    static final Path DATA = Path.of("stubs/data");

    /** A config server at the address the app was built with, serving the config in {@code data}. */
    static ConfigServer serve(String app, Path data) throws IOException {
        // The port comes from the URL the app was built with, so its requests reach this server.
        return new ConfigServer(URI.create(API.Companion.getUrl()).getPort(), app, data);
    }

    /** Runs the main looper, where Fuel and Glide post their results, until a condition holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // There is a 10 s wall-clock limit, so a result that never comes fails the test instead of
        // hanging it.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idle() runs only tasks already due and does not move the looper clock, so later
            // timers stay pending.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets background threads post their results before the next check.
            Thread.sleep(20);
        }
    }

    /** A main-frame GET navigation to {@code url}, as the WebView hands it to its client. */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
