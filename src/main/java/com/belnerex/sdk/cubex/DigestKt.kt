package com.belnerex.sdk.cubex

import java.security.MessageDigest

/**
 * Hex-encoded SHA-256 digest of this string, shortened to 12 characters.
 */
fun String.sha256Base64() : String {
    // Kotlin's toByteArray() encodes as UTF-8, so the same text always yields the same 12
    // characters.
    return MessageDigest.getInstance("SHA-256")
        .digest(this.toByteArray())
        .joinToString("") {
            // Each byte becomes two lowercase hex digits, so a byte of -1 prints as "ff" and 12
            // characters cover 6 bytes.
            String.format("%02x", it)
        }
        .take(12)
}
