/*
 * Shows one Taboola native recommendation (title, branding, description and thumbnail) inside an
 * inflated layout. init reads the publisher and API keys and initializes Taboola when this
 * banner's key is enabled. attach inflates or reuses the layout, replaces any previous native unit
 * with a fresh one for the native-feed placement and fetches recommendations. On success
 * renderRecommendation takes the first item for that placement, fills the text views, inserts the
 * thumbnail and reports the load, and the view is added under the host only if it is not already a
 * child there; fetch errors and empty results are reported as failures. release clears and drops
 * the unit, and PlacementInfo supplies the placement values used for both the request and the
 * result lookup.
 */
package lib.page.core.ad.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.taboola.android.TBLPublisherInfo
import com.taboola.android.Taboola
import com.taboola.android.tblnative.TBLNativeListener
import com.taboola.android.tblnative.TBLNativeUnit
import com.taboola.android.tblnative.TBLRecommendationRequestCallback
import com.taboola.android.tblnative.TBLRecommendationsResponse
import com.taboola.android.tblnative.TBLRequestData

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication2
import lib.page.core.R
import lib.page.core.connection.AdData
import lib.page.core.util.ViewExtensions.onThrottleClick

class BannerTaboola(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    private var nativeUnit: TBLNativeUnit? = null
    /**
     * The thumbnail inserted last time, kept so the next render can remove it before adding a new
     * one.
     */
    private var thumbnail: View? = null

    var publisherKey: String? = null
    var apiKey: String? = null
    /**
     * Set only inside initSdk when the key is enabled; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var publisherInfo: TBLPublisherInfo

    /**
     * When the key is disabled nothing is set and sdkInitialized keeps its value, so attach
     * reports "NOT init SDK".
     */
    private fun initSdk() {
        if (idHandler.isEnabled(bannerKey)) {

            publisherKey = getLocalizedString("taboola_publisher_key")
            apiKey = getLocalizedString("taboola_api_key")

            publisherInfo = TBLPublisherInfo(publisherKey)
            .setApiKey(apiKey)

            Taboola.init(publisherInfo)

            sdkInitialized = true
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
    override fun init(activity: BaseActivity2): BannerTaboola {
        super.init(activity)
        initSdk()
        return this
    }

    /**
     * Attaches a banner ad to the view.
     *
     * @param bottomView view which is the host view
     * @return returns the view that is attached to, or null if it fails
     */
    override fun attach(bottomView: ViewGroup?): View? {
        super.attach(bottomView)

        // Relies on the flag set by initSdk, not on asking the SDK.
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }

        val context = BaseApplication2.getAppContext()
        val inflater = LayoutInflater.from(context)

        // The cast binds only to the inflate result, so a reused adView is taken as it is.
        val v = adView ?: inflater.inflate(R.layout.view_native_taboola, null) as RelativeLayout
        adView = v

        val titleView = v.findViewById<TextView>(R.id.title)
        val brandingView = v.findViewById<TextView>(R.id.branding)
        val descView = v.findViewById<TextView>(R.id.desc)

        val placement = PlacementInfo.createNativeFeedProperties()
        // Clearing the old unit before building a new one means each attach works with a single
        // fresh unit.
        nativeUnit?.clear()
        nativeUnit = getNativeTaboolaUnit(placement)
        // Asynchronous; the view is returned now but only joins the host after a successful fetch.
        nativeUnit?.fetchRecommendations(object : TBLRecommendationRequestCallback {
            override fun onRecommendationsFetched(recommendationsResponse: TBLRecommendationsResponse?) {
                println("Taboola | onRecommendationsFetched")

                renderRecommendation(
                    titleView!!,
                    brandingView!!,
                    descView!!,
                    recommendationsResponse,
                    placement
                )

                // Add the ad to the view hierarchy
                if (bottomView!!.indexOfChild(adView) == -1 ) {
                    addViewAtBottom(bottomView, adView)
                }

            }

            override fun onRecommendationsFailed(throwable: Throwable?) {
                val m = "Taboola | onRecommendationsFailed: ${throwable?.message}"
                println(m)

                // After release sets nativeUnit to null, a late failure is no longer reported.
                if (nativeUnit != null) {
                    onAdFailed2(throwable?.message.toString())
                }

            }
        })

        return v
    }

    /**
     * Provider name of this banner
     */
    override fun getProviderName() = "taboola"

    /**
     * Clears and drops the native unit
     */
    override fun release() {
        super.release()
        nativeUnit?.clear()
        nativeUnit = null
    }

    /**
     * Builds the unit with its own TBLPublisherInfo from the stored keys; setRecCount(1) asks for
     * one item, matching renderRecommendation reading only index 0.
     */
    fun getNativeTaboolaUnit(placement: PlacementInfo.Properties): TBLNativeUnit {
        return Taboola.getNativePage(placement.displayType, placement.siteUrl)
            .build(
                placement.sectionTitle,
                TBLPublisherInfo(publisherKey).setApiKey(apiKey),
                TBLRequestData().apply {
                    setRecCount(1)
                    setAvailable(false)
                },
                object : TBLNativeListener() {}
            )
    }

    /**
     * Exposes the current unit, null before attach and after release.
     */
    fun getNativeUnit(): TBLNativeUnit? {
        return nativeUnit
    }

    //-------------------------------------------
    // bind
    //-------------------------------------------
    private fun renderRecommendation(
        title: TextView,
        branding: TextView,
        desc: TextView,
        recommendationsResponse: TBLRecommendationsResponse?,
        placement: PlacementInfo.Properties
    ) {

        val tblRecommendationsResponse = recommendationsResponse
        if (tblRecommendationsResponse == null) {
            // THe Error you get when Taboola Server failed to return recommendations.
            onAdFailed2("Empty")
            println("Error: No recommendations returned from server.")
            return
        }
        // Looks up the placement by sectionTitle, "list_item" for NativeFeedProperties; a missing
        // placement, null items or an empty list all yield null through the safe calls and
        // getOrNull.
        var item =
            tblRecommendationsResponse.placementsMap[placement.sectionTitle]?.items?.getOrNull(0)

        if (item == null) {
            onAdFailed2("Empty")
            println("Error: No such item returned from server.")
            return

        }

        // success
        onAdLoaded2()

        try {

            val applicationContext = activity!!.applicationContext
            val thumbnailView = item.getThumbnailView(applicationContext)
            val titleView = item.getTitleView(applicationContext)
            val brandingView = item.getBrandingView(applicationContext)
            val descriptionView = item.getDescriptionView(applicationContext)

            // Add thumbnail to the content container
            val contentLayout = adView!!.findViewById<LinearLayout>(R.id.content_layout)!!
            // Removing the old thumbnail keeps at most one in the container across renders.
            thumbnail?.let { contentLayout.removeView(it) }
            // Index 0 puts the thumbnail ahead of the layout's other children.
            contentLayout.addView(thumbnailView, 0)
            thumbnail = thumbnailView

            // Set fixed dimensions for the thumbnail
            val layoutParams = thumbnailView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the thumbnail fills the
            // container's height while its width wraps.
            layoutParams.height = -1
            thumbnailView.adjustViewBounds = true

            // Set the text to the native unit fields
            title.text = titleView.text

            if (brandingView != null) {
                branding.visibility = View.VISIBLE
                // Branding and description clicks go to the SDK views only; just the title click
                // below also reports onAdClicked2.
                branding.onThrottleClick {
                    brandingView.handleClick()
                }
            } else {
                branding.visibility = View.GONE
            }
            branding.text = brandingView?.text

            if (descriptionView != null) {
                desc.visibility = View.VISIBLE
                desc.onThrottleClick {
                    descriptionView.handleClick()
                }
            } else {
                desc.visibility = View.GONE
            }
            desc.text = descriptionView?.text

            title.onThrottleClick {
                titleView.handleClick()
                onAdClicked2()
            }
        } catch (e: IllegalStateException) {
            println("Fragment Context no longer valid, not rendering Taboola UI.")
        }
    }

    /**
     * Groups the placement values used to request Taboola recommendations.
     */
    class PlacementInfo {
        companion object {
            fun createNativeFeedProperties(): NativeFeedProperties {
                return NativeFeedProperties()
            }
        }

        /**
         * Only sectionTitle can be overridden; siteUrl is read from string resources each time a
         * Properties object is constructed.
         */
        abstract class Properties {
            open val sectionTitle: String = "Below Article Thumbnails"
            val displayType: String = "text"
            private val page = "home"
            val siteUrl: String = BaseApplication2.getAppContext().getResources().getString(R.string.google_url_2)
            private val variant: String = "mix"
            private val layoutVariant: String = "thumbnails-a"
        }


        class NativeFeedProperties : Properties() {
            /**
             * This title is both the section requested in getNativeTaboolaUnit and the key looked
             * up in placementsMap.
             */
            override val sectionTitle = "list_item"
        }

        class WebFeedProperties : Properties() {
            /**
             * These lateinit overrides must be assigned before sectionTitle is read, or reading it
             * throws; the companion only ever creates NativeFeedProperties.
             */
            override lateinit var sectionTitle: String
        }

        class ClassicFeedProperties : Properties() {
            override lateinit var sectionTitle: String
        }

        class WidgetProperties : Properties() {
            override lateinit var sectionTitle: String
        }
    }

}
