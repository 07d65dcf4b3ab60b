/*
 * Loads and shows an OpenWrap (PubMatic) interstitial for an AdFullDialog. loadAd reads the ad
 * unit id and an optional profile id from the keyset and registers the app's store URL. It then
 * builds a POBInterstitial and starts the fetch. The listener turns each SDK callback into a
 * dialog call and keeps adReady in step with load results. showAd checks the activity and SDK
 * readiness before showing. cancel destroys the SDK object and resets all fields.
 */
package lib.page.core.ad.dialog.interstitial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pubmatic.sdk.common.OpenWrapSDK
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.common.models.POBApplicationInfo
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial

import java.net.URL

import lib.page.core.BaseApplication2
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel

class PubmaticInterstitial(
    private val context: Context,
    val dialog: AdFullDialog
) : BaseAdFull() {
    private var interstitial: POBInterstitial? = null
    private var adModel: KeysetModel? = null
    /**
     * True after onAdReceived. False after onAdFailedToLoad or cancel.
     */
    private var adReady = false
    private var activity: Activity ? = null
    /**
     * Passed unchanged to every POBInterstitial.
     */
    private val publisherId: String = "163200"
    /**
     * Used only when the keyset has no "profile_id".
     */
    private val profileId: Int = 19526
    private val adSlotName: String = "ESEN_Interstitial_SDK_high"

    /**
     * destroy releases the SDK object before the reference is dropped.
     */
    override fun cancel() {
        CLog.v(TAG, "destroy")
        interstitial?.destroy()
        interstitial = null
        adModel = null
        adReady = false
        activity= null
    }

    override fun isReady(): Boolean {
        // Both the local flag and the SDK's own readiness must hold.
        return adReady && interstitial?.isReady == true
    }

    override fun loadAd(adModel: KeysetModel) {
        // The local profileId shadows the field. A present "profile_id" string is parsed with
        // toInt; an absent one falls back to the field.
        val profileId = (adModel.keySet["profile_id"] as String?)?.toInt() ?: profileId
        val adUnitId = adModel.keySet["ad_unit_id"] as String?
        if (adUnitId.isNullOrEmpty()) {
            CLog.d(TAG, "PubId, ProfileId or AdUnitId Error")
            dialog.onLoadFail(adModel)
            return
        }
        this.adModel = adModel


        try {
            // Create Application Info, passing the store URL.
            val appInfo = POBApplicationInfo()
            // Builds the store URL from the app's package name. For example, a package
            // "com.example.app" gives ".../details?id=com.example.app".
            appInfo.storeURL = URL("https://play.google.com/store/apps/details?id=" + BaseApplication2.getInstance().packageName)
            OpenWrapSDK.setApplicationInfo(appInfo)

            // Instantiate the POBInterstitial, passing the context, publisher id, profile id & ad unit id.
            interstitial = POBInterstitial(context, publisherId, profileId, adUnitId)

            // Set interstitial ad listener
            interstitial?.let { inter ->
                inter.setListener(object : POBInterstitial.POBInterstitialListener() {
                    override fun onAdClicked(ad: POBInterstitial) {
                        CLog.v(TAG, "onAdClicked")
                        adModel?.let {
                            dialog.onClick(it)
                        }
                    }

                    override fun onAdClosed(ad: POBInterstitial) {
                        CLog.v(TAG, "onAdClosed")
                        dialog.dismissAllowingStateLoss()
                    }

                    override fun onAdFailedToLoad(ad: POBInterstitial, error: POBError) {
                        CLog.v(TAG, "onAdFailedToLoad: ${error.errorCode} - ${error.errorMessage}")
                        // A failed load clears readiness before the dialog is told.
                        adReady = false
                        adModel?.let {
                            dialog.onLoadFail(it)
                        } ?: run {
                            dialog.onLoadFail()
                        }
                    }

                    // A failure to show is reported through the same onLoadFail path as a load
                    // failure.
                    override fun onAdFailedToShow(ad: POBInterstitial, error: POBError) {
                        CLog.v(TAG, "onAdFailedToShow: ${error.errorCode} - ${error.errorMessage}")
                        adModel?.let {
                            dialog.onLoadFail(it)
                        } ?: run {
                            dialog.onLoadFail()
                        }
                    }

                    override fun onAdImpression(ad: POBInterstitial) {
                        CLog.v(TAG, "onAdImpression")
                    }

                    override fun onAdOpened(ad: POBInterstitial) {
                        CLog.v(TAG, "onAdOpened")
                        adModel?.let { dialog.onShowFromAdModule(it) }
                    }

                    override fun onAdReceived(ad: POBInterstitial) {
                        CLog.v(TAG, "onAdReceived")
                        // Readiness is set before onLoaded, so a dialog that shows the ad straight
                        // away passes isReady.
                        adReady = true
                        adModel?.let {
                            dialog.onLoaded(it)
                        } ?: run {
                            dialog.onLoadFail()
                        }
                    }

                    override fun onAppLeaving(ad: POBInterstitial) {
                        CLog.v(TAG, "onAppLeaving")
                    }
                })
            }

            // Call loadAd method of POBInterstitial to start fetching the ad.
            interstitial?.loadAd()
        } catch (e: Exception) {
            // Exceptions from building the URL, configuring the SDK, constructing the ad or
            // starting the load are recorded and reported as a load failure.
            CLog.e(TAG, "load error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            dialog.onLoadFail(adModel)
        }
    }

    /**
     * container is not used. The checks run in order: a live activity, an existing instance, then
     * the SDK's readiness.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            CLog.v(TAG, "show")
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                CLog.e(TAG, "Activity is not available")
                dialog.dismissAllowingStateLoss()
                return
            }
            if (interstitial == null) {
                CLog.e(TAG, "interstitial is null")
                adModel?.let {
                    dialog.onLoadFail(it)
                } ?: run {
                    dialog.onLoadFail()
                }
                return
            }
            // This checks the SDK's readiness directly, not the adReady flag.
            if (interstitial?.isReady != true) {
                CLog.e(TAG, "interstitial is not ready")
                adModel?.let {
                    dialog.onLoadFail(it)
                } ?: run {
                    dialog.onLoadFail()
                }
                return
            }
            this.activity = activity
            CLog.v(TAG, "show: $interstitial")
            // show takes no activity; the ad was constructed with the context passed to this
            // class.
            interstitial?.show()
        } catch (e: Exception) {
            CLog.e(TAG, "show error: ${e.message}")
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            adModel?.let {
                dialog.onLoadFail(it)
            } ?: run {
                dialog.onLoadFail()
            }
        }
    }

    companion object {
        private const val TAG = "PubmaticInterstitial"
    }
}
