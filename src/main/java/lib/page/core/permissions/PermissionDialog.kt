/*
 * Base dialog without a title bar that reports a permission outcome through an optional listener.
 */
package lib.page.core.permissions

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window

open class PermissionDialog protected constructor(context: Context) :
    Dialog(context) {
    var listener: DialogListener? = null
    /**
     * Null when the dialog is built from a context that is not an Activity.
     */
    var activity: Activity? = context as? Activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested in onCreate, before subclasses set their content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
    }

    interface DialogListener {
        fun onGranted()
        fun onDenied()
    }
}
