package lib.page.core.ad.rectangle

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.GsonBuilder
import java.util.Timer
import java.util.TimerTask
import lib.page.core.BaseApplication
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.SharedPreferenceManager
import lib.page.core.connection.AdData
import lib.page.core.connection.ConnectionUtil
import lib.page.core.util.CLog
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the rectangle (300x250) ad list and its keysets, as BannerIdHandler does for the banners.
 * The list comes from the JSON stored under KEY_RECT_AD_INFO, else from the local resources
 * rolling_rect_list_local / rolling_rect_list_type, and is replaced by each non-empty answer of
 * the ad-CMS for the app key with "rect" in it (every cms_rect_update_term minutes).
 */
class RectAdIdHandler private constructor() {
    val adTypeList: MutableList<String> = ArrayList()
    var adData: AdData? = null
    private var refreshTimer: Timer? = null

    init {
        loadAdInfo()
    }

    fun getCurrentAd(): AdData? = adData

    /** A rectangle unit may start its SDK only while its key is in the current list. */
    fun isEnabled(unit: String): Boolean = adTypeList.contains(unit)

    fun loadAdInfo() {
        val json = SharedPreferenceManager.getString(KEY_RECT_AD_INFO, null)
        if (json.isNullOrEmpty()) {
            val context = BaseApplication2.getContext()
            val ids = context.getString(R.string.rolling_rect_list_local)
            val types = context.getString(R.string.rolling_rect_list_type).split(",")
            adData = AdData().apply {
                adList = ids
                keysets = HashMap()
                ids.split(",").forEachIndexed { i, id ->
                    if (id.isNotEmpty()) keysets[id] = AdData.KeysetModel().apply { type = types.getOrNull(i) }
                }
            }
        } else {
            adData = GsonBuilder().create().fromJson(json, AdData::class.java)
        }
        parseAdList(adData?.adList.orEmpty())
    }

    fun parseAdList(adList: String) {
        adTypeList.clear()
        adList.split(",").filter { it.isNotEmpty() }.forEach { adTypeList.add(it) }
    }

    /**
     * Asks the ad-CMS for the rectangle list of [adKey]. The address is Remote Config
     * ad_configure.ad_cms_target (◈ = the request key), else the ad-CMS list address.
     */
    fun requestAdInfo(adKey: String) {
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val requestKey = adKey + "rect" + remoteConfig.getString("locale_country") + "v2"
            var url = "https://api.adcms.example/adCMS/api/adlist2?key=$requestKey"
            runCatching {
                val target = JSONObject(remoteConfig.getString("ad_configure")).optString("ad_cms_target")
                if (target.isNotBlank()) url = target.replace("◈", requestKey)
            }
            CLog.v("RECT_CMS", "requestAdInfo $url")
            ConnectionUtil.getService().getAdList(url).enqueue(object : Callback<AdData> {
                override fun onResponse(call: Call<AdData>, response: Response<AdData>) {
                    val body = response.body()
                    // An empty answer never replaces the list in use.
                    if (body != null && body.adList.isNotEmpty()) {
                        adData = body
                        SharedPreferenceManager.putString(KEY_RECT_AD_INFO, GsonBuilder().create().toJson(body))
                        parseAdList(body.adList)
                    }
                }

                override fun onFailure(call: Call<AdData>, t: Throwable) {
                    CLog.w("RECT_CMS", "request failed: ${t.message}")
                }
            })
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /** Requests at once, then every cms_rect_update_term minutes (default one day). */
    fun startRefreshTimer(adKey: String) {
        val interval = SharedPreferenceManager.getInt("cms_rect_update_term", 24 * 60)
        refreshTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    requestAdInfo(adKey)
                }
            }, 300, 60000L * interval)
        }
    }

    fun stopRefreshTimer() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /** Only the main process schedules the refreshes. */
    fun startAdRefresh(adKey: String) {
        if (BaseApplication.isMainProcess(BaseApplication2.getContext())) {
            startRefreshTimer(adKey)
        }
    }

    companion object {
        const val KEY_RECT_AD_INFO = "KEY_RECT_AD_INFO"

        private var instance: RectAdIdHandler? = null

        @JvmStatic
        fun getInstance(): RectAdIdHandler {
            return instance ?: RectAdIdHandler().also { instance = it }
        }
    }
}
