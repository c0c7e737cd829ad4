/*
 * Loads the native library api-keys when the class loads and stores the string its native getKeys
 * returns. Companion.getUrl reads that string back, and API Base64-decodes it.
 */
package com.RALVOVIO;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Keys {
    public static final Companion Companion = new Companion(null);
    private static final String url;

    static {
        System.loadLibrary("api-keys");
        url = Companion.getKeys();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private final native String getKeys();

        public final String getUrl() {
            return Keys.url;
        }
    }
}
