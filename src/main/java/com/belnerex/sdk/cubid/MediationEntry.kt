/*
 * Immutable mediation record whose equality, hashing and copy cover all five fields, including the
 * nullable network name.
 */
package com.belnerex.sdk.cubid

internal data class MediationEntry(val order: Int,
                                   val name: AdNetwork?,
                                   val type: AdType,
                                   val code: String,
                                   val weight: Int)
