package lib.wordbit.popup

import android.app.Activity

/**
 * Picks the time of the learning report: a DialogTimePicker that starts on the stored report time
 * ([time] may be null or empty: now), in the 24-hour or the AM/PM form.
 */
class DialogStatisticTimePicker(activity: Activity, time: String?, private val twentyFourHours: Boolean) :
    DialogTimePicker(activity, time ?: "") {
    override val is24HourView: Boolean
        get() = twentyFourHours
}
