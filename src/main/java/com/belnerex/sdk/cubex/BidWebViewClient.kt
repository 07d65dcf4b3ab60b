/*
 * Decides what happens to links tapped inside an ad WebView. Each link it handles goes to the
 * UrlClickListener with an allowed flag, and returning true stops the WebView from loading it.
 * Non-http schemes are passed on as not allowed. Listed hosts and the click path on the serving
 * host are passed on as allowed, and the opt-out page as not allowed. Any other http link loads in
 * place.
 */
package com.belnerex.sdk.cubex

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class BidWebViewClient(
    private val allowDomainList: List<String>,
    private val actionListener: UrlClickListener,
): WebViewClient() {
    private val TAG = BidWebViewClient::class.java.simpleName

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        CubeXLog.cx_print("🔗 URL: ${request?.url}")

        // A missing request is consumed rather than loaded.
        val url: Uri = request?.url ?: return true
        val host: String = url.host ?: ""
        val path: String = url.path ?: ""
        val query: String? = url.query

        //딥링크 체크 (scheme 이 없으면 "null" 로 취급)
        url.scheme.toString().let { scheme ->
            //일반 링크
            if (scheme.startsWith("http") || scheme.startsWith("https")) {
            } else {
                // Any scheme not starting with http, such as intent or market, is handed off with
                // allowed set to false.
                actionListener.onClicked(url, false)
                return true
            }
        }

        when {
            allowDomainList.contains(host) -> {
                actionListener.onClicked(url, true)
                return true
            }

            host == "serve.adhost.example" -> {
                when {
                    path.startsWith("/serving/ck") -> {
                        actionListener.onClicked(url, true)
                        return true
                    }
                }
            }

            host == "static.adhost.example" -> {
                when {
                    path.startsWith("/opt-out/information.html") -> {
                        actionListener.onClicked(url, false)
                        return true
                    }
                }
            }

        }
        return false
    }

    interface UrlClickListener {
        fun onClicked(uri: Uri, allowed: Boolean)
    }
}
