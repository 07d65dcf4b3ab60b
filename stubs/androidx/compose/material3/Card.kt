// Stand-in for Material 3 for Compose (androidx.compose.material3.Card): a vertical LinearLayout with the card colour and shape as its background.
package androidx.compose.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
class CardColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
)

@Immutable
class CardElevation internal constructor(val defaultElevation: Dp)

object CardDefaults {
    val shape: Shape @Composable get() = MaterialTheme.shapes.medium

    @Composable
    fun cardColors(
        containerColor: Color = MaterialTheme.colorScheme.surfaceContainerHighest,
        contentColor: Color = contentColorFor(containerColor),
        disabledContainerColor: Color = containerColor,
        disabledContentColor: Color = contentColor.copy(alpha = 0.38f),
    ): CardColors = CardColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    /**
     * Only defaultElevation is kept; the pressed, focused, hovered, dragged and disabled values
     * are dropped, whereas Material 3 applies each in its state.
     */
    @Composable
    fun cardElevation(
        defaultElevation: Dp = 1.dp,
        pressedElevation: Dp = defaultElevation,
        focusedElevation: Dp = defaultElevation,
        hoveredElevation: Dp = defaultElevation,
        draggedElevation: Dp = defaultElevation,
        disabledElevation: Dp = defaultElevation,
    ): CardElevation = CardElevation(defaultElevation)

    @Composable
    fun elevatedCardColors(containerColor: Color = MaterialTheme.colorScheme.surfaceContainer): CardColors = cardColors(containerColor)

    @Composable
    fun outlinedCardColors(containerColor: Color = MaterialTheme.colorScheme.surface): CardColors = cardColors(containerColor)
}

@Composable
fun Card(
    modifier: Modifier = Modifier,
    shape: Shape = CardDefaults.shape,
    colors: CardColors = CardDefaults.cardColors(),
    elevation: CardElevation = CardDefaults.cardElevation(),
    border: BorderStroke? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    columnContainer(
        containerModifier(modifier, shape, colors.containerColor, border, elevation.defaultElevation, true, null),
        colors.contentColor,
        content,
    )
}

/**
 * interactionSource is ignored here, unlike Material 3, where the clickable card reports its
 * interactions to it.
 */
@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = CardDefaults.shape,
    colors: CardColors = CardDefaults.cardColors(),
    elevation: CardElevation = CardDefaults.cardElevation(),
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    columnContainer(
        containerModifier(modifier, shape, if (enabled) colors.containerColor else colors.disabledContainerColor, border, elevation.defaultElevation, enabled, onClick),
        if (enabled) colors.contentColor else colors.disabledContentColor,
        content,
    )
}
