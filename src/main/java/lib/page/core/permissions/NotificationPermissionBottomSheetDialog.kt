/*
 * Shows a notification-permission prompt as a bottom sheet, styles it from the host package name,
 * and reports the result to a PermissionDialog.DialogListener. onCreateView picks one of two
 * button actions: if the system says a rationale should be shown, the button opens the
 * notification settings screen through an Activity Result launcher; otherwise it runs a
 * TedPermission request for POST_NOTIFICATIONS. The permission callbacks set outcomeReported, call
 * the listener and dismiss the sheet. onDismiss then reports only when no callback has done so,
 * judging by the current permission state. onStart clears the sheet container's background once
 * the dialog exists.
 */
package lib.page.core.permissions

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission

import lib.page.core.R
import lib.page.core.databinding.BottomSheetNotiPermissionBinding
import lib.page.core.util.BaseCoreBottomSheetDialog
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * Class-wide suppression covers the deprecated onActivityResult override below.
 */
@Suppress("DEPRECATION")

class NotificationPermissionBottomSheetDialog : BaseCoreBottomSheetDialog() {
    /**
     * Assigned in onCreateView; binding asserts it is non-null on every read.
     */
    var _binding: BottomSheetNotiPermissionBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    val binding: BottomSheetNotiPermissionBinding get() = _binding!!
    /**
     * Receives onGranted or onDenied; when null, outcomes are only sent as event logs.
     */
    var listener: PermissionDialog.DialogListener? = null

    var onDismiss: (() -> Unit)? = null

    /**
     * True once a TedPermission callback has called the listener; onDismiss reads it so the
     * outcome is not reported a second time.
     */
    private var outcomeReported = false

    companion object {
        private val REQ_ONLY_OVERLAY: String = "reqOnlyOverlay"
        private val AUTO_START: String = "autoStart"

        /**
         * The argument bundle stays empty; the listener is kept in a field rather than in the
         * arguments.
         */
        fun newInstance(
            listener: PermissionDialog.DialogListener?
        ): NotificationPermissionBottomSheetDialog {
            val args = Bundle()

            val fragment = NotificationPermissionBottomSheetDialog()
            fragment.listener = listener
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Turns a launch into a settings-screen intent; the input string is not read.
     */
    val someActivityResultContract: ActivityResultContract<String, String> =
        object : ActivityResultContract<String, String>() {
            override fun createIntent(context: Context, input: String): Intent {
                // On API 26+ this opens this app's notification settings screen; older versions
                // fall back to the general app details screen, addressed by a package: URI.
                val screenIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android O and above
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                } else {
                    // Below Android O
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + activity?.packageName))
                }

                return screenIntent
            }

