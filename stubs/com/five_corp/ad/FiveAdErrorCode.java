// Stand-in for LINE FiveAd (com.five_corp.ad): load and view error codes.
package com.five_corp.ad;

public enum FiveAdErrorCode {
    NETWORK_ERROR, NO_CACHED_AD, NO_FILL, BAD_APP_ID, STORAGE_ERROR, INTERNAL_ERROR,
    UNSUPPORTED_OS_VERSION, INVALID_STATE, BAD_SLOT_ID, SUPPRESSED, CONTENT_UNAVAILABLE, PLAYER_ERROR
}
