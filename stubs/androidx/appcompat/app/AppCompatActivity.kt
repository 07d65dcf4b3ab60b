// Stand-in for androidx.appcompat:appcompat (AppCompatActivity): a real Activity.
package androidx.appcompat.app

open class AppCompatActivity : androidx.fragment.app.FragmentActivity()
