/*
 * Checks that the API companion exposes the config URL taken from the config.url system property
 * and a fixed token.
 */
package com.RALVOVIO;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APITest {

    @Test
    public void urlComesFromTheNativeKeyAndTokenIsTheHexDigestOfBranchAndCurrency() throws Exception {
        // This assertion holds only when the test run sets config.url to the URL that the API
        // yields.
        assertEquals(System.getProperty("config.url"), API.Companion.getUrl());
        // SHA-256 of "1402+mobileApps+1", lowercase hex with leading zeros kept.
        assertEquals("8cb242fbdb050abf42ea07f60fdb1eaaf0a101a8e878df6a0a5ca7809d98037a", API.Companion.getToken());
    }
}
