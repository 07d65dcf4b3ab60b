package com.belnerex.sdk.cubex

/**
 * OpenRTB location type: 1 GPS / location services, 2 network.
 */
enum class LocationSource(val value: Int) {
    GPS_LOCATION(1),
    NETWORK(2)
}
