/*
 * Tests the slot screen, the start destination of MainActivity, against a local config server. The
 * tests cover which URL the slot loads and how its SlotWebViewClient routes links. They also cover
 * how file chooser requests go out through the fragment and their results come back once. A
 * refused config request must be shown to the user. An empty URL list must make the load fail.
 */
package com.RALVOVIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.navigation.fragment.NavHostFragment;

import com.RALVOVIO.ui.slot.slotFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SlotScreenTest {
    /**
     * The URLs listed in the test config; the slot loads one of them, not a fixed one.
     */
    private static final List<String> SLOT_URLS = Arrays.asList(
            "https://example.org/slot/a", "https://example.org/slot/b", "https://example.org/slot/c");
    private ConfigServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private slotFragment openMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // No navigation is needed, because the slot is the fragment shown first when the activity
        // is set up.
        return (slotFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void mainScreenStartsOnTheSlotWhichLoadsOneOfTheListedUrls() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        WebView webView = openMain().binding.webView;
        TestHost.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(SLOT_URLS.contains(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void messagingAndSocialLinksGoToAnotherAppOthersStay() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        slotFragment slot = openMain();
        // A fresh instance of the fragment's inner client is tested directly, apart from the one
        // installed on the WebView.
        slotFragment.SlotWebViewClient client = slot.new SlotWebViewClient();
        Activity activity = slot.requireActivity();
        // Unlike the menu30 client, only social links and tg links are checked here.
        for (String url : new String[]{"https://www.facebook.com/p", "https://line.me/R/x", "line:msg/text", "tg:resolve"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(slot.binding.webView, TestHost.request(url)));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(url), intent.getData());
        }
        // timeline contains line and the query contains facebook, yet neither may leave the
        // WebView.
        for (String url : new String[]{"https://example.org/news", "https://timeline.example.org/p", "https://example.org/online?facebook"}) {
            assertFalse(url, client.shouldOverrideUrlLoading(slot.binding.webView, TestHost.request(url)));
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With no app installed for the link, the page stays as it is.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(slot.binding.webView, TestHost.request("tg:resolve")));
    }

    @Test
    public void aPickedFileOrNullOnCancelReachesThePageOnce() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        slotFragment slot = openMain();
        WebView webView = slot.binding.webView;
        // The chrome client is installed by SlotResultHandler, so the second config answer must be
        // handled first.
        TestHost.idleUntil(() -> shadowOf(webView).getWebChromeClient() != null);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);

        // Returning true tells the WebView that the callback will be answered later.
        assertTrue(chrome.onShowFileChooser(webView, callback, params(chooser)));
        Uri picked = Uri.parse("content://files/1");
        Activity activity = slot.requireActivity();
        // The fragment starts exactly the intent that createIntent returned.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, started.getAction());
        // The result is routed back to the fragment's onActivityResult, which passes the picked
        // Uri to the page's callback.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
        // A second, late result finds no pending callback.
        slot.onActivityResult(slot.fileChooserRequestCode, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());

        chrome.onShowFileChooser(webView, callback, params(chooser));
        slot.onActivityResult(slot.fileChooserRequestCode, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        // A cancelled chooser delivers null rather than an empty array.
        assertNull(answers.get(1));
    }

    @Test
    public void aRefusedConfigRequestIsShownOnTheSlot() throws Exception {
        server = TestHost.serve("otherApps", TestHost.DATA);
        WebView webView = openMain().binding.webView;
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("HTTP Exception 401 Unauthorized", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void anEmptyUrlListFailsTheLoad() throws Exception {
        Path data = Files.createTempDirectory("config");
        JSONObject config = new JSONObject(Files.readString(TestHost.DATA.resolve("config-1402-1.json")));
        // The slot item's url field becomes an empty array, leaving the slot no URL to pick.
        config.getJSONObject("data").getJSONArray("menu").getJSONObject(0).getJSONArray("menu").getJSONObject(0)
                .put("url", new JSONArray());
        Files.writeString(data.resolve("config-1402-1.json"), config.toString());
        server = TestHost.serve("mobileApps", data);
        assertThrows(IllegalArgumentException.class, () -> {
            openMain();
            // A condition that never holds keeps the looper running until the config answer is
            // handled and the exception surfaces.
            TestHost.idleUntil(() -> false);
        });
    }

    /**
     * A minimal FileChooserParams; only createIntent is used in these tests, and the other values
     * are fixed.
     */
    private static WebChromeClient.FileChooserParams params(Intent intent) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return intent; }
        };
    }
}
