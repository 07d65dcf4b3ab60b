package lib.wordbit._deprecate

import android.content.res.ColorStateList
import android.widget.TextView

/** Text colour helpers for views whose text follows their state. */
object NGUtilTextView {

    /** Gives [view] the colour [normal], [pressed] when pressed, [checked] when checked or selected, and [disabled] when disabled. */
    fun setStateTextColors(view: TextView, normal: Int, pressed: Int, checked: Int, disabled: Int) {
        view.setTextColor(
            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf()
                ),
                intArrayOf(disabled, checked, checked, pressed, normal)
            )
        )
    }
}
