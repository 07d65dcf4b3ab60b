/*
 * Maps each device kind to an integer code, numbered one through seven.
 */
package com.belnerex.sdk.cubex

/**
 * OpenRTB device types.
 */
enum class DeviceType(val value: Int) {
    MOBILE_TABLET(1),
    PERSONAL_COMPUTER(2),
    CONNECTED_TV(3),
    PHONE(4),
    TABLET(5),
    CONNECTED_DEVICE(6),
    SET_TOP_BOX(7)
}
