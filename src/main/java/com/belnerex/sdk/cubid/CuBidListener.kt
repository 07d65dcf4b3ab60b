/*
 * Result callback; a failure may carry a CubidError or nothing.
 */
package com.belnerex.sdk.cubid

import com.belnerex.sdk.cubid.util.CubidError

interface CuBidListener {
    fun onSuccess()
    fun onFailed(error: CubidError? = null)
}
