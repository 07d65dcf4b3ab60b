/*
 * Initializes the SDK by checking its parameters, building a consents object with app metadata,
 * user profile and request rules, and then running two coroutines side by side: one fetches the
 * advertising ID, and the other gathers device details and location. Each coroutine sets its own
 * flag under a lock on this object and reads the other coroutine's flag. Whichever coroutine
 * finishes second marks initialization done and reports success through an internal listener,
 * which cancels the scope before forwarding the result to the caller. An exception in either
 * coroutine reports failure. Each new initialize call replaces a still-active or cancelled job
 * with a fresh job and scope.
 */
package com.belnerex.sdk.cubex

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.belnerex.sdk.cubex.model.axion.CubeXConsents
import com.belnerex.sdk.cubex.util.LocationProvider
import com.belnerex.sdk.cubex.util.NetworkInfoProvider
import com.belnerex.sdk.cubex.util.SdkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * CubeX SDK 를 초기화 하고, Consents 를 설정합니다.
 */
object CubeXSettings {
    /**
     * The caller's listener is replaced on every initialize call, and the inner listener forwards
     * results to it.
     */
    private var cubexListener: CubeXInitializeListener? = null

    /**
     * CubeX 초기화 여부
     */
    internal var isInitialize: Boolean = false

    /**
     * 지연 확인용 플래그 : AdID
     */
    internal var isCheckAdid: Boolean = false

    /**
     * 지연 확인용 플래그 : DeviceProfile
     */
    internal var isCheckDeviceProfile: Boolean = false

    /**
     * 기본 디바이스 프로파일
     */
    internal var deviceProfile: DeviceProfile = DeviceProfile()
        private set

    /**
     * 기본 사용자 개인정보
     */
    internal lateinit var primalConsents: CubeXConsents
        private set

    /**
     * SDK 트레이스 모드 : Default false
     */
    private var isTracer = false

    /**
     * All work from initialize and fetchLocation runs in the scope built on this job, so
     * cancelling the scope cancels the job and stops every pending fetch.
     */
    private var job = Job()
    private var scope = CoroutineScope(Dispatchers.Default + job)

    internal val tracerMode get() = isTracer

    /**
     * Wraps the caller's listener and cancels the scope first, so that once a result is reported
     * the other fetch still in progress is stopped.
     */
    private val _innerCubeXListener: CubeXInitializeListener =
        object : CubeXInitializeListener {
            override fun onSuccess() {
                scope.cancel()
                cx_print("cubex init success")
                cubexListener?.onSuccess()
            }

            override fun onFailed(message: String) {
                scope.cancel()
                cx_print("cubex init failed")
                cubexListener?.onFailed(message)
            }
        }

    /**
     * Reads the tracer flag from a shared-preferences file, and gives false when the key is
     * absent.
     */
    private fun checkTracer(context: Context): Boolean {
        var isTracer = false
        val prefs = context.applicationContext.getSharedPreferences("com.belnerex.sdk.cubid", 0)
        prefs?.let {
            isTracer = it.getBoolean("cubid_tracer", false)
        }
        return isTracer
    }

    /**
     * CubeX 초기화를 진행합니다.
     *
     * If (CubeXSettings.isCheckAdid && CubeXSettings.isCheckDeviceProfile) isInit = true
     *
     * @param context
     * @param affiliateId CubeX 에서 발급받은 Affiliate Id 등록하십시요.
     * @param storeUrl CubeX 사용자의 스토어 URL 을 입력하십시요.
     * @param listener 초기화 결과 수신자
     */
    fun initialize(context: Context,
                   affiliateId: String,
                   storeUrl: String,
                   userId: String,
                   userConsents: CubeXConsents? = null,
                   listener: CubeXInitializeListener) {
        // The tracer flag is read before validation, so the log lines and stack traces below
        // already follow the stored setting.
        isTracer = checkTracer(context)

        cx_print("hello, cubex")
        cx_print("cubex tracer mode : ${isTracer}")

        // If any of the three values is empty, the call fails right away on the caller's thread,
        // before the flags, the consents or the scope are touched.
        if (affiliateId.isEmpty() || storeUrl.isEmpty() || userId.isEmpty()) {
            listener.onFailed(ErrorCode.INIT_FAILED_INVALID_PARAMETER.message)
            return
        }

        // A fresh Job is active until it is cancelled, so the first call also lands here. After a
        // finished run, the inner listener has already cancelled the job, and the else branch
        // builds a new job and scope.
        if (job.isActive) {
            job.cancel()
            scope.cancel()

            job = Job()
            scope = CoroutineScope(Dispatchers.Default + job)
        } else if (job.isCancelled) {
            job = Job()
            scope = CoroutineScope(Dispatchers.Default + job)
        }

        cubexListener = listener
        // Both fetches of this run must finish again before success is reported.
        isCheckAdid = false; isCheckDeviceProfile = false; isInitialize = false
        // Without consents from the caller, a default object comes from the builder; the affiliate
        // ID is set on the consents in both cases.
        primalConsents = userConsents ?: CubeXConsents.Builder.build()
        primalConsents.setAffiliateId(affiliateId)

        // The app-unique key is created once and stored, so later launches reuse the same value.
        val prefs = PrefsStore(context)
        val cacheKey = "cubex_app_unique"
        var uniqueKey = prefs.prefs.getString(cacheKey, null)
        if (uniqueKey == null) {
            uniqueKey = SdkUtils.createShortedUUID()
            prefs.prefs.edit().putString(cacheKey, uniqueKey).apply()
        }

        // The package name fills both of the first two name fields.
        val appMetadata = AppMetadata(
            uniqueKey,
            context.packageName,
            context.packageName,
            storeUrl,
            AppPublisher(SdkEntry.publisherId, SdkEntry.publisherName)
        )

        val userProfile = UserProfile(userId, null, null)

        primalConsents.setAppMetaData(appMetadata)
        primalConsents.setUserProfile(userProfile)
        primalConsents.setRequestRules(RequestRules())

        // This coroutine fetches the advertising ID and writes it into the shared deviceProfile
        // that the other coroutine fills.
        scope.launch {
            try {
                val idFetcher = AdIdFetcher(context)
                val idInfo = idFetcher.fetchData()

                deviceProfile.ifa = idInfo.adid
                // Setting this coroutine's flag and reading the other flag in one locked step
                // means only the coroutine that finishes second sees true; for example, if the
                // device profile finished first, it read isCheckAdid as false, so only this
                // coroutine reports success.
                val isBothDone = synchronized(CubeXSettings) {
                    isCheckAdid = true
                    isCheckDeviceProfile
                }

                if (isBothDone) {
                    isInitialize = true
                    _innerCubeXListener.onSuccess()
                }
            } catch (e: Exception) {
                if (isTracer) e.printStackTrace()
                _innerCubeXListener.onFailed(ErrorCode.INIT_FAILED_EXTRA.message)
            }
        }

        createConsents(context)
    }

