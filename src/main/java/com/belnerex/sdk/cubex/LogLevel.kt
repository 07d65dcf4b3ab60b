package com.belnerex.sdk.cubex

/**
 * Level tag printed in front of each CubeX log line.
 */
enum class LogLevel(val raw: String) {
    DEBUG("[D]"),
    INFO("[I]"),
    ERROR("[E]")
}
