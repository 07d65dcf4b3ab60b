/*
 * Hosts an ad iframe snippet inside a WebView and reports whether the ad is on screen. loadHtml
 * wraps the snippet in a page whose script watches the iframe with an IntersectionObserver. Each
 * intersection change is sent as JSON to the object registered by setJsInterface. That object
 * parses the JSON and calls the VisibilityListener set through setRendingInfoListener: onVisible
 * above a 0.5 ratio, onHidden otherwise. The isInterstitial flag chooses both the layout params
 * and the extra full-size CSS.
 */
package com.belnerex.sdk.cubex.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.belnerex.sdk.cubex.cx_print
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

internal class CubeXIframeWebView(
    context: Context,
    private val width: Int,
    private val height: Int,
    private val isInterstitial: Boolean = false
):WebView(context) {

    /**
     * One call arrives per intersection change, so either method may fire many times in a row for
     * the same state.
     */
    interface VisibilityListener {
        fun onHidden()
        fun onVisible()
    }

    /**
     * Must match the window property the page script calls; loadHtml puts this value into the
     * script.
     */
    private val JS_INTERFACE_NAME = "CubeXJSInterface"
    /**
     * The page script sends this tag as its first argument, and onAdRendered ignores calls that
     * carry any other value.
     */
    private val JS_ATTRIBUTE_NAME = "iframeInfo"
    /**
     * Base URL for loadDataWithBaseURL, giving the generated page an https origin against which
     * relative URLs in the snippet resolve.
     */
    private val DUMMY_BASE_DOMIN = "https://dummy.local/"


    /**
     * Stays null until setRendingInfoListener is called; the ?. calls in onAdRendered then drop
     * visibility events.
     */
    private var visibilityListener: VisibilityListener? = null

    // Runs after the names above are set, since setJsInterface uses them
    init {
        initializeWebView()
        initializeWebViewSettings()
        initializeLayout()
        setJsInterface()
    }


    //================================================================================
    // initialize
    //================================================================================

    private fun initializeLayout() {
        // Interstitials fill the parent; banners get the width and height passed to the
        // constructor, which FrameLayout.LayoutParams takes as pixels.
        layoutParams = if (isInterstitial) {
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        } else {
            FrameLayout.LayoutParams(width, height)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initializeWebView() {
        isFocusable = true
        isVerticalScrollBarEnabled = false
        isHorizontalFadingEdgeEnabled = false
    }
    private fun initializeWebViewSettings() {
        settings.apply {
            setSupportZoom(false)
            useWideViewPort = true // view に合わせる
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = false
            // Lets http sub-resources inside the ad load even though the page origin is https.
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // Every load skips the cache, so each ad is fetched again.
            cacheMode = WebSettings.LOAD_NO_CACHE

            // API 31 and above use overview mode, and older versions use the single-column layout
            // algorithm; inside apply, settings is the same object being configured.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                settings.loadWithOverviewMode = true // view に合わせる
            } else {
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            }
        }
    }

    //================================================================================
    // function
    //================================================================================

    fun setRendingInfoListener(visibilityListener: VisibilityListener?) {
        // Passing null detaches the current listener.
        this.visibilityListener = visibilityListener
    }


    fun loadHtml(iframeStr: String) {
        logLong(iframeStr)
        // Once the DOM is ready, the script observes the first iframe in the body; the 101
        // thresholds 0, 0.01 … 1.0 make the callback fire at every percentage step of visibility.
        val fullHtml = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <script>
                    document.addEventListener('DOMContentLoaded', function () {
                        const container = document.getElementById("cubeXBannerContainer");
                        const iframe = container.querySelector("iframe");
                        
                        const observer = new IntersectionObserver((entries) => {
                            entries.forEach((entry , index) => {
                                const iframe = entry.target;
                                const intersection = entry.intersectionRect;
                                
                                const info = {
                                    tag: iframe.tagName,
                                    id: iframe.id,
                                    class: iframe.className,
                                    ratio: entry.intersectionRatio,
                                    width: intersection.width,
                                    height: intersection.height
                                }

                                window.${JS_INTERFACE_NAME}.onAdRendered("${JS_ATTRIBUTE_NAME}", JSON.stringify(info));
                            });
                        }, { threshold: Array.from({ length: 101 }, (_, i) => i / 100) });
            
                        // Start observing the iframe element
                        observer.observe(iframe);
                    });
                </script>
                <style>
                    html, body {
                        margin: 0;
                        padding: 0;
                        border: 0;
                        ${if (isInterstitial) "width: 100%;\n" +
                        "height: 100%;" else "" }
                        overflow: hidden;
                        display: flex;
                    }
                    ${if (isInterstitial) "#cubeXBannerContainer {\n" +
                        "    width: 100%;\n" +
                        "    height: 100%;\n" +
                        "    display: flex;\n" +
                        "    justify-content: center;\n" +
                        "    align-items: center;\n" +
                        "}\n" +
                        "\n" +
                        "#cubeXBannerContainer iframe {\n" +
                        "    width: 100%;\n" +
                        "    height: 100%;\n" +
                        "    border: 0;\n" +
                        "}" else "" }
                    
                </style>
            </head>
            <body id="cubeXBannerContainer">
                $iframeStr
            </body>
            </html>
        """.trimIndent()

        // The page is loaded as UTF-8 HTML with no history URL.
        loadDataWithBaseURL(DUMMY_BASE_DOMIN, fullHtml, "text/html", "UTF-8", null)
    }

    /**
     * Splits content into 1000-char pieces for logging: 2500 chars give count 2 and pieces 0–999,
     * 1000–1999, 2000–2499, while an exact multiple such as 2000, or empty input, also logs a
     * final empty piece.
     */
    private fun logLong(content:String) {
        val chunkSize = 1000
        val count = (content.length / chunkSize)
        (0..count).forEach {
            val message = content.substring(it * chunkSize, minOf((it + 1) * chunkSize ,content.length) )
            cx_print("IframeStr $it: $message")
        }
    }

    //================================================================================
    // javascript
    //================================================================================
    data class JsAdIframeInfo(
        @SerializedName("tag") val tagName: String,
        @SerializedName("id") val id: String,
        @SerializedName("class") val className: String,
        @SerializedName("ratio") val visibility: Float,
        @SerializedName("width") val width: Double,
        @SerializedName("height") val height: Double
    )
    /**
     * Registers an anonymous object under JS_INTERFACE_NAME so the page can call onAdRendered;
     * Gson maps the JSON keys onto JsAdIframeInfo through its SerializedName names, reading ratio
     * into visibility.
     */
    @SuppressLint("JavascriptInterface")
    private fun setJsInterface() {
        addJavascriptInterface(object {
            // Only methods with this annotation are reachable from the page; WebView invokes them
            // on a background thread rather than the UI thread, so listener callbacks run there
            // too.
            @JavascriptInterface
            fun onAdRendered(attr:String, json: String) {
                cx_print("onAdRendered !!! $attr: $json")
                if (attr == JS_ATTRIBUTE_NAME) {
                    val gson = Gson()
                    val info = gson.fromJson(json, JsAdIframeInfo::class.java)
                    // The test is strictly greater than half, so a ratio of exactly 0.5 counts as
                    // hidden.
                    if (info.visibility > 0.5) {
                        visibilityListener?.onVisible()
                    } else {
                        visibilityListener?.onHidden()
                    }
                }
            }
        }, JS_INTERFACE_NAME)
    }
}
