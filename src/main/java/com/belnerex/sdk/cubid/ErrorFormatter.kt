package com.belnerex.sdk.cubid

import java.lang.reflect.InvocationTargetException

/**
 * Appends an exception's type and message to a log prefix; a reflective call is shown by its cause.
 */
object ErrorFormatter {
    fun format(e: Exception, sb: StringBuilder): String {
        val cause = if (e is InvocationTargetException) e.targetException ?: e else e
        return sb.append(cause.javaClass.simpleName).append(" : ").append(cause.message).toString()
    }
}
