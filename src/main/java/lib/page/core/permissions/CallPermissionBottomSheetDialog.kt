/*
 * Built through newInstance, the sheet is shown by the host, which may register a dismiss callback
 * first. Each button logs an event through EventLogger before it acts, and every way the sheet
 * closes ends in onDismiss, which runs that callback. The OK path either launches the system's
 * app-details screen or hands the request to TedPermission, whose listener closes the sheet once
 * the answer arrives.
 */
package lib.page.core.permissions

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import lib.page.core.R
import lib.page.core.util.BaseCoreBottomSheetDialog
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Sheet asking for the phone-state permission (used to pause during calls). OK asks the system,
 * or opens the app's settings once the user has refused before; the sheet closes on the answer.
 */
class CallPermissionBottomSheetDialog : BaseCoreBottomSheetDialog() {

    /**
     * Kept only in memory: a sheet recreated by the fragment manager has no callback, so its
     * dismissal notifies no one.
     */
    private var onDismiss: (() -> Unit)? = null

    /** [listener] runs each time the sheet goes away, whatever the answer. */
    fun setOnDismiss(listener: () -> Unit) {
        onDismiss = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.bottom_sheet_call_permission, container, false)
        val packageName = requireContext().packageName
        // An app whose package name contains "wordbit" gets the call-specific title; every other
        // app gets the default one.
        view.findViewById<TextView>(R.id.text_title).setText(
            if (packageName.contains("wordbit")) R.string.title_call_permission else R.string.title_call_default_permission
        )
        view.findViewById<View>(R.id.btn_cancel).onThrottleClick {
            EventLogger.sendEventLog("click_no_call_permission")
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.btn_ok).onThrottleClick {
            EventLogger.sendEventLog("click_ok_call_permission")
            // When the system says a rationale should be shown for READ_PHONE_STATE, the user is
            // sent to this app's details page in settings and the sheet closes at once, without
            // waiting for a return.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_PHONE_STATE)) {
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                dismissAllowingStateLoss()
            } else {
                // TedPermission answers through the listener later, possibly after the sheet is
                // gone, so both branches check isAdded before dismissing.
                TedPermission.create()
                    .setPermissions(Manifest.permission.READ_PHONE_STATE)
                    .setPermissionListener(object : PermissionListener {
                        override fun onPermissionGranted() {
                            EventLogger.sendEventLog("permission_phone_granted")
                            if (isAdded) dismissAllowingStateLoss()
                        }

                        override fun onPermissionDenied(deniedPermissions: List<String>?) {
                            EventLogger.sendEventLog("permission_phone_denied")
                            if (isAdded) dismissAllowingStateLoss()
                        }
                    }).check()
            }
        }
        EventLogger.sendEventLog("create_call_permission_sheet")
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base class's own dismiss handling, so the host hears of the close after
        // the sheet has handled it.
        onDismiss?.invoke()
    }

    companion object {
        fun newInstance(): CallPermissionBottomSheetDialog = CallPermissionBottomSheetDialog().apply { arguments = Bundle() }
    }
}
