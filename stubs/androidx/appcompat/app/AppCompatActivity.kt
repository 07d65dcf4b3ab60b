// Stand-in for androidx.appcompat:appcompat (AppCompatActivity): a FragmentActivity whose supportActionBar is the window's action bar, if it has one.
package androidx.appcompat.app

open class AppCompatActivity : androidx.fragment.app.FragmentActivity() {

    private var supportBar: ActionBar? = null

    /** The window's own action bar behind the support API, or null for a theme without one. */
    val supportActionBar: ActionBar?
        get() {
            val platform = actionBar ?: return null
            val current = supportBar
            if (current is PlatformActionBar && current.platform === platform) return current
            return PlatformActionBar(platform).also { supportBar = it }
        }
}
