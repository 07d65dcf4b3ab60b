/*
 * Writes debug log lines under the cubex tag only while tracer mode is on, and CubeXLog just
 * forwards to the top-level function.
 */
package com.belnerex.sdk.cubex

import android.util.Log

fun cx_print(msg: String, logLevel: LogLevel? = LogLevel.DEBUG, identifier: String? = null) {
    // Every level goes through Log.d, and a null level prints as "null", e.g. "null hi ==> x".
    if (CubeXSettings.tracerMode) Log.d("cubex", "${logLevel?.raw} $msg${if (identifier == null) "" else " ==> $identifier"}")
}

object CubeXLog {
    fun cx_print(msg: String, logLevel: LogLevel? = LogLevel.DEBUG, identifier: String? = null) =
        com.belnerex.sdk.cubex.cx_print(msg, logLevel, identifier)
}
