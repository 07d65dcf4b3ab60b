/*
 * Shows a bottom sheet that asks the user to allow drawing over other apps and cannot be
 * cancelled. When the view is created, substrings of the package name choose the title texts,
 * colors and button background, and onStart then clears the Material sheet's own background.
 * Tapping the button, or the field that forwards to it, opens the system overlay settings. While a
 * main activity is registered, it then polls for the grant before dismissing and relaunching that
 * activity. Dismissal logs an event and then calls the optional onDismiss callback.
 */
package lib.page.core.permissions

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.databinding.BottomSheetOverlayBinding
import lib.page.core.util.BaseCoreBottomSheetDialog
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import lib.page.core.util.ViewExtensions.onThrottleClick

class OverlayPermissionBottomSheetDialog  : BaseCoreBottomSheetDialog() {
    companion object {
        private const val REQ_ONLY_OVERLAY = "reqOnlyOverlay"
        private const val AUTO_START = "autoStart"

        /**
         * Builds the dialog with an empty arguments bundle, so no per-instance options reach it
         * through this factory.
         */
        fun newInstance(): OverlayPermissionBottomSheetDialog {
            val bundle = Bundle()
            val fragment = OverlayPermissionBottomSheetDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Called from onDismiss after the base class has handled the dismissal; it stays null unless
     * the host assigns it.
     */
    var onDismiss:( () -> Unit)? = null
    var _binding: BottomSheetOverlayBinding? = null
    /**
     * Non-null accessor for the inflated views; it throws if read before onCreateView has assigned
     * the backing field.
     */
    val binding: BottomSheetOverlayBinding get() = _binding!!

    /**
     * The dialog exists by onStart, so the Material sheet container can be looked up here; if the
     * dialog or the container is missing, the default background remains.
     */
    override fun onStart() {
        super.onStart()
        val d = dialog
        if (d != null) {
            // Clear the default sheet background so the layout's own background shows
            val bottomSheetInternal =
                d.findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)
            if (bottomSheetInternal != null) {
                bottomSheetInternal.background = null
                bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = BottomSheetOverlayBinding.inflate(inflater, container, false)
        // Together these make back presses and outside touches do nothing, so the sheet closes
        // only when code dismisses it, such as the dismissAllowingStateLoss calls below.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        binding.appName.text = getString(R.string.app_name)
        // Any exception in the theme chain is only printed; the button then keeps its layout
        // background, and the listeners below are still attached.
        try {
            val packageName = requireActivity().packageName
            // The branches test package-name substrings in order and the first match wins; each
            // one assigns imgBtn, which is applied to the button after the chain.
            var imgBtn: Int
            if (packageName.contains("wordbit")) {
                imgBtn = R.drawable.bg_permission_btn_theme_wordbit
            } else if (packageName.contains("bitbible") || packageName.contains("dydbook") || packageName.contains(
                    "quicktanakh"
                )
            ) {
                imgBtn = R.drawable.bg_permission_btn_theme_bible
            } else if (packageName.contains("quickquran")) {
                binding.textTitle.text = getString(R.string.txt_mo_overlay_title)
                binding.textTitle3.text = getString(R.string.txt_use_for_overlay)
                imgBtn = R.drawable.bg_permission_btn_theme_bible
            } else if (packageName.contains("feelbit")) {
                binding.textTitle.setTextColor(Color.parseColor("#8c87fb"))
                binding.textTitle.text = getString(R.string.txt_yessi_overlay_title)
                binding.textTop.background =
                    getContext()?.let { AppCompatResources.getDrawable(it, R.drawable.last_permission_yessi_bg) }
                imgBtn = R.drawable.bg_permission_btn_theme_yessi
            } else if (packageName.contains("wellbit")) {
                binding.textTitle.setTextColor(Color.parseColor("#27cbd7"))
                binding.textTitle.text = getString(R.string.txt_common_overlay_title)
                // If the drawable is not a GradientDrawable the cast throws, the catch below skips
                // the button background, and texts already set stay as they are.
                getContext()?.let { context ->
                    val lastPermissionYessiBg = (AppCompatResources.getDrawable(
                        context,
                        R.drawable.last_permission_yessi_bg
                    ) as GradientDrawable)
                    lastPermissionYessiBg.setColor(Color.parseColor("#27cbd7"))
                    binding.textTop.background = lastPermissionYessiBg
                }
                imgBtn = R.drawable.bg_permission_btn_theme_wellbit
            } else if (!packageName.contains("tmtm") && !packageName.contains("tesbit") && !packageName.contains(
                    "examebit"
                )
            ) {
                if (packageName.contains("weather")) {
                    binding.textTitle.setTextColor(Color.parseColor("#424242"))
                    binding.textTitle.text =
                        getString(R.string.txt_weather_overlay_title)
                    binding.textTitle2.visibility = View.GONE
                    binding.textTitle3.text =
                        getString(R.string.txt_use_for_overlay)
                    binding.textTop.setBackgroundResource(R.drawable.bg_rounded_weather_accent_30)
                    binding.imgLauncher.setImageResource(R.mipmap.ic_launcher)
                    imgBtn = R.drawable.bg_permission_btn_theme_weather
                } else if (packageName.contains("joymemory")) {
                    imgBtn = R.drawable.bg_permission_btn_theme_hanja
                } else {
                    imgBtn = R.drawable.bg_permission_btn_theme_wordbit
                }
            } else {
                binding.textTitle.setTextColor(Color.parseColor("#1789fd"))
                binding.textTitle3.text =
                    getString(R.string.txt_use_for_overlay)
                binding.textTop.background = getContext()?.let {
                    AppCompatResources.getDrawable(
                        it,
                        R.drawable.last_permission_pink_bg
                    )
                }
                binding.imgLauncher.setImageResource(R.mipmap.ic_launcher)
                if (packageName.contains("readkr") || packageName.contains("mysterykr")) {
                    binding.textTitle.text =
                        getString(R.string.txt_tmtm_overlay_title_no_tmtm)
                } else {
                    binding.textTitle.text =
                        getString(R.string.txt_tmtm_overlay_title)
                }
                imgBtn = R.drawable.bg_permission_btn_theme_tmtm
            }
            binding.btnDone.setBackgroundResource(imgBtn)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Clicks anywhere on the field are forwarded to the button, so both share its throttled
        // handler and its logging.
        binding.fieldAll.onThrottleClick {
            binding.btnDone.callOnClick()
        }

        binding.btnDone.onThrottleClick {
            EventLogger.sendEventLog("overlay_permission_click")
            // Opens the overlay permission screen for this app only, addressed by its package:
            // URI.
            startActivity(
                Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + requireContext().packageName)
                )
            )
            // Without a registered main activity there is nothing to relaunch, so the sheet closes
            // right away and the user is left in Settings.
            if (BaseApplication2.getMainActivity() == null) {
                dismissAllowingStateLoss()
            } else {
                try {
                    // Once the user has granted access in Settings (checked once a second, at most
                    // 20 times), relaunch the main activity so it skips the notification request
                    lifecycleScope.launch(Dispatchers.Main) {
                        // At most 20 checks one second apart, so the wait ends about 20 seconds
                        // after the tap; it runs in the fragment's lifecycleScope and stops if
                        // that scope is cancelled.
                        var i = 0
                        while (!Settings.canDrawOverlays(activity) && i < 20) {
                            delay(1000)
                            i++
                        }
                        // If the permission is still missing after the last check, the coroutine
                        // just ends and the sheet stays open.
                        if (!Settings.canDrawOverlays(activity)) return@launch
                        EventLogger.sendEventLog("overlay_permission_grante")
                        dismissAllowingStateLoss()
                        val intent = Intent(
                            activity,
                            BaseApplication2.getMainActivity()!!.javaClass
                        )
                        intent.putExtra("NOTI_REQUEST_PASS", true)
                        // NEW_TASK with CLEAR_TOP starts the main activity's class and clears
                        // activities above an existing instance of it in its task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)

                    }
                } catch (e: Exception) {
                }
            }
        }

        EventLogger.sendEventLog("overlay_permission_create")
        // This runs after the theme chain and outside its try, so the launcher icon override
        // applies whichever branch was taken above.
        val packageName = requireActivity().getApplicationContext().getPackageName()
        if (packageName.contains("hobbybit")) {
            CLog.d("DEVLOG_ICON", "hobbybit")
            binding.imgLauncher.setImageResource(R.mipmap.ic_launcher)
        } else {
            CLog.d("DEVLOG_ICON", "else")
        }
        return binding.root
    }

    /**
     * Logs first, lets the base class dismiss, then runs the host callback last.
     */
    override fun onDismiss(dialog: DialogInterface) {
        EventLogger.sendEventLog("overlay_permission_dismiss")
        super.onDismiss(dialog)
        onDismiss?.invoke()
    }
}
