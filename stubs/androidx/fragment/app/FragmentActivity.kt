// Stand-in for androidx.fragment:fragment (FragmentActivity): a real Activity.
package androidx.fragment.app

open class FragmentActivity : androidx.activity.ComponentActivity()
