/*
 * Shows a bottom sheet that lists which of the notification, phone-state and battery-optimization
 * exemptions the app still lacks, then walks the user through them and finally through the overlay
 * permission. onCreateView fills requestList and tints the OK button by package name. Tapping OK
 * sets isAutoStart, rebuilds the list and calls requestAction, which handles the first entry and
 * removes it. Each return to the screen runs onResume, which prunes granted entries with
 * checkMoreList, updates the title, and then either dismisses if overlays are already allowed or
 * continues the chain while isAutoStart holds. Once the list is empty, requestOverlay opens the
 * overlay settings and, if a main activity is registered, polls for the grant and brings that
 * activity back.
 */
package lib.page.core.permissions

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import lib.page.core.R
import lib.page.core.c81
import lib.page.core.databinding.DialogBottomSheetPermissionBinding
import lib.page.core.jx4
import lib.page.core.qf3
import lib.page.core.BaseApplication2
import lib.page.core.util.BaseCoreBottomSheetDialog
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions
import lib.page.core.xo4

/**
 * The dialog cannot be cancelled, so it closes only through dismiss() in onResume or
 * dismissAllowingStateLoss() in requestOverlay.
 */
class CommonPermissionBottomSheetDialog : BaseCoreBottomSheetDialog() {
    /**
     * These strings are the entries stored in requestList and matched in requestAction.
     */
    val CONST_NOTI = "noti"
    val CONST_PHONE = "phone"
    val CONST_BATTERY = "battery"
    val CONST_OVERLAY = "overlay"
    /**
     * Lists permissions that are still missing, in a fixed order: noti, phone, battery. listUp
     * rebuilds it, while checkMoreList and requestAction remove entries. For example, on API 33
     * with notifications granted but phone state and the battery exemption missing, it holds
     * [phone, battery].
     */
    val requestList = mutableListOf<String>()

    /**
     * Only one listener is held, so addDismissListener replaces any earlier one. It is invoked
     * after every dismissal.
     */
    var dismissListener: c81<jx4>? = null

    /**
     * Set by the OK tap and cleared just before requestOverlay. While it is true, each onResume
     * moves on to the next request, and checkMoreList leaves an emptied list empty.
     */
    var isAutoStart = false

    var _binding: DialogBottomSheetPermissionBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * because _binding is null there.
     */
    val binding get() = _binding!!

    fun addDismissListener(listener: c81<jx4>) {
        this.dismissListener = listener
    }

    /** Which app of the family this is; the permission guides pick their colours and art by it. */
    enum class AppType { MYSTERY, READ, WORDBIT, BIBLE, FEELBIT, WELLBIT, WEATHER, TMTM, JOYMEMORY, DAYWORD, WISEBIT, TRAVELBIT, WHYBIT, NONE }

    companion object {
        /** Steps of the permission chain (BaseActivity2.runRequirePermission), passed between screens in PERMISSION_REQUEST_LIST. */
        const val TYPE_NOTIFICATION = "notification"
        const val TYPE_OVERLAY = "overlay"
        const val TYPE_BATTERY = "battery"

        /** Pref: the overlay settings were opened; the next resume logs whether access was given. */
        const val KEY_OVERLAY_REQUESTED = "KEY_OVERLAY_REQUESTED"

        /** Pref: which permission the chain asks first (FIRST_REQUEST_OVERLAY or FIRST_REQUEST_NOTIFICATION). */
        const val KEY_FIRST_PERMISSION_REQUEST = "KEY_FIRST_PERMISSION_REQUEST"
        const val FIRST_REQUEST_OVERLAY = "overlay"
        const val FIRST_REQUEST_NOTIFICATION = "notification"

        /**
         * The arguments bundle is empty, and nothing in this class reads it.
         */
        fun newInstance(): CommonPermissionBottomSheetDialog {
            val args = Bundle()
            val fragment = CommonPermissionBottomSheetDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBottomSheetPermissionBinding.inflate(inflater, container, false)

        binding.lifecycleOwner = viewLifecycleOwner

        binding.textAppName.text = getString(R.string.app_name)
        binding.imgAppIcon.setImageResource(R.drawable.ic_launcher)

        // Back presses and outside taps cannot close the sheet.
        this.isCancelable = false

        setClickListener()

        // Filling the list here means the first onResume already knows what is missing.
        listUp()

        try {
            // 앱 구분 시작
            val appPkgCurrent = requireActivity().packageName

            val drawable: Drawable?
            val colorCurrent: Int

            drawable =
                ContextCompat.getDrawable(requireActivity(), R.drawable.bg_rounded_12)

            // Picks the colour by substring match on the package name, and the first matching
            // branch wins. A package containing none of the listed substrings gets theme_wordbit,
            // the same as several explicit branches.
            colorCurrent = when {
                appPkgCurrent.contains("wordbit", false) -> {
                    R.color.theme_wordbit
                }

                appPkgCurrent.contains("bitbible", false) -> {
                    R.color.theme_wordbit
                }

                appPkgCurrent.contains("dydbook", false) -> {
                    R.color.theme_wordbit
                }

                appPkgCurrent.contains("quickquran", false) -> {
                    R.color.theme_wordbit
                }

                appPkgCurrent.contains("quicktanakh", false) -> {
                    R.color.theme_wordbit
                }

                appPkgCurrent.contains("yessi", false) -> {
                    R.color.theme_yessi
                }

                appPkgCurrent.contains("tmtm", false) -> {
                    R.color.theme_tmtm
                }

                appPkgCurrent.contains("tesbit", false) -> {
                    R.color.theme_tmtm
                }

                appPkgCurrent.contains("examebit", false) -> {
                    R.color.theme_tmtm
                }

                appPkgCurrent.contains("joymemory", false) -> {
                    R.color.theme_hanja
                }

                else -> {
                    R.color.theme_wordbit
                }
            }
            // 앱 구분 끝

            val bgColor = requireActivity().getColor(colorCurrent)

            // From Q onward the colour goes through BlendModeColorFilter, and older releases use
            // the PorterDuff form. SRC_ATOP keeps the drawable's rounded shape and paints the
            // colour over it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                drawable?.colorFilter =
                    BlendModeColorFilter(bgColor, BlendMode.SRC_ATOP)
            } else {
                drawable?.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP)
            }
            binding.btnOk.background = drawable
        } catch (e: Exception) {
            e.printStackTrace()
        }


        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be collected. The dialog itself may outlive
        // its view.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }

