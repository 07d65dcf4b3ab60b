/*
 * Debug logging that writes nothing unless CuBid.tracerMode is on. Every level goes to Log.d under
 * the tag "cubid", with the level's raw value as a prefix. CubidLogger forwards both of its
 * functions to the top-level c_print.
 */
package com.belnerex.sdk.cubid

import android.util.Log

fun c_print(msg: String, level: LogLevel? = LogLevel.DEBUG, detail: String? = null) {

    if (CuBid.tracerMode) {
        // For example, msg "start" with detail "x" logs "<raw> start ==> x". A null level prints
        // "null".
        Log.d("cubid", "${level?.raw} $msg" + (if (detail == null) "" else " ==> $detail"))
    }
}

object CubidLogger {
    fun c_print(msg: String, level: LogLevel? = LogLevel.DEBUG, detail: String? = null) =
        com.belnerex.sdk.cubid.c_print(msg, level, detail)

    fun log(msg: String, level: LogLevel? = LogLevel.DEBUG, detail: String? = null) = c_print(msg, level, detail)
}
