/*
 * Fetches one banner ad and reduces the bid response to a WebBannerData. callBannerData suspends
 * the caller, cancels any job left from an earlier call, and launches the request on a fresh IO
 * scope. The launched coroutine builds query parameters and a request body from the current
 * CubeXConsents, awaits the HTTP call through CallAwaiter, and resumes the caller once with either
 * the first ad of the first bidder or a failure. The job and scope fields are shared state: each
 * callBannerData call and clear() act on whichever job is current at that moment.
 */
package com.belnerex.sdk.cubex.model.repository

import com.belnerex.sdk.cubex.AdApi
import com.belnerex.sdk.cubex.AdRequestParam
import com.belnerex.sdk.cubex.BidResponse
import com.belnerex.sdk.cubex.ConfigMapType
import com.belnerex.sdk.cubex.CubeXRequest
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.ErrorCode
import com.belnerex.sdk.cubex.SdkException
import com.belnerex.sdk.cubex.WebBannerData
import com.belnerex.sdk.cubex.cx_print
import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.google.gson.Gson

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * apiService supplies getBanner, whose result is handed to CallAwaiter and so must be a Retrofit
 * Call.
 */
class BannerRepository(val apiService: AdApi) {

    val TAG = BannerRepository::class.java.simpleName
    /**
     * Parent of each request coroutine; it is replaced rather than reused once cancelled, because
     * a cancelled Job cannot run new children normally.
     */
    private var job = Job()
    /**
     * Bound to the current job, so cancelling job cancels what this scope launched; it is rebuilt
     * every time job is replaced.
     */
    private var scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Suspends until the launched coroutine resumes the continuation with a WebBannerData or a
     * failure; zoneId is used only outside dev mode, and req is only sent outside dev mode.
     */
    suspend fun callBannerData(zoneId: Int, req: CubeXRequest): WebBannerData = suspendCoroutine { continuation ->
        // TODO Synchronized 구분 필요 (suspend(processing/reset)와 clear(reset)간 중복처리 방지)
        if (job.isActive) {
            // An active job may still own an earlier request, so it is cancelled before this one
            // is launched on a new job and scope.
            job.cancel()
            job = Job()
            scope = CoroutineScope(Dispatchers.IO + job)
        } else if (job.isCancelled) {
            // After clear() the job is cancelled, and children launched into it would start
            // already cancelled, so a fresh job and scope are built.
            job = Job()
            scope = CoroutineScope(Dispatchers.IO + job)
        }
        // ATOMIC start means the coroutine cannot be cancelled before it begins executing, so the
        // block is always entered once launched.
        scope.launch(start = CoroutineStart.ATOMIC) {
            try {
                // Consents are read on every request, so dev mode, debug mode and the affiliate id
                // follow the latest settings.
                val consents = CubeXConsents.Builder.build()

                // Any exception thrown while converting or building below is caught at the end and
                // becomes the call's failure.
                val testSiteId: Int = consents.affiliateId.toInt()
                val testZoneId: Int = zoneId
                // In dev mode this marker and the 1 or 0 debug flag go into the query; the
                // production constructor call passes only site and zone id.
                val tpmn: String? =
                    if (consents.isDevMode) "tpmn" else null
                val debugMode: Int = if (consents.debugMode) 1 else 0
                // Fixed request body sent in dev mode in place of the caller's req.
                val sampleReqStr =
                    "{\n  \"id\": \"20240626070123611a8c2495f8f154e9fb67c837\",\n  \"imp\": [\n    {\n      \"id\": \"1\",\n      \"banner\": {\n        \"format\": [\n          {\n            \"w\": 300,\n            \"h\": 250\n          }\n        ],\n        \"w\": 300,\n        \"h\": 250,\n        \"pos\": 0,\n        \"mimes\": [\n          \"image/jpeg\",\n          \"image/gif\"\n        ],\n        \"topframe\": 0\n      },\n      \"displaymanager\": \"Adpopcorn SSP\",\n      \"displaymanagerver\": \"3.3.5a\",\n      \"instl\": 0,\n      \"tagid\": \"YOUR_APP_ID\",\n      \"bidfloor\": 0.01,\n      \"bidfloorcur\": \"USD\",\n      \"clickbrowser\": 0,\n      \"secure\": 1\n    }\n  ],\n  \"app\": {\n    \"id\": \"YOUR_APP_ID\",\n    \"name\": \"com.example.sampleapp\",\n    \"bundle\": \"com.example.sampleapp\",\n    \"storeurl\": \"https://play.google.com/store/apps/details?id=com.example.sampleapp\",\n    \"publisher\": {\n      \"id\": \"277\",\n      \"name\": \"ap_ssp_kr\"\n    }\n  },\n  \"device\": {\n    \"ua\": \"Dalvik/2.1.0 (Linux; U; Android 12; SM-N971N Build/SP1A.210812.016)\",\n    \"geo\": {\n      \"lat\": 37.0,\n      \"lon\": 127.0,\n      \"type\": 2,\n      \"country\": \"KOR\",\n      \"region\": \"Suwon\",\n      \"city\": \"Suwon\",\n      \"zip\": \"166\"\n    },\n    \"dnt\": 0,\n    \"lmt\": 0,\n    \"ip\": \"203.0.113.10\",\n    \"devicetype\": 1,\n    \"make\": \"samsung\",\n    \"model\": \"sm-n971n\",\n    \"os\": \"android\",\n    \"osv\": \"12\",\n    \"hwv\": \"sm-n971n\",\n    \"language\": \"ko\",\n    \"carrier\": \"KT\",\n    \"connectiontype\": 2,\n    \"ifa\": \"00000000-0000-0000-0000-000000000000\"\n  },\n  \"user\": {\n    \"id\": \"00000000-0000-0000-0000-000000000000\",\n    \"buyeruid\": \"\",\n    \"ext\": {\n      \"consent\": \"\"\n    }\n  },\n  \"test\": 0,\n  \"at\": 1,\n  \"tmax\": 160,\n  \"allimps\": 0,\n  \"cur\": [\n    \"USD\"\n  ],\n  \"bcat\": [\n    \"IAB7-31\",\n    \"IAB25-7\",\n    \"IAB7-29\",\n    \"IAB23-9\",\n    \"IAB8-7\",\n    \"IAB7-39\",\n    \"IAB8-18\",\n    \"IAB24\",\n    \"IAB9-9\",\n    \"IAB7-2\",\n    \"IAB23-8\",\n    \"IAB23-2\",\n    \"IAB26-3\",\n    \"IAB14-3\",\n    \"IAB26\",\n    \"IAB14-8\",\n    \"IAB23-10\",\n    \"IAB23-4\",\n    \"IAB23\",\n    \"IAB7-30\",\n    \"IAB7-34\",\n    \"IAB2-5\",\n    \"IAB17-4\",\n    \"IAB8-4\",\n    \"IAB7-45\",\n    \"IAB9-11\",\n    \"IAB26-4\",\n    \"IAB25-4\",\n    \"IAB17-25\",\n    \"IAB25-3\",\n    \"IAB23-3\",\n    \"IAB14-5\",\n    \"IAB20-24\",\n    \"IAB2-15\",\n    \"IAB14-2\",\n    \"IAB7-9\",\n    \"IAB25-1\",\n    \"IAB8-5\",\n    \"IAB26-2\",\n    \"IAB7-28\",\n    \"IAB23-7\",\n    \"IAB17-7\",\n    \"IAB8-10\",\n    \"IAB14-6\",\n    \"IAB9-8\",\n    \"IAB23-5\",\n    \"IAB7-42\",\n    \"IAB9-7\",\n    \"IAB1-2\",\n    \"IAB23-1\",\n    \"IAB25-6\",\n    \"IAB20-26\",\n    \"IAB14-4\",\n    \"IAB25-2\",\n    \"IAB25\",\n    \"IAB17-16\",\n    \"IAB14-7\",\n    \"IAB25-5\",\n    \"IAB20-17\",\n    \"IAB7-3\",\n    \"IAB23-6\",\n    \"IAB16-6\",\n    \"IAB14-1\",\n    \"IAB5-2\",\n    \"IAB26-1\",\n    \"IAB18-2\"\n  ],\n  \"badv\": [\n    \"abigames.com\",\n    \"abigames.com.vn\",\n    \"boucheron.com\",\n    \"day-r.com\",\n    \"www.homagames.com\",\n    \"homagames.com/\",\n    \"homagames.com\",\n    \"zegostudio\",\n    \"zegostudio.com\",\n    \"vpn.com\",\n    \"example.com\",\n    \"amazon.com\",\n    \"algovid.com\",\n    \"spindotcircle.com\",\n    \"watabou.ru\",\n    \"triton.com\",\n    \"redhip.co.kr\",\n    \"www.redhip.co.kr\",\n    \"thebinaryfamily.com\",\n    \"fun-buy.com\",\n    \"ztvyln.com\",\n    \"billyandy-market.com\",\n    \"charm00.com\",\n    \"dfsgre.com\",\n    \"timebuymall.com\",\n    \"goodthingskrmall.com\",\n    \"5icrown.com\",\n    \"oiuet.com\",\n    \"dhit0j.com\",\n    \"hmmua.com\",\n    \"bc12sb.com\",\n    \"hkllik.com\",\n    \"a.baiigoo.com\",\n    \"uiifss.com\",\n    \"qweqjm.com\",\n    \"addxh.com\",\n    \"ntqfrh.com\",\n    \"moonlight7-store.com\",\n    \"ghjlgkh.com\",\n    \"yhnbji.com\",\n    \"inspirereview.com\",\n    \"gosrv-id.com\",\n    \"uylfer.com\",\n    \"ijjvuy.com\",\n    \"5iiwown.com\",\n    \"rowling3.com\",\n    \"osityh.com\",\n    \"hr3loz.com\",\n    \"5iartmu.com\",\n    \"kr-zh365.com\",\n    \"hhijb.com\",\n    \"qauo-shop.com\",\n    \"bcc-ja.com\",\n    \"jooauu.com\",\n    \"whispersmall.com\",\n    \"raoiebuy.com\",\n    \"kr-tutushop.com\",\n    \"jawxkf.com\",\n    \"aexianl.com\",\n    \"vw55qf.com\",\n    \"dttz-mall.com\",\n    \"dolwismall.com\",\n    \"hiki-mall.com\",\n    \"lhan-mall.com\",\n    \"caroroshop.com\",\n    \"yiobuee.com\",\n    \"xot-trip.com\",\n    \"lalosyy.com\",\n    \"rbfk6j.com\",\n    \"faseshmall.com\",\n    \"xosla.com\",\n    \"vertruth.com\",\n    \"uyfssa.com\",\n    \"uxxcci.com\",\n    \"ugtk7a.com\",\n    \"tyugas.com\",\n    \"ttyupo.com\",\n    \"ssaiwen.com\",\n    \"sgo.ahsgdu.com\",\n    \"rzql4w.com\",\n    \"pqamvn.com\",\n    \"pilipi1.com\",\n    \"peachfsa.com\",\n    \"oejsns.com\",\n    \"mall-jp.com\",\n    \"ksopc.com\",\n    \"hykkm.com\",\n    \"giheyk.com\",\n    \"gghjk.com\",\n    \"emmbty.com\",\n    \"ddfgvs.com\",\n    \"cjaks.com\",\n    \"bluiuld.com\",\n    \"ahsgdu.com\",\n    \"aduiaa.com\",\n    \"adlkal.com\",\n    \"21gafa.com\",\n    \"gfgfsss.com\",\n    \"cugsd.com\",\n    \"oioofds.com\",\n    \"dwnoum.com\",\n    \"uu365-mall.com\",\n    \"ownerclan.com\",\n    \"creamy-bubbles.com\",\n    \"kr-88upmall.com\",\n    \"halomiamia.com\",\n    \"austincosomomall.com\",\n    \"ytzs3u.com\",\n    \"lucky-kr.com\",\n    \"k-gold.shop\",\n    \"top-sale-korea.com\",\n    \"malldan.com\",\n    \"a7seven-market.com\",\n    \"5idexi.com\",\n    \"happytodaymall.com\",\n    \"shoppingntmall.com\",\n    \"best-lucky-cat.xyz\",\n    \"happy.luckyfellow.xyz\",\n    \"hapakristin.co.kr\",\n    \"aos.roa.gravity.com\",\n    \"keek-line.com\",\n    \"m.place.naver.com\",\n    \"marpple.com\",\n    \"store.steampowered.com\",\n    \"profilestuff.com\",\n    \"novelpia.com\",\n    \"j-plus.net\",\n    \"camsea.online\",\n    \"tonic.com\",\n    \"glam.am\",\n    \"toptoon.com\",\n    \"hippink.com\",\n    \"toomics.com\",\n    \"noondate.com\",\n    \"lezhin.com\",\n    \"bybit.com\",\n    \"download1xbet.com\",\n    \"bitbunny.heybit.io\",\n    \"uprise.financial\",\n    \"okx.com\"\n  ],\n  \"source\": {\n    \"ext\": []\n  },\n  \"regs\": {\n    \"coppa\": 0,\n    \"ext\": {\n      \"gdpr\": 0,\n      \"us_privacy\": \"1---\"\n    }\n  }\n}"
                // Parsed on each call regardless of mode; a parse error here lands in the catch
                // and fails the request.
                val jsonReq = Gson().fromJson(sampleReqStr, CubeXRequest::class.java)
                // Dev mode passes the site id with a null zone id, the marker, the debug flag and
                // 0; otherwise only site id and zone id.
                val adReqParam: AdRequestParam =
                    if (consents.isDevMode) AdRequestParam(testSiteId, null, tpmn, debugMode, 0)
                    else AdRequestParam(testSiteId, testZoneId)
                val api = apiService
                // Dev mode and production send the same parameters to different endpoint paths.
                val pattern: String = if (consents.isDevMode) "/serving/tar" else "/media/cubid"
                // request parameters are sent as a flat query map
                val gson = Gson()
                // Round-trips AdRequestParam through JSON to get a flat map of its fields; Gson
                // drops null fields by default, so the null zone id in dev mode is absent from the
                // map, and a number such as 12 comes back as the string "12".
                val paramMap: Map<String, String> = gson.fromJson(gson.toJson(adReqParam), ConfigMapType().type)
                val reqParam: CubeXRequest = if (consents.isDevMode) jsonReq else req
                // CallAwaiter turns the callback-based call into a suspension; getBaseResponse
                // returns the body or throws what the call failed with.
                val task = CallAwaiter(api.getBanner(pattern, paramMap, reqParam))

                val res: BidResponse? = task.getBaseResponse()
                cx_print("result : $res")
                if (res != null) {
                    // Only the first ad of the first bidder is used; a null or empty list anywhere
                    // along the chain falls through to INVALID_PARSING.
                    val adMedia = res.entryBidderList?.firstOrNull()?.adList?.firstOrNull()
                    if (adMedia != null) {
                        continuation.resumeWith(
                            Result.success(
                                WebBannerData(
                                    res.responseId,
                                    adMedia.adFormat,
                                    adMedia.adDomain,
                                    adMedia.width,
                                    adMedia.height
                                )
                            )
                        )
                        // Returning here keeps the continuation from being resumed again by the
                        // failure below, which would throw IllegalStateException.
                        return@launch
                    }
                }

                // Reached when the response is null or carries no ad.
                continuation.resumeWith(Result.failure(SdkException(ErrorCode.INVALID_PARSING)))
            } catch (e: Exception) {
                // Any Exception from the request, parsing or conversion is logged and passed to
                // the caller unchanged.
                cx_print("[$TAG] request error : ${e.message}")
                // Stack traces are printed only when tracerMode is on.
                if (CubeXSettings.tracerMode) {
                    e.printStackTrace()
                }
                continuation.resumeWith(Result.failure(e))
            }
        }
    }

    /**
     * Cancels the current job and with it any request coroutine launched on it; the next
     * callBannerData sees the cancelled job and builds a new one.
     */
    fun clear() {
        job.cancel()
    }

}