    override fun onResume() {
        super.onResume()

        // Pruning first makes the title reflect permissions the user granted while away in
        // Settings or a system prompt.
        checkMoreList()
        // If entries are still missing, the deny message is shown and the image hidden. Otherwise
        // the alert icon is hidden, and the overlay description is shown with its required part
        // styled.
        if (requestList.isNotEmpty()) {
            binding.textTitle.text = getString(R.string.txt_permission_deny_message)
            binding.fieldImage.visibility = View.GONE
        } else {
            binding.imgAlert.visibility = View.GONE
            binding.textTitle.text =
                getString(R.string.txt_overlay_popup_desc)
            binding.fieldImage.visibility = View.VISIBLE

            val composeText =
                getString(R.string.txt_overlay_popup_desc)
            val highlightText = getString(R.string.txt_require_span)
            val spannableString = SpannableStringBuilder(composeText)
            try {
                // indexOf returns -1 when the highlight text does not occur in the description.
                // setSpan then throws, and the catch leaves the plain description already set
                // above.
                val start =
                    spannableString.indexOf(highlightText)
                val end = start + highlightText.length

                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#999999")),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Shrinks the highlighted part to three quarters of the surrounding text size, on
                // top of the colour span.
                spannableString.setSpan(
                    RelativeSizeSpan(0.75f),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                binding.textTitle.text = SpannableString.valueOf(spannableString)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Overlay access already granted ends the dialog whatever the list holds. Otherwise the
        // chain continues, one step per resume. For example, after the phone prompt closes, the
        // next onResume asks for the battery exemption.
        if (Settings.canDrawOverlays(activity)) {
            dismiss()
        } else {
            if (isAutoStart) {
                requestAction()
            }
        }
    }

    /**
     * Only removes entries whose permission is now granted. It never adds entries except through
     * the listUp refill at the end.
     */
    private fun checkMoreList() {
        activity?.let {
            // 33 is TIRAMISU, the same bound listUp uses, so the notification entry exists only on
            // those releases.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    requestList.remove(CONST_NOTI)
                }
            }

            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.READ_PHONE_STATE
                )
            ) {
                requestList.remove(CONST_PHONE)
            }

            // The battery entry counts as granted once the system reports the package as exempt
            // from battery optimizations.
            val pm = it.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (pm.isIgnoringBatteryOptimizations(it.packageName)) {
                requestList.remove(CONST_BATTERY)
            }

            // While the automatic chain runs, an emptied list leads on to the overlay request, which
            // ends the chain. Otherwise listUp refills it with anything still missing, for the
            // next tap on btnOk.
            if (requestList.isEmpty() && !isAutoStart) {
                listUp()
            }
        }
    }


    /**
     * Clears and rebuilds the list from the current grants, so entries dropped by requestAction
     * come back if the permission is still missing.
     */
    private fun listUp() {
        activity?.let {
            requestList.clear()

            // Notification Activity 권한
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                        it,
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                ) {
                    requestList.add(CONST_NOTI)
                }
            }

            // Call Activity 권한
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.READ_PHONE_STATE
                )
            ) {
                requestList.add(CONST_PHONE)
            }

            // 절전 예외 Activity 권한
            val pm = it.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!pm.isIgnoringBatteryOptimizations(it.packageName)) {
                requestList.add(CONST_BATTERY)
            }
        }
    }

    /**
     * Requests run one per call, in list order: notification, phone, battery. The overlay request
     * comes once the list is empty, and ends the automatic chain.
     */
    private fun requestAction() {
        if (requestList.isNotEmpty()) {
            activity?.let {
                try {
                    // Only the first entry is handled per call. The next one waits for the
                    // following onResume.
                    val targetCurrent = requestList.first()

                    when (targetCurrent) {
                        CONST_NOTI -> {
                            requestNotiPermission()
                        }

                        CONST_PHONE -> {
                            requestCallPermission()
                        }

                        CONST_BATTERY -> {
                            val intent = Intent()
                            intent.action =
                                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                            intent.data = Uri.parse("package:${it.packageName}")
                            // Asks the system directly to exempt this package from battery
                            // optimizations. This needs no permission listener, because onResume
                            // rechecks the state later.
                            startActivity(intent)

                            requestList.remove(CONST_BATTERY)
                        }
                    }

                    // The entry is removed even if the user declines, so each permission is asked
                    // at most once per chain. If the request throws, the catch skips this removal
                    // and the entry stays for the next resume.
                    requestList.remove(targetCurrent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        } else {
            // Clearing the flag before opening overlay settings stops the following onResume from
            // starting another round.
            isAutoStart = false
            requestOverlay()
        }
    }

    private fun requestCallPermission() {
        activity?.let {
            // A true rationale means the user has already declined once. The code then sends the
            // user to the app's details page in Settings instead of prompting again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    it,
                    Manifest.permission.READ_PHONE_STATE
                )
            ) {
                try {
                    // Runs in the activity's lifecycleScope, so it can outlive the dialog's view.
                    // It waits 500 ms, logs the tap, then opens the app details page.
                    it.lifecycleScope.launch {
                        withContext(Dispatchers.IO) {
                            delay(500)
                        }
                        EventLogger.sendEventLog("click_ok_call_permission")
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                this.data =
                                    Uri.fromParts("package", BaseApplication2.getContext().packageName, null)
                            }
                        it.startActivity(intent)
                    }
                } catch (e: Exception) {
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            this.data = Uri.fromParts("package", BaseApplication2.getContext().packageName, null)
                        }
                    it.startActivity(intent)
                }
            } else {
                // Without a rationale the request goes through xo4, and the listener here only
                // logs whether the permission was granted or denied.
                xo4.create()
                    .setPermissions(
                        Manifest.permission.READ_PHONE_STATE
                    ).setPermissionListener(object : qf3 {
                        override fun onPermissionGranted() {
                            EventLogger.sendEventLog("permission_phone_granted")
                        }

                        override fun onPermissionDenied(deniedList: List<String>) {
                            EventLogger.sendEventLog("permission_phone_denied")
                        }
                    }).check()
            }
        }
    }

    private fun requestNotiPermission() {
        activity?.let {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    it,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                // From O onward the app's own notification settings page can be opened. Older
                // releases get the general app details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, it.packageName)
                    it.startActivity(intent)
                } else {
                    val intent =
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:${it.packageName}"))
                    it.startActivity(intent)
                }
            } else {
                xo4.create()
                    .setPermissions(
                        Manifest.permission.POST_NOTIFICATIONS
                    ).setPermissionListener(object : qf3 {
                        override fun onPermissionGranted() {
                            EventLogger.sendEventLog("permission_noti_granted")
                        }

                        override fun onPermissionDenied(deniedList: List<String>) {
                            EventLogger.sendEventLog("permission_noti_denied")
                        }
                    }).check()
            }
        }
    }

    /**
     * Opens the overlay settings for this package, then, when possible, waits for the grant so the
     * app can come back on its own.
     */
    private fun requestOverlay() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${activity?.packageName}")
        )
        startActivity(intent)

        // Polling and relaunch happen only when BaseApplication2.getMainActivity() is set, since the relaunch uses its class.
        if (BaseApplication2.getMainActivity() != null) {
            try {
                // Polls on IO once per second, at most 20 times. If access is granted 7 seconds
                // in, the loop ends at the next check and the relaunch follows. If access is never
                // granted, the coroutine gives up after about 20 seconds and leaves the dialog
                // open.
                lifecycleScope.launch(Dispatchers.IO) {
                    // poll once a second, up to 20 times, until the overlay permission is granted
                    var i = 0
                    while (!Settings.canDrawOverlays(activity) && i < 20) {
                        CLog.d("Loop Loop")
                        delay(1000)
                        i++
                    }

                    if (Settings.canDrawOverlays(activity)) {
                        // Dismissing and starting an activity are done on the main thread.
                        withContext(Dispatchers.Main) {
                            // The user is still in Settings, so the screen's state may be saved.
                            dismissAllowingStateLoss()
                            // NEW_TASK with CLEAR_TOP brings up the activity of the main activity's class,
                            // clearing any activities above an existing instance.
                            val intent = Intent(activity, BaseApplication2.getMainActivity()!!.javaClass)
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )
                            // Started from the fragment, using the flags set above.
                            startActivity(intent)
                            intent
                        }
                    }
                }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    private fun setClickListener() {
        // Each accepted tap restarts the chain from the top of a fresh list.
        ViewExtensions.onThrottleClick(binding.btnOk) {
            isAutoStart = true
            // Rebuilding here means permissions skipped or declined in an earlier round are asked
            // again if they are still missing.
            listUp()
            requestAction()
        }
    }
}
