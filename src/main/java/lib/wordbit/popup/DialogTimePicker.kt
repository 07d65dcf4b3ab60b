/*
 * Shows a time picker set to the hour and minute parsed from timeText, or to now. OK reuses that
 * same calendar, so the date of timeText (or today) is kept. It sets the picked hour and minute
 * with zero seconds and milliseconds, and passes that moment and the zone offset to the listener
 * from setOnTimeChanged before closing. Cancel only closes.
 */
package lib.wordbit.popup

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.TimePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager

/**
 * Picks a time of day. It starts on the time of [timeText] ("yyyy-MM-dd HH:mm", now when empty or
 * unreadable); OK reports that day at the picked hour and minute, with the time zone's offset from
 * UTC in minutes.
 */
open class DialogTimePicker(activity: Activity, private val timeText: String) : BaseDialog(activity) {
    private var onTimeChanged: ((Date, Int) -> Unit)? = null
    /**
     * Subclasses override this to choose the AM/PM form; onCreate reads it once.
     */
    protected open val is24HourView: Boolean = true
    lateinit var timePicker: TimePicker

    fun setOnTimeChanged(listener: (Date, Int) -> Unit) {
        onTimeChanged = listener
    }

    private fun startTime(): Calendar = Calendar.getInstance().apply {
        runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(timeText) }.getOrNull()?.let { this.time = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_time_picker)
        timePicker = findViewById(R.id.time_picker)
        val start = startTime()
        timePicker.setIs24HourView(is24HourView)
        timePicker.hour = start[Calendar.HOUR_OF_DAY]
        timePicker.minute = start[Calendar.MINUTE]

        val okButton = findViewById<Button>(R.id.button_ok)
        val cancelButton = findViewById<Button>(R.id.button_cancel)
        ThemeManager.applyButtonTheme(okButton)
        ThemeManager.applyButtonTheme(cancelButton)
        cancelButton.setOnClickListener { dismiss() }
        okButton.setOnClickListener {
            // This changes start, the single calendar made in onCreate, so a second OK starts from
            // the first pick's date.
            val picked = start.apply {
                set(Calendar.HOUR_OF_DAY, timePicker.hour)
                set(Calendar.MINUTE, timePicker.minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }.time
            // getOffset gives milliseconds for that instant, daylight saving included; dividing by
            // 60000 gives minutes, so UTC+9 gives 540.
            onTimeChanged?.invoke(picked, TimeZone.getDefault().getOffset(picked.time) / 60000)
            dismiss()
        }
    }
}
