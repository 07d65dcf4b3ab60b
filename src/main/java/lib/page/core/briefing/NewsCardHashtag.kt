/*
 * Renders a hashtag as 11 sp text prefixed with "#". Padding and color depend on the global
 * BaseApplication.appMode: Readbit mode uses fixed grays picked by the system dark theme, while
 * other modes take the color from the supplied BriefingColors.
 */
package lib.page.core.briefing

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lib.page.core.BaseApplication
import lib.page.core.util.CNRSApplication

class NewsCardHashtag(
    private val hashtag: String,
    private val colors: BriefingColors
) {

    @Composable
    fun drawHashtag() {
        // The Readbit app uses its own padding and a theme-dependent gray for hashtags
        Text(
            text = "${"#"+hashtag}",
            modifier = when (BaseApplication.appMode) {
                // This gives 8 dp sides, 4 dp top and 6 dp bottom, which is 2 dp more below than
                // the 4 dp used by other modes.
                CNRSApplication.Readbit -> Modifier.padding(horizontal = 8.dp)
                    .padding(top = 4.dp, bottom = 6.dp)
                else -> Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
            },
            color = if (BaseApplication.appMode == CNRSApplication.Readbit)
                    if (isSystemInDarkTheme()) Color(0xFFB0B3BA) else Color(0xFF6A717B)
                else colors.hashtagColor(), fontSize = 11.sp
        )
    }
}
