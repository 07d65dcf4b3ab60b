/*
 * Unannotated app description whose equality covers all five properties.
 */
package com.belnerex.sdk.cubex

data class AppMetadata(
    val id: String,
    val name: String,
    val bundle: String,
    val storeUrl: String,
    val publisher: AppPublisher
)
