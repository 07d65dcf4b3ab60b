package lib.page.core.briefing

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * MREC 광고 슬롯
 *
 * @param indented true이면 상하 6dp 패딩 적용
 */
class MrecAdSlot(
    private val indented: Boolean,
) {
    @Composable
    fun getComposeMrecAd(scope: LazyItemScope) {
        // Non-indented slots pass a plain Modifier, so the ad item gets no extra padding.
        MrecAdItem(if (indented) Modifier.padding(vertical = 6.dp) else Modifier)
    }
}
