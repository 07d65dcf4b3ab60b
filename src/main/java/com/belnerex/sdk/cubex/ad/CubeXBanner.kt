/*
 * Loads one banner ad for a zone and shows it as an iframe web view inside a BannerView2
 * container. load() checks SDK initialization and a per-tag reload throttle, then on loadScope
 * builds the request, fetches banner data from BannerRepository and passes iframe ads to
 * rendingWebBanner, which builds and attaches the web view on the main thread. Every outcome goes
 * through the private _listener, which logs it and forwards it to the host's CubeXBannerListener
 * when one is set. The container, renderType and _context are shared between loads, and clear()
 * drops the listener, releases the current web view and nulls the context, so a render arriving
 * later returns early.
 */
package com.belnerex.sdk.cubex.ad

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient

import com.belnerex.sdk.cubex.BannerAdEntry
import com.belnerex.sdk.cubex.BannerEntry
import com.belnerex.sdk.cubex.BidWebViewClient
import com.belnerex.sdk.cubex.BlockList
import com.belnerex.sdk.cubex.CubeXLog
import com.belnerex.sdk.cubex.CubeXSettings
import com.belnerex.sdk.cubex.AdHtmlParser
import com.belnerex.sdk.cubex.AdRequestConverter
import com.belnerex.sdk.cubex.ErrorCode
import com.belnerex.sdk.cubex.LogLevel
import com.belnerex.sdk.cubex.ServiceHolder
import com.belnerex.sdk.cubex.WebBannerData
import com.belnerex.sdk.cubex.BannerView2
import com.belnerex.sdk.cubex.ViewUtils
import com.belnerex.sdk.cubex.model.repository.BannerRepository
import com.belnerex.sdk.cubex.model.request.ReloadThrottle
import com.belnerex.sdk.cubex.util.SdkUtils
import com.belnerex.sdk.cubex.view.CubeXIframeWebView
import com.belnerex.sdk.cubex.view.SizeType

import java.security.NoSuchAlgorithmException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * adConfigure may be null and is passed unchanged to AdRequestConverter on each load.
 */
class CubeXBanner @JvmOverloads constructor(context: Context, val zoneId: Int, val adConfigure:BlockList? = null) :  AdTracker() {

    //변수
    val TAG = "CubeXBanner"
    /**
     * Records what the container currently holds, so release() knows which tagged child to tear
     * down; null means nothing has been rendered yet or clear() has run.
     */
    var renderType: RenderType? = null

    /**
     * Nullable so clear() can drop the context; rendingWebBanner reads it and stops when it is
     * null.
     */
    var _context: Context? = context
    val bannerRepository: BannerRepository = BannerRepository(ServiceHolder.service)

    /**
     * Used for the request's banner formats, for bannerContainer.adjustSize, and as the fallback
     * dimension when the server sends a width or height of 0.
     */
    var size: SizeType = SizeType.SIZE_320X50 //(default)
    /**
     * Sent as interstitialFlag 1 or 0 and passed to the web view.
     */
    var isInterstitial = false //(default)

    /**
     * This same container is handed to onLoaded on every successful load, and each new web view is
     * added to it.
     */
    val bannerContainer: BannerView2 = BannerView2(context)

    //리스너
    private var cubeXBannerListener: CubeXBannerListener? = null
    private fun getListener(): CubeXBannerListener? {
        return cubeXBannerListener
    }

    /**
     * Replaces any earlier listener; events fired before a listener is set are only logged.
     */
    fun setBannerListener(listener: CubeXBannerListener) {
        this.cubeXBannerListener = listener
    }

    //Render Type
    enum class RenderType(val tagName: String) {
        /**
         * tagName is set as the view tag so release() can find the web view among the container's
         * children.
         */
        IFRAME_WEB_BANNER("iframe_banner"),
        NATIVE_BANNER("native_banner");
    }

    //배너 관리
    private fun release() {
        CubeXLog.cx_print("[${TAG}] release data")

        // With an empty container nothing is done, whatever renderType says.
        if (bannerContainer.childCount > 0) {
            when (renderType) {
                RenderType.IFRAME_WEB_BANNER -> {
                    val innerView: View? = ViewUtils.findViewWithTagInChildren(
                        bannerContainer,
                        RenderType.IFRAME_WEB_BANNER.tagName
                    )
                    val innerWebView = innerView as? CubeXIframeWebView
                    innerWebView?.apply {
                        stopLoading()
                        // Swapping in a plain WebViewClient drops the BidWebViewClient and its
                        // click callback before destroy().
                        webViewClient = WebViewClient()
                        webChromeClient = null
                        removeAllViews()
                        (parent as? ViewGroup)?.removeView(this)
                        destroy()
                    }
                }

                RenderType.NATIVE_BANNER -> {
                    val innerView: View? = ViewUtils.findViewWithTagInChildren(
                        bannerContainer,
                        RenderType.NATIVE_BANNER.tagName
                    )
                }

                // Nothing has been rendered yet, or clear() has already reset the type.
                null -> {}
            }
        }
    }

