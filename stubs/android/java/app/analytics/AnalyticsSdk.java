// Stand-in for the analytics SDK the code reaches as app.analytics.AnalyticsSdk (a Mixpanel-like client:
// init with a project token, a user id, events and user properties, flush). There is no analytics server
// here: events and properties wait in memory until flush(), which drops them; with logging on, each call
// is logged under the "AnalyticsSdk" tag.
package app.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsSdk {

    private static final String TAG = "AnalyticsSdk";
    private static AnalyticsSdk instance;

    private final List<String> pending = new ArrayList<>();
    private boolean loggingEnabled = true;
    private String userId;

    private AnalyticsSdk() {
    }

    public static synchronized AnalyticsSdk init(Context context, String token, boolean trackAutomaticEvents) {
        if (instance == null) {
            instance = new AnalyticsSdk();
        }
        return instance;
    }

    public synchronized void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public synchronized void changeUser(String userId) {
        this.userId = userId;
        log("user " + userId);
    }

    public synchronized void logEvent(String name, JSONObject properties) {
        pending.add(name + " " + properties);
        log("event " + name + " " + properties);
    }

    public synchronized void setUserProperties(JSONObject properties) {
        pending.add("user " + userId + " " + properties);
        log("user properties " + properties);
    }

    public synchronized void flush() {
        log("flush: " + pending.size() + " records dropped (no analytics server)");
        pending.clear();
    }

    private void log(String message) {
        if (loggingEnabled) {
            Log.d(TAG, message);
        }
    }
}
