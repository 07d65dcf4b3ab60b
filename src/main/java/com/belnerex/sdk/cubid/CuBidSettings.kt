package com.belnerex.sdk.cubid

import android.content.Context
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlin.jvm.JvmStatic

/**
 * A facade class for managing CuBid SDK configurations.
 *
 * All methods in this class delegate to the CuBid companion object.
 */
object CuBidSettings {

    // debug mode
    @JvmStatic
    fun setDebugMode(isDebug: Boolean) {
        CuBid.debugMode = isDebug
    }

    // debug mode
    @JvmStatic
    fun getDebugMode(): Boolean {
        return CuBid.debugMode
    }

    // Initialization methods

    @JvmStatic
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun initialize(context: Context, setId: String, userId: String, cubidInitListener: CuBidInitListener? = null) {
        CuBid.initialize(context, setId, userId, cubidInitListener)
    }

    // Utility methods
    @JvmStatic
    fun isInitialized(): Boolean {
        return CuBid.isInitialized
    }
}
