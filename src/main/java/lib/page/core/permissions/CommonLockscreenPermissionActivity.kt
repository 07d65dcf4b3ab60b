/*
 * Shows the lockscreen-related permissions this app still lacks and steps the user through them
 * one at a time. There are four: battery optimization exemption, phone state, notifications on API
 * 33+, and drawing over other apps. onResume recomputes which rows are visible and closes the
 * activity once none are. After the OK button sets isPermitStart, each onResume also calls
 * requestNextPermission. That method reads the row visibility together with per-permission done
 * flags, so each request is launched at most once. Returning from a settings screen or permission
 * prompt resumes the activity, which continues the chain.
 */
package lib.page.core.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.page.core.BaseActivity2
import lib.page.core.ExtraPermissionActivity
import lib.page.core.R
import lib.page.core.databinding.DialogCommonLockscreenPermissionBinding
import lib.page.core.qf3
import lib.page.core.BaseApplication2
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions
import lib.page.core.xo4

/**
 * The binding must exist before onResume, because the row visibility is both written and read
 * through it.
 */
class CommonLockscreenPermissionActivity: BaseActivity2() {
    lateinit var binding: DialogCommonLockscreenPermissionBinding
    /**
     * Stays false until the OK button is first pressed, so opening the screen only lists the
     * missing permissions without prompting.
     */
    var isPermitStart = false;
    var bottomSheetDialog: CommonPermissionBottomSheetDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCommonLockscreenPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setClickListener()

        val drawable = ContextCompat.getDrawable(this, R.drawable.bg_rounded_12)
        // The first matching substring wins, and unknown packages fall back to the wordbit theme
        // color.
        val colorId = when {
            packageName.contains("wordbit") -> R.color.theme_wordbit
            packageName.contains("bitbible") -> R.color.theme_wordbit
            packageName.contains("dydbook") -> R.color.theme_wordbit
            packageName.contains("quickquran") -> R.color.theme_wordbit
            packageName.contains("quicktanakh") -> R.color.theme_wordbit
            packageName.contains("yessi") -> R.color.theme_yessi
            packageName.contains("tmtm") -> R.color.theme_tmtm
            packageName.contains("tesbit") -> R.color.theme_tmtm
            packageName.contains("examebit") -> R.color.theme_tmtm
            packageName.contains("joymemory") -> R.color.theme_hanja
            else -> R.color.theme_wordbit
        }
        val color = getColor(colorId)

