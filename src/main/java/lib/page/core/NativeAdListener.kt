/*
 * Turns ad results into one callback: "ad_done" on dismiss, null on failure.
 */
package lib.page.core

import lib.page.core.ad.interstitial.AdDialog

class NativeAdListener(
    private val callback: (String?) -> Unit
) : AdDialog.OnAdListener {

    override fun onDismiss() {
        callback("ad_done")
    }

    override fun onFail() {
        callback(null)
    }
}
