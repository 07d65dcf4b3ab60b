/*
 * Fetches one native ad for a zone and turns the first ad of the first bidder into render data and
 * tracking URLs. callNativeData suspends the caller, resets the shared job and scope through
 * checkJob, and runs the request on the IO dispatcher inside that scope. The endpoint, query
 * parameters and body all depend on the dev-mode flag of consents built at call time. The reply is
 * unwrapped with CallAwaiter, the ad's format string is parsed with Gson, and each asset is mapped
 * by item id into a NativeRenderData, with the price filled into the tracking URLs.
 */
package com.belnerex.sdk.cubex.model.repository

import com.belnerex.sdk.cubex.AdApi
import com.belnerex.sdk.cubex.AdItemType
import com.belnerex.sdk.cubex.AdPriceKey
import com.belnerex.sdk.cubex.AdRequestParam
import com.belnerex.sdk.cubex.BidResponse
import com.belnerex.sdk.cubex.CubeXLog
import com.belnerex.sdk.cubex.CubeXRequest
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.ErrorCode
import com.belnerex.sdk.cubex.SdkException
import com.belnerex.sdk.cubex.ConfigMapType
import com.belnerex.sdk.cubex.NativeRenderData
import com.belnerex.sdk.cubex.NativeTrackingData
import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.util.SdkUtils.formatString
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Holds one job and scope that every native request is launched in; checkJob replaces both before
 * each request.
 */
internal class CubeXNativeRepository(private val apiService: AdApi) {

    /**
     * Parent of each launched request, so cancelling it also cancels any request still running in
     * it.
     */
    private var job = Job()
    private var scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * A Job() stays active until it is cancelled or completed, so the active branch cancels the
     * old job and builds a fresh job and scope. A cancelled job is also replaced, and only a
     * completed one keeps the current scope, through the early return.
     */
    private fun checkJob() {
        if (job.isActive) {
            job.cancel()
        } else if (job.isCancelled) {
            //ignore
        } else {
            return
        }
        job = Job()
        scope = CoroutineScope(Dispatchers.IO + job)
    }

