/*
 * Exception that wraps a CubidError and takes its message from it. The error itself is private.
 */
package com.belnerex.sdk.cubid

import com.belnerex.sdk.cubid.util.CubidError

class CubidException(private val reason: CubidError) : Exception(reason.message)
