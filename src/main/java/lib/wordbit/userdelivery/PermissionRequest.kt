/*
 * Acts as the OK answer of a Popup and asks the system for the photo permission that fits the
 * device's API level.
 */
package lib.wordbit.userdelivery

import android.Manifest
import android.os.Build
import lib.wordbit.popup.Popup

/** The confirmed request for the photo permission the gallery sheet needs. */
class PermissionRequest(private val activity: UserEditActivity) : Popup.Listener1Button {
    override fun onClick() {
        // From Android 13 on, image access is its own permission; earlier versions ask for
        // storage.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        activity.requestPermissions(arrayOf(permission), REQUEST_CODE)
    }

    companion object {
        /**
         * The answer comes back to the activity under this code.
         */
        const val REQUEST_CODE = 3001
    }
}
