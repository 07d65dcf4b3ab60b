/*
 * Fetches remote configuration for a set id, initializes each ad network it lists and reports the
 * overall result to a listener. initialize launches a coroutine on the IO dispatcher, loads the
 * config, merges its debug flag and checks the tracer list. It then awaits AdMob, CubeX and Pangle
 * setup in that order, each through a check function that suspends until its callback resumes it.
 * Overall success is read from the dispatchers' own isInitialized state, and the companion's
 * volatile flags hold state shared across threads.
 */
package com.belnerex.sdk.cubid

import android.app.Activity
import android.content.Context
import com.belnerex.sdk.cubid.ad.ReflectiveAdDispatcher
import com.belnerex.sdk.cubid.ad.UAdDispatcher
import com.belnerex.sdk.cubid.ad.UPanDispatcher
import com.belnerex.sdk.cubid.model.repository.ConfigRepository
import com.belnerex.sdk.cubid.util.CubidError
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CuBid {
    companion object {
        /**
         * Volatile because these flags are written on the IO coroutine and may be read from any
         * thread.
         */
        @Volatile
        private var isDebug = false
        @Volatile
        private var isTracer = false
        @Volatile
        private var isInit = false

        /**
         * Set by initialize's coroutine when it finishes: true only if at least one dispatcher
         * reports itself initialized.
         */
        @JvmStatic
        val isInitialized: Boolean
            get() = isInit

        @JvmStatic
        var debugMode: Boolean
            get() = isDebug
            set(value) {
                // Locks on Companion like the merge in initialize, so a write here is not lost
                // between that merge's read and write.
                synchronized(Companion) { isDebug = value }
            }

        internal val tracerMode get() = isTracer

        // Hashes the advertising id and stores whether it is on the tracer list
        private suspend fun getDeveloperDebugSetting(
            context: Context,
            tracerList: List<String>
        ): Boolean {
            val preferences = context.getSharedPreferences("com.belnerex.sdk.cubid", Context.MODE_PRIVATE) ?: return false
            val ai = AdIdFetcher(context).fetchData()
            // Hashes the advertising id as SHA-1 and renders each byte as two lowercase hex
            // digits, giving a 40-character string compared exactly against tracerList entries.
            val bytes = MessageDigest.getInstance("SHA-1").digest(ai.adid.toByteArray())
            val sha1 = bytes.joinToString(separator = "") { "%02x".format(it) }
            val isTracer = tracerList.contains(sha1)
            preferences.edit().putBoolean("cubid_tracer", isTracer).commit()
            return isTracer
        }

        private suspend fun checkCubeXInitialize(
            context: Context,
            configId: String,
            storeUrl: String?,
            cuid: String,
        ): String? =
            suspendCoroutine {
                // A fresh flag per call, which the callback uses to resume the continuation at
                // most once.
                val isResume = AtomicBoolean(false)
                // With no store URL the CubeX dispatcher is never created: the shared error's
                // message is set to Store Url and the coroutine resumes at once with it.
                if (null == storeUrl) {
                    if (isResume.compareAndSet(false, true)) {
                        CubidError.INITIALIZE_FAILED_TO_REQUIRED_VALUE.apply {
                            domain = CubidError.callerClassName
                            message = "Store Url"
                        }
                        it.resume(CubidError.INITIALIZE_FAILED_TO_REQUIRED_VALUE.message)
                    }
                } else {
                    ReflectiveAdDispatcher(context, configId, storeUrl, cuid).config(CubeXInitCallback(isResume, it))
                }
            }

        private suspend fun checkUAdInitialize(
            context: Context,
            configId: String,
            cuid: String,
            isUmp: Boolean,
        ): String? =
            suspendCoroutine {
                val isResume = AtomicBoolean(false)
                // An Activity context goes to the Activity constructor; any other context goes to
                // the Context one.
                val activity = context as? Activity
                val adMob =
                    if (null != activity) UAdDispatcher(
                        activity, configId, cuid, isUmp, isDebug
                    ) else UAdDispatcher(context, configId, cuid, isUmp, isDebug)
                adMob.config(AdMobInitCallback(isResume, it))
            }

        private suspend fun checkUPanInitialize(
            context: Context,
            configId: String,
        ): String? =
            suspendCoroutine {
                val isResume = AtomicBoolean(false)
                UPanDispatcher(context, configId, isDebug).config(
                    PangleInitCallback(
                        isResume, it
                    )
                )
            }

        /**
         * Cuerbid SDK 초기화 함수
         */
        fun initialize(
            context: Context,
            setId: String,
            userId: String,
            listener: CuBidInitListener? = null
        ) {
            val request = RequestParam(setId)
            val repository = ConfigRepository(ApiClient.getService())

            // initialize returns immediately; the listener is called later from an IO thread, not
            // the main thread, and the scope is not kept, so the work cannot be cancelled from
            // here.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val configData = repository.callConfigData(request)
                    var failCauseText: String? = null

                    val alias = configData.controlledMediation
                    val configId = configData.moduleInitData

                    // Debug can only turn on here: local false with server true gives true, and
                    // local true stays true whatever the server sends.
                    synchronized(Companion) { isDebug = isDebug or configData.isDebug }
                    if (null != configData.tracerList) {
                        isTracer = getDeveloperDebugSetting(context, configData.tracerList)
                    }

                    // A network runs only when listed in controlledMediation and given a config
                    // id; each check suspends until its callback resumes, so networks start one
                    // after another.
                    if (alias.contains(AdNetwork.ADMOB) && null != configId?.admob) {
                        // failCauseText is overwritten by each network tried, so a failure report
                        // carries the last attempted network's message.
                        failCauseText = checkUAdInitialize(
                            context, configId.admob, userId, configData.isUmp
                        )
                        c_print("${AdNetwork.ADMOB.key} config id: ${configId.admob} ")
                        if (!failCauseText.isNullOrEmpty())
                            c_print("${AdNetwork.ADMOB.key} failed message: $failCauseText ")
                    }

                    if (alias.contains(AdNetwork.CUBE_X) && null != configId?.cubeX) {
                        failCauseText = checkCubeXInitialize(
                            context, configId.cubeX, configData.storeUrl, userId
                        )
                        c_print("${AdNetwork.CUBE_X.key} config id: ${configId.cubeX}")
                        if (!failCauseText.isNullOrEmpty())
                            c_print("${AdNetwork.CUBE_X.key} failed message: $failCauseText ")
                    }

                    if (alias.contains(AdNetwork.PANGLE) && null != configId?.pangle) {
                        failCauseText = checkUPanInitialize(context, configId.pangle)
                        c_print("${AdNetwork.PANGLE.key} config id: ${configId.pangle}")
                        if (!failCauseText.isNullOrEmpty())
                            c_print("${AdNetwork.PANGLE.key} failed message: $failCauseText ")
                    }

                    // Success is read from the dispatchers, not from failCauseText, so onSuccess
                    // can fire after one network failed if another dispatcher reports initialized.
                    isInit = ReflectiveAdDispatcher.isInitialized() || UAdDispatcher.isInitialized() || UPanDispatcher.isInitialized()

                    if (isInit) {
                        c_print(
                            "initialization success : ${AdNetwork.CUBE_X.key} = ${ReflectiveAdDispatcher.isInitialized()}, ${AdNetwork.ADMOB.key} = ${UAdDispatcher.isInitialized()}, ${AdNetwork.PANGLE.key} = ${UPanDispatcher.isInitialized()}",
                            LogLevel.INFO
                        )
                        // initialization interface logic
                        listener?.onSuccess()
                    } else {
                        c_print("initialization failed : $failCauseText", LogLevel.INFO)
                        // initialization interface logic
                        listener?.onFailed(failCauseText ?: "")
                    }
                } catch (e: Exception) {
                    // Exceptions from the config call or setup reach the listener as message text;
                    // stack traces print only in tracer mode.
                    if (tracerMode) e.printStackTrace()
                    listener?.onFailed(e.message.toString())
                }
            }

        }
    }
}
