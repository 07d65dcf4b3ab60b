/*
 * Shows a dialog that guides the user through granting the phone-state permission and an exemption
 * from battery optimization, and shows each grant as a selected button with its label. onCreate
 * inflates the binding, picks the title, wires the click handlers and runs updatePermissionState
 * once. The call button either requests the permission or opens the app's settings page, and the
 * performance button opens the battery-optimization request screen. updatePermissionState reads
 * both grants and highlights the allow text in the label of any missing one. Once both are granted
 * it calls the listener's onGranted and dismisses, while cancelling or pressing the cancel button
 * reports onDenied instead.
 */
package lib.page.core.permissions

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import lib.core.CoreBaseDialog
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.databinding.DialogPhonePermissionBinding
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions

class PhonePermissionDialog(
    context: Context,
    listener: PermissionDialog.DialogListener?,
) : CoreBaseDialog(context) {
    interface DialogListener

    /**
     * Assigned in onCreate; updatePermissionState and every click handler read it, so none of them
     * may run before onCreate.
     */
    lateinit var binding: DialogPhonePermissionBinding

    var listener: PermissionDialog.DialogListener? = null
    init {
        this.listener = listener
    }

    /**
     * Reads both grants again on each call, so it can be rerun whenever the user comes back from a
     * system screen. Each button's previous isSelected value acts as the last known state: with
     * isShowing true, an event is logged only when a grant goes from missing to present, so the
     * first call from onCreate (isShowing false) logs nothing.
     */
    fun updatePermissionState(isShowing:Boolean = false) {
        val allowString = context.getString(R.string.txt_allow)
        val callPermissionString = context.getString(R.string.txt_allow_call_permission)
        val performancePermissionString = context.getString(R.string.txt_allow_performance_permission)

        // 콜 권한 체크
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if(isShowing && !binding.btnCallPermission.isSelected) {
                EventLogger.sendEventLog("call_permission_grante")
            }
            binding.btnCallPermission.isSelected = true
            binding.labelPhone.text = callPermissionString
        }
        else {
            binding.btnCallPermission.isSelected = false
            try {
                val builder = SpannableStringBuilder(callPermissionString)
                // Colors only the first occurrence of the allow text. Example: allow text of
                // length 5 found at index 10 gives a span from 10 to 15; if it is absent, indexOf
                // returns -1, setSpan throws, the catch swallows it and the label keeps its
                // earlier text.
                val start = builder.indexOf(allowString, 0)
                val end: Int = start + allowString.length
                builder.setSpan(ForegroundColorSpan(Color.parseColor("#f43347")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.labelPhone.text = SpannableString.valueOf(builder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 퍼포먼스 권한 체크
        val powerManager = BaseApplication2.getInstance().getSystemService(Context.POWER_SERVICE) as PowerManager
        val packageName = BaseApplication2.getInstance().getPackageName()
        if(powerManager.isIgnoringBatteryOptimizations(packageName)) {
            if(isShowing && !binding.btnPerformancePermission.isSelected) {
                EventLogger.sendEventLog("power_permission_grante")
            }
            binding.btnPerformancePermission.isSelected = true
            binding.labelPerformance.text = performancePermissionString
        }
        else {
            binding.btnPerformancePermission.isSelected = false
            try {
                // Same highlighting as for the call label, applied to the performance label.
                val builder = SpannableStringBuilder(performancePermissionString)
                val start = builder.indexOf(allowString, 0)
                val end: Int = start + allowString.length
                builder.setSpan(ForegroundColorSpan(Color.parseColor("#f43347")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.labelPerformance.text = SpannableString.valueOf(builder)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Uses the selected states just written as the combined result; when both are set the
        // dialog closes itself, which can already happen during onCreate if both grants existed.
        if(binding.btnCallPermission.isSelected && binding.btnPerformancePermission.isSelected) {
            // 둘다 승인한 상태
            listener?.onGranted()
            dismiss()
        }
    }

    /**
     * Runs on back press or a cancel-style dismissal; a plain dismiss does not pass through here,
     * so the cancel button reports onDenied itself.
     */
    override fun cancel() {
        super.cancel()
        CLog.d("JDOE_NOTI","CANCEL!!!")
        listener?.onDenied()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        CLog.d("onAttach")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPhonePermissionBinding.inflate(LayoutInflater.from(context), null as ConstraintLayout?, false)
        setContentView(binding.root)

        // A transparent window background lets only the inflated layout's own shape show.
        val window = getWindow()
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        ContextCompat.getColor(context, R.color.permission_theme_color)
        EventLogger.sendEventLog("create_call_permission")

        // The first package-name substring that matches picks the title; any other package gets
        // the default title.
        val titleString = when {
            context.packageName.contains("bitbible")   -> context.getString(R.string.txt_bb_title_call_permission)
            context.packageName.contains("quickquran") -> context.getString(R.string.txt_mo_title_call_permission)
            context.packageName.contains("quicktanakh") -> context.getString(R.string.txt_qt_title_call_permission)
            context.packageName.contains("wordbit") -> context.getString(R.string.title_call_permission)
            else                                      -> context.getString(R.string.title_call_default_permission)
        }
        binding.textTitle.text = titleString

        /* 텍스트버블 토글 */
        binding.btnInfo.setOnClickListener { onBtnInfoClick(it) }
        binding.textBubble.setOnClickListener { onTextBubbleClick(it) }
        binding.fieldAll.setOnClickListener   { onAreaClick(it) }

        // cancel
        binding.btnCancel.setOnClickListener{
            onNoCallPermissionClick(it)
        }

        // permission button
        with(ViewExtensions) {
            binding.btnCallPermission.onThrottleClick{ onCallPermissionClick(it)}
        }

        // Runs only after the binding exists; if both grants are already present it calls
        // onGranted and dismisses before the performance button is wired.
        updatePermissionState()

        // 퍼포턴스 버튼클릭
        with(ViewExtensions) {
            binding.btnPerformancePermission.onThrottleClick { onPerformancePermissionClick(it) }
        }
    }

    /** 텍스트버블 on/off  */
    private fun onBtnInfoClick(view: View) {
        EventLogger.sendEventLog("click_call_permission_info")
        // The info icon follows the bubble: pressed icon while the bubble is shown, normal icon
        // while it is hidden.
        if (binding.textBubble.visibility == View.INVISIBLE) {
            binding.textBubble.visibility = View.VISIBLE
            binding.btnInfo.setImageResource(R.drawable.icon_call_permission_info_press)
        } else {
            binding.textBubble.visibility = View.INVISIBLE
            binding.btnInfo.setImageResource(R.drawable.icon_call_permission_info)
        }
    }

    /** 텍스트버블 hide  */
    private fun onTextBubbleClick(view: View) {
        binding.textBubble.visibility = View.INVISIBLE
        binding.btnInfo.setImageResource(R.drawable.icon_call_permission_info)
    }

    /** 빈 공간 클릭 시 hide */
    private fun onAreaClick(view: View) {
        // Acts only while the bubble is visible, so taps on the empty area otherwise change
        // nothing.
        if (binding.textBubble.visibility == View.VISIBLE) {
            binding.textBubble.visibility = View.INVISIBLE
            binding.btnInfo.setImageResource(R.drawable.icon_call_permission_info)
        }
    }


    /**
     * Calls onDenied directly because dismiss does not go through cancel.
     */
    private fun onNoCallPermissionClick(view: View) {
        listener?.onDenied()
        EventLogger.sendEventLog("click_no_call_permission")
        dismiss()
    }

    private fun onCallPermissionClick(it:View) {
        val mActivity = mActivity
        // Without an activity reference the click does nothing.
        if (mActivity != null) {
            val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_PHONE_STATE)
            // A true rationale flag means the user has declined before, so the dialog sends them
            // to the app details settings page instead of asking again.
            if (shouldShowRequestPermissionRationale) {
                try {
                    EventLogger.sendEventLog("click_ok_call_permission")
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", BaseApplication2.getInstance().getPackageName(), null)
                    )
                    context.startActivity(intent)
                }
                catch (e: Exception) {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", BaseApplication2.getInstance().getPackageName(), null)
                    )
                    context.startActivity(intent)
                }
            } else {
                // Request code 100 identifies this request in the activity's permission result
                // callback.
                ActivityCompat.requestPermissions(mActivity, arrayOf(Manifest.permission.READ_PHONE_STATE), 100)
            }
        }
    }

    private fun onPerformancePermissionClick(it:View) {
        val manufacturer = Build.MANUFACTURER.uppercase()
        // On these two manufacturers the button does nothing and no event is logged.
        if (manufacturer == "XIAOMI" || manufacturer == "HUAWEI") {
            return
        }
        EventLogger.sendEventLog("click_ok_performance_permission")
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        // The package URI tells the system screen which app the exemption request is for.
        intent.data = Uri.parse("package:" + BaseApplication2.getInstance().getPackageName())
        it.context.startActivity(intent)
    }
}
