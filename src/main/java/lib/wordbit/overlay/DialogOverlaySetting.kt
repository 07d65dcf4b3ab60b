package lib.wordbit.overlay

import android.app.Activity
import android.os.Bundle
import android.widget.RadioGroup
import lib.page.core.SharedPreferenceManager
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.moreinfo.dao.PreferenceUtils

/**
 * The overlay settings: whether the overlay shows how many words remain. The choice is stored
 * (read back through PreferenceUtils.isOverlayCountHidden) and given to the select listener.
 */
class DialogOverlaySetting(activity: Activity) : BaseDialog(activity) {
    private var onSelect: ((countHidden: Boolean) -> Unit)? = null

    fun setOnSelectListener(listener: (countHidden: Boolean) -> Unit) {
        onSelect = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_overlay_setting)
        val group = findViewById<RadioGroup>(R.id.radio_overlay_count)
        group.check(if (PreferenceUtils.isOverlayCountHidden()) R.id.radio_hide_count else R.id.radio_show_count)
        group.setOnCheckedChangeListener { _, checkedId ->
            val hidden = checkedId == R.id.radio_hide_count
            SharedPreferenceManager.setBoolean(KEY_OVERLAY_COUNT_HIDDEN, hidden)
            onSelect?.invoke(hidden)
        }
        findViewById<android.view.View>(R.id.btn_close).setOnClickListener { dismiss() }
    }

    companion object {
        /** The preference PreferenceUtils.isOverlayCountHidden reads. */
        const val KEY_OVERLAY_COUNT_HIDDEN = "KEY_OVERLAY_COUNT_HIDDEN"
    }
}
