package lib.page.core

import lib.page.core.ad.dialog.AdFullDialog
import lib.page.core.ad.interstitial.AdDialog

/**
 * 전면 광고 사용 완료 리스너
 */
class FullScreenAdListener(private val listener: AdDialog.OnAdListener?) : AdFullDialog.OnAdListener {
    override fun onNotLoaded() {
        // 로드되지 않은 경우 실패 콜백 호출
        listener?.onFail()
    }

    override fun onDismiss() {
        // Showing state is reset before onDismiss is forwarded, so the listener sees no ad
        // showing.
        BaseApplication.setFullAdShowing(false, "")
        listener?.onDismiss()
    }

    override fun onFail() {
        listener?.onFail()
    }
}
