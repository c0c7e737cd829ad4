package com.RALVOVIO;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper, where Fuel and Glide post their results, until a condition holds. */
final class Looping {
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The port of the config address that the app was built with, where the tests serve it. */
    static int configPort() {
        return java.net.URI.create(API.Companion.getUrl()).getPort();
    }
}
