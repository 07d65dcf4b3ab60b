// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): records reports in this process only.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records what the app reports; a test reads {@link #getRecordedExceptions()}. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final List<Throwable> EXCEPTIONS = Collections.synchronizedList(new ArrayList<>());
    private static volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) return;
        EXCEPTIONS.add(throwable);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // The flag is only stored and recordException keeps reports either way, while the
        // library's flag decides whether reports are sent automatically.
        collectionEnabled = enabled;
    }

    public static boolean isCollectionEnabled() {
        return collectionEnabled;
    }

    public static List<Throwable> getRecordedExceptions() {
        synchronized (EXCEPTIONS) {
            return new ArrayList<>(EXCEPTIONS);
        }
    }

    public static void clearRecorded() {
        EXCEPTIONS.clear();
    }
}
