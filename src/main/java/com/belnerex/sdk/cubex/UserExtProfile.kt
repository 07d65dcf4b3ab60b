/*
 * Holds a consent string that may be null.
 */
package com.belnerex.sdk.cubex

data class UserExtProfile(
    val consent: String?,
)
