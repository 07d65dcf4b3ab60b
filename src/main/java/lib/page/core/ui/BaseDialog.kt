package lib.page.core.ui

import android.content.Context
import lib.core.CoreBaseDialog

/** Base of the library's one-button dialogs. */
open class BaseDialog(context: Context) : CoreBaseDialog(context) {

    /** Called when the dialog's single button is pressed. */
    interface Listener1Button {
        fun onClick()
    }
}