            // When the intent or its result_key extra is missing, toString on null yields the text
            // "null".
            override fun parseResult(resultCode: Int, intent: Intent?): String {
                return intent?.getStringExtra("result_key").toString()
            }
        }
    /**
     * Registered in a field initializer, so registration happens during construction, before the
     * fragment is created, as the Activity Result API requires; the callback only logs.
     */
    val someActivityResultLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(someActivityResultContract) { result: String ->
            CLog.d("NOTI_TRACE", "someActivityResultLauncher ")
        }

    /**
     * Only logs; results from the launcher above arrive in its own callback instead.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        CLog.e("NOTI_TRACE", "onActivityResult")
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to container here; the dialog framework adds binding.root itself.
        _binding = BottomSheetNotiPermissionBinding.inflate(inflater, container, false)

        // requireActivity and Color.parseColor can both throw; any exception is printed, and the
        // title and button keep their layout defaults.
        try {
            val packageName = requireActivity().packageName
            CLog.d("PKG_TRACE", "package :" + packageName)

            // The first branch whose substring matches wins, so the order matters. For example, a
            // package that matches both the substrings of the sixth branch and its inner check
            // gets that branch's colour plus the alternate title. If nothing matches, the button
            // gets the same background as the first branch.
            if (packageName.contains("wordbit")) {
                binding.btnDone.setBackgroundResource(R.drawable.bg_permission_btn_theme_wordbit)
            } else if (packageName.contains("bitbible") || packageName.contains("dydbook") || packageName.contains("quicktanakh")) {
                binding.btnDone.setBackgroundResource(R.drawable.bg_permission_btn_theme_bible)
            } else if (packageName.contains("quickquran")) {
                binding.textTitle.text = getString(R.string.txt_mo_noti_permission_title)
                binding.btnDone.setBackgroundResource(R.drawable.bg_permission_btn_theme_bible)
            } else if (packageName.contains("feelbit")) {
                val daily = "#8c87fb"
                val title = getString(R.string.txt_common_noti_title)
                binding.textTitle.text = title
                binding.textTitle.setTextColor(Color.parseColor(daily))
                binding.btnDone.setBackgroundResource(R.drawable.bg_permission_btn_theme_yessi)
            } else if (packageName.contains("wellbit")) {
                val daily = "#27cbd7"
                val title = getString(R.string.txt_common_noti_title)
                binding.textTitle.text = title
                binding.textTitle.setTextColor(Color.parseColor(daily))
                binding.btnDone.setBackgroundResource(R.drawable.bg_permission_btn_theme_wellbit)
            } else if (packageName.contains("tmtm") || packageName.contains("tesbit") || packageName.contains(
                    "examebit"
                )
            ) {
                if (packageName.contains("readkr") || packageName.contains("mysterykr")) {
                    val title = getString(R.string.tmtm_noti_permission_title_no_tmtm)
                    binding.textTitle.text = title
                } else {
                    val title = getString(R.string.tmtm_noti_permission_title)
                    binding.textTitle.text = title
                }
                val daily = "#1789fd"
                binding.textTitle.setTextColor(Color.parseColor((daily)))
                binding.btnDone.setBackgroundResource(R.drawable.bg_permission_btn_theme_tmtm)
            } else if (packageName.contains("joymemory")) {
                binding.btnDone.setBackgroundResource(R.drawable.bg_permission_btn_theme_hanja)
            } else if (packageName.contains("dayword")) {
                val daily = "#4C3A32"
                binding.textTitle.setTextColor(Color.parseColor((daily)))
                binding.btnDone.setBackgroundResource(R.drawable.bg_permission_btn_theme_dayword)
            } else {
                binding.btnDone.setBackgroundResource(R.drawable.bg_permission_btn_theme_wordbit)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        CLog.e("NOTI_TRACE", "onCreateView")
        // A tap anywhere on fieldAll runs whatever click listener btnDone is given below.
        // onThrottleClick limits how often this fires.
        binding.fieldAll.onThrottleClick {
            binding.btnDone.callOnClick()
        }

        // 권한을 거부했었는지 아닌지에 따라, 로그 처리
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                requireActivity(),
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            // 권한을 한번 거부한 상태
            binding.btnDone.setOnClickListener {
                EventLogger.sendEventLog("click_permission_noti_ok_btn")
                // outcomeReported stays false on this path. Because the sheet is dismissed right
                // after launch, onDismiss reports from the permission state at that moment.
                someActivityResultLauncher.launch("input_data")
                this.dismiss()
            }
        } else {
            // 권한을 한번도 거부하지 않은 상태(혹은 최초 상태)
            EventLogger.sendEventLog("permission_noti_first_call")
            binding.btnDone.setOnClickListener {
                EventLogger.sendEventLog("click_permission_noti_ok_btn")
                // Each callback calls the listener and then dismisses; onDismiss skips its own
                // report once a callback has reported, so the listener hears the outcome once.
                TedPermission.create()
                    .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                    .setPermissionListener(object : PermissionListener {
                        override fun onPermissionDenied(deniedPermissions: List<String?>) {
                            EventLogger.sendEventLog("permission_noti_denied")
                            // Set before the listener call and dismiss(). Dismissal runs
                            // onDismiss, which must already see the flag.
                            outcomeReported = true
                            listener?.onDenied()
                            this@NotificationPermissionBottomSheetDialog.dismiss()
                        }

                        override fun onPermissionGranted() {
                            EventLogger.sendEventLog("permission_noti_granted")
                            outcomeReported = true
                            listener?.onGranted()
                            this@NotificationPermissionBottomSheetDialog.dismiss()
                        }
                    }).check()
            }
        }
        // Logged on every creation, after whichever branch ran.
        EventLogger.sendEventLog("noti_permission_create")

        return binding.root
    }

    /**
     * Covers every dismissal not already reported by a permission callback, including dismissals
     * after the settings launch.
     */
    override fun onDismiss(dialog: DialogInterface) {
        CLog.d("NOTI_TRACE", "onDismiss")
        EventLogger.sendEventLog("noti_permission_dismiss")
        if (outcomeReported) {
            // Outcome already delivered by the permission callback.
        } else if (ContextCompat.checkSelfPermission(
                requireContext(),
                android.Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            listener?.onDenied()
        } else {
            listener?.onGranted()
        }

        super.onDismiss(dialog)
    }

    /**
     * Runs once the dialog window exists. dialog is null when the fragment is not shown as a
     * dialog, and the lookup is then skipped.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // This is Material's bottom-sheet container. Clearing its background lets the layout's
            // own background show instead of the default sheet surface.
            val bottomSheet: View? = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

            bottomSheet?.setBackground(null)
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
