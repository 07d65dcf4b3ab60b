package com.belnerex.sdk.cubid

/**
 * Ad formats, under the "type" value the config server uses.
 */
enum class AdType(val rawValue: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARD("reward"),
    NATIVE("native")
}
