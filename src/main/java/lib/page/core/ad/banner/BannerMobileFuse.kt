/*
 * Shows a 320x50 MobileFuse banner within the AbstractBanner lifecycle. init starts the SDK
 * asynchronously, and its listener sets sdkInitialized. attach launches a coroutine on the
 * activity's lifecycle scope that polls that flag every 200 ms for up to 2 s. It then builds the
 * banner, adds it to the parent and loads it, or reports an init timeout. The active flag, set by
 * attach and cleared by hideView, keeps a pending coroutine from loading after the banner was
 * hidden, and hideView and release destroy the banner and clear adView.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.mobilefuse.sdk.AdError
import com.mobilefuse.sdk.MobileFuse
import com.mobilefuse.sdk.MobileFuseBannerAd
import com.mobilefuse.sdk.MobileFuseSettings
import com.mobilefuse.sdk.SdkInitListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class BannerMobileFuse(unit: String, model: AdData.KeysetModel)
    : AbstractBanner(unit, model) {

    private var active: Boolean = false

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    override fun init(activity: BaseActivity2): BannerMobileFuse {
        super.init(activity)
        initSdk()
        return this
    }

    private fun initSdk() {
        MobileFuseSettings.setTestMode(false)
        MobileFuse.init(object : SdkInitListener {
            override fun onInitSuccess() {
                sdkInitialized = true
            }

            override fun onInitError() {
                // A failed init leaves the flag false, so the next attach waits out the full 2 s
                // and reports a timeout.
                sdkInitialized = false
            }
        })
    }

    private fun loadBanner(layout: ViewGroup?) {
        // If the key lookup returns null, !! throws a NullPointerException inside the coroutine
        // instead of reporting a failure.
        val placementId = getAdKey("mobilefuse_banner_key")!!
        val adSize = MobileFuseBannerAd.AdSize.BANNER_320x50

        val banner = MobileFuseBannerAd(mActivity, placementId, adSize)
        banner._setTestMode(false)
        // adView is set before the listener is attached; all callbacks except onAdRendered act
        // only while adView is non-null, so once hideView or release clears it, late events are
        // dropped.
        adView = banner
        layout?.addView(banner)
        banner.apply {
            listener = object : MobileFuseBannerAd.Listener {
                override fun onAdLoaded() {
                    adView?.apply {
                        this@BannerMobileFuse.onAdLoaded()
                    }
                }

                override fun onAdNotFilled() {
                    adView?.apply {
                        onAdFailed("NoFill")
                    }
                }

                override fun onAdRendered() {
                    onAdImpression()
                }

                override fun onAdError(error: AdError?) {
                    adView?.apply {
                        onAdFailed(error?.errorMessage ?: "error")
                    }
                }

                override fun onAdExpanded() {
                }

                override fun onAdCollapsed() {
                }

                override fun onAdClicked() {
                    adView?.apply {
                        this@BannerMobileFuse.onAdClicked()
                    }
                }

                override fun onAdExpired() {
                    adView?.apply {
                        onAdFailed("Expire")
                    }
                }
            }
        }

        banner.loadAd()
    }

    override fun attach(parent: ViewGroup?): View? {
        super.attach(parent)
        active = true
        mActivity.lifecycleScope.launch {
            // Checks the flag about ten times at 200 ms intervals. If it is still false after 2000
            // ms, result is null and "Init TimeOut" is reported; if init already succeeded, result
            // is true at once.
            val result = withTimeoutOrNull(2000) {
                while (!sdkInitialized) {
                    CLog.v("delay loop")
                    delay(200)
                }
                true
            }
            // hideView may have run during the wait; in that case nothing is loaded or reported.
            if (!active) return@launch
            if (result == true) {
                loadBanner(parent)
            } else {
                onAdFailed("Init TimeOut")
            }
        }
        // The banner is created later in the coroutine, so this returns adView as it stood before
        // this attach, not the new banner.
        return adView
    }

    override fun getProviderName(): String {
        return "mobilefuse_banner"
    }

    override fun hideView() {
        active = false
        adView?.let {
            (it as? MobileFuseBannerAd)?.apply {
                // The banner is destroyed rather than paused, so a later attach has to build and
                // load a new one.
                destroy()
                adView = null
            }
        }
        super.hideView()
    }

    override fun release() {
        super.release()
        adView?.let {
            (it as? MobileFuseBannerAd)?.apply {
                destroy()
                adView = null
            }
        }
    }
}
