/*
 * Forwards full-screen ad outcomes to an optional AdDialog listener and clears BaseApplication's
 * ad-showing state on dismiss.
 */
package lib.page.core

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.interstitial.AdDialog

/**
 * 전면 광고 사용 완료 리스너
 */
class FullScreenAdSaveListener(
    private val flag: Boolean,
    private val key: String,
    private val listener: AdDialog.OnAdListener?
) : AdFullDialog.OnAdListener {
    override fun onNotLoaded() {
        // 로드되지 않은 경우 실패 콜백 호출
        listener?.onFail()
    }

    override fun onDismiss() {
        // The key is passed only when flag is true; otherwise an empty key is passed.
        BaseApplication.setFullAdShowing(false, if (flag) key else "")
        listener?.onDismiss()
    }

    override fun onFail() {
        listener?.onFail()
    }
}
