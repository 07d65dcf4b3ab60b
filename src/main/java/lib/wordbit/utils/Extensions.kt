/*
 * Each compat helper calls the typed API on Android 13 (TIRAMISU) and later and the deprecated
 * untyped call before it, so callers use one signature on every version. repeatOnStarted runs its
 * block inside the owner's lifecycleScope, restarting it on each start and cancelling it on stop.
 */
package lib.wordbit.utils

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Helpers over Android APIs whose form changed between versions, and lifecycle helpers. */
object Extensions {

    fun getPackageInfoCompat(packageManager: PackageManager, packageName: String): PackageInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Flags 0 asks for no extra details; an unknown package throws NameNotFoundException.
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
        } else {
            @Suppress("DEPRECATION") packageManager.getPackageInfo(packageName, 0)
        }

    fun <T : Parcelable> getParcelableExtraCompat(intent: Intent, key: String, clazz: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(key, clazz)
        } else {
            // Here clazz goes unused, so the stored value's type is not checked at this point.
            @Suppress("DEPRECATION") intent.getParcelableExtra<T>(key)
        }

    fun <T : Serializable> getSerializable(intent: Intent, key: String, clazz: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(key, clazz)
        } else {
            // clazz.cast passes null through for a missing key and throws ClassCastException when
            // the stored value is of another class.
            @Suppress("DEPRECATION") clazz.cast(intent.getSerializableExtra(key))
        }

    /** Runs [block] each time [owner] is started, cancelling it when it stops. */
    fun repeatOnStarted(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit): Job =
        owner.lifecycleScope.launch { owner.repeatOnLifecycle(Lifecycle.State.STARTED, block) }
}
