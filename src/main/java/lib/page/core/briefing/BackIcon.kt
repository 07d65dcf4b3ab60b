/*
 * Draws a back-arrow icon in the supplied palette's icon color, with a fixed content description.
 */
package lib.page.core.briefing

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * 뒤로 가기 아이콘 헬퍼
 */
class BackIcon(
    private val colors: BriefingColors,
) {
    @Composable
    fun getComposeBackIcon() {
        // The auto-mirrored arrow flips direction in right-to-left layouts.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "뒤로",
            tint = colors.iconColor,
        )
    }
}
