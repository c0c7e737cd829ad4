package com.RALVOVIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.webkit.ProxyConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.util.List;

import kotlin.NotImplementedError;
import stubs.ConfigServer;
import stubs.ShadowProxyController;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private ConfigServer server;
    private MainActivity activity;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens screen N from MainActivity's menu and waits until both config requests have been handled. */
    private WebView open(int screen) throws Exception {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        String name = String.format("menu%02dFragment", screen);
        shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment fragment = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(name, fragment.getClass().getSimpleName());
        WebView webView = fragment.requireView().findViewById(R.id.webView);
        TestHost.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null && shadowOf(webView).getWebChromeClient() != null);
        return webView;
    }

    /** Opens each screen of a config section in turn; each loads its own item's URL, logs it and sets or clears the proxy as the item says. */
    private void openEachScreen(int first, int section) throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        JSONObject menu = new JSONObject(Files.readString(TestHost.DATA.resolve("config-1402-1.json")))
                .getJSONObject("data").getJSONArray("menu").getJSONObject(section);
        JSONArray items = menu.getJSONArray("menu");
        for (int item = 0; item < 10; item++) {
            WebView webView = open(first + item);
            String screen = "screen " + (first + item);
            assertEquals(screen, items.getJSONObject(item).getString("url"), shadowOf(webView).getLastLoadedUrl());
            List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
            String event = events.get(events.size() - 1).msg;
            assertTrue(screen + ": " + event, event.startsWith("select_content")
                    && event.contains("content_type=" + menu.getString("sub_menu"))
                    && event.contains("item_name=" + items.getJSONObject(item).getString("name")));
            ProxyConfig proxy = ShadowProxyController.getProxyConfig();
            if (items.getJSONObject(item).getBoolean("proxy")) {
                assertEquals(screen, "localhost:3128", proxy.getProxyRules().get(0).getUrl());
            } else {
                assertNull(screen, proxy);
            }
        }
    }

    @Test
    public void menus01To10EachLoadTheirOwnItem() throws Exception {
        openEachScreen(1, 1);
    }

    @Test
    public void menus11To20EachLoadTheirOwnItem() throws Exception {
        openEachScreen(11, 2);
    }

    @Test
    public void menus21To30EachLoadTheirOwnItem() throws Exception {
        openEachScreen(21, 3);
    }

    @Test
    public void externalLinksGoToAnotherAppAndAuthUsesTheProxyCredentials() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        WebView webView = open(3);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        for (String url : new String[]{"whatsapp://send?text=hi", "https://facebook.com/page", "https://line.me/x",
                "mailto:a@example.org", "tel:123", "tg://resolve"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(webView, TestHost.request(url)));
            assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
        }
        assertFalse(client.shouldOverrideUrlLoading(webView, TestHost.request("https://example.org/news")));
        assertNull(shadowOf(activity).getNextStartedActivity());

        String[] credentials = new String[2];
        client.onReceivedHttpAuthRequest(webView, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                credentials[0] = username;
                credentials[1] = password;
            }
        }, "proxy", "realm");
        assertEquals("proxyuser", credentials[0]);
        assertEquals("proxypass", credentials[1]);
    }

    @Test
    public void backGoesBackInHistoryThenWarnsThenExitsOnASecondPress() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        WebView webView = open(4);
        // The page has gone one link further.
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory("https://example.org/next");
        pressBack(webView);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        pressBack(webView);
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Press back again to exit", text.getText().toString());
        assertFalse(activity.isFinishing());
        pressBack(webView);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshReloadsThePageAndShowsTheRefreshText() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        WebView webView = open(5);
        activity.findViewById(R.id.refreshButton).performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Refreshing", text.getText().toString());
    }

    @Test
    public void aFullScreenViewTakesTheContainerAndHidesTheToolbarUntilHidden() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        WebView webView = open(6);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        FrameLayout container = ((View) webView.getParent()).findViewById(R.id.customView);
        View video = new View(activity);
        chrome.onShowCustomView(video, () -> { });
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(container, video.getParent());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        chrome.onHideCustomView();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void aRefusedConfigRequestFailsTheScreen() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        open(7);
        server.stop();
        server = TestHost.serve("otherApps", TestHost.DATA);
        assertThrows(NotImplementedError.class, () -> open(8));
    }

    /** Hands a back key press to the WebView's key listener, as the view does (Robolectric's WebView does not). */
    private static void pressBack(WebView webView) {
        View.OnKeyListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(webView, "getListenerInfo"), "mOnKeyListener");
        assertTrue(listener.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(listener.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }
}
