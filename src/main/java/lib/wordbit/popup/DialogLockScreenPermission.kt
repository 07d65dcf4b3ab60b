/*
 * Runs a non-cancelable dialog that walks the user through up to four permission rows: lock-screen
 * display, auto-start, app launch and battery optimization. Each row's state lives only in the
 * isSelected flag of its check image. setListener, called from onViewCreated, first marks every
 * row checked, then unchecks and reveals only the rows that the status from newInstance and the
 * current system state require. The OK button opens the screen for the first unchecked row, and
 * each show method marks its row checked. onResume then calls checkFinish, which closes the dialog
 * once all four rows are selected.
 */
package lib.wordbit.popup

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.BaseApplication2
import lib.page.core.ExtraPermissionActivity
import lib.page.core.SharedPreferenceManager
import lib.page.core.util.AutoStartPermissionHelper
import lib.page.core.util.EventLogger
import lib.page.core.util.Utils
import lib.wordbit.R
import lib.wordbit.ThemeManager
import lib.wordbit.databinding.DialogLockscreenPermissionBinding

class DialogLockScreenPermission: DialogFragment() {
    /**
     * Holds an ordinal of Utils.LockPermissionStatus, compared against the ordinals of
     * STATUS_XIAOMI_OS and STATUS_HUAWEI_OS in setListener to decide which rows appear.
     */
    private var mStatus: Int = Utils.LockPermissionStatus.STATUS_TUTORIAL.ordinal
    private var mListener: Popup.Listener1Button? = null
    /**
     * Time of the last accepted click, used by startClickEvent; the same value is shared by the OK
     * button and every row.
     */
    var mLastClickTime: Long = 0
    lateinit var binding: DialogLockscreenPermissionBinding

    fun attachListener(listener: Popup.Listener1Button) {
        mListener = listener
    }

