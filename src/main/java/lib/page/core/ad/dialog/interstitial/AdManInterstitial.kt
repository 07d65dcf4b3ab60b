/*
 * Wraps an AdMan inline interstitial behind the BaseAdFull contract and reports every outcome to
 * the owning AdFullDialog. loadAd reads three numeric codes from the "man_keys" entry and builds
 * an AdData with them and the screen size in dp. It attaches a listener and requests the ad. The
 * listener turns SDK results into onLoaded, onLoadFail, onClick or a dismiss on the dialog. Only a
 * success callback with status "200" sets adReceived, which isReady reports. showAd then adds the
 * AdManView into the given container on the UI thread, and cancel destroys the view and resets
 * that flag.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mmc.man.AdListener
import com.mmc.man.data.AdData
import com.mmc.man.view.AdManView
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig

class AdManInterstitial(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    companion object {
        /**
         * The extension lives in the companion, so it reaches the instance's private adView
         * through its argument; childCount is only logged, and when adView is null nothing is
         * added to the container.
         */
        private fun ViewGroup.addBannerView(baseInter: AdManInterstitial) {
            val childCount = this.childCount
            CLog.e("ADMAN_DEBUG", "addBannerView: container=$this, childCount=$childCount")
            baseInter.adView?.addBannerView(this)
        }
    }

    /**
     * Created anew by each loadAd and set to null by cancel; showAd adds whatever view is held
     * here.
     */
    private var adView: AdManView? = null
    /**
     * True only after onAdSuccessCode sees status "200" for the current load; loadAd and cancel
     * clear it.
     */
    private var adReceived = false

    /**
     * Returns the window width in dp, or 0 when it can't be read. On API 30 and above it uses the
     * Activity's current window bounds; below that it uses displayMetrics.widthPixels. The pixels
     * are divided by density and truncated, e.g. 1080 px at density 2.625 gives 411.43, stored as
     * 411.
     */
    private fun getScreenWidthDp(): Int {
        return try {
            val displayMetrics = context.resources.displayMetrics
            val widthPx = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30+, a context that is not an Activity has no window manager here, so the
                // method returns 0 instead of a guessed size.
                val windowMetrics = (context as? Activity)?.windowManager?.currentWindowMetrics ?: return 0
                windowMetrics.bounds?.width() ?: return 0
            } else {
                displayMetrics.widthPixels
            }
            (widthPx / displayMetrics.density).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Same steps as getScreenWidthDp applied to height; 0 is returned on a non-Activity context on
     * API 30+ or on any exception.
     */
    private fun getScreenHeightDp(): Int {
        return try {
            val displayMetrics = context.resources.displayMetrics
            val heightPx = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = (context as? Activity)?.windowManager?.currentWindowMetrics ?: return 0
                windowMetrics.bounds?.height() ?: return 0
            } else {
                displayMetrics.heightPixels
            }
            (heightPx / displayMetrics.density).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        // Only an empty string fails at this point; a null or missing key passes and is rejected
        // below, where all three codes come out null.
        val unitId = adModel.keySet["man_keys"] as String?
        if (unitId != null && unitId.isEmpty()) {
            CLog.d("MediaID or UnitId Error")
            dialog.onLoadFail(adModel)
            return
        }

        CLog.e("ADMAN_DEBUG", "load: creating AdManView with context=$context")

        // Cleared before the new view exists, so isReady can't report a previous load as ready
        // while this one is pending.
        adReceived = false
        adView = AdManView(context)

        try {
            val adData = AdData()
            val admanAppId = BaseApplication2.getInstance().appId
            val pName = context.getString(R.string.app_name)
            val pUrl = context.getString(R.string.google_url_5)
            // "man_keys" holds three numeric codes separated by "/"
            val keyParts = unitId?.split("/")?.toTypedArray()
            // For "12/34/56" the codes are 12, 34 and 56. For "12/34" the third is null and
            // loading fails. A non-numeric part such as "12/x/56" makes toInt throw, and the catch
            // below reports the failure.
            val firstCode = keyParts?.getOrNull(0)?.toInt()
            val secondCode = keyParts?.getOrNull(1)?.toInt()
            val thirdCode = keyParts?.getOrNull(2)?.toInt()
            if (firstCode == null || secondCode == null || thirdCode == null) {
                dialog.onLoadFail(adModel)
                return
            }
            // The three parsed codes and the dp screen size go into the request; the size is 0
            // when getScreenWidthDp or getScreenHeightDp couldn't read it.
            adData.major(
                "CNRSINter",
                "2",
                firstCode,
                secondCode,
                thirdCode,
                context.getString(R.string.google_url_2),
                admanAppId,
                pName,
                getScreenWidthDp(),
                getScreenHeightDp()
            )
            adData.setIsInLayout("1")
            adData.isPermission("0")
            // The listener captures adModel and adData, so every callback reports against the
            // model of this load and reads this request's apiModule.
            adView?.setData(adData, object : AdListener {
                override fun onPermissionSetting(p0: Any?, p1: String?) {
                    CLog.e("ADMAN_DEBUG", "onPermissionSetting: p1=$p1")
                }

                override fun onAdErrorCode(
                    p0: Any?,
                    id: String?,
                    type: String?,
                    status: String?,
                    failingUrl: String?
                ) {
                    CLog.e(
                        "ADMAN_DEBUG",
                        "onAdErrorCode: id=$id, type=$type, status=$status, failingUrl=$failingUrl"
                    )
                    CLog.e(
                        "AdErrorCode",
                        "id = $id, type = $type, status = $status, failingUrl = $failingUrl"
                    )
                    // An error raised by a click or a close also destroys the view before the
                    // failure is reported.
                    when (type) {
                        "adclick" -> {
                            adView?.onDestroy()
                        }

                        "close" -> {
                            adView?.onDestroy()
                        }

                        "imp" -> {

                        }
                    }
                    // Runs for every error type, including "imp" and unknown ones, so each error
                    // code ends as a load failure on the dialog.
                    dialog.onLoadFail(adModel)
                }

                override fun onAdFailCode(
                    p0: Any?,
                    id: String?,
                    type: String?,
                    status: String?,
                    jsonDataString: String?
                ) {
                    CLog.e(
                        "ADMAN_DEBUG",
                        "onAdFailCode: id=$id, type=$type, status=$status, json=$jsonDataString"
                    )
                    CLog.e(
                        "AdFailCode",
                        "id = $id, type = $type, status = $status, jsonDataString  =$jsonDataString"
                    )
                    dialog.onLoadFail(adModel)
                }

                override fun onAdEvent(
                    p0: Any?,
                    id: String?,
                    type: String?,
                    status: String?,
                    jsonDataString: String?
                ) {
                    CLog.e(
                        "ADMAN_DEBUG",
                        "onAdEvent: id=$id, type=$type, status=$status, json=$jsonDataString"
                    )
                    CLog.v(
                        "AdEvent",
                        "id = $id, type = $type, status = $status, jsonDataString  =$jsonDataString"
                    )
                    // Only click and close change dialog state here: a click is forwarded as
                    // onClick, and a close dismisses the dialog without a state check.
                    when (type) {
                        // 광고 Show
                        "imp" -> {

                        }

                        // 광고 Click
                        "adclick" -> {
                            dialog.onClick(adModel)
                        }

                        // 광고 Close
                        "close" -> {
                            dialog.dismissAllowingStateLoss()
                        }

                        else -> {

                        }
                    }
                }

                override fun onAdSuccessCode(
                    p0: Any?,
                    id: String?,
                    type: String?,
                    status: String?,
                    jsonDataString: String?
                ) {
                    CLog.e(
                        "ADMAN_DEBUG",
                        "onAdSuccessCode: apiModule=${adData.apiModule}, USED=1, status=$status, id=$id, type=$type"
                    )
                    // When apiModule is "1", the callback returns without calling the dialog at
                    // all, so adReceived stays false and neither onLoaded nor onLoadFail is sent.
                    if ("1" == adData.apiModule) {
                        CLog.e("ADMAN_DEBUG", "onAdSuccessCode: USED branch → onLoadFail")
                        CLog.v("USED")
                        return
                    }
                    CLog.v("STATUS : $status")
                    // Only the exact string "200" counts as success; any other status, including
                    // null, reports a load failure.
                    if ("200" == status) { // 광고 요청 성공
                        CLog.e("ADMAN_DEBUG", "onAdSuccessCode: SUCCESS → adReceived=true, onLoaded")
                        adReceived = true
                        dialog.onLoaded(adModel)
                    } else { // 광고 요청 실패
                        CLog.e("ADMAN_DEBUG", "onAdSuccessCode: NOT SUCCESS → onLoadFail")
                        dialog.onLoadFail(adModel)
                    }
                }
            })
        } catch (e: Throwable) {
            // Catches any Throwable from key parsing, AdData setup or setData, so a bad key such
            // as a non-numeric code ends in onLoadFail instead of a crash.
            e.printStackTrace()
            dialog.onLoadFail(adModel)
            return
        }
        // Reached only when setup succeeded, since every failure path above returns first.
        // Handler() binds to the calling thread's Looper, so loadAd must run on a thread that has
        // one, such as the main thread.
        adView?.request(Handler())
    }

    override fun showAd(
        container: ViewGroup,
        activity: Activity?
    ) {
        CLog.e("ADMAN_DEBUG", "show: inlayoutInter=$adView, adReceived=$adReceived, activity=$activity")
        // Posts the view insertion to the UI thread only when activity is non-null. It doesn't
        // check adReceived, and the catch covers posting the task, not any exception inside it.
        try {
            activity?.runOnUiThread {
                container.addBannerView(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Destroys the view and drops it, so a later showAd adds nothing until loadAd runs again.
     */
    override fun cancel() {
        CLog.e("ADMAN_DEBUG", "destroy() called, inlayoutInter=$adView")
        adView?.onDestroy()
        adView = null
        adReceived = false
    }

    /**
     * Reflects only a "200" success from onAdSuccessCode since the last loadAd or cancel.
     */
    override fun isReady(): Boolean {
        return adReceived
    }
}
