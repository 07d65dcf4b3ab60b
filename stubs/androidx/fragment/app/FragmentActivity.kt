// Stand-in for androidx.fragment:fragment (FragmentActivity): a ComponentActivity whose supportFragmentManager moves its fragments through the activity's lifecycle.
package androidx.fragment.app

import android.os.Bundle

open class FragmentActivity : androidx.activity.ComponentActivity() {

    private val fragments = FragmentManager(this, null)
    private var fragmentsCreated = false

    val supportFragmentManager: FragmentManager
        get() = fragments

    init {
        onBackPressedDispatcher.addCallback(fragments.mOnBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragments.dispatchCreate()
    }

    override fun onStart() {
        super.onStart()
        fragments.noteStateNotSaved()
        fragments.execPendingActions()
        if (!fragmentsCreated) {
            fragmentsCreated = true
            fragments.dispatchActivityCreated()
        }
        fragments.dispatchStart()
    }

    override fun onResume() {
        super.onResume()
        fragments.noteStateNotSaved()
        fragments.execPendingActions()
    }

    override fun onPostResume() {
        super.onPostResume()
        fragments.dispatchResume()
    }

    override fun onPause() {
        super.onPause()
        fragments.dispatchPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // No fragment state is written to outState, unlike the library, which saves the fragments
        // so that they are restored when the activity is recreated.
        fragments.saveAllState()
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        fragments.dispatchStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        fragments.dispatchDestroy()
    }
}
