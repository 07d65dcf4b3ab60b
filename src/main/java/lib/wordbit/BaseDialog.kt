package lib.wordbit

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import lib.page.core.BaseApplication2

/**
 * The base of the app's plain dialogs: no title bar, and a transparent window so the layout's own
 * background shows. Made without a context, it belongs to the activity in front.
 */
open class BaseDialog(context: Context) : android.app.Dialog(context) {

    constructor() : this(BaseApplication2.getCurrentActivity() ?: BaseApplication2.getAppContext())

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
