/*
 * Supplies a lazy-list item that holds a gray message centered in a padded box. instance is a
 * LazyItemScope lambda that forwards to the private renderer, so it fits directly as item content.
 */
package lib.wordbit.aichatbot.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import lib.wordbit.R

object AiChatEmptyItem {
    val instance: @Composable LazyItemScope.() -> Unit = {
        with(this@AiChatEmptyItem) { renderEmptyItem() }
    }

    @Composable
    private fun LazyItemScope.renderEmptyItem() {
        Box(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(32.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.txt_ai_chat_study_bottomsheet_empty),
                color = Color.Gray,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
