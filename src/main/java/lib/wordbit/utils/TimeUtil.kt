package lib.wordbit.utils

import java.text.SimpleDateFormat
import java.util.Locale

object TimeUtil {
    /** [millis] written with [pattern] in the device's time zone, with ASCII digits. */
    fun formatTime(pattern: String, millis: Long): String =
        SimpleDateFormat(pattern, Locale.ENGLISH).format(millis)
}
