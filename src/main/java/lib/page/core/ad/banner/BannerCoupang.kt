/*
 * Shows a Coupang Partners widget in a 320x50 dp WebView and turns page events into ad callbacks.
 * attach2 checks the init flag and the URL, builds the WebView, posts a 5 s timeout on a
 * main-thread Handler and then loads the page. Whichever comes first (page finish, main-frame
 * error or timeout) reports the outcome, and finish or error cancel the pending timeout.
 * timeoutHandler is shared by attach2, the WebView client and release, which clears it before
 * destroying the view.
 */
package lib.page.core.ad.banner

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import lib.page.core.BaseActivity2
import lib.page.core.connection.AdData
import lib.page.core.util.CLog

/**
 * Coupang Partners banner: a web widget (there is no SDK) whose address is the keyset's
 * "coupang_banner_url". A tap on it opens the product page outside the app.
 */
class BannerCoupang(unit: String, model: AdData.KeysetModel) : AbstractBanner(unit, model) {
    /**
     * Bound to the main looper, so the timeout runs on the UI thread along with the WebView
     * callbacks.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())

    private fun initSdk() {
        if (idHandler.isValid(bannerKey)) {
            sdkInitialized = true
        }
    }

    override fun attach2(layout: ViewGroup): View? {
        super.attach2(layout)
        if (!sdkInitialized) {
            onAdFailed2("NOT init SDK")
            return null
        }
        val url = getLocalizedString("coupang_banner_url")
        // An empty URL fails the banner before any view is built.
        if (url.isEmpty()) {
            onAdFailed2("NOT FOUND COUPANG URL")
            return null
        }
        CLog.i("BannerCoupang try to attach()!!")

        val webView = WebView(activity)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Passing null removes every pending message on this handler, which here is the
                // single timeout.
                timeoutHandler.removeCallbacksAndMessages(null)
                onAdLoaded2()
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // Errors for subresources such as images are ignored; only a failed main page
                // fails the banner.
                if (request?.isForMainFrame == true) {
                    timeoutHandler.removeCallbacksAndMessages(null)
                    onAdFailed2(error?.description?.toString())
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // A request without a URL falls back to normal WebView handling. Any other
                // navigation counts as a click, opens through an ACTION_VIEW intent, and returning
                // true keeps the WebView on the widget page.
                val target = request?.url ?: return false
                onAdClicked2()
                activity.startActivity(Intent(Intent.ACTION_VIEW, target))
                return true
            }
        }
        adView = webView
        addViewCentered(layout, webView)
        // Dimensions are converted from dp to pixels; for example, density 2.625 gives 840 x 131
        // px (50 x 2.625 = 131.25, truncated).
        val density = activity.resources.displayMetrics.density
        webView.layoutParams.width = (320 * density).toInt()
        webView.layoutParams.height = (50 * density).toInt()
        // A page that neither finishes nor fails within 5 s counts as a failed load.
        timeoutHandler.postDelayed({ onAdFailed2("Timeout") }, 5000L)
        webView.loadUrl(url)
        return adView
    }

    override fun getProviderName(): String = "coupang"

    override fun release() {
        super.release()
        // Cancels the pending timeout so it cannot report a failure after the banner is released.
        timeoutHandler.removeCallbacksAndMessages(null)
        (adView as? WebView)?.destroy()
    }

    override fun init(activity: BaseActivity2): BannerCoupang {
        super.init(activity)
        initSdk()
        return this
    }
}
