// Stand-in for androidx.activity:activity (ActivityResultRegistry): gives each registered launcher a request code and routes the result of that code to its callback.
package androidx.activity.result

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * This stub has no onSaveInstanceState or onRestoreInstanceState, so request codes and waiting
 * results last only as long as this object; the library saves and restores them.
 */
abstract class ActivityResultRegistry {

    private class Registered<O>(val callback: ActivityResultCallback<O>, val contract: ActivityResultContract<*, O>)

    private val keyToCode = HashMap<String, Int>()
    private val codeToKey = HashMap<Int, String>()
    private val activeCallbacks = HashMap<String, Registered<*>>()
    private val lifecycleObservers = HashMap<String, Pair<Lifecycle, LifecycleEventObserver>>()
    private val launchedKeys = HashSet<String>()
    private val parsedPendingResults = HashMap<String, Any?>()
    private val pendingResults = HashMap<String, ActivityResult>()
    private var nextCode = INITIAL_REQUEST_CODE

    /** Starts what the contract describes for this request code (an activity, a permission request). */
    abstract fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I)

    /** The callback hears results only while the owner is at least STARTED; results that come earlier wait. */
    fun <I, O> register(
        key: String,
        lifecycleOwner: LifecycleOwner,
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> {
        // The library throws IllegalStateException when the owner is already at least STARTED;
        // this stub registers at any lifecycle state.
        val lifecycle = lifecycleOwner.lifecycle
        registerKey(key)
        lifecycleObservers.remove(key)?.let { it.first.removeObserver(it.second) }
        activeCallbacks.remove(key)
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    activeCallbacks[key] = Registered(callback, contract)
                    deliverPending(key)
                }
                Lifecycle.Event.ON_STOP -> activeCallbacks.remove(key)
                Lifecycle.Event.ON_DESTROY -> unregister(key)
                else -> {}
            }
        }
        lifecycleObservers[key] = lifecycle to observer
        lifecycle.addObserver(observer)
        return launcherFor(key, contract)
    }

    /** The callback hears results at once, until the launcher is unregistered. */
    fun <I, O> register(
        key: String,
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I> {
        registerKey(key)
        activeCallbacks[key] = Registered(callback, contract)
        deliverPending(key)
        return launcherFor(key, contract)
    }

    private fun <I> launcherFor(key: String, contract: ActivityResultContract<I, *>) = object : ActivityResultLauncher<I>() {
        override fun launch(input: I) {
            val code = keyToCode[key] ?: throw IllegalStateException(
                "Attempting to launch an unregistered ActivityResultLauncher with contract $contract and input $input. " +
                    "You must ensure the ActivityResultLauncher is registered before calling launch()."
            )
            launchedKeys.add(key)
            try {
                onLaunch(code, contract, input)
            } catch (e: Exception) {
                launchedKeys.remove(key)
                throw e
            }
        }

        override fun unregister() = this@ActivityResultRegistry.unregister(key)

        override val contract: ActivityResultContract<I, *> = contract
    }

    private fun registerKey(key: String) {
        if (keyToCode.containsKey(key)) return
        // Codes count up from 0x10000 here; the library picks random codes at or above that value
        // and tries again when a code is taken.
        val code = nextCode++
        keyToCode[key] = code
        codeToKey[code] = key
    }

    fun unregister(key: String) {
        if (!launchedKeys.contains(key)) {
            keyToCode.remove(key)?.let { codeToKey.remove(it) }
        }
        activeCallbacks.remove(key)
        parsedPendingResults.remove(key)
        pendingResults.remove(key)
        lifecycleObservers.remove(key)?.let { it.first.removeObserver(it.second) }
    }

    /** Hands a finished activity's result to the launcher that asked for it; false when the code is not ours. */
    fun dispatchResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val key = codeToKey[requestCode] ?: return false
        launchedKeys.remove(key)
        val registered = activeCallbacks[key]
        if (registered != null) {
            deliver(registered, resultCode, data)
        } else {
            parsedPendingResults.remove(key)
            pendingResults[key] = ActivityResult(resultCode, data)
        }
        return true
    }

    /** Hands a result known without starting anything (for example, permissions already granted). */
    @Suppress("UNCHECKED_CAST")
    fun <O> dispatchResult(requestCode: Int, result: O): Boolean {
        val key = codeToKey[requestCode] ?: return false
        launchedKeys.remove(key)
        val registered = activeCallbacks[key]
        if (registered != null) {
            (registered.callback as ActivityResultCallback<O>).onActivityResult(result)
        } else {
            pendingResults.remove(key)
            parsedPendingResults[key] = result
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    private fun deliverPending(key: String) {
        val registered = activeCallbacks[key] ?: return
        if (parsedPendingResults.containsKey(key)) {
            val result = parsedPendingResults.remove(key)
            (registered.callback as ActivityResultCallback<Any?>).onActivityResult(result)
        }
        pendingResults.remove(key)?.let { deliver(registered, it.resultCode, it.data) }
    }

    private fun <O> deliver(registered: Registered<O>, resultCode: Int, data: Intent?) {
        registered.callback.onActivityResult(registered.contract.parseResult(resultCode, data))
    }

    private companion object {
        const val INITIAL_REQUEST_CODE = 0x10000
    }
}
