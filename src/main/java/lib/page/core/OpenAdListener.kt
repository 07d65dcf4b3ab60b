/*
 * Only writes a debug log when the show-complete callback fires.
 */
package lib.page.core

import android.util.Log

/**
 * 광고 표시 완료 리스너
 */
class OpenAdListener : BaseApplication2.OnShowAdCompleteListener {
    override fun onShowAdComplete() {
        Log.d("DEVLOG", "onShowAdComplete")
    }
}
