// Stand-in for the Vungle/Liftoff SDK (com.vungle.ads.VungleError): code and message of a failed load or play.
package com.vungle.ads

open class VungleError(val code: Int, val errorMessage: String) : Exception(errorMessage) {
    companion object {
        const val NO_SERVE = 10001
        const val AD_NOT_LOADED = 210
    }
}
