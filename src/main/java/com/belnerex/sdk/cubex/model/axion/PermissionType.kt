package com.belnerex.sdk.cubex.model.axion

/**
 * How much device data the user allows; a level above 0 allows reading the network type.
 */
enum class PermissionType(val level: Int) {
    DENIED(0),
    STANDARD(1),
    USER_PERMITTED(2),
    CUSTOM(3)
}
