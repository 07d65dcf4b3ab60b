package com.belnerex.sdk.cubex

import java.security.NoSuchAlgorithmException

/**
 * An ad request descriptor whose settings give it a unique id.
 */
abstract class BaseEntry {
    @Throws(NoSuchAlgorithmException::class)
    abstract fun createUniqueId(): String

    @Throws(NoSuchAlgorithmException::class)
    fun getUniqueId(): String = createUniqueId()
}