        // BlendModeColorFilter needs API 29, while older devices use the PorterDuff overload with
        // the same SRC_ATOP tinting.
        if (Build.VERSION.SDK_INT >= 29){
            drawable?.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
        }else{
            drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        binding.btnOk.background = drawable

        val message = getString(R.string.txt_all_permission_message)
        val allow = getString(R.string.txt_allow)
        val spannable = SpannableStringBuilder(message)
        // indexOf returns -1 when the allow text is absent from the message, and setSpan then
        // throws. The exception is caught, and textTitle keeps its layout text. For example, with
        // message "Tap Allow now" and allow "Allow", start is 4 and end is 9.
        try {
            val start = message.indexOf(allow)
            val end = start + allow.length
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#10c599")),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.textTitle.text = SpannableString.valueOf(spannable)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        var powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        val isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName)

        // Each row is visible only while its permission is still missing, so these visibilities
        // serve as the to-do list for requestNextPermission and for the finish check below.
        binding.fieldBattery.visibility = if (!isIgnoringBatteryOptimizations) View.VISIBLE else View.GONE
        binding.fieldCall.visibility = if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            View.VISIBLE
        }else{
            View.GONE
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so on older devices the
        // notification row is always hidden.
        if (Build.VERSION.SDK_INT >= 33){
            binding.fieldNotification.visibility = if (ContextCompat.checkSelfPermission(this,Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                View.VISIBLE
            }else{
                View.GONE
            }
        }else{
            binding.fieldNotification.visibility = View.GONE
        }
        binding.fieldOverlay.visibility = if (!Settings.canDrawOverlays(this)) View.VISIBLE else View.GONE

        // This runs after the visibilities are refreshed, so the next request reflects whatever
        // the user just granted in the screen they came back from.
        if (isPermitStart){
            requestNextPermission()
        }

        // The overlay row counts here even though requestNextPermission never requests it, so a
        // missing overlay permission keeps this activity open.
        if (binding.fieldBattery.visibility != View.VISIBLE && binding.fieldCall.visibility != View.VISIBLE && binding.fieldNotification.visibility != View.VISIBLE && binding.fieldOverlay.visibility != View.VISIBLE){
            finish()
        }
    }

    private fun requestNextPermission(){
        // The fixed order is notification, then phone, then battery. Each done flag is set before
        // launching, so a denied permission is skipped on the next resume instead of being asked
        // again. For example, if notifications are denied, the next onResume moves on to the phone
        // permission.
        if (binding.fieldNotification.visibility == View.VISIBLE && !notiRequestDone){
            notiRequestDone = true
            requestNotiPermission()
        }else if (binding.fieldCall.visibility == View.VISIBLE && !callRequestDone){
            callRequestDone = true
            requestCallPermission()
        }else if (binding.fieldBattery.visibility == View.VISIBLE && !batteryRequestDone){
            batteryRequestDone = true
            val intent = Intent()
            intent.action = android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = Uri.parse("package:" + packageName)
            startActivity(intent)
        }else{
            // This branch is reached once every visible row has been requested. The null check
            // keeps repeated resumes from stacking several bottom sheets.
            if (bottomSheetDialog == null){
                bottomSheetDialog = CommonPermissionBottomSheetDialog.newInstance()
                bottomSheetDialog?.addDismissListener {
                }
                bottomSheetDialog?.show(supportFragmentManager, "bottomsheet")
            }

        }
    }

    private fun setClickListener(){
        with(ViewExtensions) {
            binding.btnOk.onThrottleClick {
                isPermitStart = true
                requestNextPermission()
            }
        }
    }

    /**
     * These flags are one-way guards for the lifetime of this activity instance and are never
     * reset.
     */
    private var batteryRequestDone = false
    private var notiRequestDone = false
    private var callRequestDone = false

    //전화 권한
    private fun requestCallPermission() {
        // A true result means the user has already declined the permission once. In that case the
        // code opens the app details settings page instead of prompting again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            try {
                EventLogger.sendEventLog("click_ok_call_permission")
                val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri: Uri = Uri.fromParts("package", BaseApplication2.getContext().packageName, null)
                i.setData(uri)
                startActivity(i)
            } catch (e: java.lang.Exception) {
                startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", BaseApplication2.getContext().packageName, null)
                    )
                )
            }
        } else {
            // Otherwise the phone-state permission is passed to the xo4 builder with a listener
            // that only logs the granted or denied outcome. Row visibility is updated on the next
            // onResume, not here.
            xo4.create()
                .setPermissions(Manifest.permission.READ_PHONE_STATE)
                .setPermissionListener(object : qf3 {
                    override fun onPermissionGranted() {
                        EventLogger.sendEventLog("permission_phone_granted")
                    }

                    override fun onPermissionDenied(deniedPermissions: List<String>) {
                        EventLogger.sendEventLog("permission_phone_denied")
                    }
                })
                .check()

        }
    }
    private fun requestNotiPermission() {
        // If notifications were declined before, the user is sent to a settings screen instead.
        // From API 26 this is the app's notification settings, identified by the package extra.
        // Earlier versions fall back to the app details page.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                startActivity(
                    Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("android.provider.extra.APP_PACKAGE", packageName)
                )
            else
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + packageName))
                )
        } else {
            // This mirrors the phone path, and the listener again only logs the result.
            xo4.create()
                .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                .setPermissionListener(object : qf3 {
                    override fun onPermissionGranted() {
                        EventLogger.sendEventLog("permission_noti_granted")
                    }

                    override fun onPermissionDenied(deniedPermissions: List<String>?) {
                        EventLogger.sendEventLog("permission_noti_denied")
                    }
                }).check()
        }
    }

    private fun requestOverlay() {
        // This is a one-shot guard like the other request flags, using overlayRequestDone.
        if(binding.fieldOverlay.isVisible && !overlayRequestDone) {
            overlayRequestDone = true
            // 권한 요청
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName))
            startActivity(intent)
            // The delay lets the system overlay settings screen open first, and
            // ExtraPermissionActivity is then started with the "permission_overlay" type. UI calls
            // are switched to the main dispatcher.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(500)
                withContext(Dispatchers.Main) {
                    var intent =
                        Intent(this@CommonLockscreenPermissionActivity, ExtraPermissionActivity::class.java)
                    intent.putExtra("type", "permission_overlay")
                    startActivity(intent)
                }
                var index = 0
                // Polls once per second for at most 20 checks, about 20 seconds, waiting for the
                // user to grant overlay access.
                while (!Settings.canDrawOverlays(this@CommonLockscreenPermissionActivity) && index < 20){
                    CLog.d("Loop Loop")
                    delay(1000)
                    index ++
                }
                // On success the overlay row is hidden, and the main activity is brought forward
                // with CLEAR_TOP in a new task.
                if (Settings.canDrawOverlays(this@CommonLockscreenPermissionActivity)) {
                    withContext(Dispatchers.Main) {
                        binding.fieldOverlay.visibility = View.GONE
                        var intent = Intent(this@CommonLockscreenPermissionActivity, BaseApplication2.getMainActivity()!!.javaClass)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    }
                }
            }
        }

    }

    /**
     * Set to true only by requestOverlay before it opens the overlay settings.
     */
    private var overlayRequestDone = false
}
