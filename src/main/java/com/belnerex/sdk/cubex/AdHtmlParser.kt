/*
 * Wraps one ad markup string. The constructor sets a flag when the string contains the IFRAME
 * tag's value, and isIframeAd reports that flag. getTagValue reads element text out of the same
 * string.
 */
package com.belnerex.sdk.cubex

import java.io.StringReader

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class AdHtmlParser(private val adHtml: String) {

    /**
     * Set once in init and read only by isIframeAd.
     */
    private var isIframeHtml = false

    private var realWidth = 0
    private var realHeight = 0

    init {
        cx_print("XmlTagManager iframe check")

        // A plain substring check, so a match inside text or an attribute also sets the flag.
        if (adHtml.contains(HtmlTag.IFRAME.value)) {
            isIframeHtml = true
        }
    }

    fun extract(){



    }


    /**
     * Builds a new parser on each call. Text is appended from the first start tag whose name
     * equals the enum constant's name until its end tag, so text of nested children is included.
     * Returns null if that tag never opens, or the text so far if the document ends first.
     */
    private fun getTagValue(tag: HtmlTag): String? {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        // 광고 HTML 문자열을 파서 입력으로 설정
        parser.setInput(StringReader(adHtml))

        var eventType = parser.eventType
        var insideTitleTag = false
        val result = StringBuilder()

        while (eventType != XmlPullParser.END_DOCUMENT) {
            val tagName = parser.name
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    if (tagName == tag.name) {
                        insideTitleTag = true
                    }
                }
                XmlPullParser.TEXT -> {
                    if (insideTitleTag) {
                        result.append(parser.text)
                    }
                }
                XmlPullParser.END_TAG -> {
                    if (insideTitleTag && tagName == tag.name) {
                        break // 대상 태그의 끝에 도달하면 루프 종료
                    }
                }
            }
            eventType = parser.next()
        }
        return if (insideTitleTag) result.toString() else null
    }

    fun isIframeAd(): Boolean {
        return isIframeHtml
    }




}
