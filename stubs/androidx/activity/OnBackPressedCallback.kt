// Stand-in for androidx.activity:activity (OnBackPressedCallback): a back handler an OnBackPressedDispatcher calls while it is enabled.
package androidx.activity

abstract class OnBackPressedCallback(enabled: Boolean) {
    private val cancellables = ArrayList<Runnable>()

    open var isEnabled: Boolean = enabled

    abstract fun handleOnBackPressed()

    /** Removes this callback from every dispatcher it was added to. */
    fun remove() {
        for (c in cancellables.toList()) c.run()
        cancellables.clear()
    }

    internal fun addCancellable(cancellable: Runnable) {
        cancellables.add(cancellable)
    }

    internal fun removeCancellable(cancellable: Runnable) {
        cancellables.remove(cancellable)
    }
}
