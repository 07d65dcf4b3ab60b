package lib.page.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lib.page.core.SharedPreferenceManager

object Extensitons {
    /** Pref key: Remote Config must be fetched at once, without the usual minimum interval. */
    const val KEY_URGENT_REMOTE_FETCH = "KEY_URGENT_REMOTE_FETCH"

    /** Runs [block] each time the owner is started, cancelling it when the owner stops. */
    fun LifecycleOwner.repeatOnStarted(block: suspend CoroutineScope.() -> Unit) {
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED, block) }
    }

    @JvmName("repeatOnStartedOf")
    fun repeatOnStarted(owner: LifecycleOwner, block: suspend CoroutineScope.() -> Unit) = owner.repeatOnStarted(block)

    /** Fetches and activates Remote Config now, clears the urgent flag, then calls [onDone]. */
    fun performUrgentRemoteConfigFetch(onDone: () -> Unit) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.fetch(0).addOnCompleteListener { fetched ->
            if (!fetched.isSuccessful) return@addOnCompleteListener
            remoteConfig.activate().addOnCompleteListener {
                SharedPreferenceManager.setBoolean(KEY_URGENT_REMOTE_FETCH, false)
                onDone()
            }
        }
    }
}
