/*
 * Shows a dialog with a help image, a description and one button, whose texts come from resource
 * ids resolved when the dialog is built. onCreate finds the views, onAttachedToWindow fills them
 * and wires the button, and a click calls the listener before dismissing.
 */
package lib.page.core.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import lib.page.core.R
import lib.page.core.util.ViewExtensions

class DialogUseLockScreenDrawOverlay(
    context: Context,
    description: Int,
    desButton: Int,
    isIgnorePreButton: Boolean,
    listener: BaseDialog.Listener1Button?,
) : BaseDialog(context) {
    private val description: String
    private val buttonText: String

    private var helpImage: ImageView? = null
    private var descriptionText: TextView? = null
    private var okButton: Button? = null
    private var ignorePreButton = false

    private val listener: BaseDialog.Listener1Button?

    init {
        this.description = getContext().getText(description).toString()
        this.buttonText = getContext().getText(desButton).toString()
        this.ignorePreButton = isIgnorePreButton
        this.listener = listener
    }

    /**
     * Depends on onCreate having already found the views, since the non-null assertions throw
     * otherwise; the click is bound again on every attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helpImage!!.visibility = View.VISIBLE
        descriptionText!!.text = description
        okButton!!.text = buttonText
        bindOkButton()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_use_over_screen)

        helpImage = findViewById<View>(R.id.img_help_draw_overlay) as ImageView
        descriptionText = findViewById<View>(R.id.text_des) as TextView
        okButton = findViewById<View>(R.id.button_ok) as Button
    }


    private fun bindOkButton() {
        if (okButton != null) {
            with(ViewExtensions) {
                okButton!!.onThrottleClick { onOkClick() }
            }
        }
    }

    private fun onOkClick() {
        // The listener is called before the dialog closes.
        if (this.listener != null) this.listener.onClick()
        dismiss()
    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    override fun onBackPressed() {
    }
}
