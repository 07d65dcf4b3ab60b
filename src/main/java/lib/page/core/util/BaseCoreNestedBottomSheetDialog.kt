/*
 * Bottom-sheet base that posts banner pause and start events only when the parent fragment manager
 * holds no BaseCoreDialog, BaseCoreBottomSheetDialog or BaseCoreDialogFragment instance. A sheet
 * opened over one of those therefore leaves the banner state to that dialog. Start events are
 * posted before the dismiss or cancel call reaches the superclass, while the fragment is still
 * attached.
 */
package lib.page.core.util

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lib.page.core.BaseActivity2
import lib.page.core.events.BannerControlEvent
import org.greenrobot.eventbus.EventBus

open class BaseCoreNestedBottomSheetDialog : BottomSheetDialogFragment() {

    private fun postBannerControlEvent(
        bannerControlEventStatus: BannerControlEvent.Companion.BannerStatus
    ) = runCatching {
        val dialogFragmentClasses = listOf(
            BaseCoreDialog::class.java,
            BaseCoreBottomSheetDialog::class.java,
            BaseCoreDialogFragment::class.java
        )
        // For example, a BaseCoreDialogFragment already in the manager makes this true, and no
        // event is posted.
        val isDialogFragmentShowing = dialogFragmentClasses.any { cls ->
            parentFragmentManager.fragments.any { fragment -> cls.isInstance(fragment) }
        }
        val activity = activity as? BaseActivity2
        if (!isDialogFragmentShowing && activity != null) {
            EventBus.getDefault().post(
                BannerControlEvent(
                    activity = activity,
                    bannerStatus = bannerControlEventStatus
                )
            )
        }
    }

    override fun dismiss() {
        postBannerControlEvent(BannerControlEvent.Companion.BannerStatus.BANNER_START)
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        postBannerControlEvent(BannerControlEvent.Companion.BannerStatus.BANNER_START)
        super.dismissAllowingStateLoss()
    }

    override fun onCancel(dialog: DialogInterface) {
        postBannerControlEvent(BannerControlEvent.Companion.BannerStatus.BANNER_START)
        super.onCancel(dialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        postBannerControlEvent(BannerControlEvent.Companion.BannerStatus.BANNER_PAUSE)
    }
}
