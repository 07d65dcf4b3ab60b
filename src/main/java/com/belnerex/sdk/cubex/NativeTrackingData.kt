/*
 * Holds two optional string lists, both null by default.
 */
package com.belnerex.sdk.cubex

data class NativeTrackingData(
    var imp: List<String>? = null,
    var click: List<String>? = null
) {
    /**
     * Multi-line form; a null list prints as null.
     */
    override fun toString(): String = "NativeTrackingData(\nimp=${imp},\nclick=${click}\n)"
}