    // Resumes with the ad, with AD_NO_FILL when the answer holds none, or with the error
    suspend fun callNativeData(zoneId: Int, req: CubeXRequest): NativeResponse = suspendCoroutine { continuation ->
        checkJob()
        // ATOMIC start makes the block begin even if the scope is cancelled before dispatch, so
        // the try/catch below runs and resumes the continuation.
        scope.launch(start = CoroutineStart.ATOMIC) {
            try {
                val cubeXCom = CubeXConsents.Builder.build()
                // A non-numeric affiliate id throws here, and the catch resumes the caller with
                // that error.
                val nativeAffiateId = cubeXCom.affiliateId.toInt()
                CubeXLog.cx_print("nativeAffiateId : $nativeAffiateId")

                // The debug flag becomes 1 or 0 and is sent only with the dev-mode parameters.
                val isTest = if (cubeXCom.debugMode) 1 else 0
                val nativeParams = Gson()
                val csvText = "{\n" +
                        "  \"id\": \"3e88f05a7fa73278b41fcef1c34b9b5f\",\n" +
                        "  \"imp\": [\n" +
                        "    {\n" +
                        "      \"id\": \"1\",\n" +
                        "      \"tagid\": \"YOUR_APP_ID\",\n" +
                        "      \"bidfloor\": 0.01,\n" +
                        "      \"bidfloorcur\": \"USD\",\n" +
                        "      \"secure\": 1,\n" +
                        "      \"displaymanager\": \"adpiessdk\",\n" +
                        "      \"displaymanagerver\": \"010905\",\n" +
                        "      \"native\": {\n" +
                        "        \"request\": \"{\\\"ver\\\":\\\"1.1\\\",\\\"assets\\\":[{\\\"id\\\":1,\\\"required\\\":1,\\\"title\\\":{\\\"len\\\":25}},{\\\"id\\\":2,\\\"required\\\":1,\\\"img\\\":{\\\"type\\\":1,\\\"w\\\":80,\\\"h\\\":80}},{\\\"id\\\":3,\\\"required\\\":1,\\\"img\\\":{\\\"type\\\":3,\\\"w\\\":1200,\\\"h\\\":627}},{\\\"id\\\":4,\\\"required\\\":1,\\\"data\\\":{\\\"type\\\":2,\\\"len\\\":140}},{\\\"id\\\":6,\\\"required\\\":1,\\\"data\\\":{\\\"type\\\":12,\\\"len\\\":15}}]}\"\n" +
                        "      }\n" +
                        "    }\n" +
                        "  ],\n" +
                        "  \"app\": {\n" +
                        "    \"id\": \"YOUR_APP_ID\",\n" +
                        "    \"name\": \"adpies\",\n" +
                        "    \"domain\": \"com.adpies\",\n" +
                        "    \"bundle\": \"com.adpies\"\n" +
                        "  },\n" +
                        "  \"device\": {\n" +
                        "    \"ua\": \"Mozilla/5.0 (Linux; U; Android 8.0.0; ko_KR; LG-F800L Build/LGF800L8540c36f) AppleWebKit/535.30 (KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19\",\n" +
                        "    \"ip\": \"203.0.113.17\",\n" +
                        "    \"os\": \"android\",\n" +
                        "    \"ifa\": \"8bbf686c-c687-478c-966b-84ea6ce40768\",\n" +
                        "    \"language\": \"ko\",\n" +
                        "    \"dnt\": 0,\n" +
                        "    \"devicetype\": 1,\n" +
                        "    \"connectiontype\": 0,\n" +
                        "    \"geo\": {\n" +
                        "      \"country\": \"KOR\"\n" +
                        "    }\n" +
                        "  },\n" +
                        "  \"badv\": []\n" +
                        "}"
                // This parsed body is sent only in dev mode. Otherwise the caller's req goes out
                // instead.
                val nativeReq = nativeParams.fromJson(csvText, CubeXRequest::class.java)

                // Dev mode sends affiliate 1, vendor and the test flag. Otherwise it sends the
                // consent affiliate id and the given zone.
                val nativeData = if (cubeXCom.isDevMode) {
                    AdRequestParam(
                        afId = 1,
                        vendor = "cubex",
                        test = isTest,
                        showDebug = 0
                    )
                } else {
                    AdRequestParam(nativeAffiateId, zoneId)
                }
                CubeXLog.cx_print("nativeAffiateId : $nativeData")
                // The parameters go through a Gson round trip, serialized and read back as the
                // ConfigMapType map, so each field of nativeData becomes one map entry.
                val result = apiService.getNative(
                    endpoint = if (cubeXCom.isDevMode) "/serving/cux" else "/media/cubid",
                    param = Gson().fromJson(Gson().toJson(nativeData), ConfigMapType().type),
                    body = if (cubeXCom.isDevMode) nativeReq else req
                )

                CubeXLog.cx_print(
                    "nativeAffiateId : ${
                        Gson().fromJson<Map<String, String>>(
                            Gson().toJson(nativeData),
                            ConfigMapType().type
                        )
                    }"
                )
                // A null base response makes body null, which ends in AD_NO_FILL. A reply of
                // another type fails the BidResponse cast, and the catch reports that error.
                val res = CallAwaiter(result)
                val baseResponse = res.getBaseResponse()
                val body = baseResponse?.let{ it as BidResponse }

                // Only the first ad of the first bidder is used. A null or empty list anywhere
                // along the chain yields null and so no fill.
                val adm = body?.entryBidderList?.firstOrNull()?.adList?.firstOrNull()

                adm?.let {
                    CubeXLog.cx_print("CubeXNativeRepository : $it")

                    val adData = it.adFormat
                    // The ad's format field is a JSON string, parsed into the SDK-level
                    // NativeResponse rather than the nested result class below.
                    val nativeAdResData =
                        Gson().fromJson(adData, com.belnerex.sdk.cubex.NativeResponse::class.java)

                    var nativeRenderData = NativeRenderData().apply {
                        actionUrl = nativeAdResData.nativeViewData.actionItem.url
                    }

                    // Every impression and click URL is passed through formatString with this map,
                    // so the bid price and the currency USD are filled into its macros.
                    val priceMacro = mapOf(
                        AdPriceKey.PRICE.value to it.price,
                        AdPriceKey.CURRENCY.value to "USD",
                    )

                    //NativeTrackingData는 트랙정보
                    val impTrackUrls = arrayListOf<String>()
                    // A null URL list leaves the matching list empty instead of failing.
                    nativeAdResData.nativeViewData.impTrackUrls?.forEach { url ->
                        impTrackUrls.add(formatString(url, priceMacro))
                    }
                    val clickUrls = arrayListOf<String>()
                    nativeAdResData.nativeViewData.clickTrackUrls?.forEach { url ->
                        clickUrls.add(formatString(url, priceMacro))
                    }

                    val nativeTrackData = NativeTrackingData(imp = impTrackUrls, click = clickUrls)
                    CubeXLog.cx_print("CubeXNativeRepository nativeTrackData : $nativeTrackData")

                    CubeXLog.cx_print("CubeXNativeRepository actionUrl : ${nativeRenderData.actionUrl}")

                    // Each asset sets one render field chosen by its item id. Unknown ids are
                    // skipped, and when an id repeats, the later item overwrites the earlier one.
                    for (nativeAdItem in nativeAdResData.nativeViewData.adItems) {
                        when (nativeAdItem.itemId) {
                            AdItemType.TITLE.number -> {
                                nativeRenderData.mainTitle = nativeAdItem.title?.text
                            }
                            AdItemType.MAIN_IMAGE.number -> {
                                nativeRenderData.mediaUrl = nativeAdItem.image?.imageUrl
                            }
                            AdItemType.SUB_IMAGE.number -> {
                                nativeRenderData.iconUrl = nativeAdItem.image?.imageUrl
                            }
                            AdItemType.SUB_TEXT.number -> {
                                nativeRenderData.subTitle = nativeAdItem.data?.value
                            }
                            AdItemType.ACTION_TEXT.number -> {
                                nativeRenderData.actionText = nativeAdItem.data?.value
                            }
                            AdItemType.PRICE.number -> {
                                nativeRenderData.price = nativeAdItem.data?.value
                            }
                        }
                    }
                    // A successful reply always carries tracking data, even when both URL lists
                    // are empty.
                    continuation.resume(NativeResponse(nativeRenderData = nativeRenderData, trackData = nativeTrackData))
                } ?: continuation.resumeWithException(SdkException(ErrorCode.AD_NO_FILL))
            } catch (e: Exception) {
                // tracerMode only controls the stack trace printout. The exception reaches the
                // caller either way.
                if (CubeXSettings.tracerMode) {
                    e.printStackTrace()
                }
                continuation.resumeWithException(e)
            }
        }
    }

    /**
     * Result handed back by callNativeData. trackData defaults to null, but callNativeData always
     * sets it.
     */
    data class NativeResponse(
        val nativeRenderData: NativeRenderData,
        val trackData: NativeTrackingData? = null,
    )
}
