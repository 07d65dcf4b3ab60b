/*
 * Shows a list of choices from OffAppItemAdapter. On Done, it passes the selected item's key,
 * converted to an absolute due time in epoch milliseconds, and the item's title to a
 * SelectListener. onCreate binds the views. onAttachedToWindow then builds a new adapter, wires
 * the buttons, applies the theme and finally refreshes the adapter's data. Cancel dismisses
 * without calling the listener.
 */
package lib.wordbit.setting.others

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager

class DialogOffApp : BaseDialog() {

    interface SelectListener {
        /**
         * dueTime is 0 when the key is empty or not recognized, and title is null when there is no
         * adapter.
         */
        fun onSelected(dueTime: Long?, title: String?)
    }

    lateinit var titleLayout: LinearLayout
    lateinit var titleIcon: ImageView
    lateinit var titleText: TextView
    lateinit var list: RecyclerView
    /**
     * Nullable because it is created in setupList on each attach, which replaces the previous
     * adapter and its selection.
     */
    var adapter: OffAppItemAdapter? = null
    lateinit var cancelButton: Button
    lateinit var doneButton: Button

    var listener: SelectListener? = null

    private fun applyTheme() {
        titleLayout.setBackgroundColor(ThemeManager.getTitleBackgroundColor())
        ThemeManager.applyButtonTheme(cancelButton)
        ThemeManager.applyButtonTheme(doneButton)
    }

    private fun setupList() {
        adapter = OffAppItemAdapter(context)
        list.adapter = adapter
    }

    private fun setupTitle() {
        titleIcon.setImageResource(R.drawable.setting_off_icon)
        titleText.setText(R.string.setting_onscreen_expire_time_title)

        setupList()
    }


    private fun setListeners() {
        cancelButton.setOnClickListener { v: View? -> dismiss() }
        doneButton.setOnClickListener { v: View? ->
            if (listener != null) {
                // The adapter's selected key is a minute count stored as a string, and toDueTime
                // parses it.
                val key = if (adapter == null) null else adapter!!.selectedKey
                val title = if (adapter == null) null else adapter!!.selectedTitle
                if (listener != null) {
                    // A null key reaches toDueTime, which returns 0.
                    listener!!.onSelected(toDueTime(key), title)
                }
            }
            dismiss()
        }
    }

    /**
     * With now = T, "30" gives T + 30 × 60000 = T + 1,800,000. "-1" gives local midnight at the
     * start of the next day. "0", other negatives and empty input give 0. Non-numeric text throws
     * NumberFormatException.
     */
    fun toDueTime(minute: String?): Long {
        if (!TextUtils.isEmpty(minute)) {
            val minuteInt = minute!!.toInt()
            val nowTime = System.currentTimeMillis()

            if (minuteInt > 0) {
                return nowTime + minuteInt * 60000L
            } else {
                // -1 means "until tomorrow midnight"
                if (minuteInt == -1) {
                    return toTimeMillis(1, 0, 0)
                }
            }
        }
        return 0
    }

    /**
     * Sets the clock fields on today's date in the default time zone first, then adds days. For
     * example, (1, 0, 0) at 15:20 gives 00:00:00.000 of the next day.
     */
    fun toTimeMillis(day: Int, hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        now[Calendar.HOUR_OF_DAY] = hour
        now[Calendar.MINUTE] = minute
        now[Calendar.SECOND] = 0
        now[Calendar.MILLISECOND] = 0
        now.add(Calendar.DATE, day)
        return now.time.time
    }

    /**
     * This runs last in onAttachedToWindow, after setupList has made the adapter, so the null
     * check passes there.
     */
    fun refreshAdapter() {
        if (adapter != null) {
            adapter!!.refreshData()
        }
    }

    fun setSelectListener(listener: SelectListener?) {
        this.listener = listener
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        setupTitle()

        setListeners()
        applyTheme()

        refreshAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)

        titleLayout = findViewById<View>(R.id.layout_title) as LinearLayout
        titleIcon = findViewById<View>(R.id.icon_title) as ImageView
        titleText = findViewById<View>(R.id.text_title) as TextView
        list = findViewById<View>(R.id.list) as RecyclerView

        cancelButton = findViewById<View>(R.id.button_cancel) as Button
        doneButton = findViewById<View>(R.id.button_done) as Button
    }

}
