/*
 * Shows the notification-permission prompt as a plain dialog, a PermissionDialog subclass that
 * reports through its listener. onCreate inflates the layout, makes the window background
 * transparent, sets the title, and hides the description for two package-name matches. The OK
 * button either opens notification settings, when the system says a rationale should be shown, or
 * runs a TedPermission request whose callbacks call the listener. cancel() reports a denial, so a
 * cancelled dialog counts as denied.
 */
package lib.page.core.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission

import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.databinding.DialogNotiPermissionBinding
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger

class NotificationPermissionDialog(context: Context) : PermissionDialog(context) {

    /**
     * Each cancel reports onDenied to the listener, after super.cancel() has run.
     */
    override fun cancel() {
        super.cancel()
        CLog.d("DIALOG_TRACE", "CANCEL!!!")
        listener?.onDenied()
    }
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: DialogNotiPermissionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogNotiPermissionBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)
        // A transparent window background lets the layout's own background set the visible shape.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val mainColor = ContextCompat.getColor(context, R.color.permission_theme_color)
        val title = context.getString(R.string.noti_permission_ment)
        val subtitle = context.getString(R.string.noti_permission_ment_point)

        val spannable = SpannableString(title)
        binding.titleField.setText(title)

        EventLogger.sendEventLog("create_permission_noti_dialog")

        // packageName may be null; the == true comparison then treats it as no match, and the
        // description stays visible.
        if (BaseApplication2.getInstance().packageName?.let {
                it.contains("net.dayword") || it.contains("com.joymemory")
            } == true) {
            binding.descPermission.visibility = View.GONE
        }

        // When activity is null, neither branch runs and okBtn gets no click listener.
        activity?.let { activity ->
            // 권한을 거부했었는지 아닌지에 따라, 로그 처리
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                // 권한을 한번 거부한 상태
                // 알람 권한 설정 화면으로 넘어가는 로직, 정상적으로 실행이 되지 않을 경우에 예외처리 수행
                binding.okBtn.setOnClickListener {
                    try {
                        EventLogger.sendEventLog("click_permission_noti_ok_btn")
                        EventLogger.sendEventLog("permission_noti_rejected_call")
                        // This is the same choice as in the bottom-sheet version: notification
                        // settings on API 26+, app details below that.
                        val screenIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Android O and above
                            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        } else {
                            // Below Android O
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:" + activity.packageName))
                        }
                        context.startActivity(screenIntent)
                    } catch (e: Exception) {
                        // If starting the chosen screen throws, for example because no activity
                        // handles the action, the app details screen is tried instead. An
                        // exception from this retry is not caught here.
                        val screenIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:" + activity.packageName))
                        context.startActivity(screenIntent)
                    }
                    // The dialog is dismissed after either attempt; the listener is not called on
                    // this path.
                    dismiss()
                }
            } else {
                // 권한을 한번도 거부하지 않은 상태(혹은 최초 상태)
                EventLogger.sendEventLog("permission_noti_first_call")
                binding.okBtn.setOnClickListener {
                    EventLogger.sendEventLog("click_permission_noti_ok_btn")
                    // check() returns before the user answers. dismiss() below therefore runs
                    // first, and the callbacks reach the listener after the dialog is gone.
                    TedPermission.create()
                        .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                        .setPermissionListener(object : PermissionListener {
                            override fun onPermissionDenied(deniedPermissions: List<String?>) {
                                EventLogger.sendEventLog("permission_noti_denied")
                                listener?.onDenied()
                            }

                            override fun onPermissionGranted() {
                                EventLogger.sendEventLog("permission_noti_granted")
                                listener?.onGranted()
                            }
                        }).check()
                    dismiss()
                }
            }
        }
    }
}
