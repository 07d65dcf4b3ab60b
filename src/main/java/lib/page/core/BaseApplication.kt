/*
 * An Application subclass that wires up process-wide services at startup and holds all ad state
 * for the process in its companion. onCreate sets the shared context, logs signing-certificate
 * digests and turns on crash collection. It then records install-referrer UTM values on the first
 * run only. After a two-second delay it sets ad-network privacy flags and initializes the mobile
 * ads SDK. The companion keeps one banner cache and adFullMap, whose entries pass through a cycle:
 * fetchAd reads Remote Config into an ordered key list, loadAd creates and starts a dialog,
 * setAdLoadResult settles it, showAd displays it, and isAdLoading and refreshExpiredAds judge its
 * age so that clearAd can start a new fetch.
 */
package lib.page.core

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Base64
import android.util.Log
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.page.core.ad.banner.AbstractBanner
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.nativefull.NativeAdmobFull
import lib.page.core.config.ExtraOpenAdConfg
import lib.page.core.config.NativeFullAdConfig
import lib.page.core.util.CLog
import lib.page.core.util.CNRSApplication
import lib.page.core.util.EventLogger
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.InstallReferrerManager
import lib.page.core.util.ToastUtil2

open class BaseApplication : BaseApplication2(){


    override fun onCreate() {
        super.onCreate()
        // Must run after super.onCreate() so BaseApplication2 can supply the context; fetchAd,
        // loadAd and ToastUtil2 read this lateinit field, and any call before this line throws
        // UninitializedPropertyAccessException.
        context = BaseApplication2.getAppContext()
        // ToastUtil2 컨텍스트 설정 (앱 전용 컨텍스트 사용)
        ToastUtil2.setContext(context)

        // Read once at startup and kept in the companion so other code can use it without a
        // Context.
        webClientId = context.getString(R.string.default_web_client_id)
        // Runs on every launch, in every process that creates this Application; it only writes to
        // the log.
        printSigningKeyHash(this)

        // Crash reports are collected unconditionally from this point on, with no user setting
        // consulted here.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // install referrer 가져오기 (최초 1회)
        if (SharedPreferenceManager.getBoolean("is_check_install_referrer", true)) {
            // The preference defaults to true, so only the first launch, or a launch after app
            // data is cleared, queries the referrer.
            fetchInstallReferrer()
            // The flag is cleared as soon as the asynchronous query starts, not when its callback
            // arrives, so a query that fails or returns null is not repeated on later launches.
            SharedPreferenceManager.putBoolean("is_check_install_referrer", false)
        }

        // 3. AdMob 초기화 (한 번만 실행되도록 관리)
        val lifecycleOwner = ProcessLifecycleOwner.get()
        // The process lifecycle scope runs on the main dispatcher and lives as long as the
        // process, so the delay below does not block startup and the block still runs if no
        // activity is open.
        lifecycleOwner.lifecycleScope.launch {
            // 앱 시작 후 2초 지연
            delay(2000)

            // fetchAd returns early while this is false, so any interstitial fetch requested in
            // roughly the first two seconds, or before initialization finishes, does nothing.
            if (!MobileAds.isInitialized()) {
                try {
                    // 1. MBridge 동의 상태 설정
                    val sdk = MBridgeSDKFactory.getMBridgeSDK()
                    // Both privacy calls run before MobileAds.initialize in the same block, so
                    // these values are set by the time the ads SDK starts.
                    sdk.setConsentStatus(this@BaseApplication, 1)
                    sdk.setDoNotTrackStatus(this@BaseApplication, false)

                    // 2. Moloco 개인정보 설정
                    MolocoPrivacy.setPrivacy(
                        MolocoPrivacy.PrivacySettings(true, false, true)
                    )

                    // 3. 애드몹 초기화
                    val adAppId = getString(R.string.admob_app_id)
                    // The app id comes from the admob_app_id string resource, not from Remote
                    // Config.
                    val initConfig = InitializationConfig.Builder(adAppId).build()

                    // 애드몹은 리스너를 통해 초기화 완료를 알려줍니다.
                    MobileAds.initialize(this@BaseApplication, initConfig) { initializationStatus ->
                        // 애드몹 초기화가 완료되었을 때 호출
                        CLog.i("JDI", "AdMob Next-Gen Init Success")
                    }

                } catch (e: Exception) {
                    // Any exception from the consent, privacy or init calls is printed and
                    // swallowed; the ads SDK then stays uninitialized and every later fetchAd
                    // returns early.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Install Referrer 정보 가져오기 및 저장
     */
    fun fetchInstallReferrer() {
        try {
            // The referrer result is delivered through the callback below, so the lines inside it
            // run after fetchInstallReferrer has returned.
            val referrerManager = InstallReferrerManager.getInstance(this)
            referrerManager.getReferrerInfo { referrerInfo ->
                if (referrerInfo != null) {
                    CLog.d("InstallReferrer", "Install Referrer URL: ${referrerInfo.installReferrer}")

                    // saveReferrerInfo only logs; the values that persist are the UTM fields
                    // written below.
                    saveReferrerInfo(referrerInfo)

                    // category_code 추출 및 저장
                    val categoryCode = referrerManager.extractCategoryCode(referrerInfo.installReferrer)
                    val source = referrerManager.extractReferrerStr(referrerInfo.installReferrer, "utm_source")
                    val compaign = referrerManager.extractReferrerStr(referrerInfo.installReferrer, "utm_campaign") // 대분류
                    val content = referrerManager.extractReferrerStr(referrerInfo.installReferrer, "utm_content") // 소분류
                    val term = referrerManager.extractReferrerStr(referrerInfo.installReferrer, "utm_term")

                    // Each value is written only when present, so a referrer such as
                    // "utm_source=a&utm_term=b" updates the source and term and leaves the
                    // campaign and content preferences and EventLogger fields as they were.
                    if(source != null) {
                        SharedPreferenceManager.putString("install_referrer_source", source)
                        EventLogger.installRefererSource = source
                    }
                    if(compaign != null) {
                        SharedPreferenceManager.putString("install_referrer_campaign", compaign)
                        EventLogger.installRefererCompaign = compaign
                    }
                    if(content != null) {
                        SharedPreferenceManager.putString("install_referrer_content", content)
                        EventLogger.installRefererContent = content
                    }
                    if(term != null) {
                        SharedPreferenceManager.putString("install_referrer_term", term)
                        EventLogger.installRefererTerm = term
                    }

                    CLog.e("InstallReferrer", "source = $source")
                    CLog.e("InstallReferrer", "compaign = $compaign")
                    CLog.e("InstallReferrer", "content = $content")

                    if (categoryCode != null) {
                        CLog.d("InstallReferrer", "Found category_code: $categoryCode")
                    }
                } else {
                    CLog.w("InstallReferrer", "Failed to get install referrer info")
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while getting the manager or starting the query; the
            // null-result case is handled inside the callback instead.
            CLog.e("InstallReferrer", "Error initializing install referrer: ${e.message}")
        }
    }

    /**
     * Takes the referrer data but reads none of it; it writes a log line only.
     */
    fun saveReferrerInfo(referrerInfo: InstallReferrerManager.ReferrerData) {
        try {
            CLog.d("InstallReferrer", "Referrer info saved to preferences")
        } catch (e: Exception) {
            CLog.e("InstallReferrer", "Error saving referrer info: ${e.message}")
        }
    }





    companion object {
        /**
         * One banner is cached for the whole process; bannerCachedTime is epoch milliseconds, with
         * 0 meaning nothing is cached, and the banner counts as expired once more than 30 × 60 ×
         * 1000 = 1,800,000 ms have passed.
         */
        var cachedBanner: AbstractBanner? = null
        var bannerLoading = false
        var bannerCachedTime: Long = 0

        fun clearBanner() {
            // The banner is released before its reference is dropped, and the timestamp and
            // loading flag are reset with it.
            cachedBanner?.release()
            cachedBanner = null
            bannerCachedTime = 0
            bannerLoading = false
            CLog.d("JDI_AD", "Banner cache cleared")
        }

        /**
         * 배너 캐시 설정
         */
        fun cacheBanner(banner: AbstractBanner?) {
            cachedBanner = banner
            // The timestamp is set even when banner is null, so a null cache is treated as fresh
            // for 30 minutes.
            bannerCachedTime = System.currentTimeMillis()
            bannerLoading = false
            CLog.d("JDI_AD", "Banner cached: ${banner?.getProviderName()}")
        }

        /**
         * 배너 만료 체크
         */
        fun isBannerExpired(): Boolean {
            // 30분이 지난 배너는 만료로 처리
            return System.currentTimeMillis() - bannerCachedTime > 30 * 60 * 1000
        }

        /**
         * Set in onCreate; the companion's ad methods read it to build Remote Config keys and to
         * load dialogs.
         */
        lateinit var context : Context
        var pendingAction : String = ""
        var webClientId : String = ""

        /**
         * These locale defaults are plain mutable fields with no logic here; they apply until
         * other code assigns them.
         */
        var defaultLocale = Locale("en")
        var languageCode = "en"
        var languageTag = ""

        /**
         * Java's Formatter treats a negative Byte as unsigned for %x, so [0x0A, -1] becomes
         * "0aff"; a 20-byte SHA-1 digest yields 40 hex characters.
         */
        fun toHex(bytes: ByteArray): String {
            val sb = StringBuilder()
            for (b in bytes) {
                sb.append(String.format("%02x", b))
            }
            return sb.toString()
        }

        /**
         * Logs a SHA-1 digest of each signing certificate, both as Base64 and as uppercase hex,
         * using GET_SIGNING_CERTIFICATES on API 28+ and GET_SIGNATURES below it.
         */
        fun printSigningKeyHash(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    val signatures = info.signingInfo?.apkContentsSigners
                    for(sig in signatures ?: arrayOf()) {
                        // A new MessageDigest is taken for each signature, so one digest never
                        // includes the bytes of the previous certificate.
                        val md = MessageDigest.getInstance("SHA-1")
                        md.update(sig.toByteArray())
                        val signatureDigest = md.digest()
                        // Base64.DEFAULT adds a trailing line break to the logged text.
                        Log.e("KEY HASH (SHA-256):", Base64.encodeToString(signatureDigest, Base64.DEFAULT))
                        toHex(signatureDigest)?.uppercase(Locale.ROOT)?.let { Log.e("KEY HASH Hex (SHA-256):", it) }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // Both lookup and algorithm errors are only logged, so a missing package or
                    // digest never stops onCreate.
                    Log.e("My tag", e.message.toString()) } catch (e: NoSuchAlgorithmException) { Log.e("My tag", e.message.toString()) }
            } else {
                try {
                    val info: PackageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                    val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        info.signingInfo?.apkContentsSigners // API 28 이상
                    } else {
                        info.signatures // API 28 미만
                    }
                    // The elvis return leaves the whole function when no signature array is
                    // available.
                    for (i in signatures?.indices ?: return) {
                        val signature = signatures[i]
                        val md: MessageDigest = MessageDigest.getInstance("SHA-1")
                        md.update(signature.toByteArray())
                        val signatureDigest: ByteArray = md.digest()
                        Log.e("MY KEY HASH:", Base64.encodeToString(signatureDigest, Base64.DEFAULT))
                        val hex = toHex(signatureDigest)
                        Log.e("MY KEY HASH Hex:", hex)

                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("My tag", e.message!!)
                } catch (e: NoSuchAlgorithmException) {
                    Log.e("My tag", e.message!!)
                }
            }
        }


        /**
         * The Remote Config key for the ad switch is the last segment of the package name plus
         * this suffix; for example, "com.example.weather" reads "weather_app_ad_config".
         */
        val adConfigSuffix = "_app_ad_config"

        /**
         * The setter assigns only when the mode changes, so setting Unspecified twice skips the
         * check; Kotlin's assert only fires when JVM assertions are enabled.
         */
        var appMode: CNRSApplication = CNRSApplication.Unspecified
            set(value) {

                if (value != field) {
                    field = value
                    assert(field != CNRSApplication.Unspecified){
                        "앱모드를 입력해주세요."
                    }
                }
            }

        var referrerCheckEnabled: Boolean = true

        /**
         * Dismisses every added full-screen dialog in the map, with state loss allowed, so it also
         * works after the activity has saved its state. The map entries keep their dialogs, and
         * any Throwable is printed and ignored.
         */
        fun dismissAllAds() {
            CLog.d("DismissAd")
            try {
                for (adfullFetch in adFullMap.values) {
                    val dialog = adfullFetch.adDialog
                    if (dialog != null) {
                        if (dialog.isAdded()) {
                            dialog.dismissAllowingStateLoss()
                        } else {
                            Log.w("AdDismiss", "Dialog not added: skip dismiss")
                        }
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        /**
         * The key is the action string, and "" is the default interstitial slot. Each
         * AdfullFetchModel holds the current dialog, isFetching and lastFetchTime for that action.
         * Nothing locks this HashMap.
         */
        var adFullMap : HashMap<String, AdfullFetchModel> = HashMap()


        /**
         * Cancels the action's loading module and drops the module and dialog, so showAd fails
         * until a new load. It clears isFetching but leaves lastFetchTime as it was. An unknown
         * action changes nothing except the optional new fetch.
         */
        fun clearAd(fetchStart: Boolean, action : String){
            CLog.e("@@@@@@@@@@@@@@@@@@@@@@@@@@@@ ClearAd : "+ fetchStart)
            adFullMap.get(action)?.adDialog?.adModule?.cancel()
            adFullMap.get(action)?.adDialog?.adModule = null
            adFullMap.get(action)?.adDialog = null
            adFullMap.get(action)?.isFetching = false
            if(fetchStart){
                // The new fetch still returns early if the ads SDK is not initialized yet.
                fetchAd(action)
            }
        }

        /**
         * Shows the stored dialog for the action, or calls listener.onFail() at once if there is
         * none; the dialog stays in the map after it is shown.
         */
        fun showAd(manager: FragmentManager, action: String, listener: AdFullDialog.OnAdListener) {
            CLog.d("ShowAd")
            val dialog = adFullMap[action]?.adDialog
            if (dialog != null) {
                dialog.show(manager, listener)
                return
            }
            CLog.w("adFullMap[action] is null : " + action)
            listener.onFail()
        }


        /**
         * The preference stores a count of minutes. defaultRefreshInterval is 60,000 ms (one
         * minute), and defaultRefreshTime is the fallback count of 30, which gives 30 × 60,000 =
         * 1,800,000 ms.
         */
        val nativeRefreshKey = "key_nativead_refresh_time"
        val defaultRefreshInterval = 1000 * 60L
        val defaultRefreshTime = 30

        /**
         * 구글 리모트 컨피그 부분
         */
        fun fetchAd(action: String= "") {
            if(!MobileAds.isInitialized()) return


            // 1. Map에서 해당 action에 해당하는 모델을 가져오거나 새로 생성합니다.
            val adFetchModel = adFullMap.getOrPut(action) {
                AdfullFetchModel().apply {
                    this.action = action
                    this.isFetching = true
                    CLog.v("JDI_AD", "JDI_AD isFetching : $isFetching")
                }
            }

            // getOrPut runs its initializer only for a new key, so this line sets the flag for an
            // entry that already exists.
            adFetchModel.isFetching = true

            CLog.d("JDI_25","fetchNativeAdConfig action = " + action)
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .build()
            // The settings are built with defaults, and fetchAndActivate is called without waiting
            // for this asynchronous call to complete.
            remoteConfig.setConfigSettingsAsync(configSettings)
            // The listener runs whether the fetch succeeded or failed, so a failed fetch works
            // from whatever values Remote Config already holds.
            remoteConfig.fetchAndActivate().addOnCompleteListener {
                try{
                    val adList : java.util.ArrayList<FirebaseOpenAdConfig.KeysetModel> = ArrayList()
                    val appBundleId = context.packageName.split(".")
                    val lastBundleValue = appBundleId[appBundleId.size - 1]
                    val adConfig = remoteConfig.getString("$lastBundleValue$adConfigSuffix")
                    val gson = Gson()
                    val adConfigData = gson.fromJson(adConfig, NativeFullAdConfig::class.java)
                    // The refresh minute count is stored on every completion, even when ads are
                    // disabled; a config that parses to null stores 30.
                    SharedPreferenceManager.putInt(nativeRefreshKey, adConfigData?.adRefreshTime?: defaultRefreshTime)
                    CLog.d("fetchNativeAdConfig :: addComplete : $adConfigData")
                    CLog.v((adConfigData?.adRefreshTime ?: defaultRefreshTime).toString())
                    // Only an explicit isEnable of true goes on, so a missing or false flag loads
                    // nothing.
                    if(adConfigData?.isEnable == true) { // 광고 설정이 활성화된 경우에만 광고 가져오기
                        val openConfigStr = remoteConfig.getString("${lastBundleValue}_open_ad")
                        val openAdConfig = gson.fromJson(openConfigStr, FirebaseOpenAdConfig::class.java)

                        CLog.v("fetchNativeAdConfig action = $action ")

                        // An empty action takes the first key in the interstitial keyset's
                        // iteration order that is not one of the three excluded names.
                        if(action == ""){ // 별일 없으면 기본 인터시션 받게 설정
                            val interstionKeyset = openAdConfig?.interstitionNativeAd?.keyset
                            
                            // 제외 목록 필터링 (Kotlin filterKeys 사용)
                            val excludedKeys = listOf("gpt_consulting", "gpt_weather_talk", "gpt_question")
                            val filteredKeyset = interstionKeyset?.filterKeys { it !in excludedKeys }
                            
                            // Map의 첫 번째 키 가져오기
                            val adKey = filteredKeyset?.keys?.firstOrNull()
                            
                            // The key chosen from the filtered map is looked up in the full
                            // keyset. For keys [gpt_consulting, main], adKey is "main"; if every
                            // key is excluded, adKey is null and nothing is loaded.
                            val keySet = openAdConfig.interstitionNativeAd?.keyset?.get(adKey)

                            if(keySet != null) {
                                CLog.e("fetch Admob : $adKey ,adKey : ${keySet.keySet.get("ad_unit_id")}")

                                val topOpenKey = "${lastBundleValue}_top_open_ad"
                                val topOpenAdConfig = gson.fromJson(remoteConfig.getString(topOpenKey), ExtraOpenAdConfg::class.java)
                                topOpenAdConfig?.adList?.let { adList.addAll(it) }

                                // The list order given to dialog.load is: top entries, then the
                                // chosen keyset, then extra entries, then extra2 entries. For
                                // example, 2 top and 1 extra entry give 4 items, with the chosen
                                // keyset at index 2.
                                adList.add(keySet)

                                // Plus Sub
                                val plusKey = "${lastBundleValue}_extra_open_ad"
                                val plusSubAdConfig : ExtraOpenAdConfg? = gson.fromJson(remoteConfig.getString(plusKey), ExtraOpenAdConfg::class.java)

                                plusSubAdConfig?.adList?.let { adList.addAll(it) }

                                val plus2Key = "${lastBundleValue}_extra2_open_ad"
                                val plus2SubAdConfig : ExtraOpenAdConfg? = gson.fromJson(remoteConfig.getString(plus2Key), ExtraOpenAdConfg::class.java)

                                plus2SubAdConfig?.adList?.let { adList.addAll(it) }

                            }

                        }else{
                            // 일반 액션인 경우: 해당 액션만 사용
                            openAdConfig?.interstitionNativeAd?.keyset?.get(action)?.let {
                                // Top Open Ad
                                val topOpenKey = "${lastBundleValue}_top_open_ad"
                                val topOpenAdConfig = gson.fromJson(remoteConfig.getString(topOpenKey), ExtraOpenAdConfg::class.java)
                                topOpenAdConfig?.adList?.let { adList.addAll(it) }

                                adList.add(it)

                                // Plus Sub
                                val plusKey = "${lastBundleValue}_extra_open_ad"
                                val plusSubAdConfig = gson.fromJson(remoteConfig.getString(plusKey), ExtraOpenAdConfg::class.java)
                                plusSubAdConfig?.adList?.let { adList.addAll(it) }

                                val plus2Key = "${lastBundleValue}_extra2_open_ad"
                                val plus2SubAdConfig = gson.fromJson(remoteConfig.getString(plus2Key), ExtraOpenAdConfg::class.java)
                                plus2SubAdConfig?.adList?.let { adList.addAll(it) }
                            }
                        }



                        CLog.v("adList Size : ${adList.size}")
                        // With an empty list no dialog is created, so after clearAd the action
                        // stays without a dialog.
                        if(adList.isNotEmpty()){
                            loadAd(context, action, adList, BaseApplication2.fetchC())
                        }
                    }
                }catch (e : Exception){
                    e.printStackTrace()
                }finally {
                    // The flag is cleared when the listener ends, while the dialog may still be
                    // loading. isAdLoading then returns true through the dialog-present branch
                    // instead of the fetching branch.
                    adFullMap.get(action)?.isFetching = false
                }
            }
        }

        /**
         * Creates a new dialog for each call and stores it for the action, replacing any dialog
         * already there, then starts loading from adList.
         */
        fun loadAd(context: Context, action: String, adList : List<FirebaseOpenAdConfig.KeysetModel>, fetchC: Context?){
            CLog.d("LoadAd Start : " + action)
            // 1. Dialog 생성
            val dialog = AdFullDialog.newInstance()
            val currentTime = System.currentTimeMillis()

            // 2. 액션에 해당하는 FetchModel 확보
            val adFetchModel = adFullMap.getOrPut(action) {
                CLog.v("Put AdMap : " + action)
                AdfullFetchModel().apply {
                    this.action = action
                    this.adDialog = dialog
                    this.lastFetchTime = currentTime
                }
            }

            // 3. 생성된 Dialog 및 로딩 시작 시간 주입
            adFetchModel.adDialog = dialog
            // Load start time is the age that isAdLoading and refreshExpiredAds measure against
            // their timeouts.
            adFetchModel.lastFetchTime = currentTime

            // 4. 로드 실행
            dialog.load(context, adList, action, fetchC)

        }

        /**
         * Called by the dialog of [action] when its queue ran out without a loaded ad: the action
         * keeps no dialog, so showAd fails at once and the next preload fetches again.
         */
        fun setAdLoadResult(loaded: Boolean, action: String) {
            // An action with no map entry is ignored.
            val fetchModel = adFullMap[action] ?: return
            fetchModel.isFetching = false
            // On success the dialog stays in place for showAd, and its lastFetchTime still dates
            // from loadAd.
            if (!loaded) {
                fetchModel.adDialog = null
            }
        }

        /** Whether a full-screen ad is on screen, and the key it was shown for. */
        var fullAdShowing: Boolean = false
        var fullAdShowingKey: String = ""

        /**
         * Stores the flag and key together so readers never see a key from a different show state.
         */
        fun setFullAdShowing(showing: Boolean, key: String) {
            fullAdShowing = showing
            fullAdShowingKey = key
        }

        /**
         * The gate of work that should wait while the app-level full-screen ad is up: true when no
         * dialog of the ad cache is on screen.
         */
        fun getAdFullMap(): Boolean = adFullMap.values.none { it.adDialog?.isAdded == true }

        /**
         * Returns true while a fetch is running or while a stored dialog is younger than its
         * timeout, and false when there is no entry, no dialog, or an expired dialog. With a count
         * of 30, a non-NativeAdmobFull dialog loaded 40 minutes ago (2,400,000 ms) has expired,
         * while a NativeAdmobFull one is still within its 3,600,000 ms limit.
         */
        fun isAdLoading(action: String = ""): Boolean {
            // 1. 해당 위치(action)에 등록된 Fetch 모델 확인
            val fetchModel = adFullMap[action]
            CLog.w("JDI_AD", "JDI_AD isLoading nativeDialog, action = $action, isFetching = ${fetchModel?.isFetching}, dialog = ${fetchModel?.adDialog}")

            // The count is read from preferences on each call, so a value stored by the latest
            // fetchAd applies at once.
            val refreshTime = SharedPreferenceManager.getInt(nativeRefreshKey, defaultRefreshTime)

            // 현재 해당 위치에서 로딩 중이거나 대기 중
            if (fetchModel != null && fetchModel.isFetching) {
                CLog.v("JDI_AD", "AdfullDialog 로딩 중 isLoading true")
                return true
            }

            if (fetchModel != null && fetchModel.adDialog != null) {

                // 로딩 완료된 광고가 있음
                CLog.v("JDI_AD", "AdfullDialog 로드된 광고 있음, 시간 체크 중")

                val lastFetchTime = fetchModel.lastFetchTime

                // NativeAdmobFull 여부에 따른 유효 시간 결정
                val adModule = fetchModel.adDialog?.adModule
                val longTimeOut = (if (adModule is NativeAdmobFull) 60 else refreshTime) * defaultRefreshInterval

                CLog.w("timeGap : ${System.currentTimeMillis() - lastFetchTime}, longTimeOut : $longTimeOut")

                // A lastFetchTime of 0 never counts as expired.
                return if (lastFetchTime > 0 && (System.currentTimeMillis() - lastFetchTime) > longTimeOut) {
                    CLog.v("JDI_AD", "isLoading false")
                    false // 만료됨
                } else {
                    true // 아직 유효함
                }
            }
            return false // 로딩 중이 아님
        }



        /**
         * 만료된 광고 새로고침
         */
        fun refreshExpiredAds(){
            // Applies the same timeout rule as isAdLoading to every entry, and calls clearAd(true,
            // action) for each stale entry that is not fetching.
            val refreshInterval = defaultRefreshInterval
            val refreshTimeCount = SharedPreferenceManager.getInt(nativeRefreshKey, defaultRefreshTime)
            val refreshTime = refreshInterval * refreshTimeCount
            val currentTime = System.currentTimeMillis()

            // 모든 action에 대해 루프를 돌며 체크
            adFullMap.forEach { (action, fetchModel) ->
                val lastFetchTime = fetchModel.lastFetchTime

                // NativeAdmobFull인 경우는 refreshInterval의 60배, 아니면 전역 설정(refreshTime)을 사용
                val isAdmobFull = fetchModel.adDialog?.adModule is NativeAdmobFull
                // 60 × 60,000 ms, so a NativeAdmobFull dialog is kept for one hour, whatever count
                // is stored.
                val adRefreshTime = if(isAdmobFull) refreshInterval * 60 else refreshTime

                CLog.v("JDI_25", "action: $action, timeGap : ${currentTime - lastFetchTime}, refreshTime : $adRefreshTime")

                // 마지막 페치 시간이 존재하고, 설정된 시간(refreshTime)보다 오래 지났는지 체크
                if (lastFetchTime > 0 && (currentTime - lastFetchTime) > adRefreshTime) {
                    if(!fetchModel.isFetching) { // 로딩 중이 아닐 때만 처리

                        CLog.v("reload Start : $action")
                        // 해당 action에 대한 광고 정리 후 새로고침 시작
                        clearAd(true, action)
                    }
                }
            }
        }


        /**
         * Exposed as a static method for Java callers. It returns true only when the entry for
         * this pid has the package name as its process name, and false when the process list is
         * null or has no match.
         */
        @JvmStatic
        fun isMainProcess(context: Context): Boolean {
            val pid = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val processes = am.runningAppProcesses ?: return false
            for (p in processes) {
                if (p.pid == pid) {
                    return p.processName == context.packageName
                }
            }
            return false
        }
    }

    /**
     * Made public while adding nothing beyond the superclass call.
     */
    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

    }


}
