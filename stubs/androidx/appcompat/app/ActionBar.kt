// Stand-in for androidx.appcompat:appcompat (ActionBar): the support action bar API, here backed by the framework action bar.
package androidx.appcompat.app

abstract class ActionBar {
    abstract fun show()
    abstract fun hide()
    abstract val isShowing: Boolean
}

internal class PlatformActionBar(val platform: android.app.ActionBar) : ActionBar() {
    override fun show() = platform.show()
    override fun hide() = platform.hide()
    override val isShowing: Boolean get() = platform.isShowing
}
