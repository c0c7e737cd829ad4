package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Part of the Firebase Analytics stand-in: the app-wide analytics instance, as Firebase's Kotlin
 * accessor hands it out.
 */
public final class AnalyticsProvider {
    private static final FirebaseAnalytics analytics = new FirebaseAnalytics();

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }
}
