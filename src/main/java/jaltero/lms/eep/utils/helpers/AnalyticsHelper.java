/*
 * Lazily creates one process-wide wrapper around FirebaseAnalytics and forwards named events, with
 * parameters taken from an AnalyticsEvent's Bundle.
 */
package jaltero.lms.eep.utils.helpers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {
    private static AnalyticsHelper instance;
    private FirebaseAnalytics analytics;

    private AnalyticsHelper(Context context){
        // Only the application context reaches FirebaseAnalytics, and the passed context is not
        // stored.
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static synchronized AnalyticsHelper getInstance(Context ctx){
        if(instance == null){
            instance = new AnalyticsHelper(ctx);
        }
        return instance;
    }

    public void logEvent(String zone, AnalyticsEvent analyticsEvent){
        // A null event logs the zone name with no parameters.
        Bundle bundle = analyticsEvent == null ? null : analyticsEvent.getBundle();
        analytics.logEvent(zone, bundle);
    }
}
