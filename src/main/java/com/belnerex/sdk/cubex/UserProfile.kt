/*
 * Plain user values without Gson keys; only id is required.
 */
package com.belnerex.sdk.cubex

data class UserProfile (
    val id: String,
    val buyerUid: String?,
    val extConsent: UserExtProfile?
)
