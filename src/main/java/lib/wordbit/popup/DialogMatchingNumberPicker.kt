/*
 * Provides a dialog that lets the user pick a whole number of hours from 1 to 24 and passes the
 * choice to a listener on OK. onCreate inflates the layout and looks up the views.
 * onAttachedToWindow then configures the picker and font, so the setup relies on onCreate having
 * already assigned buttonOk and numberPicker.
 */
package lib.wordbit.popup

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import lib.page.core.util.TextUtil
import lib.wordbit.BaseDialog
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.delivery.others.DeliveryOthersActivity

/**
 * startTime is in milliseconds and only seeds the picker's initial value.
 */
class DialogMatchingNumberPicker(context: Context, val startTime: Long) :
    BaseDialog(context) {

    private var buttonOk: Button? = null
    var numberPicker: NumberPicker? = null
    private var listener: ((Int) -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        setupNumberPicker()

        applyFont()
    }

    private fun applyFont() {
        TextUtil.applyFontFromAsset(buttonOk, "font/Quicksand-Bold.ttf")
    }

    /**
     * Produces the labels "1" through "24"; their count must equal maxValue − minValue + 1 for the
     * picker to accept them.
     */
    private fun createDisplayedValues(): Array<String> {
        return (1..24).toList().map { it.toString() }.toTypedArray()
    }

    private fun setupNumberPicker() {
        val max = 24
        val min = 1

        numberPicker?.maxValue = max
        numberPicker?.minValue = min
        // Converts milliseconds to whole hours by integer division; for example, 3.5 hours in
        // milliseconds yields 3.
        numberPicker?.value = (startTime / DeliveryOthersActivity.hourInMillis).toInt()
        numberPicker?.wrapSelectorWheel = false
        numberPicker?.displayedValues = createDisplayedValues()
        buttonOk?.setOnClickListener(::onOkClick) // 익명함수 하나면 이렇게 Method 참조로 바꿀 수 있다. 바깥 클래스의 멤버에 접근해야하는 경우 어쩔 수 없음.
    }

    private fun onOkClick(v: View) {
        numberPicker?.let {
            // The value is in 1..24; with no listener set, OK only dismisses.
            listener?.invoke(it.value) // Callback the new value.
        }

        dismiss()
    }

    /**
     * Passing null clears a previously set callback.
     */
    fun setListener(listener: ((Int) -> Unit)?) { // Nullable
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_numberpicker)
        buttonOk = findViewById<View>(R.id.button_ok) as Button
        numberPicker = findViewById(R.id.number_picker)

        buttonOk?.setBackgroundResource(ThemeManager.getButtonBackgroundResource())
    }

}
