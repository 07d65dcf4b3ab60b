/*
 * Describes a native request from publisher and version data, a price floor, security and spec
 * values, and optional title, image, text, price and action items, and derives an id from them.
 */
package com.belnerex.sdk.cubex

import java.security.NoSuchAlgorithmException

data class NativeBaseEntry(
    val displayManager: String = SdkEntry.publisherName,
    val displayManagerVersion: String = SdkEntry.version,
    val bidFloor: Float = 0.01f,
    val bidFloorCurrency: String = "USD",
    val secure: Int = 1,
    val version: String = "1.2",
    val titleItem: TitleItemEntry?,
    val mainImage: MainImageItemEntry?,
    val subImage: SubImageItemEntry?,
    val subText: SubTextItemEntry?,
    val priceText: PriceItemEntry?,
    val actionText: ActionItemEntry?,
) : BaseEntry() {
    @Throws(NoSuchAlgorithmException::class)
    override fun createUniqueId(): String {
        // Joins the fields into one string in fixed order and passes it to sha256Base64. A missing
        // item appends "null", and a bidFloor of 0.01f adds "0.01", so entries with equal fields
        // build equal input strings.
        return StringBuilder()
            .append(displayManager)
            .append(displayManagerVersion)
            .append(bidFloor)
            .append(bidFloorCurrency)
            .append(secure)
            .append(version)
            .append(titleItem?.id?.number)
            .append(titleItem?.length)
            .append(mainImage?.id?.number)
            .append(mainImage?.width)
            .append(mainImage?.height)
            .append(subImage?.id?.number)
            .append(subImage?.width)
            .append(subImage?.height)
            .append(subText?.id?.number)
            .append(subText?.length)
            .append(priceText?.id)
            .append(priceText?.length)
            .append(actionText?.id?.number)
            .append(priceText?.length)
            .append(actionText?.id?.number)
            .append(actionText?.length)
            .toString()
            .sha256Base64()
    }
}
