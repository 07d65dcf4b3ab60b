/*
 * Builds a dialog of radio buttons in code, one for each size from 70 to 150 percent, for the
 * preference key given to newInstance. The stored percent, or 100 when unset, starts checked. A
 * click stores the new percent, posts an InfoboxSizeEvent so listeners reload their sizes, and
 * closes the dialog.
 */
package lib.wordbit.hanja

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.BaseCoreDialogFragment
import lib.wordbit.R
import lib.wordbit.events.InfoboxSizeEvent
import org.greenrobot.eventbus.EventBus

/**
 * Lets the user pick the size (a percent of the default) of one part of the hanja card; the
 * setting key names the part. The choice is stored and announced with an InfoboxSizeEvent.
 */
class HanjaFontSetting : BaseCoreDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Create the dialog through newInstance: without its KEY argument, requireArguments or the
        // !! throws.
        val key = requireArguments().getString(KEY)!!
        val current = SharedPreferenceManager.getInt(key, 100)
        val group = RadioGroup(context)
        for (percent in PERCENTS) {
            group.addView(RadioButton(context).apply {
                id = View.generateViewId()
                text = if (percent == 100) "$percent%" + getString(R.string.hanja_setting_default) else "$percent%"
                // A stored value that is not in PERCENTS, such as 90, leaves every button
                // unchecked.
                isChecked = percent == current
                setOnClickListener {
                    SharedPreferenceManager.setInt(key, percent)
                    EventBus.getDefault().post(InfoboxSizeEvent())
                    // Allowing state loss lets the click close the dialog even after the host has
                    // saved its state.
                    dismissAllowingStateLoss()
                }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            setBackgroundResource(R.color.main_card_bg)
            addView(TextView(context).apply { setText(R.string.hanja_setting_title) })
            addView(group)
        }
    }

    companion object {
        private const val KEY = "KEY"
        private val PERCENTS = listOf(70, 85, 100, 115, 130, 150)

        fun newInstance(key: String): HanjaFontSetting = HanjaFontSetting().apply {
            arguments = Bundle().apply { putString(KEY, key) }
        }
    }
}
