/*
 * Wraps a native entry with an id and a tag id. It passes these, plus the entry's bid floor,
 * currency and display-manager fields, up to ImpressionConfig.
 */
package com.belnerex.sdk.cubex

internal data class NativeAdEntry(
        val _id: String,
        val _tagId: String,
        val nativeEntry: NativeBaseEntry
) : ImpressionConfig(id = _id,
        tagId = _tagId,
        bidFloor = nativeEntry.bidFloor,
        displayManager = nativeEntry.displayManager,
        displayManagerVersion = nativeEntry.displayManagerVersion,
        bidFloorCurrency = nativeEntry.bidFloorCurrency)
