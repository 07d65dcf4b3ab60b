/*
 * One-shot attach listener: on the first attach it unregisters itself from view, which must
 * already be set, and calls banner.startPaging.
 */
package lib.wordbit.widget

import android.view.View

class DoOnAttachListener4 : View.OnAttachStateChangeListener {
    lateinit var view : View
    lateinit var banner : GameInviteBanner
    override fun onViewAttachedToWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        banner.startPaging()
    }

    override fun onViewDetachedFromWindow(v: View) {
    }

}
