/*
 * Shows a two-button dialog whose texts travel in the fragment arguments. newInstance stores them
 * in a Bundle and onCreateView reads them back with requireArguments, so an instance made with the
 * plain constructor throws IllegalStateException there. OK runs the listener from addOkListener,
 * then closes; cancel only closes.
 */
package lib.page.core.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import lib.page.core.R
import lib.page.core.util.BaseCoreDialog

/** A question with an OK and a cancel button; a null text keeps the default (or hides the title). */
class DialogTwoButton : BaseCoreDialog() {

    /**
     * Held only in this instance, not in the arguments; with none set, OK just closes the dialog.
     */
    private var okListener: (() -> Unit)? = null

    /** Runs when OK is pressed, before the dialog closes. */
    fun addOkListener(listener: () -> Unit) {
        okListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_two_button, container, false)
        val args = requireArguments()
        view.findViewById<TextView>(R.id.text_title).apply {
            val title = args.getString(KEY_TITLE)
            text = title
            // Hidden for "" as well as null, so an empty title takes no space.
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.text_message).text = args.getString(KEY_MESSAGE)
        view.findViewById<TextView>(R.id.btn_ok).apply {
            // Unlike the message, which is set even when null and then shows empty, a button label
            // changes only when one is given.
            args.getString(KEY_OK)?.let { text = it }
            setOnClickListener {
                okListener?.invoke()
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.btn_cancel).apply {
            args.getString(KEY_CANCEL)?.let { text = it }
            setOnClickListener { dismiss() }
        }
        return view
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_OK = "ok"
        private const val KEY_CANCEL = "cancel"

        fun newInstance(title: String?, message: String?, ok: String?, cancel: String?): DialogTwoButton =
            DialogTwoButton().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_MESSAGE, message)
                    putString(KEY_OK, ok)
                    putString(KEY_CANCEL, cancel)
                }
            }
    }
}
