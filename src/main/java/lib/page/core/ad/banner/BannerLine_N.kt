/*
 * Shows a native ad from the FiveAd SDK by filling an inflated layout with its media view, title,
 * description, button text and icons, then adding that layout to a given ViewGroup. init() starts
 * SDK setup on a background coroutine, which sets sdkInitialized once the SDK reports ready within
 * two seconds. attach2() does not wait for that flag, so calling it too soon after init fails with
 * "NOT init SDK". The class is also the SDK event listener, and those callbacks only log. Load
 * errors and setup timeouts go to onAdFailed2.
 */
package lib.page.core.ad.banner

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdErrorCode
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdLoadListener
import com.five_corp.ad.FiveAdNative
import com.five_corp.ad.FiveAdNativeEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import lib.page.core.BaseActivity2
import lib.page.core.databinding.LayoutNativeLineBinding
import lib.page.core.util.CLog

@SuppressLint
class BannerLine_N protected constructor() : AbstractBanner(null, null), FiveAdNativeEventListener {
    var nativeKey: String? = null
    var nativeAd: FiveAdNative? = null
    /**
     * Inflated again on each successful load, so it holds the views of the most recent ad.
     */
    var binding: LayoutNativeLineBinding? = null
    override fun attach2(group: ViewGroup?): View? {
        super.attach2(group)
        // Reads the flag set by initSdk's coroutine once, with no polling as BannerLine does.
        if (!sdkInitialized){
            onAdFailed2("NOT init SDK")
            return null
        }
        loadNativeAd(group)
        return view
    }

    override fun getProviderName() = "line_n"

    /**
     * These three callbacks come from setEventListener(this) in loadNativeAd and only log, so
     * clicks are not passed to onAdClicked2.
     */
    override fun onClick(nativeAd: FiveAdNative) {
        CLog.d("FiveSDK", "click")
    }

    override fun onImpression(nativeAd: FiveAdNative) {
        CLog.d("FiveSDK", "impression")
    }

    override fun onViewError(nativeAd: FiveAdNative, error: FiveAdErrorCode) {
        CLog.e("FiveSDK", "view error: $error")
    }

    override fun release() {
        super.release()
    }

    fun initSdk(){
        val config =  FiveAdConfig(getAdKey("line_app_key"))
        config.isTest = false
        CoroutineScope(Dispatchers.Default).launch {
            runCatching {
                // Starts the SDK and then polls every 500 ms; after 2000 ms withTimeout throws and
                // runCatching sends it to onFailure.
                val result = withTimeout(2000L) {
                    FiveAd.initialize(mActivity, config)
                    while (!FiveAd.isInitialized()){
                        delay(500)
                    }
                    return@withTimeout true
                }
                if (!result) {
                    throw Exception("InitFailed")
                }
            }.onFailure {
                onAdFailed2("line Init Error")
                // Leaving here keeps sdkInitialized false, so later attach2() calls fail straight
                // away.
                return@launch
            }
            sdkInitialized = true
        }
    }

    override fun init(activity: BaseActivity2): BannerLine_N {
        super.init(activity)
        initSdk()
        return this
    }

    @SuppressLint
    fun loadNativeAd(viewGroup: ViewGroup?) {
        nativeKey = getAdKey("line_native_key")
        // A new native ad object is created for each call and replaces the previous one.
        nativeAd = FiveAdNative(mActivity, nativeKey)
        nativeAd?.setEventListener(this)
        nativeAd?.setLoadListener(object : FiveAdLoadListener {
            override fun onFiveAdLoad(ads: FiveAdInterface) {
                // The load listener is registered only on a FiveAdNative, so the cast expects that
                // object back.
                val nativeAd = ads as FiveAdNative
                // Inflated with no parent and not attached; its root is added to viewGroup at the
                // end of this block.
                this@BannerLine_N.binding = LayoutNativeLineBinding.inflate(LayoutInflater.from(mActivity), null, false)
                binding?.apply {

                    // 動画システムが使う写真・動画向けの枠を生成
                    val mediaView = nativeAd.getAdMainView()
                    if (mediaView != null) {
                        // Placeholder content is cleared first so only the SDK media view remains
                        // in the frame.
                        viewMainImage.removeAllViews()
                        viewMainImage.addView(mediaView)
                    }

                    // その他のアセットも設定
                    textTitle.text = nativeAd.getAdTitle()
                    textDesc.text = nativeAd.getLongDescriptionText()
                    btnCta.text = nativeAd.getButtonText()

                    // アイコンを表示
                    nativeAd.loadIconImageAsync { bitmap -> bitmap?.let { imgProfile.setImageBitmap(it) } }
                    nativeAd.loadInformationIconImageAsync { bitmap -> bitmap?.let { viewInfo.setImageBitmap(it) } }

                    val clickableViews = listOf(btnCta, viewMainImage, textTitle, textDesc)
                    // The SDK receives the root, the info icon and the four clickable views;
                    // impressions and clicks then reach onImpression and onClick.
                    nativeAd.registerViews(root, viewInfo, clickableViews) // 実際のインプレッションとクリック処理の設定

                    // With a null viewGroup the ad is bound but never shown.
                    viewGroup?.addView(root)
                }
            }

            override fun onFiveAdLoadError(ads: FiveAdInterface, error: FiveAdErrorCode) {
                onAdFailed2("AdLoadError : $error")
            }
        })
        nativeAd?.loadAdAsync()
    }
}
