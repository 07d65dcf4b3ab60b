// Stand-in for androidx.activity:activity (ComponentActivity): a real android.app.Activity.
package androidx.activity

open class ComponentActivity : android.app.Activity()
