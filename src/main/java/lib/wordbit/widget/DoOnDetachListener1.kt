/*
 * One-shot detach listener: on detach it unregisters itself from view, logs the banner's job and
 * cancels it when present, while attaching does nothing.
 */
package lib.wordbit.widget

import android.view.View
import lib.page.core.util.CLog

class DoOnDetachListener1 : View.OnAttachStateChangeListener {
    lateinit var view : View
    lateinit var banner : GameInviteBanner
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        CLog.e("call doOnDetach : ${banner.job}")
        banner.job?.cancel()
    }

}
