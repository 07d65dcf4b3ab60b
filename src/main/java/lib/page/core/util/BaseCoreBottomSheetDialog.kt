/*
 * Bottom-sheet dialog base that pauses the host's banner while it is shown and restarts the banner
 * when it goes away. Attaching posts BANNER_PAUSE. Dismiss, dismissAllowingStateLoss and cancel
 * each post BANNER_START. Events are posted only when the host activity is a BaseActivity2. On
 * start the sheet is forced fully expanded and kept there while the user drags. An extra show
 * overload waits to show the sheet until a given lifecycle owner reaches STARTED.
 */
package lib.page.core.util

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch
import lib.page.core.BaseActivity2
import lib.page.core.events.BannerControlEvent
import org.greenrobot.eventbus.EventBus

open class BaseCoreBottomSheetDialog : BottomSheetDialogFragment() {

    override fun dismiss() {
        CLog.d("JHCHOI_DIALOG", "DISMISS!!")
        // If super.dismiss throws, the exception is printed and swallowed and postBannerStart is
        // skipped, so that call sends no BANNER_START.
        try {
            super.dismiss()
            postBannerStart()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        postBannerStart()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        postBannerStart()
    }

    /** Posts BANNER_START when the host is a BaseActivity2. */
    private fun postBannerStart() {
        activity?.let { activityNotNull ->
            if (activityNotNull is BaseActivity2) {
                EventBus.getDefault().post(
                    BannerControlEvent(
                        activity = activityNotNull,
                        bannerStatus = BannerControlEvent.Companion.BannerStatus.BANNER_START
                    )
                )
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity reference is set once super.onAttach returns, so a BaseActivity2 host
        // receives the pause event.
        activity?.let { activityNotNull ->
            if (activityNotNull is BaseActivity2) {
                EventBus.getDefault().post(
                    BannerControlEvent(
                        activity = activityNotNull,
                        bannerStatus = BannerControlEvent.Companion.BannerStatus.BANNER_PAUSE
                    )
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The sheet view is found by the Material design_bottom_sheet id. If the dialog is not a
        // BottomSheetDialog, or that view is absent, nothing is changed.
        val dialog = dialog as? BottomSheetDialog
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        bottomSheet?.let { bottomSheetView ->
            val behavior = BottomSheetBehavior.from(bottomSheetView).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // Turning off hiding means a swipe cannot move the sheet into the hidden state.
                isHideable = false
            }
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Keep the sheet expanded when the user drags it
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    fun show(manager: FragmentManager, tag: String?, owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            // withStarted suspends until the owner is at least STARTED and then shows the sheet.
            // If the owner is destroyed first, the coroutine ends and the sheet is not shown.
            owner.lifecycle.withStarted {
                super.show(manager, tag)
            }
        }
    }
}
