/*
 * Wraps the MAN SDK's AdManView in the AbstractBanner lifecycle. init marks the SDK ready only
 * when idHandler accepts bannerKey. attach then has createAdView parse the man_ad_key setting,
 * fill the shared AdData and build a view, and starts a request. The success callback checks the
 * result on the UI thread, swaps the previous banner in the parent for the new one and reports
 * loaded. The error and fail callbacks report their four code strings joined with " : ", hideView
 * pauses and hides the view, and release destroys it.
 */
package lib.page.core.ad.banner

import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.mmc.man.AdListener
import com.mmc.man.data.AdData
import com.mmc.man.view.AdManView
import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.util.CLog
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

class BannerMan200(unit: String, model: lib.page.core.connection.AdData.KeysetModel) :
    AbstractBanner(unit, model) {

    private var adKey: String? = null
    /**
     * One AdData instance is reused by every createAdView call, so each attach overwrites the
     * previous settings before its request.
     */
    private val adData = AdData()

    /**
     * Returns the full window width in dp, truncated: 1080 px at density 2.75 gives 392.7,
     * returned as 392. Any exception yields 0.
     */
    private fun getScreenWidthDp(): Int {
        return try {
            // 화면의 총 너비 계산 (픽셀 단위)
            val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = mActivity.windowManager.currentWindowMetrics
                windowMetrics.bounds.width()  // 전체 화면 너비 (픽셀 단위)
            } else {
                val displayMetrics = mActivity.resources.displayMetrics
                displayMetrics.widthPixels  // 전체 화면 너비 (픽셀 단위)
            }

            // 픽셀 단위를 dp 단위로 변환
            val displayMetrics2 = mActivity.resources.displayMetrics
            val widthDp = width / displayMetrics2.density

            widthDp.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0  // 오류 발생 시 기본값 0 반환
        }
    }


    private fun initSdk() {
        // When the key is not valid, sdkInitialized keeps its prior value and attach refuses to
        // load.
        if (idHandler.isValid(bannerKey)) {
            sdkInitialized = true
        }
    }


    override fun attach(parent: ViewGroup?): View? {
        super.attach(parent)

        if (!sdkInitialized) {
            onAdFailed("NOT init SDK")
            return null
        }
        CLog.i("BannerMan try to attach()!!")
        // Captured before the request so the success callback can remove the banner from the
        // previous attach once the new one has loaded.
        val previousView = adView
        val adManView: AdManView? = createAdView()
        if (adManView != null) {
            adManView.setData(adData, object : AdListener {
                override fun onAdErrorCode(p0: Any?, p1: String?, p2: String?, p3: String?, p4: String?) {
                    onAdFailed(p1 + " : " + p2 + " : " + p3 + " : " + p4)
                }

                override fun onAdEvent(p0: Any?, p1: String?, p2: String?, p3: String?, p4: String?) {
                    if ("adclick" == p2) {
                        onAdClicked()
                    }
                }

                override fun onAdFailCode(p0: Any?, p1: String?, p2: String?, p3: String?, p4: String?) {
                    onAdFailed(p1 + " : " + p2 + " : " + p3 + " : " + p4)
                }

                override fun onAdSuccessCode(p0: Any?, p1: String?, p2: String?, p3: String?, p4: String?) {
                    // An apiModule of "1" is treated as a failure even on a success callback;
                    // otherwise only a p3 of "200" counts as a loaded ad.
                    mActivity.runOnUiThread {
                        if ("1" == adData.apiModule) {
                            onAdFailed(p1 + " : " + p2 + " : " + p3 + " : " + p4)
                        } else {
                            mActivity.runOnUiThread {
                                if ("200" == p3) {
                                    onAdLoaded()
                                    previousView?.let {
                                        parent?.removeView(it)
                                    }
                                    if (parent != null) {
                                        adManView.addBannerView(parent)
                                    }
                                    adView = adManView
                                } else {
                                    onAdFailed(p1 + " : " + p2 + " : " + p3 + " : " + p4)
                                }
                            }
                        }
                    }
                }

                override fun onPermissionSetting(p0: Any?, p1: String?) {

                }
            })

            // adView is set right after the request, so attach returns the new view before any
            // callback, and hideView and release can reach it.
            adManView.request(Handler())
            adView = adManView
        }
        return adView
    }
    override fun getProviderName(): String {
        return "man"
    }

    override fun hideView() {
        adView?.let {
            (it as AdManView).onPause()
            it.visibility = View.GONE
        }
        super.hideView()
    }

    override fun release() {
        super.release()
        ( adView as? AdManView)?.apply {
            onDestroy()
        }
    }

    fun createAdView(): AdManView? {
        val key = getAdKey("man_ad_key")
        // A missing key returns null and reports a failure; a key with fewer than three "/" parts
        // or a non-numeric part throws and is caught below.
        if (key == null) {
            onAdFailed("NOT FOUND MAN KEY")
            return null
        } else {
            adKey = key
            try {
                val userId: String = BaseApplication2.getInstance().getUserId()
                val name: String = mActivity.getString(R.string.app_name)
                val googleUrl = mActivity.getString(R.string.google_url_5)

                // The key is read as site/zone/width: "100/200/320" gives site 100, zone 200 and
                // width 320, and any further parts are ignored.
                val arrKey = key.split("/")
                val site = arrKey[0].toInt()
                val zone = arrKey[1].toInt()
                val width = arrKey[2].toInt()

                val adID = "bannerid"

                // The screen width in dp computed above is passed together with the parsed key
                // parts, so each attach reflects the current window size.
                adData.major(adID, "1", site, zone, width, googleUrl, userId, name, getScreenWidthDp(), 50)
                adData.setUserAgeLevel(1)
                adData.isPermission("0")
                val adManView = AdManView(mActivity)
                return adManView
            } catch (e: Exception) {
                e.printStackTrace()
                onAdFailed("MAN AD VIEW ERROR : " + e.message)
            }
            return null
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * initSdk sets the flag from the key check, so attach can only succeed after this call.
     */
    override fun init(activity: BaseActivity2): BannerMan200 {
        super.init(activity)
        initSdk()
        return this
    }
}
