// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform): consent without UI.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Consent is not required, unless the system property {@code ump.consent} is {@code required}: then an
 * update answers REQUIRED with a form available, and showing the form records consent (OBTAINED) and
 * calls the dismissed listener with no error. No UI is shown; every callback comes on the main thread.
 */
public final class UserMessagingPlatform {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Consent CONSENT = new Consent();

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess, OnConsentFormLoadFailureListener onFailure) {
        MAIN.post(() -> onSuccess.onConsentFormLoadSuccess((activity, listener) -> {
            synchronized (CONSENT) {
                if (CONSENT.status == ConsentInformation.ConsentStatus.REQUIRED) CONSENT.status = ConsentInformation.ConsentStatus.OBTAINED;
            }
            MAIN.post(() -> listener.onConsentFormDismissed(null));
        }));
    }

    private static final class Consent implements ConsentInformation {
        int status = ConsentStatus.UNKNOWN;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            boolean required = "required".equalsIgnoreCase(System.getProperty("ump.consent", ""));
            synchronized (this) {
                if (status != ConsentStatus.OBTAINED || !required) status = required ? ConsentStatus.REQUIRED : ConsentStatus.NOT_REQUIRED;
            }
            MAIN.post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public synchronized int getConsentStatus() {
            return status;
        }

        @Override
        public synchronized boolean isConsentFormAvailable() {
            return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
        }
    }
}
