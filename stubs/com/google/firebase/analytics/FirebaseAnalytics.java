// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics): records events and user properties in this process only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Records what the app logs; a test reads {@link #getLoggedEvents()} and {@link #getUserProperties()}. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private static final List<LoggedEvent> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, String> USER_PROPERTIES = Collections.synchronizedMap(new LinkedHashMap<>());

    /** One logged event: its name and a copy of its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        // Events are only kept in memory; the library sends them to Google Analytics.
        EVENTS.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    public void setUserProperty(String name, String value) {
        if (value == null) USER_PROPERTIES.remove(name);
        else USER_PROPERTIES.put(name, value);
    }

    /**
     * This reader, getUserProperties and clearRecorded exist only in this stub, not in the
     * library.
     */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static Map<String, String> getUserProperties() {
        synchronized (USER_PROPERTIES) {
            return new LinkedHashMap<>(USER_PROPERTIES);
        }
    }

    public static void clearRecorded() {
        EVENTS.clear();
        USER_PROPERTIES.clear();
    }
}
