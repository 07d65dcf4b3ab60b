// Stand-in for TNK (com.tnkfactory.ad): load and show errors.
package com.tnkfactory.ad;

public enum AdError {
    NO_AD("No ad to show."),
    NO_PUBLISHER_ID("Publisher id is not set."),
    NOT_LOADED("Ad is not loaded."),
    FAIL_SHOW("Ad could not be shown.");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
