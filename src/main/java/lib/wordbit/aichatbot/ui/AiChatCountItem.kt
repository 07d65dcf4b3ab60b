/*
 * Supplies a lazy-list item that shows a gray count line between a 14 dp spacer and a 4 dp spacer.
 * instance is a LazyItemScope lambda that forwards to the private renderer, so callers can pass it
 * straight in as item content.
 */
package lib.wordbit.aichatbot.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lib.wordbit.R

object AiChatCountItem {
    val instance: @Composable LazyItemScope.() -> Unit = {
        with(this@AiChatCountItem) { renderCountItem() }
    }

    @Composable
    private fun LazyItemScope.renderCountItem() {
        // count item
        Spacer(Modifier.height(14.dp))
        Text(
            text = stringResource(R.string.txt_ai_chat_study_bottomsheet_list_count, 10),
            color = Color.Gray,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(4.dp))
    }
}
