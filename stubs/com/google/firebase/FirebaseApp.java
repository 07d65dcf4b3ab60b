// Stand-in for Firebase (com.google.firebase:firebase-common): named app instances; the default one exists once the Application runs.
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Map<String, FirebaseApp> APPS = new LinkedHashMap<>();

    private final String name;
    private final Context context;
    private final FirebaseOptions options;

    private FirebaseApp(String name, Context context, FirebaseOptions options) {
        this.name = name;
        this.context = context;
        this.options = options;
    }

    public String getName() { return name; }

    public Context getApplicationContext() { return context; }

    public FirebaseOptions getOptions() { return options; }

    public static FirebaseApp initializeApp(Context context) {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(DEFAULT_APP_NAME);
            if (app != null) return app;
            return initializeApp(context, new FirebaseOptions.Builder().setApplicationId(context.getPackageName()).build(), DEFAULT_APP_NAME);
        }
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        return initializeApp(context, options, DEFAULT_APP_NAME);
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (APPS) {
            if (APPS.containsKey(name)) throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            FirebaseApp created = new FirebaseApp(name, app, options);
            APPS.put(name, created);
            return created;
        }
    }

    /**
     * The default app; created on first use from the running Application, as the real SDK's init
     * provider does at start. A new Application in the same JVM (a new Robolectric test) gets a new
     * default app, and with it fresh Firestore and Remote Config instances, as a fresh install would.
     */
    public static FirebaseApp getInstance() {
        synchronized (APPS) {
            FirebaseApp app = APPS.get(DEFAULT_APP_NAME);
            Context current;
            try {
                current = ActivityThread.currentApplication();
            } catch (NullPointerException e) {
                // Robolectric, between two tests, has no activity thread; a late callback of the
                // earlier test then keeps that test's app.
                current = null;
            }
            if (app != null && (current == null || app.context == current)) return app;
            if (current == null) throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            APPS.remove(DEFAULT_APP_NAME);
            return initializeApp(current);
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (APPS) {
            if (DEFAULT_APP_NAME.equals(name)) return getInstance();
            FirebaseApp app = APPS.get(name);
            if (app == null) throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            return app;
        }
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (APPS) {
            return new ArrayList<>(APPS.values());
        }
    }
}
