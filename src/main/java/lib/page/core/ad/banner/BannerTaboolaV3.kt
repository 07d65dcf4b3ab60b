/*
 * Shows a Taboola classic widget as a banner: init reads the publisher key and page URL and
 * initializes the Taboola SDK, and attach2 then builds a widget unit, puts it in the container and
 * fetches its content. The SDK listener passes receive success, receive failure, item clicks and
 * the widget-on-top event to the base class's loaded, failed, clicked and impression callbacks.
 * attach2 works only after init has found a valid banner key; otherwise it reports failure and
 * returns null.
 */
package lib.page.core.ad.banner

import android.view.View
import android.view.ViewGroup

import com.taboola.android.TBLClassicUnit
import com.taboola.android.TBLPublisherInfo
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener

import lib.page.core.BaseActivity2
import lib.page.core.R
import lib.page.core.util.CLog

/**
 * The constructor is protected, so only this class and its subclasses can create instances; the
 * base class gets a null unit and model.
 */
class BannerTaboolaV3 protected constructor() : AbstractBanner(null, null) {
    private var publisherKey: String? = null
    private var apiKey: String? = null
    private var googleUrl: String? = null
    /**
     * Set only in initSdk when the banner key is valid; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var publisherInfo: TBLPublisherInfo

    override fun getProviderName(): String {
        return "taboola"
    }

    override fun init(activity: BaseActivity2?): BannerTaboolaV3 {
        super.init(activity)
        this.initSdk()
        return this
    }
    /**
     * 배너 부착 함수
     *
     * @param layout 부착할 레이아웃
     */
    override fun attach2(layout: ViewGroup?): View? {
        super.attach2(layout)
        if (!isInit) {
            onAdFailed2("NOT init SDK")
            return null
        }

        // The page is keyed by googleUrl with page type "home"; the unit is built on mActivity
        // with a fixed placement name, mode and placement type 0.
        val myAwesomeUnit: TBLClassicUnit = Taboola.getClassicPage(googleUrl, "home")
            .build(mActivity, "Below Article Thumbnails", "thumbnails-a", 0,
                object : TBLClassicListener() {
                    override fun onAdReceiveFail(error: String?) {
                        super.onAdReceiveFail(error)
                        onAdFailed2(error)
                    }

                    override fun onAdReceiveSuccess() {
                        super.onAdReceiveSuccess()
                        onAdLoaded2()
                    }

                    override fun onItemClick(
                        placementName: String,
                        itemId: String,
                        clickUrl: String,
                        isOrganic: Boolean,
                        customData: String,
                    ): Boolean {
                        CLog.d(logTag, "onItemClick$itemId")
                        onAdClicked2()
                        return super.onItemClick(placementName, itemId, clickUrl, isOrganic, customData)
                    }

                    // The widget reaching the top of the screen counts as the impression.
                    override fun onTaboolaWidgetOnTop() {
                        onAdImpression2()
                    }
                })

        this.adView = myAwesomeUnit

        container.addView(myAwesomeUnit)
        // Content is requested only after the unit is in the container; the result comes back
        // through the listener above.
        myAwesomeUnit.fetchContent()

        return adView
    }

    override fun release() {
        super.release()
    }

    private fun initSdk() {
        // Without a valid bannerKey nothing is read or initialized and isInit is not set here,
        // which leads attach2 down its "NOT init SDK" path.
        if (idHandler.isValid(bannerKey)) {
            publisherKey = getLocalizedString("taboola_publisher_key")
            apiKey = getLocalizedString("taboola_api_key")
            googleUrl = mActivity.getString(R.string.google_url_1)

            publisherInfo = TBLPublisherInfo(publisherKey)

            Taboola.init(publisherInfo)
            isInit = true
        }
    }
}
