package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's app events. It sends nothing: it keeps, in order, the names
 * of the events logged and the app's activations ("activateApp", "deactivateApp").
 */
public class AppEventsLogger {
    private static final List<String> events = new ArrayList<String>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Context context) {
        record("activateApp");
    }

    public static void deactivateApp(Context context) {
        record("deactivateApp");
    }

    public static synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    private static synchronized void record(String name) {
        events.add(name);
    }

    public void logEvent(String eventName) {
        record(eventName);
    }

    /**
     * Drops the sum and parameters, which Facebook's logger sends with the name.
     */
    public void logEvent(String eventName, double valueToSum) {
        record(eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName);
    }
}
