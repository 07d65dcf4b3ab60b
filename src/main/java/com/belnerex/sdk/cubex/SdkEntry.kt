/*
 * Holds the SDK's fixed name, version and publisher values as read-only properties; initialize
 * copies the publisher values into the app metadata.
 */
package com.belnerex.sdk.cubex

internal object SdkEntry {

    private var _name = "com.belnerex.sdk.cubex"
    private var _version = "1.3.0"
    private var _publisherId = "YOUR_PUBLISHER_ID"
    private var _publisherName = "cubex_sdk"

    val name get() = _name
    val version get() = _version
    val publisherId get() = _publisherId
    val publisherName get() = _publisherName
}
