/*
 * Drives MainActivity's menu screens under Robolectric against a local config server. Each test
 * taps a screen in the options menu and waits for its config answers. It then checks what the
 * screen did: the URL it loaded, the analytics event, the proxy, external links, auth, back and
 * refresh handling, full-screen views and refused or late answers. The server is chosen per test,
 * and stopServer shuts it down after each test.
 */
package com.RALVOVIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import stubs.ConfigServer;
import stubs.ShadowProxyController;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private ConfigServer server;
    /**
     * Created on the first tap and then reused, so several screens in one test share a single
     * activity and its back stack.
     */
    private MainActivity activity;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps screen N in MainActivity's menu; its config requests are then on their way, their answers not yet handled. */
    private Fragment tap(int screen) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Screen 7 gives menu07Fragment, which names both the menu item id and the fragment class
        // expected.
        String name = String.format("menu%02dFragment", screen);
        shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        // Navigation is committed asynchronously; running pending transactions makes the new
        // fragment current before it is read.
        host().getChildFragmentManager().executePendingTransactions();
        Fragment fragment = host().getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(name, fragment.getClass().getSimpleName());
        return fragment;
    }

    private NavHostFragment host() {
        return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** Opens screen N from MainActivity's menu and waits until both config requests have been handled. */
    private WebView open(int screen) throws Exception {
        WebView webView = tap(screen).requireView().findViewById(R.id.webView);
        // The URL load and the chrome client are each set by a different config answer. Waiting
        // for both means both answers have been handled.
        TestHost.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null && shadowOf(webView).getWebChromeClient() != null);
        return webView;
    }

    /** Opens each screen of a config section in turn; each loads its own item's URL, logs it and sets or clears the proxy as the item says. */
    private void openEachScreen(int first, int section) throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        // Section 0 of the menu array is the slot screen, so sections 1 to 3 map to screens 1 to
        // 30.
        JSONObject menu = new JSONObject(Files.readString(TestHost.DATA.resolve("config-1402-1.json")))
                .getJSONObject("data").getJSONArray("menu").getJSONObject(section);
        JSONArray items = menu.getJSONArray("menu");
        // Each section has ten items, and screen first+item shows items[item]; openEachScreen(21,
        // 3) opens screen 25 for section 3, item 4.
        for (int item = 0; item < 10; item++) {
            WebView webView = open(first + item);
            String screen = "screen " + (first + item);
            assertEquals(screen, items.getJSONObject(item).getString("url"), shadowOf(webView).getLastLoadedUrl());
            List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FirebaseAnalytics");
            // Only the newest FirebaseAnalytics log line is checked, which is the event of the
            // screen just opened.
            String event = events.get(events.size() - 1).msg;
            assertTrue(screen + ": " + event, event.startsWith("select_content")
                    && event.contains("content_type=" + menu.getString("sub_menu"))
                    && event.contains("item_name=" + items.getJSONObject(item).getString("name")));
            // The proxy is read back from a shadow ProxyController; a null config means the screen
            // cleared any proxy set by an earlier screen.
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
    public void externalLinksGoToAnotherAppAndOnlyTheProxyGetsItsCredentials() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        // One screen from each section, so each group of ten screens is covered.
        for (int screen : new int[]{3, 13, 23}) {
            WebView webView = open(screen);
            WebViewClient client = shadowOf(webView).getWebViewClient();
            for (String url : new String[]{"whatsapp://send?text=hi", "https://facebook.com/page", "https://line.me/x",
                    "line://msg/text", "mailto:a@example.org", "tel:123", "tg://resolve"}) {
                assertTrue(url, client.shouldOverrideUrlLoading(webView, TestHost.request(url)));
                assertEquals(Uri.parse(url), shadowOf(activity).getNextStartedActivity().getData());
            }
            // These contain online, headline and a facebook query string. Matching on such text
            // alone would wrongly send them to another app.
            for (String url : new String[]{"https://example.org/news", "https://example.org/online", "https://headline.example.org/?facebook"}) {
                assertFalse(url, client.shouldOverrideUrlLoading(webView, TestHost.request(url)));
            }
            // No activity beyond the seven checked above was started.
            assertNull(shadowOf(activity).getNextStartedActivity());
            // With no app installed for the link, the page stays as it is.
            shadowOf(activity.getApplication()).checkActivities(true);
            assertTrue(client.shouldOverrideUrlLoading(webView, TestHost.request("tg://resolve")));
            shadowOf(activity.getApplication()).checkActivities(false);

            // The config's proxy host gets the proxy credentials; any other host is refused them.
            assertArrayEquals(new String[]{"proxyuser", "proxypass"}, authenticate(client, webView, "localhost"));
            // An empty array means the handler's cancel was called rather than proceed.
            assertArrayEquals(new String[0], authenticate(client, webView, "example.org"));
        }
    }

    /** Hands an HTTP auth challenge from {@code host} to the client: the credentials it gives, or none when it cancels. */
    private static String[] authenticate(WebViewClient client, WebView webView, String host) {
        // A one-slot array lets the anonymous handler record its answer, because a local captured
        // by an inner class must be effectively final.
        String[][] answer = new String[1][];
        client.onReceivedHttpAuthRequest(webView, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                answer[0] = new String[]{username, password};
            }

            @Override
            public void cancel() {
                answer[0] = new String[0];
            }
        }, host, "realm");
        return answer[0];
    }

    @Test
    public void backGoesBackInHistoryThenWarnsThenExitsOnASecondPress() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        WebView webView = open(4);
        // The page has gone one link further.
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory("https://example.org/next");
        pressBack(webView);
        // The first back press is spent on history: goBack runs and the activity stays open.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no history left, the next press only warns with the styled toast.
        pressBack(webView);
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Press back again to exit", text.getText().toString());
        assertFalse(activity.isFinishing());
        // A press right after the warning finishes the activity.
        pressBack(webView);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshReloadsThePageAndShowsTheRefreshText() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        WebView webView = open(5);
        activity.findViewById(R.id.refreshButton).performClick();
        // The reload happens straight away, before the config request that yields the toast text
        // is answered.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("Refreshing", text.getText().toString());

        // Without the config the page still reloads, and the styled toast is left out.
        server.stop();
        // This server refuses the request, as aRefusedConfigRequestIsShownAndTheScreenStaysEmpty
        // shows with its 401.
        server = TestHost.serve("otherApps", TestHost.DATA);
        ShadowToast.reset();
        activity.findViewById(R.id.refreshButton).performClick();
        assertEquals(2, shadowOf(webView).getReloadInvocations());
        // Roughly one second of real time is given for the refused answer to be handled. Only
        // after that can a missing toast be trusted.
        long answered = System.currentTimeMillis() + 1000;
        TestHost.idleUntil(() -> System.currentTimeMillis() > answered);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFullScreenViewTakesTheContainerAndHidesTheToolbarUntilHidden() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        // One screen from each section, so each group of screens has its full-screen handling
        // checked.
        for (int screen : new int[]{6, 16, 26}) {
            WebView webView = open(screen);
            WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
            FrameLayout container = ((View) webView.getParent()).findViewById(R.id.customView);
            // Two rounds show that hiding empties the container, so a second show again leaves
            // exactly one child.
            for (int time = 0; time < 2; time++) {
                View video = new View(activity);
                // The custom view callback is never invoked in this test, so a no-op is enough.
                chrome.onShowCustomView(video, () -> { });
                assertEquals(View.VISIBLE, container.getVisibility());
                assertEquals(1, container.getChildCount());
                assertEquals(container, video.getParent());
                // The toolbar is what the screen hides while a custom view is shown.
                assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
                chrome.onHideCustomView();
                assertEquals(View.GONE, container.getVisibility());
                assertEquals(0, container.getChildCount());
                assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
            }
        }
    }

    @Test
    public void aRefusedConfigRequestIsShownAndTheScreenStaysEmpty() throws Exception {
        server = TestHost.serve("otherApps", TestHost.DATA);
        for (int screen : new int[]{8, 18, 28}) {
            // tap is used instead of open, because open would wait for a page load that never
            // comes.
            WebView webView = tap(screen).requireView().findViewById(R.id.webView);
            TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("HTTP Exception 401 Unauthorized", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(webView).getLastLoadedUrl());
            // Clearing the toast makes sure the next screen's wait sees a toast of its own.
            ShadowToast.reset();
        }
    }

    @Test
    public void aScreenLeftBeforeItsConfigArrivesIsLeftAlone() throws Exception {
        server = TestHost.serve("mobileApps", TestHost.DATA);
        JSONArray menus = new JSONObject(Files.readString(TestHost.DATA.resolve("config-1402-1.json")))
                .getJSONObject("data").getJSONArray("menu");
        for (int screen : new int[]{7, 17, 27}) {
            // For screen 17, (17-1)/10+1 gives section 2 and (17-1)%10 gives item 6.
            String event = "item_name=" + menus.getJSONObject((screen - 1) / 10 + 1).getJSONArray("menu")
                    .getJSONObject((screen - 1) % 10).getString("name");
            Fragment left = tap(screen);
            WebView webView = left.requireView().findViewById(R.id.webView);
            // The user goes back before the screen's two config answers have been handled.
            activity.getOnBackPressedDispatcher().onBackPressed();
            host().getChildFragmentManager().executePendingTransactions();
            assertNull(left.getContext());
            // The first answer's work still happens on the detached screen: the URL loads and the
            // event is logged.
            TestHost.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null
                    && ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains(event)));
            // The second answer's setup is skipped once the screen is gone, so no chrome client is
            // installed.
            assertNull(shadowOf(webView).getWebChromeClient());
        }
    }

    /** Hands a back key press to the WebView's key listener, as the view does (Robolectric's WebView does not). */
    private static void pressBack(WebView webView) {
        // The listener is read from View's private ListenerInfo, because the test has no other way
        // to reach it.
        View.OnKeyListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(webView, "getListenerInfo"), "mOnKeyListener");
        assertTrue(listener.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Both the down and the up event must be consumed, as the test treats the press as a pair.
        assertTrue(listener.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }
}
