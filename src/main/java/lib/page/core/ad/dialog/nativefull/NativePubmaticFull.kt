/*
 * Loads a PubMatic native ad through a loader, renders it into a template view that wraps the
 * shared card, and reports load, impression, click and failure to the AdFullDialog. loadAd checks
 * and converts the keyset, then creates and starts the loader. onAdReceived stores the ad and
 * calls render, which builds the card, gives the SDK its title, description, button and media
 * views, and asks the ad to render. Only the rendered callback sets rendered and calls
 * dialog.onLoaded, so isReady needs both that flag and a stored ad. cancel destroys the ad and the
 * loader and clears the card.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.pubmatic.sdk.common.POBError
import com.pubmatic.sdk.nativead.POBNativeAd
import com.pubmatic.sdk.nativead.POBNativeAdListener
import com.pubmatic.sdk.nativead.POBNativeAdLoader
import com.pubmatic.sdk.nativead.POBNativeAdLoaderListener
import com.pubmatic.sdk.nativead.datatype.POBNativeTemplateType
import com.pubmatic.sdk.nativead.views.POBNativeTemplateView
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutNativeFullCommonBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

/**
 * PubMatic OpenWrap native ad (medium template) for the full-screen dialog (keyset keys
 * "publisher_id", "profile_id", "ad_unit_id"). The ad card is moved into the template view the ad
 * renders into; the ad counts as loaded once it has rendered.
 */
class NativePubmaticFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {
    private var binding: LayoutNativeFullCommonBinding? = null
    /**
     * Kept so that cancel can destroy the loader along with the ad.
     */
    private var loader: POBNativeAdLoader? = null
    private var nativeAd: POBNativeAd? = null
    /**
     * Set only by onNativeAdRendered; an ad that has been received but not yet rendered is not
     * ready.
     */
    private var rendered = false

    override fun cancel() {
        CLog.d(TAG, "destroy")
        nativeAd?.destroy()
        loader?.destroy()
        nativeAd = null
        loader = null
        binding = null
    }

    /**
     * Both conditions must hold. After onAdReceived but before rendering, nativeAd is set and
     * rendered is false, so isReady returns false.
     */
    override fun isReady(): Boolean = rendered && nativeAd != null

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        val publisherId = adModel.keySet["publisher_id"]
        // The profile id must parse as an Int; a value such as "abc" becomes null and fails the
        // check below just like a missing key.
        val profileId = adModel.keySet["profile_id"]?.toIntOrNull()
        val adUnitId = adModel.keySet["ad_unit_id"]
        if (publisherId.isNullOrEmpty() || profileId == null || adUnitId.isNullOrEmpty()) {
            CLog.d(TAG, "PubId, ProfileId or AdUnitId Error")
            dialog.onLoadFail(adModel)
            return
        }
        // The loader uses the medium template type. loadAd is called inside apply after the
        // listener is set, so no callback can arrive before a listener exists.
        loader = POBNativeAdLoader(context, publisherId, profileId, adUnitId, POBNativeTemplateType.MEDIUM).apply {
            setAdLoaderListener(object : POBNativeAdLoaderListener {
                override fun onAdReceived(loader: POBNativeAdLoader, ad: POBNativeAd) {
                    // The ad is stored before rendering, so cancel can destroy it even if
                    // rendering never finishes.
                    nativeAd = ad
                    render(adModel, ad)
                }

                override fun onFailedToLoad(loader: POBNativeAdLoader, error: POBError) {
                    CLog.e(TAG, "onFailedToLoad : ${error.errorCode} ${error.errorMessage}")
                    dialog.onLoadFail(adModel)
                }
            })
            loadAd()
        }
    }

    private fun render(adModel: FirebaseOpenAdConfig.KeysetModel, ad: POBNativeAd) {
        val b = LayoutNativeFullCommonBinding.inflate(LayoutInflater.from(context), null, false)
        b.adClose.onThrottleClick { dialog.dismissAllowingStateLoss() }
        b.progressCloseBtn.onThrottleClick { dialog.dismissAllowingStateLoss() }
        val templateView = POBNativeTemplateView(context)
        // Moves the card content out of its frame into the template view and puts the template
        // view in its place, so the template wraps exactly the views assigned to it below.
        b.nativeFrame.removeView(b.adContent)
        templateView.addView(b.adContent)
        b.nativeFrame.addView(templateView)
        templateView.title = b.textTitle
        templateView.description = b.textDesc
        templateView.cta = b.btnCta
        // The main image view serves as the template's media view.
        templateView.mediaView = b.imgMain
        // Stored before renderAd, so showAd finds the card once the rendered callback has fired.
        binding = b
        ad.renderAd(templateView, object : POBNativeAdListener {
            override fun onNativeAdRendered(nativeAd: POBNativeAd) {
                CLog.d(TAG, "onNativeAdRendered")
                rendered = true
                dialog.onLoaded(adModel)
            }

            // A rendering failure is reported as a load failure, and rendered stays false.
            override fun onNativeAdRenderingFailed(nativeAd: POBNativeAd, error: POBError) {
                CLog.e(TAG, "onNativeAdRenderingFailed : ${error.errorMessage}")
                dialog.onLoadFail(adModel)
            }

            override fun onNativeAdImpression(nativeAd: POBNativeAd) {
                dialog.onShowFromAdModule(adModel)
            }

            // Both click callbacks, with and without an asset id, report the same click.
            override fun onNativeAdClicked(nativeAd: POBNativeAd) {
                dialog.onClick(adModel)
            }

            override fun onNativeAdClicked(nativeAd: POBNativeAd, assetId: String) {
                dialog.onClick(adModel)
            }

            // Leaving the app, opening and closing are not forwarded to the dialog.
            override fun onNativeAdLeavingApplication(nativeAd: POBNativeAd) {}

            override fun onNativeAdOpened(nativeAd: POBNativeAd) {}

            override fun onNativeAdClosed(nativeAd: POBNativeAd) {}
        })
    }

    /**
     * Removes the card from any previous parent before adding it at full size (-1 is
     * MATCH_PARENT); if the ad is not ready, the dialog hears onLoadFail with no model.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        val root = binding?.root
        if (isReady() && root != null) {
            (root.parent as ViewGroup?)?.removeView(root)
            container.addView(root, RelativeLayout.LayoutParams(-1, -1))
        } else {
            dialog.onLoadFail()
        }
    }

    private companion object {
        private const val TAG = "NativePubmaticFull"
    }
}
