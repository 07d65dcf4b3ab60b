/*
 * Pairs an id with a name as an immutable, equality-comparable value.
 */
package com.belnerex.sdk.cubex

data class AppPublisher(
    val id: String,
    val name: String
)