    fun isInitialized(): Boolean = isInitialize

    /**
     * This coroutine gathers location, network and build details into deviceProfile and attaches
     * that profile to the consents.
     */
    private fun createConsents(context: Context) :Unit {
        scope.launch {
            try {
                val geoProfile = fetchLocation(context)

                deviceProfile.userAgent = System.getProperty("http.agent")
                deviceProfile.geo = geoProfile
                deviceProfile.deviceType = DeviceTypeDetector.getDeviceType(context)
                deviceProfile.networkAddress = SdkUtils.getPublicIP()
                deviceProfile.makeCompany = Build.BRAND
                deviceProfile.model = Build.MODEL
                deviceProfile.osVersion = Build.VERSION.RELEASE
                deviceProfile.hardWare = Build.MODEL
                deviceProfile.language = Locale.getDefault().language.toString()

                val networkProvider = NetworkInfoProvider(context)
                deviceProfile.carrier = networkProvider.getCarrierInfo()
                deviceProfile.connectionType = networkProvider.getConnectionType()

                primalConsents.setDeviceProfile(deviceProfile)

                // This is the same locked handshake as in the advertising-ID coroutine, with the
                // roles of the two flags swapped.
                val isBothDone = synchronized(CubeXSettings) {
                    isCheckDeviceProfile = true
                    isCheckAdid
                }
                if (isBothDone) {
                    isInitialize = true
                    _innerCubeXListener.onSuccess()
                }
            } catch (e: Exception) {
                if (isTracer) e.printStackTrace()
                _innerCubeXListener.onFailed(ErrorCode.INIT_FAILED_EXTRA.message)
            }
        }
    }

    /**
     * Bridges a coroutine launched in the scope to a suspend call; ATOMIC start keeps that
     * coroutine from being cancelled before it begins running. The result is null when no location
     * is found or an exception occurs, and a profile without address fields when the latitude or
     * longitude is null.
     */
    internal suspend fun fetchLocation(context: Context) :GeoProfile? {
        return suspendCoroutine { continuation ->
            scope.launch(start = CoroutineStart.ATOMIC) {
                try {
                    val provider = LocationProvider(context)
                    var location = provider.getLocation() ?: return@launch continuation.resume(null)

                    val geoProfile = GeoProfile().also {
                        it.locationType = location.type
                        it.latitude = location.latitude
                        it.longitude = location.longitude
                    }

                    val lat = location.latitude ?: return@launch continuation.resume(geoProfile)
                    val lng = location.longitude ?: return@launch continuation.resume(geoProfile)

                    // Geocoding result.
                    val address = provider.getAddress(lat, lng)
                    if (null != address) {
                        geoProfile.country = address.countryCode
                        // The region falls back from locality to adminArea to subLocality, while
                        // the city falls back from adminArea to subLocality.
                        geoProfile.regionName = address.locality ?: address.adminArea ?: address.subLocality
                        geoProfile.cityName = address.adminArea ?: address.subLocality
                        geoProfile.postalCode = address.postalCode
                    } else {
                        // Without a geocoded address, only the country is filled, using the ISO
                        // code of the network country from the telephony service.
                        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        geoProfile.country = tm.getNetworkCountryIso()
                    }

                    return@launch continuation.resume(geoProfile)
                } catch (e: Exception) {
                    if (isTracer) e.printStackTrace()
                    return@launch continuation.resume(null)
                }
            }
        }
    }
}
