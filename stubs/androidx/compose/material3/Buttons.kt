// Stand-in for Material 3 for Compose (androidx.compose.material3 buttons): clickable Android layouts whose click listener calls onClick.
package androidx.compose.material3

import android.view.Gravity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.node.BoxLayout
import androidx.compose.ui.node.SizeElement
import androidx.compose.ui.node.elements
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
class ButtonColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
)

@Immutable
class ButtonElevation internal constructor(val defaultElevation: Dp)

@Immutable
class IconButtonColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
)

object ButtonDefaults {
    val ContentPadding: PaddingValues = PaddingValues(horizontal = 24.dp, vertical = 8.dp)
    val TextButtonContentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
    val shape: Shape get() = RoundedCornerShape(50)

    @Composable
    fun buttonColors(
        containerColor: Color = MaterialTheme.colorScheme.primary,
        contentColor: Color = MaterialTheme.colorScheme.onPrimary,
        disabledContainerColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    ): ButtonColors = ButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    @Composable
    fun textButtonColors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = MaterialTheme.colorScheme.primary,
        disabledContainerColor: Color = Color.Transparent,
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    ): ButtonColors = ButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    @Composable
    fun outlinedButtonColors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = MaterialTheme.colorScheme.primary,
        disabledContainerColor: Color = Color.Transparent,
        disabledContentColor: Color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
    ): ButtonColors = ButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    /**
     * A pressedElevation passed here is dropped and only defaultElevation is kept, while Material
     * 3's ButtonElevation also applies separate pressed, focused, hovered and disabled elevations.
     */
    @Composable
    fun buttonElevation(defaultElevation: Dp = 0.dp, pressedElevation: Dp = 0.dp): ButtonElevation = ButtonElevation(defaultElevation)
}

object IconButtonDefaults {
    @Composable
    fun iconButtonColors(
        containerColor: Color = Color.Transparent,
        contentColor: Color = LocalContentColor.current,
        disabledContainerColor: Color = Color.Transparent,
        disabledContentColor: Color = contentColor.copy(alpha = 0.38f),
    ): IconButtonColors = IconButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)
}

private fun button(
    onClick: () -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    shape: Shape,
    colors: ButtonColors,
    border: BorderStroke?,
    elevation: Dp,
    contentPadding: PaddingValues,
    content: RowScope.() -> Unit,
) {
    // No minimum size is applied, so a button with little content can be smaller than in Material
    // 3, where buttons are at least 58 by 40 dp.
    val row = rowContainer(
        containerModifier(modifier, shape, if (enabled) colors.containerColor else colors.disabledContainerColor, border, elevation, enabled, onClick)
            .padding(contentPadding),
        if (enabled) colors.contentColor else colors.disabledContentColor,
        content,
    )
    (row as android.widget.LinearLayout).gravity = Gravity.CENTER
    row.isEnabled = enabled
}

/**
 * interactionSource is ignored by all three text buttons, while Material 3 sends the button's
 * press, focus and hover interactions to it.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.shape,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) = button(onClick, modifier, enabled, shape, colors, border, elevation?.defaultElevation ?: 0.dp, contentPadding, content)

@Composable
fun TextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.shape,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) = button(onClick, modifier, enabled, shape, colors, border, elevation?.defaultElevation ?: 0.dp, contentPadding, content)

@Composable
fun OutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = ButtonDefaults.shape,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    elevation: ButtonElevation? = null,
    border: BorderStroke? = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) = button(onClick, modifier, enabled, shape, colors, border, elevation?.defaultElevation ?: 0.dp, contentPadding, content)

/** A 48dp clickable box centring its icon. */
@Composable
fun IconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable () -> Unit,
) {
    val sized = modifier.elements().any { it is SizeElement }
    val box = boxContainer(
        containerModifier(
            if (sized) modifier else modifier.then(SizeElement(48.dp, 48.dp)),
            CircleShape,
            if (enabled) colors.containerColor else colors.disabledContainerColor,
            null,
            0.dp,
            enabled,
            onClick,
        ),
        if (enabled) colors.contentColor else colors.disabledContentColor,
        content,
    )
    (box as BoxLayout).contentGravity = Gravity.CENTER
    for (i in 0 until box.childCount) {
        (box.getChildAt(i).layoutParams as? android.widget.FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
    }
    box.isEnabled = enabled
}

@Composable
fun FloatingActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(16.dp),
    containerColor: Color = MaterialTheme.colorScheme.primaryContainer,
    contentColor: Color = contentColorFor(containerColor),
    content: @Composable () -> Unit,
) {
    // The elevation is fixed at 6 dp in every state and no interactionSource is taken, whereas
    // Material 3's FloatingActionButton changes its elevation with interaction.
    val sized = modifier.elements().any { it is SizeElement }
    val box = boxContainer(
        containerModifier(if (sized) modifier else modifier.then(SizeElement(56.dp, 56.dp)), shape, containerColor, null, 6.dp, true, onClick),
        contentColor,
        content,
    )
    for (i in 0 until box.childCount) {
        (box.getChildAt(i).layoutParams as? android.widget.FrameLayout.LayoutParams)?.gravity = Gravity.CENTER
    }
}
