package lib.wordbit.userdelivery

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.NumberPicker
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.delivery.DeliveryAlarmManager

/**
 * Picks how often a memo type is delivered: 1 = 15 minutes, 2 = 30 minutes, n = n - 2 hours (up
 * to 24 hours). It opens on [current] (milliseconds). After the listener has stored the choice,
 * the delivery alarms are set again so the next delivery follows it.
 */
class DialogMyDeliverySetting(context: Context, private val current: Long) : BaseDialog(context) {

    private var listener: ((Int) -> Unit)? = null

    fun setOnIntervalSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_numberpicker)
        val picker = findViewById<NumberPicker>(R.id.number_picker)
        val ok = findViewById<Button>(R.id.button_ok)
        ok.setBackgroundResource(ThemeManager.getButtonBackgroundResource())

        val labels = (1..MAX).map { selection ->
            when (selection) {
                1 -> context.getString(R.string.noti_permission_sub_every_minute, 15)
                2 -> context.getString(R.string.noti_permission_sub_every_minute, 30)
                3 -> context.getString(R.string.noti_permission_sub_every_hour, 1)
                else -> context.getString(R.string.noti_permission_sub_every_hours, selection - 2)
            }
        }
        picker.minValue = 1
        picker.maxValue = MAX
        picker.displayedValues = labels.toTypedArray()
        picker.wrapSelectorWheel = false
        picker.value = selectionOf(current)

        ok.setOnClickListener {
            listener?.invoke(picker.value)
            DeliveryAlarmManager.setAlarm(context)
            dismiss()
        }
    }

    companion object {
        private const val MAX = 26
        private const val MINUTE = 60 * 1000L

        /** The picker position of an interval in milliseconds. */
        fun selectionOf(interval: Long): Int = when {
            interval <= 15 * MINUTE -> 1
            interval <= 30 * MINUTE -> 2
            else -> (interval / MyMemoDeliverySettingActivity.ONE_HOUR + 2).toInt().coerceIn(3, MAX)
        }
    }
}
