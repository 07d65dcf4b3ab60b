// Stand-in for ExelBid (com.onnuridmc.exelbid): load errors; toString gives the message.
package com.onnuridmc.exelbid.common;

public enum ExelBidError {
    NO_FILL("No ads found."),
    ADUNIT_ID_INVALID("Ad unit id is empty or invalid."),
    NETWORK_INVALID_STATE("Network is not available."),
    SERVER_ERROR("Unable to connect to the ad server."),
    UNSPECIFIED("Unspecified error.");

    private final String message;

    ExelBidError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
