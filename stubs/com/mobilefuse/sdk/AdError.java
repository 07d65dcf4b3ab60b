// Stand-in for MobileFuse (com.mobilefuse.sdk.AdError): the errors of an ad, with their messages.
package com.mobilefuse.sdk;

public enum AdError {
    AD_ALREADY_LOADED("Ad is already loaded");

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
