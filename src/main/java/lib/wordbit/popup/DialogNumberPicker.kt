/*
 * Shows a number picker limited to 1–50, starting from the stored review interval, and passes the
 * chosen value to valueListener when OK is tapped. onCreate binds the views and sets the button
 * background; onAttachedToWindow then configures the picker and the OK handler, so it depends on
 * onCreate having run.
 */
package lib.wordbit.popup

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import lib.page.core.util.EventLogger
import lib.page.core.util.TextUtil
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.moreinfo.dao.PreferenceUtils

class DialogNumberPicker(context: Context, val prevNumber: Int) : BaseDialog(context) {

    var okButton: Button? = null
    var numberPicker: NumberPicker? = null
    var valueListener: ((Int) -> Unit)? = null


    private fun applyFont() {
        TextUtil.applyFontFromAsset(okButton, "font/Quicksand-Bold.ttf")
    }

    private fun setupPicker() {
        numberPicker?.maxValue = 50
        numberPicker?.minValue = 1
        // The start value comes from PreferenceUtils, not from prevNumber.
        numberPicker?.value = PreferenceUtils.getReviewInterval()
        numberPicker?.wrapSelectorWheel = false

        okButton!!.setOnClickListener {
            numberPicker?.let {
                val newNumber = it.value
                valueListener?.invoke(newNumber)

                // Logs the value in buckets of ten: 27 gives suffix 2, 1–9 give 0, and 50 gives 5.
                EventLogger.sendEventLog("final_review_interval_number_${newNumber / 10}")
            }

            dismiss()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupPicker()
        applyFont()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_numberpicker)
        okButton = findViewById<View>(R.id.button_ok) as Button
        numberPicker = findViewById(R.id.number_picker)
        okButton?.setBackgroundResource(ThemeManager.getButtonBackgroundResource())
    }
}
