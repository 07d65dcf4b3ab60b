/*
 * Loads and renders a Google Mobile Ads native ad inside the full-screen AdFullDialog. loadAd
 * reads ad_unit_id from the model, refuses to start while a request is running or an ad is held,
 * and asks NativeAdLoader for a NATIVE ad. Every loader and ad-event callback is re-posted to the
 * main looper before it touches this object or the dialog. On success the ad is stored, click and
 * impression events are forwarded, and onLoaded is reported. On failure onLoadFail is reported and
 * loading is re-allowed two seconds later; showAd then inflates the type C layout via
 * renderNativeAd, and cancel destroys the held ad.
 */
package lib.page.core.ad.dialog.nativefull

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaContent
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lib.page.core.R
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.ViewFullAdmobTypeCBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig
import lib.page.core.util.ViewExtensions.onThrottleClick

class NativeAdmobFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    /**
     * Non-null from a successful load until cancel; while it is set, isReady is true and loadAd
     * starts no new request.
     */
    private var nativeAd: NativeAd? = null
    /**
     * True from request start until a successful load, or until two seconds after a failure; used
     * together with nativeAd to block overlapping loads.
     */
    private var isLoading = false

    private val primaryUnitId = "ca-app-pub-3940256099942544/1044960115"
    private val secondaryUnitId = "ca-app-pub-3940256099942544/2247696110"
    private val testUnitId = "ca-app-pub-3940256099942544/1044960115"

    private var firstAttempt = true

    /**
     * Loader and ad-event callbacks post through this handler, so field updates and dialog calls
     * run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun cancel() {
        CLog.w("Admob Native Destory")
        // Clearing the field also lets the next loadAd start a fresh request, since loadAd skips
        // while an ad is held.
        nativeAd?.destroy()
        nativeAd = null
    }

    override fun isReady(): Boolean {
        return nativeAd != null
    }

    override fun loadAd(adModel: FirebaseOpenAdConfig.KeysetModel) {
        CLog.d("Load Start : ${this}")
        // The nullable cast sends an absent key to the else branch, which reports a load failure
        // right away.
        val adUnitId = adModel.keySet["ad_unit_id"] as String?

        if (adUnitId != null) {
            CLog.d("Load Start AdunitId : $adUnitId, isLoading : $isLoading")

            // When this guard fails the call returns with no dialog callback at all; for example a
            // second loadAd during a pending request is simply dropped.
            if (!isLoading && nativeAd == null) {
                isLoading = true
                val builder = NativeAdRequest.Builder(
                    adUnitId,
                    listOf(NativeAd.NativeAdType.NATIVE)
                ).build()

                NativeAdLoader.load(builder, object : NativeAdLoaderCallback {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        fun reportLoadError(
                            e: LoadAdError,
                            full: NativeAdmobFull,
                            model: FirebaseOpenAdConfig.KeysetModel
                        ) {
                            CLog.e("adError : $e")
                            full.dialog.onLoadFail(model)
                            // allow a new load only after a short delay
                            full.getMainHandler().postDelayed({
                                full.setLoading(false)
                            }, 2000L)

                        }

                        // The failure is reported from the main thread, and the delayed reset is
                        // scheduled from there too.
                        getMainHandler().post {
                            reportLoadError(
                                adError,
                                this@NativeAdmobFull,
                                adModel
                            )
                        }
                    }

                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        fun reportLoaded(
                            full: NativeAdmobFull,
                            ad: NativeAd,
                            model: FirebaseOpenAdConfig.KeysetModel
                        ) {
                            // The ad is stored before the dialog hears about the load, so a showAd
                            // called from onLoaded already finds it.
                            full.setNativeAd(ad)

                            val mediaContent: MediaContent? = ad.mediaContent
                            CLog.d("HAS VIDEO CONTENT :: ${mediaContent?.hasVideoContent}")

                            // Clearing isLoading here does not reopen loading, because the stored
                            // ad still blocks loadAd until cancel.
                            full.setLoading(false)

                            fun reportClick(
                                full: NativeAdmobFull,
                                model: FirebaseOpenAdConfig.KeysetModel
                            ) {
                                full.dialog.onClick(model)
                            }

                            fun reportImpression(
                                full: NativeAdmobFull,
                                model: FirebaseOpenAdConfig.KeysetModel
                            ) {
                                full.dialog.onShowFromAdModule(model)
                            }
                            // Click and impression events are also re-posted to the main thread
                            // and become the dialog's onClick and onShowFromAdModule calls.
                            ad.setAdEventCallback(object : NativeAdEventCallback{
                                override fun onAdClicked() {
                                    getMainHandler().post {
                                        reportClick(
                                            full,
                                            model
                                        )
                                    }
                                }

                                override fun onAdImpression() {
                                    getMainHandler().post {
                                        reportImpression(
                                            full,
                                            model
                                        )
                                    }
                                }
                            })

                            CLog.d("AD LOADED!! : $full")
                            // Reported last, after the ad is stored and its event callback is
                            // registered.
                            full.dialog.onLoaded(model)
                        }

                        getMainHandler().post {
                            reportLoaded(
                                this@NativeAdmobFull,
                                nativeAd,
                                adModel
                            )
                        }
                    }

                })
            }
        } else {
            dialog.onLoadFail(adModel)
        }
    }

    override fun showAd(container: ViewGroup, activity: Activity?) {
        CLog.e("showNative Admob : ${nativeAd}")

        if (nativeAd != null) {
            // The !! rests on the null check just above, made on the same call.
            renderNativeAd(container, nativeAd!!)
        } else {
            // Unlike the load-failure paths, this call passes no model.
            dialog.onLoadFail()
        }
    }

    /**
     * Checks if the native ad has a store but no advertiser.
     *
     * @param nativeAd The native ad containing the store and advertiser information.
     */
    private fun isStoreOnlyAd(nativeAd: NativeAd): Boolean {
        val store: String? = nativeAd.store
        val advertiser: String? = nativeAd.advertiser
        // Example: a non-empty store with a null or empty advertiser gives true; any non-empty
        // advertiser gives false.
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    private fun getMainHandler(): Handler {
        return mainHandler
    }

    /**
     * Binds the store view to the ad view.
     *
     * @param store The store information of the native ad.
     * @return The store information.
     */
    private fun bindStoreView(binding: ViewFullAdmobTypeCBinding, store: String?): String? {
        // Only registers the secondary text view as the store asset; the caller writes the
        // returned text into it.
        binding.nativeAdView.storeView = binding.secondary
        return store
    }

    fun renderNativeAd(container: ViewGroup, nativeAd: NativeAd) {
        try {
            val inflator =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val binding = ViewFullAdmobTypeCBinding.inflate(inflator)
            // The root is attached before any binding; if a later step throws, the catch destroys
            // the ad and dismisses the dialog.
            container.addView(binding.root)

            var store: String? = nativeAd.store
            var advertiser: String? = nativeAd.advertiser
            val headline: String? = nativeAd.headline
            val body: String? = nativeAd.body
            val cta: String? = nativeAd.callToAction
            val starRating = nativeAd.starRating
            val icon = nativeAd.icon

            //bind Native View
            binding.nativeAdView.callToActionView = binding.cta
            binding.nativeAdView.headlineView = binding.primary


            binding.secondary.visibility = View.VISIBLE
            var secondaryViewText = ""
            // The secondary line gets the store text for store-only ads, otherwise the advertiser
            // with that view registered as advertiserView, otherwise an empty string.
            if (isStoreOnlyAd(nativeAd)) {
                secondaryViewText = bindStoreView(binding, store) ?: ""
            } else if (!advertiser.isNullOrEmpty()) {
                binding.nativeAdView.advertiserView = binding.secondary
                secondaryViewText = advertiser
            }
            binding.primary.text = headline
            binding.cta.text = cta

            //star rating
            if (starRating != null && starRating > 0) {
                // Any positive rating hides the secondary line, e.g. 4.5 hides it, while a null or
                // 0 rating shows the text chosen above.
                binding.secondary.visibility = View.GONE
            } else {
                binding.secondary.text = secondaryViewText
                binding.secondary.visibility = View.VISIBLE
            }

            if (icon != null) {
                binding.icon.visibility = View.VISIBLE
                binding.icon.setImageDrawable(icon.drawable)
            } else {
                binding.icon.visibility = View.GONE
            }

            binding.body.text = body
            binding.nativeAdView.bodyView = binding.infoField

            // The ad is handed to the nativeAdView together with mediaView only after all asset
            // views have been assigned.
            binding.nativeAdView.registerNativeAd(nativeAd, binding.mediaView)

            // With media content present the close control is relabelled, recoloured and enabled,
            // and the dialog is told through activeClose; otherwise the control keeps its layout
            // state.
            if (nativeAd.mediaContent != null) {
                dialog.activeClose()
                binding.adClose.setText(R.string.close)
                binding.adClose.setTextColor(ContextCompat.getColor(context, R.color.nt_ad_enable_close))
                binding.adClose.isEnabled = true
            }

            // The click handler is set regardless of whether the control was enabled above.
            binding.adClose.onThrottleClick {
                dialog.dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            // Any failure while rendering destroys the held ad and closes the dialog instead of
            // showing a partly bound view.
            e.printStackTrace()
            this.nativeAd?.destroy()
            dialog.dismissAllowingStateLoss()
        }

    }

    private fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
    }

    private fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }
}
