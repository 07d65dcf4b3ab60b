// Stand-in for Play Install Referrer (com.android.installreferrer:installreferrer): answers the referrer a run gives.
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * The referrer string is the system property {@code install.referrer} (empty when unset); the install
 * time is the package's first install time. startConnection answers OK on the main thread.
 */
public abstract class InstallReferrerClient {

    public static final class InstallReferrerResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int DEVELOPER_ERROR = 3;
        public static final int PERMISSION_ERROR = 4;

        private InstallReferrerResponse() {
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(InstallReferrerStateListener listener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new LocalClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    private static final class LocalClient extends InstallReferrerClient {
        private final Context context;
        private volatile boolean ready;

        LocalClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            // Always answers OK without binding any service, so setup never fails and
            // onInstallReferrerServiceDisconnected is never called. The library binds to the Play
            // Store service and can answer other codes.
            new Handler(Looper.getMainLooper()).post(() -> {
                ready = true;
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
            });
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public ReferrerDetails getInstallReferrer() throws RemoteException {
            if (!ready) throw new IllegalStateException("Service not connected. Please start a connection before using the service.");
            long installSeconds = 0;
            try {
                installSeconds = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime / 1000L;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // The click timestamp is fixed at 0 here, and the begin time is the package's first
            // install time. The library reports when the referrer was clicked and when the install
            // began.
            return new ReferrerDetails(System.getProperty("install.referrer", ""), 0L, installSeconds);
        }
    }
}
