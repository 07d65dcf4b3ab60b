package com.belnerex.sdk.cubex

/**
 * dnt / lmt flag value; 0 means tracking is not restricted.
 */
enum class TrackMode(val value: Int) {
    UNRESTRICTED(0)
}
