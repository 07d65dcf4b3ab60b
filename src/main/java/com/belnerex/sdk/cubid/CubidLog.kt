package com.belnerex.sdk.cubid

/**
 * Logs a message tagged with the hash code of the mediation list it belongs to.
 */
internal object CubidLog {
    fun logWithHashcode(list: List<MediationEntry>, sb: StringBuilder, msg: String, level: LogLevel) {
        CubidLogger.c_print(msg, level, sb.append(list.hashCode()).toString())
    }

    fun appendHashcodeAndLog(list: List<MediationEntry>, sb: StringBuilder, msg: String, level: LogLevel) =
        logWithHashcode(list, sb, msg, level)
}
