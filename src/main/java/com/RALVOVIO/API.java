/*
 * Builds, once at class load, the base address and bearer token used by the HTTP requests in
 * SplashScreen and Toast_refreshKt, and exposes them through Companion getters. The address is
 * Base64-decoded from Keys, so loading this class also initialises Keys and its native library.
 * Any failure in the static block is rethrown through sneakyThrow, which makes the class
 * initialisation fail.
 */
package com.RALVOVIO;

import android.app.Application;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Base64;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.Charsets;

public final class API extends Application {
    public static final String branchId = "1402";
    public static final Companion Companion = new Companion(null);
    public static final String currencyId = "1";
    private static final String token;
    private static final String url;

    static {
        try {
            // Keys must supply valid Base64; invalid input makes decode throw
            // IllegalArgumentException.
            byte[] decode = Base64.getDecoder().decode(Keys.Companion.getUrl());
            Intrinsics.checkNotNullExpressionValue(decode, "getDecoder().decode(Keys.url)");
            Charset charset = Charsets.UTF_8;
            url = new String(decode, charset);
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // The token is the hex-encoded SHA-256 of "branchId+mobileApps+currencyId"
            byte[] bytes = (branchId + "+mobileApps+" + currencyId).getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            byte[] digest = messageDigest.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(digest, "getInstance(\"SHA-256\").d…urrencyId\".toByteArray())");
            // Each digest byte becomes two lowercase hex digits, so the 32-byte digest yields a
            // 64-character token. %02x on a negative byte prints its low eight bits, for example
            // (byte)-1 gives ff.
            String hex = "";
            for (byte b : digest) {
                StringBuilder builder = new StringBuilder(hex);
                String format = String.format("%02x", b);
                Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
                builder.append(format);
                hex = builder.toString();
            }
            token = hex;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown unchanged; the RuntimeException
        // return type lets callers write throw sneakyThrow(...) so the compiler treats that branch
        // as ending.
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getToken() {
            return API.token;
        }

        public final String getUrl() {
            return API.url;
        }
    }
}
