package com.belnerex.sdk.cubex

import com.google.gson.annotations.SerializedName

/**
 * Title asset.
 * <p>
 * This object contains the text associated with the title element.
 */
data class AssetTitle(

    /**
     * Text of the title.
     */
    @SerializedName("text")
    val text: String)