    /**
     * Runs on the main dispatcher because it creates and attaches views.
     */
    internal suspend fun rendingWebBanner(bannerData: WebBannerData) {
        // If clear() ran while the request was in flight, the response is dropped without any
        // callback.
        val mContext = _context ?: return
        withContext(Dispatchers.Main) {
            // A zero server dimension falls back to size, for example width 0 and height 250 gives
            // size.width and 250, each converted by ViewUtils.doToPx.
            val width =ViewUtils.doToPx(mContext, (if( bannerData.width == 0) size.width else bannerData.width).toFloat() )
            val height =ViewUtils.doToPx(mContext, (if( bannerData.height == 0) size.height else bannerData.height).toFloat() )
            CubeXLog.cx_print("banner width : $width, height : $height")

            val webView = CubeXIframeWebView(width = width, height = height, isInterstitial =  isInterstitial,  context = mContext).apply {

                //만들어진 광고의 랜더링 정보를 가져옴
                this.setRendingInfoListener(object: CubeXIframeWebView.VisibilityListener {
                    override fun onHidden() {
                        CubeXLog.cx_print("[${TAG}] webview ad hide",  LogLevel.INFO)
                    }

                    override fun onVisible() {
                        CubeXLog.cx_print("[${TAG}] webview ad visible",  LogLevel.INFO)
                        _listener.onDisplay()

                        // Unregisters itself after the first onVisible, so this web view reports
                        // onDisplay once unless a listener is set again.
                        setRendingInfoListener(null)
                    }
                })

                tag = RenderType.IFRAME_WEB_BANNER.tagName

                //웹뷰클라이언트 설정
                webViewClient =
                    BidWebViewClient(bannerData.allowDomain, object : BidWebViewClient.UrlClickListener {
                        // The browser opens on every click; the host's onClick fires only when
                        // BidWebViewClient passes notifyListener as true.
                        override fun onClicked(uri: Uri, notifyListener: Boolean) {
                            SdkUtils.popUpBrowser(mContext, uri)

                            if( notifyListener) {
                                CubeXLog.cx_print("[${TAG}] webview ad clicked",  LogLevel.INFO)
                                _listener.onClick()
                            }
                        }
                    })

                // Sizes the container from the configured size, not from the server's width and
                // height.
                bannerContainer.adjustSize(size)

                loadHtml(bannerData.adHtmlStr)
            }

            bannerContainer.apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Comes before addView; the new web view carries the same tag, so releasing
                // afterwards could find and destroy it instead of the old one.
                release()

                addView(webView)


                // Set only after the view is attached, so the next release() takes the iframe
                // branch.
                renderType = RenderType.IFRAME_WEB_BANNER
                // The host receives the container, not the web view itself.
                _listener.onLoaded(this)
            }
        }

    }

    /**
     * release() runs while renderType is still set, and only then are the type and context
     * cleared.
     */
    override fun clear() {
        cubeXBannerListener = null
        release()
        renderType = null
        super.clear()
        _context = null
    }

    /**
     * The annotation exposes the checked exception to Java callers of load().
     */
    @Throws(NoSuchAlgorithmException ::class)
    fun load(){
        CubeXLog.cx_print("[$TAG] load start")

        // Before initialization, neither the throttle nor the request is touched.
        if ( !CubeXSettings.isInitialized() ) {
            CubeXLog.cx_print("[$TAG] load failed: Not initialized")
            _listener.onLoadFailed(ErrorCode.AD_NOT_INITIALIZED.message)
            return
        }

        //TAG id 만들기
        val bannerEntry = BannerEntry(multiBannerFormat = listOf(size), singleBannerSize = size)
        // Derived from bannerEntry by the inherited getUniqueId and used as the key for the reload
        // throttle below.
        val tId = getUniqueId(bannerEntry)
        CubeXLog.cx_print("tag id : ${tId}")

        // When throttled, load reports AD_TIMEOUT, so the host can move on.
        if(!ReloadThrottle.canReload(tId) ) {
            CubeXLog.cx_print("[${TAG}] load failed: Reload blocked for 3 seconds")
            _listener.onLoadFailed(ErrorCode.AD_TIMEOUT.message)
            return
        }

        // Reached only after both early returns, so a refused load leaves any running load job
        // alone.
        checkRestartLoadJob()

        //request 만들기
        val bannerAdEntry = BannerAdEntry(_id = adEntryId, _tagId = tId,
            bannerEntry = bannerEntry,  interstitialFlag = if(isInterstitial) 1 else 0)
        val adRequestId = getRequestId()

        //비동기 로드 시작
        loadScope.launch {
            try {
                //광고 호출 와 응답 받기
                val adRequest = AdRequestConverter(requestId =adRequestId,adConfigure = adConfigure).convertRequestBody(bannerAdEntry)
                // Network work runs inside loadScope, off the caller's thread.
                val bannerData = bannerRepository.callBannerData(zoneId, adRequest)

                //뷰 만들기
                val adHtmlParser = AdHtmlParser(bannerData.adHtmlStr)

                // Only iframe markup is rendered; other markup fails with
                // AD_UNSUPPORTED_RENDERING.
                if( adHtmlParser.isIframeAd() ) {
                    rendingWebBanner(bannerData)
                }else{
                    _listener.onLoadFailed(ErrorCode.AD_UNSUPPORTED_RENDERING.message)
                }

            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not caught below and reported as a load
                // failure.
                throw e
            } catch (e: Exception) {
                CubeXLog.cx_print("[${TAG}] load error : ${e.message}",LogLevel.ERROR)
                if (CubeXSettings.tracerMode)  e.printStackTrace()
                // A null exception message is reported as the text "null".
                _listener.onLoadFailed(e.message.toString())
            }
        }
    }


    //내부 리스너
    private val _listener = object: CubeXBannerListener{
        // Each callback logs first and then forwards to the host listener, if one is set.
        override fun onLoaded(view: View) {
            CubeXLog.cx_print("banner load", LogLevel.INFO)
            getListener()?.onLoaded(view)
        }

        override fun onLoadFailed(message: String) {
            CubeXLog.cx_print("banner failed : $message", LogLevel.INFO)
            getListener()?.onLoadFailed(message)
        }

        override fun onDisplay() {
            CubeXLog.cx_print("banner display", LogLevel.INFO)
            getListener()?.onDisplay()
        }

        override fun onClick() {
            CubeXLog.cx_print("banner click!", LogLevel.INFO)
            getListener()?.onClick()
        }
    }
}
