/*
 * Image MIME type strings for GIF and JPEG content.
 */
package com.belnerex.sdk.cubex

enum class MimeType(val value: String) {
    GIF("image/gif"),
    JPEG("image/jpeg")
}
