/*
 * Fetches the SDK's configuration from the server and turns it into a ModuleConfigEntry for a
 * suspending caller. callConfigData uses suspendCoroutine to link the caller to a coroutine
 * launched on a private IO scope, and resumes it with either the entry or an exception. While
 * parsing, it fills the shared MediationMatcher.matchMap with a mediation list for each mediation
 * ID, and other code can see those entries. Each call cancels the job of any earlier call, and
 * clear cancels the current one.
 */
package com.belnerex.sdk.cubid.model.repository

import com.belnerex.sdk.cubid.AdNetwork
import com.belnerex.sdk.cubid.AdType
import com.belnerex.sdk.cubid.AesCipher
import com.belnerex.sdk.cubid.CubidApi
import com.belnerex.sdk.cubid.CubidException
import com.belnerex.sdk.cubid.MapTypeToken
import com.belnerex.sdk.cubid.MediationEntry
import com.belnerex.sdk.cubid.MediationMatcher
import com.belnerex.sdk.cubid.ModuleConfigEntry
import com.belnerex.sdk.cubid.ModuleInitData
import com.belnerex.sdk.cubid.RequestParam
import com.belnerex.sdk.cubid.model.CubidNetworkPoint
import com.belnerex.sdk.cubid.util.CubidError
import com.google.gson.Gson
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
internal class ConfigRepository(private val apiService: CubidApi) {

    /**
     * Replaced by callConfigData, and scope is always rebuilt with it so that launches go to the
     * current job.
     */
    private var job = Job()
    private var scope = CoroutineScope(Dispatchers.IO + job)

    suspend fun callConfigData(param: RequestParam): ModuleConfigEntry = suspendCoroutine { coroutine ->
        val isResume = AtomicBoolean(false)

        // job 최신화
        if(job.isActive) {
            // A plain Job() stays active until it is cancelled, so an earlier call's job is
            // normally still active here; cancelling it stops that request and leaves only the
            // newest one running.
            job.cancel()
            job = Job()
            scope = CoroutineScope(Dispatchers.IO + job)
        } else if(job.isCancelled) {
            // Reached after clear() has cancelled the job, so later calls get a fresh job.
            job = Job()
            scope = CoroutineScope(Dispatchers.IO + job)
        }

        // Started atomically, so a call cancelled before it runs still resumes its caller below.
        scope.launch(start = CoroutineStart.ATOMIC) {
            try {
                // Round-trips param through JSON to get a flat string map of its fields, read with
                // the type from MapTypeToken, and passes that map to getData as its parameters.
                val jsonObject = Gson().run { fromJson<Map<String, String>>(toJson(param), MapTypeToken().type) }
                // The cubid.config.path system property, when set, overrides the default path,
                // which is decrypted with a key made from the name of CubidNetworkPoint.EndPoints.
                val body = ApiCallAwaiter(
                    apiService.getData(
                        endpoint = System.getProperty("cubid.config.path") ?: AesCipher.decrypt(
                            encryptedText = "AQIDBAUGBwgJCgsM:xR8L4uXBc2rFdC4Es7Ei6rP4DU7FKYPdQSDjfgyj/Nk=",
                            key = AesCipher.makeKey(CubidNetworkPoint.EndPoints::class.java.name)
                        ),
                        param = jsonObject
                    )
                ).getBaseResponse()

                // Success needs a non-null body whose result is "0" and whose ad list is present;
                // any other response goes to the error branch.
                if(body != null && body.result == "0" && body.data.adList != null) {
                    // 사용가능한 광고매체 리스트
                    val enableAdNetworks = LinkedHashSet<AdNetwork>()

                    // 사용가능한 미디에이션 리스트
                    body.data.adList?.forEach { adList ->
                        val mediation = arrayListOf<MediationEntry>()
                        // mapIndexed is used only for its side effects. order comes from the
                        // unit's index in unitList, and skipped units still count, so if the first
                        // of three units has an unknown network, the other two get orders 2 and 3.
                        adList.unitList.mapIndexed { idx, unit ->

                            val type = when(unit.adType) {
                                AdType.BANNER.rawValue -> AdType.BANNER
                                AdType.INTERSTITIAL.rawValue -> AdType.INTERSTITIAL
                                AdType.REWARD.rawValue -> AdType.REWARD
                                AdType.NATIVE.rawValue -> AdType.NATIVE
                                else -> null
                            }

                            val network = when(unit.networkName) {
                                AdNetwork.CUBE_X.key -> AdNetwork.CUBE_X
                                AdNetwork.ADMOB.key -> AdNetwork.ADMOB
                                AdNetwork.PANGLE.key -> AdNetwork.PANGLE
                                else -> null
                            }

                            // A unit whose ad type or network name is not matched above is left
                            // out of both the mediation list and the network set.
                            if(type == null || network == null) return@mapIndexed

                            // The LinkedHashSet keeps networks in first-seen order and stores each
                            // one once across all ad lists.
                            enableAdNetworks += network
                            mediation += MediationEntry(
                                order = idx + 1,
                                name = network,
                                type = type,
                                code = unit.unitId,
                                weight = unit.weight
                            )
                        }

                        // A mediation ID that appears again overwrites its earlier list, and an ID
                        // whose units were all dropped gets an empty list.
                        MediationMatcher.matchMap[adList.mediationId] = mediation
                    }

                    coroutine.resume(
                        ModuleConfigEntry(
                            isDebug = body.data.isDebug,
                            isUmp = body.data.isUmp,
                            storeUrl = body.data.storeUrl,
                            tracerList = body.data.tracer_list,
                            moduleInitData = body.data.moduleKey?.run {
                                // A null moduleKey leaves moduleInitData null.
                                ModuleInitData(admobKey, cubexKey, pangleKey)
                            },
                            controlledMediation = enableAdNetworks
                        )
                    )
                }
                else {
                    // A "-103" result maps to an unknown app ID. Any other result, or a null body,
                    // reports a missing required value.
                    val error = if (body?.result == "-103") {
                        CubidError.INITIALIZE_FAILED_TO_UNKNOWN_APP_ID
                    } else {
                        // apply changes the shared enum constant itself, so its text is set
                        // again on every use of this error.
                        CubidError.INITIALIZE_FAILED_TO_REQUIRED_VALUE.apply {
                            if(body?.message.isNullOrEmpty()) {
                                setMessage("Server Message Empty..")
                            } else {
                                setMessage(body?.message.orEmpty())
                            }
                        }
                    }
                    coroutine.resumeWithException(CubidException(error))
                }
            } catch (e: Exception) {
                // Lets the catch path resume the continuation at most once, since a second resume
                // throws. A cancellation that surfaces as an exception inside the try also reaches
                // the caller through this branch.
                if (isResume.compareAndSet(false, true)) {
                    // A SocketTimeoutException is reported as a timeout. Any other exception is passed on
                    // unchanged.
                    if (e is SocketTimeoutException) {
                        coroutine.resumeWithException(CubidException(CubidError.INITIALIZE_FAILED_TO_TIME_OUT))
                    } else {
                        coroutine.resumeWithException(e)
                    }
                }
            }
        }
    }

    /**
     * After this, the next callConfigData finds the job cancelled and creates a new one.
     */
    fun clear() {
        job.cancel()
    }
}
