package stubs;

import androidx.webkit.ProxyConfig;
import androidx.webkit.ProxyController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.concurrent.Executor;

/**
 * Stand-in for the host WebView's proxy-override feature, which Robolectric lacks (there
 * ProxyController.getInstance() throws): a Robolectric shadow whose controller keeps the last
 * override (null once cleared) and runs each listener through its executor.
 */
@Implements(ProxyController.class)
public class ShadowProxyController {
    private static ProxyConfig proxyConfig;

    @Implementation
    protected static ProxyController getInstance() {
        return new ProxyController() {
            @Override
            public void setProxyOverride(ProxyConfig config, Executor executor, Runnable listener) {
                // Only stores the override; unlike androidx.webkit, no WebView traffic goes
                // through it.
                proxyConfig = config;
                executor.execute(listener);
            }

            @Override
            public void clearProxyOverride(Executor executor, Runnable listener) {
                proxyConfig = null;
                executor.execute(listener);
            }
        };
    }

    /** The proxy override in force, or null when there is none. */
    public static ProxyConfig getProxyConfig() {
        return proxyConfig;
    }

    @Resetter
    public static void reset() {
        proxyConfig = null;
    }
}
