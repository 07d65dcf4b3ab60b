/*
 * Gives each ad object its own id and two coroutine lanes on Dispatchers.Default. One is a load
 * job that checkRestartLoadJob swaps for a fresh one. The other is a track job, created on the
 * first trackIn call, that runs one request per URL. clear cancels both, and either method builds
 * a new job before it is used again.
 */
package com.belnerex.sdk.cubex.ad

import com.belnerex.sdk.cubex.BaseEntry
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.ServiceHolder
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.model.repository.CallAwaiter
import com.belnerex.sdk.cubex.util.SdkUtils
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class AdTracker {

    val adEntryId: String = SdkUtils.createShortedUUID()
    var loadJob = Job()
    var loadScope = CoroutineScope(Dispatchers.Default + loadJob)

    lateinit var trackJob: Job
    lateinit var trackScope: CoroutineScope


    /**
     * A running job is cancelled and replaced, and a cancelled one is only replaced. A job that
     * finished normally is kept along with its scope.
     */
    fun checkRestartLoadJob() {
        when {
            loadJob.isActive -> loadJob.cancel()
            loadJob.isCancelled -> { /* 아무 처리 안함 */
            }
            else -> return
        }
        loadJob = Job()
        loadScope = CoroutineScope(Dispatchers.Default + loadJob)
    }

    open fun clear() {
        // 잡을 모두 취소
        loadJob.cancel()
        loadScope.cancel()
        // Only trackIn sets the track fields, so they are checked first, because reading an unset
        // lateinit property throws.
        if (::trackJob.isInitialized) {
            trackJob.cancel()
        }
        if (::trackScope.isInitialized) {
            trackScope.cancel()
        }
    }


    /**
     * Joins the current timestamp and a short UUID with an underscore, so two ids from the same
     * instant differ in their random part.
     */
    fun getRequestId(): String {
        return "${SdkUtils.getTimeStamp()}_${SdkUtils.createShortedUUID()}"
    }

    @Throws(NoSuchAlgorithmException::class)
    fun getUniqueId(entry: BaseEntry): String {
        return entry.createUniqueId()
    }

    fun trackIn(trackUrls: List<String>) {
        // Created on the first call or after a cancel, and reused by later calls.
        if (!::trackJob.isInitialized || trackJob.isCancelled) {
            trackJob = Job()
            trackScope = CoroutineScope(Dispatchers.Default + trackJob)
        }
        if (!::trackScope.isInitialized) {
            trackScope = CoroutineScope(Dispatchers.Default + trackJob)
        }

        // sendTrackInfo runs here on the caller's thread, and only the wait for the response runs
        // in the scope. A failed URL is logged without stopping the others.
        for (trackType in trackUrls) {
            val service = ServiceHolder.service
            val trackContainer = service.sendTrackInfo(trackType)
            val caller =
                CallAwaiter(trackContainer)
            trackScope.launch {
                try {
                    caller.getBaseResponse()
                } catch (e: Throwable) {
                    if (CubeXSettings.tracerMode) {
                        e.printStackTrace()
                    }
                    cx_print("track failed!!")
                }
            }
        }
    }
}
