/*
 * Holds the fields a native ad needs for rendering; each is mutable and stays null until it is
 * set.
 */
package com.belnerex.sdk.cubex

data class NativeRenderData (
    var mainTitle: String? = null,
    var subTitle: String? = null,
    var mediaUrl: String? = null,
    var iconUrl: String? = null,
    var actionText: String? = null,
    var price: String? = null,
    var actionUrl: String? = null
){
    /**
     * Replaces the data class toString with one field per line; an unset field prints as null, for
     * example iconUrl=null.
     */
    override fun toString(): String {
        return "NativeRenderData(\n" +
                "mainTitle=$mainTitle,\n" +
                "subTitle=$subTitle,\n" +
                "mediaUrl=$mediaUrl,\n" +
                "iconUrl=$iconUrl,\n" +
                "actionText=$actionText,\n" +
                "price=$price,\n" +
                "actionUrl=$actionUrl\n" +
                ")"
    }

}
