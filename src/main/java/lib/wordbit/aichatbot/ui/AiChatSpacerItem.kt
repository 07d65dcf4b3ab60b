/*
 * Supplies a lazy-list item that is only a 16 dp vertical gap. instance is a LazyItemScope lambda
 * that forwards to the private renderer, so it slots into a list like the other items.
 */
package lib.wordbit.aichatbot.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object AiChatSpacerItem {
    val instance: @Composable LazyItemScope.() -> Unit = {
        with(this@AiChatSpacerItem) { renderSpacerItem() }
    }

    @Composable
    private fun LazyItemScope.renderSpacerItem() {
        Spacer(Modifier.height(16.dp))
    }
}
