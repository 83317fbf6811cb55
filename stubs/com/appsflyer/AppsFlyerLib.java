package com.appsflyer;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for AppsFlyer's analytics, whose served versions lack this static API. It sends
 * nothing: it keeps, in order, the events tracked, the launches ("launch") and the activity's
 * resumes and pauses ("resume", "pause").
 */
public class AppsFlyerLib {
    private static final List<String> events = new ArrayList<String>();
    private static final String uid = UUID.randomUUID().toString();

    public static void setAppsFlyerKey(String key) {
    }

    public static void sendTracking(Context context) {
        record("launch");
    }

    public static void setUserEmails(AppsFlyerProperties.EmailsCryptType cryptType, String... emails) {
    }

    public static void setUseHTTPFalback(boolean useHttp) {
    }

    /**
     * Fixed for the process; AppsFlyer's own ID stays on the device across launches.
     */
    public static String getAppsFlyerUID(Context context) {
        return uid;
    }

    public static void onActivityResume(Activity activity) {
        record("resume");
    }

    public static void onActivityPause(Activity activity) {
        record("pause");
    }

    public static void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        record(eventName);
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    private static synchronized void record(String name) {
        events.add(name);
    }
}
