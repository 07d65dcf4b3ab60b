package lib.page.core.util

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import lib.page.core.BaseActivity2
import lib.page.core.events.BannerControlEvent
import org.greenrobot.eventbus.EventBus

/**
 * Base of the library's plain dialog fragments: the host's banner pauses while one is attached
 * and starts again when it is dismissed. BaseCoreNestedBottomSheetDialog looks for it to leave
 * the banner alone while such a dialog is up.
 */
open class BaseCoreDialog : DialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? BaseActivity2)?.let {
            EventBus.getDefault().post(BannerControlEvent(it, BannerControlEvent.Companion.BannerStatus.BANNER_PAUSE))
        }
    }

    override fun dismiss() {
        super.dismiss()
        postBannerStart()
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
        (activity as? BaseActivity2)?.let {
            EventBus.getDefault().post(BannerControlEvent(it, BannerControlEvent.Companion.BannerStatus.BANNER_START))
        }
    }
}
