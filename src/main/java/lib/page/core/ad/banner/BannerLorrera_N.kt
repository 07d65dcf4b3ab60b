/*
 * Shows a native banner from the Lorrera SDK inside the AbstractBanner lifecycle. init reads the
 * unit id and marks the SDK ready only when the activity is alive. attach then builds a
 * FrameLayout and a LorreraNativeAdView bound to the layout_native_lorrera views, and starts a
 * load. The load callback adds the container to the parent and reports loaded, clicked or failed.
 * attach must follow init, since it refuses to run until sdkInitialized is set, and release drops
 * the container and view references after the base cleanup.
 */
package lib.page.core.ad.banner

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorrera.sdk.LorreraNativeAdView
import com.lorrera.sdk.callback.iBannerCallback
import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

@SuppressLint
class BannerLorrera_N(unit: String, model: AdData.KeysetModel)
    : AbstractBanner(unit, model)  {

    private val logTag2 = "BannerMobon"
    private var unitId = ""

    /**
     * Holds the ad content; it is added to the parent only after the SDK reports a successful
     * load, so a failed load leaves the parent unchanged.
     */
    private var container2: FrameLayout? = null
    private var adReady = false
    private var nativeAdView: LorreraNativeAdView? = null

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun init(activity: BaseActivity2?): BannerLorrera_N {
        super.init(activity)
        // unitId comes from the "lorrera_native_unit_id" key and is used both for building the
        // view and in setUnitId.
        unitId = getAdKey("lorrera_native_unit_id")
        initSdk()
        return this
    }

    private fun initSdk() {
        // A destroyed or finishing activity is treated like a missing one and reported as a
        // failure, so sdkInitialized stays false and later attach calls fail early.
        mActivity?.takeIf { !it.isDestroyed && !it.isFinishing }?.let {
            try {
                // LorreraSdk 초기화 코드 향후 추가할 것
                sdkInitialized = true
            } catch (ex: Exception) {
                CLog.e(logTag2, "initSdk error: ${ex.message}")
                onAdFailed("SDK init failed: ${ex.message}")
            }
        } ?: run {
            onAdFailed("Activity is null")
        }
    }

    override fun attach(parent: ViewGroup?): View? {
        super.attach(parent)

        // Checked before the SDK flag, so a null parent is the reported reason even when init
        // never succeeded.
        if (parent == null) {
            onAdFailed("Layout is Null")
           return null
        }
        if (!sdkInitialized) {
            onAdFailed("SDK not initialized")
           return null
        }
        mActivity?.takeIf { !it.isDestroyed && !it.isFinishing }?.let {
            adReady = false
            try {
                // A fresh container and native view are built on every attach, so repeated
                // attaches replace the references held here.
                container2 = FrameLayout(mActivity)
                nativeAdView = LorreraNativeAdView(
                    mActivity,
                    unitId,
                    container2,
                    R.layout.layout_native_lorrera,
                    R.id.mediaContainerView,
                    R.id.imageViewAD,
                    R.id.imageViewLogo,
                    R.id.textViewTitle,
                    R.id.textViewDesc,
                    R.id.buttonGo,
                    R.id.infoViewLayout,
                    R.id.imageViewInfo
                )
                nativeAdView!!.setUnitId(unitId)
                nativeAdView?.setAdListener(object: iBannerCallback {
                    override fun onAdClicked() {
                        this@BannerLorrera_N.onAdClicked()
                    }

                    // p0 is the load result; when it is false, p1 is passed on unchanged as the
                    // failure message.
                    override fun onLoadedAdInfo(p0: Boolean, p1: String?) {
                        if (p0) {
                            container2?.let { containerView ->
                                containerView.visibility = View.VISIBLE
                                addViewAtBottom(parent, containerView)
                                // adView is set only on success, which makes a non-null adView
                                // mean the container is already in the parent.
                                adView = containerView
                                onAdLoaded()
                            } ?: run {
                                onAdFailed("Container is null")
                            }
                        } else {
                            onAdFailed(p1)
                        }
                    }
                })
                nativeAdView?.loadAd()
            } catch (ex: Exception) {
                CLog.e(logTag2, "attach error: ${ex.message}")
                onAdFailed("Attach failed: ${ex.message}")
            }

            // Returns adView as it stands right after loadAd; unless the callback has already run,
            // that is its value from before this attach.
            return adView
        } ?: run {
            onAdFailed("Activity is null")
            return null
        }
    }

    override fun getProviderName(): String {
        return "lorrera_n"
    }
    override fun hideView() {
        super.hideView()
    }

    override fun release() {
        super.release()
        // Clearing adView and the container after the base release means a later attach starts
        // from new views.
        adView = null
        container2 = null
    }
}
