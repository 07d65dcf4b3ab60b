/*
 * Shows a TNK native ad. When the banner key is valid, init sets the publisher ID from the
 * inventory ID. attach2 then creates a NativeAdItem for a placement, listens for load, show, click
 * and error, and starts loading. The ad view is not ready when attach2 returns: onLoad later
 * inflates and binds it through bindNativeAd and then reports loaded. Show, click and error map to
 * the impression, clicked and failed callbacks.
 */
package lib.page.core.ad.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tnkfactory.ad.AdConfiguration
import com.tnkfactory.ad.AdError
import com.tnkfactory.ad.AdItem
import com.tnkfactory.ad.AdListener
import com.tnkfactory.ad.NativeAdItem
import com.tnkfactory.ad.NativeViewBinder

import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

class BannerTnkNative(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    /**
     * Resolved again on each createNativeAdItem call, from the localized string or else the
     * resource default.
     */
    private var placementId: String? = null

    override fun getProviderName(): String {
        return "tnk_n"
    }

    override fun init(activity: BaseActivity2?): BannerTnkNative {
        super.init(activity)
        this.initSdk()
        return this
    }

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            // isInit is set before setPublisherId runs, so it stays true even if that call throws
            // and the exception is ignored.
            this.isInit = true
            try {
                val APP_ID = getLocalizedString("tnkad_inventory_id")

                AdConfiguration.setPublisherId(mActivity, APP_ID)
            } catch (ignore: Exception) {
            }
        }
    }

    override fun attach2(layout: ViewGroup?): View? {
        super.attach2(layout)

        CLog.i("BannerTnkNative try to attach()!!")

        val nativeAd = createNativeAdItem()

        nativeAd.setListener(object : AdListener() {
            override fun onLoad(adItem: AdItem?) {
                super.onLoad(adItem)

                if (adItem != null) {
                    // The cast expects the loaded item to be a NativeAdItem, and layout must be
                    // non-null or the !! throws inside the callback.
                    bindNativeAd(adItem as NativeAdItem, layout!!)
                    this@BannerTnkNative.onAdLoaded2()
                }
            }

            override fun onShow(adItem: AdItem?) {
                super.onShow(adItem)

                onAdImpression2()
            }

            override fun onClick(adItem: AdItem?) {
                super.onClick(adItem)

                onAdClicked2()
            }

            override fun onError(adItem: AdItem?, adError: AdError?) {
                super.onError(adItem, adError)

                // A null adError is reported with a null message.
                onAdFailed2(adError?.message)
            }
        })

        nativeAd.load()

        // Returns adView as it is now; the native view is assigned later in bindNativeAd, so this
        // returns whatever adView held before the load.
        return adView
    }

    override fun hideView() {
        super.hideView()
    }

    override fun release() {
        super.release()
    }

    fun createNativeAdItem(): NativeAdItem {
        // Example: if the localized value is null or empty, the ID falls back to
        // R.string.tnkad_native_placement_id, read through the application context.
        placementId = getLocalizedString("tnkad_native_placement_id")
        // 설정값이 없을 때 기본값 사용
        if (placementId == null || placementId!!.isEmpty()) {
            // Native 광고 Placement ID 를 설정합니다.
            placementId = BaseApplication2.getContext().getString(R.string.tnkad_native_placement_id)
        }

        return NativeAdItem(mActivity, placementId)
    }

    // Native 광고를 표시하는 경우 아래함수를 사용합니다.
    // 주의: 반드시 광고가 로딩되었는지 확인 후 binding 합니다.
    fun bindNativeAd(adItem: NativeAdItem, layout: ViewGroup) {
        // Nothing is inflated or bound unless the item reports itself loaded.
        if (adItem.isLoaded()) {
            // Inflated unattached, so adView is the ad's own view; it joins layout at the bottom.
            val view = LayoutInflater.from(mActivity).inflate(R.layout.view_native_tnk, layout, false)
            addViewAtBottom(layout, view)
            adView = view
            // 레이아웃에 현재 SDK 에 필수 아이템이 포함 되었는지 검사하기 위한 binder 정의 입니다.
            val nativeViewBinder = NativeViewBinder(R.id.native_ad_content)
            nativeViewBinder
                .iconId(R.id.native_ad_icon)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_desc)
                .watermarkIconId(R.id.native_ad_watermark_container) // 광고사업자 표출영역 ID
                .addClickView(R.id.itemView) // 클릭 시 연결 되도록 설정할 View

            // attach receives layout, which now contains the inflated view carrying the IDs listed
            // in the binder.
            adItem.attach(layout, nativeViewBinder)
        }
    }
}
