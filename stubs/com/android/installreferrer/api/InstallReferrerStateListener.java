// Stand-in for Play Install Referrer (com.android.installreferrer:installreferrer): connection state callbacks.
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
