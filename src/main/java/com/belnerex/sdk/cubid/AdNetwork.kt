package com.belnerex.sdk.cubid

/**
 * Networks the mediation can call, under the "network" key the config server uses.
 */
enum class AdNetwork(val key: String) {
    ADMOB("admob"),
    CUBE_X("cubex"),
    PANGLE("pangle")
}
