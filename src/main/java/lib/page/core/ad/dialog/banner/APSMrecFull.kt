/*
 * Loads a 300x250 Amazon Publisher Services banner for a full-screen ad dialog and shows it with a
 * timed "loading" then "ready" status text. loadAd registers the app key, inflates the layout and
 * sends a bid request. A successful bid builds a DTBAdView that fetches the rendering bundle, and
 * its listener reports loaded, failed, clicked and opened to the AdFullDialog through the stored
 * keysetModel. showAd moves the inflated root and the ad view into the caller's container, and
 * cancel stops the request and tears down the ad view; binding exists only after loadAd has passed
 * its key check.
 */
package lib.page.core.ad.dialog.banner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import com.amazon.device.ads.AdError
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.DTBAdBannerListener
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.amazon.device.ads.DTBAdView
import com.amazon.device.ads.MRAIDPolicy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import lib.page.core.R
import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.dialog.BaseAdFull
import lib.page.core.databinding.LayoutApsMrecBinding
import lib.page.core.util.CLog
import lib.page.core.util.FirebaseOpenAdConfig.KeysetModel
import lib.page.core.util.ViewExtensions.onThrottleClick

class APSMrecFull(
    private val context: Context,
    private val dialog: AdFullDialog
) : BaseAdFull() {

    companion object

    private var binding: LayoutApsMrecBinding? = null
    private var adRequest: DTBAdRequest? = null
    private var adView: DTBAdView? = null
    /**
     * The model that banner callbacks report against; cancel clears it, after which onAdLoaded and
     * onAdFailed fall back to the no-argument onLoadFail and click or open events are dropped.
     */
    private var keysetModel: KeysetModel? = null
    /**
     * Set true only in onAdLoaded and never reset in this class, so isReady also checks adView,
     * which cancel nulls.
     */
    private var loaded: Boolean = false
    private var apsAppKey: String = "YOUR_APS_APP_KEY"
    private var apsSlotId: String = "YOUR_APS_SLOT_ID"

    /**
     * Does not check isReady: the root is attached and the loading animation starts whether or not
     * the banner has loaded.
     */
    override fun showAd(container: ViewGroup, activity: Activity?) {
        try {
            // Adding a view that still has a parent throws IllegalStateException, so the old
            // parent is emptied first; this removes every child of that parent, not just the root,
            // and any failure is logged and sent to Crashlytics instead of aborting the show.
            val parent = binding?.root?.parent
            if (parent != null) {
                (parent as ViewGroup).removeAllViews()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // 애드뷰 추가
        adView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            // The ad view is detached from any earlier parent for the same reason, then fills
            // bannerContainer.
            binding?.bannerContainer?.addView(it, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ))
        }

        // 최상위 뷰 컨테이너에 추가
        container.addView(binding?.root, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        ))

        // 로딩 상태 표시
        showLoadingStatus()
    }

    /**
     * Nulling adRequest first makes a bid that arrives later return early in onSuccess; the ad
     * view is then cleaned up, stopped, blanked, detached and destroyed in that order, while
     * binding is kept.
     */
    override fun cancel() {
        CLog.d("APSMrecFull", "destroy")
        adRequest?.let {
            it.stop()
            adRequest = null
        }

        adView?.let { adView ->
            adView.cleanup()
            adView.stopLoading()
            adView.loadUrl("about:blank")
            (adView.parent as? ViewGroup)?.removeView(adView)
            adView.destroy()
        }
        adView = null
        keysetModel = null
    }

    /**
     * True only after onAdLoaded has fired and before cancel has nulled adView.
     */
    override fun isReady(): Boolean = loaded && adView != null

    override fun loadAd(adModel: KeysetModel) {
        // Both "aps_app_id" and "unit_id" must be non-empty strings; a value of another type makes
        // the cast throw.
        val appKey: String? = adModel.keySet["aps_app_id"] as String?
        val unitId: String? = adModel.keySet["unit_id"] as String?

        if (!appKey.isNullOrEmpty() && !unitId.isNullOrEmpty()) {
            this.keysetModel = adModel
            // Registration and the MRAID settings (versions 1.0 to 3.0, custom policy) are applied
            // before the request so the bid and rendering use them.
            AdRegistration.getInstance(appKey, context)
            AdRegistration.setMRAIDSupportedVersions(
                arrayOf(
                    "1.0",
                    "2.0",
                    "3.0"
                )
            )
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)

            // The binding is inflated with no parent; showAd attaches its root later.
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            binding = LayoutApsMrecBinding.inflate(inflater)

            binding?.adClose?.onThrottleClick { onAdCloseClicked(it) }
            binding?.progressCloseBtn?.onThrottleClick { onProgressCloseClicked(it) }

            // One 300x250 slot is requested, using unitId as the slot id.
            adRequest = DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.OTHER))
            adRequest?.setSizes(DTBAdSize(300, 250, unitId))
            adRequest?.loadAd(object : DTBAdCallback {
                override fun onFailure(adError: AdError) {
                    CLog.e("APSMrecFull", "onFailure: ${adError.message}")
                    // Reports the adModel passed to this call directly, since no banner exists
                    // yet.
                    dialog.onLoadFail(adModel)
                }

                override fun onSuccess(dtbAdResponse: DTBAdResponse) {
                    CLog.d("APSMrecFull", "onSuccess")
                    // cancel clears adRequest, so a bid that arrives afterwards is ignored.
                    if (adRequest == null) return
                    // keysetModel is set again, so the banner callbacks below report against this
                    // adModel.
                    this@APSMrecFull.keysetModel = adModel
                    val bundle = dtbAdResponse.renderingBundle
                    // The DTBAdView is created only after a winning bid; it renders through the
                    // listener below.
                    adView = DTBAdView(context, object : DTBAdBannerListener {
                        override fun onAdLoaded(view: View?) {
                            CLog.d("APSMrecFull", "onAdLoaded")
                            loaded = true
                            // If cancel cleared keysetModel in the meantime, the dialog still
                            // hears a failure, but with no model.
                            keysetModel?.let { dialog.onLoaded(it) } ?: dialog.onLoadFail()
                        }

                        override fun onAdFailed(view: View?) {
                            CLog.e("APSMrecFull", "onAdFailed")
                            keysetModel?.let { dialog.onLoadFail(it) } ?: dialog.onLoadFail()
                        }

                        override fun onImpressionFired(view: View?) {
                            CLog.v("APSMrecFull", "onImpressionFired")
                        }

                        override fun onAdClicked(view: View?) {
                            CLog.d("APSMrecFull", "onAdClicked")
                            keysetModel?.let { dialog.onClick(it) }
                        }

                        override fun onAdLeftApplication(view: View?) {
                            CLog.v("APSMrecFull", "onAdLeftApplication")
                        }

                        override fun onAdClosed(view: View?) {
                            CLog.v("APSMrecFull", "onAdClosed")
                        }

                        override fun onAdOpen(view: View?) {
                            CLog.v("APSMrecFull", "onAdOpen")
                            keysetModel?.let { dialog.onShowFromAdModule(it) }
                        }

                    })
                    // Renders the creative from the bid's bundle; the outcome arrives in
                    // onAdLoaded or onAdFailed.
                    adView?.fetchAd(bundle)
                }
            })
        } else {
            CLog.d("APSMrecFull", "AppKey or UnitId Error")
            dialog.onLoadFail(adModel)
        }
    }

    private fun onAdCloseClicked(view: View) {
        dialog.dismissAllowingStateLoss()
    }

    private fun onProgressCloseClicked(view: View) {
        dialog.dismissAllowingStateLoss()
    }

    /**
     * Runs on a fixed timer unrelated to the ad's state: the text fades in over 250 ms, and at 800
     * ms showContentStatus swaps it, finishing near 1350 ms (800 + 200 out + 350 in). The posted
     * callback is not removed by cancel.
     */
    private fun showLoadingStatus() {
        binding?.contentStatusText?.let { statusText ->
            statusText.text = context.getString(R.string.txt_content_loading)
            statusText.alpha = 0f
            statusText.visibility = View.VISIBLE

            val showAnimator = ObjectAnimator.ofFloat(statusText, "alpha", 0f, 1f)
            showAnimator.duration = 250
            showAnimator.start()

            Handler(Looper.getMainLooper()).postDelayed({
                showContentStatus(statusText)
            }, 800)
        }
    }

    /**
     * Fades the text out while shrinking it to 95% over 200 ms; only when that ends is the text
     * changed to "ready", so the swap is never visible mid-fade.
     */
    private fun showContentStatus(textView: TextView) {
        val fadeOutAnimator = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f)
        fadeOutAnimator.duration = 200

        val scaleXAnimator = ObjectAnimator.ofFloat(textView, "scaleX", 1f, 0.95f)
        scaleXAnimator.duration = 200

        val scaleYAnimator = ObjectAnimator.ofFloat(textView, "scaleY", 1f, 0.95f)
        scaleYAnimator.duration = 200

        val fadeOutAnimatorSet = AnimatorSet()
        fadeOutAnimatorSet.playTogether(fadeOutAnimator, scaleXAnimator, scaleYAnimator)

        fadeOutAnimatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                textView.text = context.getString(R.string.txt_content_ready)

                // Reverses the exit step over 350 ms with an ease-in-out curve, restoring full
                // opacity and scale.
                val fadeInAnimator = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f)
                fadeInAnimator.duration = 350
                fadeInAnimator.interpolator = AccelerateDecelerateInterpolator()

                val scaleXAnimator = ObjectAnimator.ofFloat(textView, "scaleX", 0.95f, 1f)
                scaleXAnimator.duration = 350
                scaleXAnimator.interpolator = AccelerateDecelerateInterpolator()

                val scaleYAnimator = ObjectAnimator.ofFloat(textView, "scaleY", 0.95f, 1f)
                scaleYAnimator.duration = 350
                scaleYAnimator.interpolator = AccelerateDecelerateInterpolator()

                val fadeInAnimatorSet = AnimatorSet()
                fadeInAnimatorSet.playTogether(fadeInAnimator, scaleXAnimator, scaleYAnimator)

                fadeInAnimatorSet.start()
            }
        })

        fadeOutAnimatorSet.start()
    }
}
