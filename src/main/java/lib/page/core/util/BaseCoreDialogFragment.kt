/*
 * Dialog-fragment base with the same banner handling as the bottom-sheet base, for a BaseActivity2
 * host only. It posts BANNER_PAUSE on attach, and BANNER_START on dismiss, state-loss dismiss and
 * cancel. dismissWithOutBannerStart closes the dialog without the restart event, so the banner
 * stays paused.
 */
package lib.page.core.util

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import lib.page.core.BaseActivity2
import lib.page.core.events.BannerControlEvent
import org.greenrobot.eventbus.EventBus

open class BaseCoreDialogFragment : DialogFragment() {

    override fun dismiss() {
        CLog.d("JHCHOI_DIALOG", "DISMISS!!")
        // The start event is posted after super.dismiss. Unlike the bottom-sheet base, an
        // exception from super.dismiss goes up to the caller.
        super.dismiss()
        postBannerStart()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        postBannerStart()
    }

    fun dismissWithOutBannerStart() {
        CLog.d("JHCHOI_DIALOG", "DISMISS!!")
        super.dismiss()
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
        // requireActivity would throw if there were no host, but after super.onAttach the host
        // activity is already set.
        requireActivity().let { activityNotNull ->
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

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        postBannerStart()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }
}
