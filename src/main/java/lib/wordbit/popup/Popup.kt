package lib.wordbit.popup

import android.app.AlertDialog
import lib.page.core.BaseApplication2
import lib.wordbit.R
import lib.wordbit.userdelivery.DoOnConfirm

/**
 * The app's small message popups, shown over the activity in front (nothing is shown when no
 * activity is in front).
 */
object Popup {

    /** The answer of a popup with one button that counts. */
    interface Listener1Button {
        fun onClick()
    }

    /** Title and description with Cancel and OK; only OK reaches [listener]. */
    fun showConfirm(iconRes: Int, titleRes: Int, descRes: Int, listener: Listener1Button?) {
        val activity = BaseApplication2.getCurrentActivity() ?: return
        AlertDialog.Builder(activity)
            .setIcon(iconRes)
            .setTitle(titleRes)
            .setMessage(descRes)
            .setNegativeButton(R.string.setting_cancel, null)
            .setPositiveButton(R.string.setting_ok) { _, _ -> listener?.onClick() }
            .show()
    }

    /** Title and [content] with one button labelled [okRes], which reaches [listener]. */
    fun showIconPopup(iconRes: Int, titleRes: Int, content: String, okRes: Int, listener: Listener1Button?) {
        val activity = BaseApplication2.getCurrentActivity() ?: return
        AlertDialog.Builder(activity)
            .setIcon(iconRes)
            .setTitle(titleRes)
            .setMessage(content)
            .setPositiveButton(okRes) { _, _ -> listener?.onClick() }
            .show()
    }

    /** [content] with Cancel and OK; [listener] hears 1 for OK and 0 for Cancel. */
    fun showConfirmPopup(content: String, listener: DoOnConfirm) {
        val activity = BaseApplication2.getCurrentActivity() ?: return
        AlertDialog.Builder(activity)
            .setMessage(content)
            .setNegativeButton(R.string.setting_cancel) { _, _ -> listener.doOnConfirm(0) }
            .setPositiveButton(R.string.setting_ok) { _, _ -> listener.doOnConfirm(1) }
            .show()
    }
}
