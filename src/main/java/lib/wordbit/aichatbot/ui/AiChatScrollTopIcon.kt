/*
 * Supplies instance, a composable lambda that draws the scroll-top drawable as an icon at 60%
 * opacity.
 */
package lib.wordbit.aichatbot.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import lib.wordbit.R

object AiChatScrollTopIcon {
    val instance: @Composable () -> Unit = {
        with(this@AiChatScrollTopIcon) { renderScrollTopIcon() }
    }

    @Composable
    private fun renderScrollTopIcon() {
        Icon(
            painter = painterResource(id = R.drawable.ic_ai_chat_scroll_top),
            contentDescription = "위로가기",
            modifier = Modifier.alpha(0.6f),
            tint = Color.Unspecified,
        )
    }
}