    /**
     * Set by showBatteryPopup and never reset, so every later onResume re-queries PowerManager
     * instead of going straight to checkFinish.
     */
    var hasBatteryClicked = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated with no parent and without attaching; the dialog window hosts the returned
        // root.
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.dialog_lockscreen_permission,
            null,
            false
        )

        // Back presses and outside taps cannot close the dialog, so only checkFinish dismisses it.
        setCancelable(false)

        // Without arguments, for example when the dialog is not created through newInstance, the
        // status falls back to the tutorial ordinal.
        mStatus = arguments?.getInt("status", Utils.LockPermissionStatus.STATUS_TUTORIAL.ordinal)
            ?: Utils.LockPermissionStatus.STATUS_TUTORIAL.ordinal

        return binding.root
    }

    /**
     * Re-checks the battery optimization state after returning from the settings screen.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            if (!hasBatteryClicked) {
                checkFinish()
                return@launch
            }
            val manager =
                activity?.getSystemService(Context.POWER_SERVICE) as PowerManager

            if (!manager.isIgnoringBatteryOptimizations(BaseApplication2.getAppContext().packageName)) {
                // Switches to the IO dispatcher before returning
                withContext(Dispatchers.IO) { }
                // The request was declined, so leave the row unchecked and wait for the user to
                // ask again from the dialog instead of reopening the system screen.
                return@launch
            } else {
                // The battery exemption is now granted, so the row is checked before checkFinish
                // tests all four flags.
                binding.imgSettingCheck.isSelected = true
            }
            checkFinish()
        }
    }

    private fun applyTheme() {
        ThemeManager.applyButtonTheme(binding.buttonOk)
    }


    /**
     * Once every setting is checked, stores the granted state, notifies the listener and closes.
     */
    private fun checkFinish(){
        if(binding.imgSettingCheck.isSelected
            && binding.imgAutostartCheck.isSelected
            && binding.imgLockscreenShowCheck.isSelected
            && binding.imgAppLaunchCheck.isSelected)
        {
            // Persists that the flow completed, before the listener runs and the dialog closes.
            SharedPreferenceManager.putBoolean(
                "lockscreen_permission_granted",
                true
            )
            mListener?.onClick()
            dismiss()
            EventLogger.sendEventLog("LockscreenPermission_Finish_Graceful")
        }
    }

    private fun setListener() {
        val manager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager

        binding.buttonOk.setOnClickListener {

            // Rows are handled in a fixed priority order; for example, with lock-screen checked
            // and auto-start unchecked, a tap opens auto-start even if app launch and battery are
            // also unchecked.
            if (!binding.imgLockscreenShowCheck.isSelected) {
                startClickEvent { showLockscreenPermission() }
            }
            else if (!binding.imgAutostartCheck.isSelected) {
                startClickEvent { showAutoStart() }
            }
            else if (!binding.imgAppLaunchCheck.isSelected) {
                startClickEvent { showAppLaunch() }
            }
            else if (!binding.imgSettingCheck.isSelected) {
                 startClickEvent { showBatteryPopup() }
            } else {
                checkFinish()
            }


        }

        // Starting with every row checked means rows that stay hidden count as done; the branches
        // below uncheck only the rows that are made visible.
        binding.imgLockscreenShowCheck.isSelected = true
        binding.imgAutostartCheck.isSelected = true
        binding.imgAppLaunchCheck.isSelected = true
        binding.imgSettingCheck.isSelected = true

        // Gates the auto-start and app-launch row taps below; it is false when the helper reports
        // that no auto-start screen exists.
        var autoStart = true
        if (AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(requireActivity())) {
            autoStart = true
            // Only one of the two device-specific rows is revealed, depending on the status, and
            // any other status leaves both hidden and checked.
            if (mStatus == Utils.LockPermissionStatus.STATUS_XIAOMI_OS.ordinal) {
                binding.fieldAutostart.visibility = View.VISIBLE
                binding.imgAutostartCheck.isSelected = false
            } else if (mStatus == Utils.LockPermissionStatus.STATUS_HUAWEI_OS.ordinal) {
                binding.fieldAppLaunch.visibility = View.VISIBLE
                binding.imgAppLaunchCheck.isSelected = false
            }
        } else {
            autoStart = false
            if (mStatus == Utils.LockPermissionStatus.STATUS_XIAOMI_OS.ordinal) {
                binding.imgAutostartCheck.isSelected = true
            } else if (mStatus == Utils.LockPermissionStatus.STATUS_HUAWEI_OS.ordinal) {
                binding.imgAppLaunchCheck.isSelected = true
            }
        }

        // The battery row is shown only while the app is not exempt from battery optimization.
        if (!manager.isIgnoringBatteryOptimizations(BaseApplication2.getAppContext().packageName)) {
            binding.fieldBgSetting.visibility = View.VISIBLE
            binding.imgSettingCheck.isSelected = false
        } else {
            binding.imgSettingCheck.isSelected = true
        }

        // Only the STATUS_XIAOMI_OS status shows the lock-screen row; both other branches keep it
        // checked.
        if (mStatus == Utils.LockPermissionStatus.STATUS_XIAOMI_OS.ordinal) {
            binding.fieldShowLockscreen.visibility = View.VISIBLE
            binding.imgLockscreenShowCheck.isSelected = false
        } else if (mStatus == Utils.LockPermissionStatus.STATUS_HUAWEI_OS.ordinal) {
            binding.imgLockscreenShowCheck.isSelected = true
        } else {
            binding.imgLockscreenShowCheck.isSelected = true
        }

        binding.fieldShowLockscreen.setOnClickListener {
            startClickEvent { showLockscreenPermission() }
        }
        binding.fieldAutostart.setOnClickListener {
            // When auto-start is unavailable, tapping this row does nothing, although the row is
            // hidden in that case anyway.
            if (autoStart) {
                startClickEvent { showAutoStart() }
            }
        }
        binding.fieldAppLaunch.setOnClickListener {
            if (autoStart) {
                startClickEvent { showAppLaunch() }
            }
        }
        binding.fieldBgSetting.setOnClickListener {
            startClickEvent { showBatteryPopup() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventLogger.sendEventLog("LockscreenPermission_Start")

        binding.txtDescription.text = getString(
            R.string.txt_permission_require_desc,
            getString(R.string.app_short_name)
        )

        setListener()
    }

    /**
     * Ignores calls within 500 ms of the last accepted one; for example, accepted at t=1000, a
     * call at 1400 (diff 400) is dropped and one at 1600 (diff 600) runs. The initial value of 0
     * lets the first call through.
     */
    fun startClickEvent(listener: () -> Unit) {
        if ((System.currentTimeMillis() - mLastClickTime) > 500) {
            mLastClickTime = System.currentTimeMillis()
            listener()
        }
    }

    /**
     * The row ends up checked whether the helper opens a screen, returns false or throws, because
     * the finally block runs in every case.
     */
    private fun showAppLaunch() {
        EventLogger.sendEventLog("LockscreenPermission_showAppLaunch")

        try {
            // The guide activity is only started when the helper reports it opened an auto-start
            // screen.
            if (AutoStartPermissionHelper.getInstance().getAutoStartPermission(requireContext())) {
                startImageDescriptionActivity("app_launch")
                binding.imgAppLaunchCheck.isSelected = true
            } else {
                binding.imgAppLaunchCheck.isSelected = true
            }
        } catch (e: Exception) {
            e.printStackTrace()

        } finally {
            binding.imgAppLaunchCheck.isSelected = true
        }
    }

    /**
     * Same flow as showAppLaunch but for the auto-start row; the finally block checks the row on
     * every path.
     */
    private fun showAutoStart() {
        EventLogger.sendEventLog("LockscreenPermission_showAutoStart")
        try {
            if (AutoStartPermissionHelper.getInstance().getAutoStartPermission(requireContext())) {
                startImageDescriptionActivity("autostart")
                binding.imgAutostartCheck.isSelected = true
            } else {
                binding.imgAutostartCheck.isSelected = true
            }
        } catch (e: Exception) {
            e.printStackTrace()

        } finally {
            binding.imgAutostartCheck.isSelected = true
        }
    }

    /**
     * Returns true only when the system exemption request was launched; the row stays unchecked so
     * that onResume can verify the result.
     */
    private fun showBatteryPopup(): Boolean {
        // Set before any check so that onResume re-reads the battery state even if the request
        // below is not shown.
        hasBatteryClicked = true
        try {
            val manager = activity?.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!manager.isIgnoringBatteryOptimizations(BaseApplication2.getAppContext().packageName)) {
                EventLogger.sendEventLog("LockscreenPermission_showBatteryPopup")
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:${BaseApplication2.getAppContext().packageName}")
                activity?.startActivity(intent)
                return true
            } else {
                // The app is already exempt, so no system screen is needed.
                binding.imgSettingCheck.isSelected = true
            }
        } catch (e: Exception) {
            // If the request cannot be started, the row is marked checked so the flow is not
            // blocked on it.
            binding.imgSettingCheck.isSelected = true
        }

        return false
    }

    private fun showLockscreenPermission() {
        try {
            EventLogger.sendEventLog("LockscreenPermission_showLockscreenPermission")

            // Opens the system permission screen first; the guide is queued after it, and the
            // finally block checks the row even if either call throws.
            Utils.goToXiaomiPermissions(requireContext())
            startImageDescriptionActivity("show_lockscreen")
            binding.imgLockscreenShowCheck.isSelected = true
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            binding.imgLockscreenShowCheck.isSelected = true
        }
    }

    /**
     * Posts the guide launch to the main looper 200 ms later, after the caller has started its
     * system screen, passing the device status and the row type as extras.
     */
    fun startImageDescriptionActivity(typeString: String) {

        // Not shown on Android 8.0 (API 26)
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) return

        var handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            try {
                // Skipped if the fragment is no longer attached to an activity when the delayed
                // task runs; launch errors are swallowed.
                activity?.let {
                    val intent = Intent(it, ExtraPermissionActivity::class.java)
                    intent.putExtra("device", mStatus)
                    intent.putExtra("type", typeString)
                    it.startActivity(intent)
                }
            } catch (e: Exception) {
            }

        }, 200)

    }

    companion object {
        /**
         * The status goes into the fragment arguments, which the fragment framework keeps across
         * recreation and onCreateView reads back.
         */
        fun newInstance(status: Int): DialogLockScreenPermission {
            val args = Bundle()
            args.putInt("status", status)
            val fragment = DialogLockScreenPermission()
            fragment.arguments = args
            return fragment
        }
    }
}
