// Stand-in for Jetpack Compose UI (androidx.compose.ui.node): dialogs and sheets shown as a layer above the content in the hosting view.
package androidx.compose.ui.node

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Composes [content] into a panel placed at [gravity] over a scrim covering the hosting view;
 * a click on the scrim calls [onDismissRequest]. The layer is added after the pass, above the content.
 */
internal fun emitOverlay(
    gravity: Int,
    scrim: Color,
    dismissOnOutsideClick: Boolean,
    onDismissRequest: () -> Unit,
    panelModifier: Modifier,
    content: () -> Unit,
) {
    val context = hostContext()
    val layer = FrameLayout(context)
    layer.setBackgroundColor(scrim.toArgb())
    layer.isClickable = true
    if (dismissOnOutsideClick) layer.setOnClickListener { onDismissRequest() }
    val panel = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        isClickable = true
    }
    val params = panel.applyModifier(panelModifier, layer) as FrameLayout.LayoutParams
    params.gravity = gravity
    if (gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) params.width = ViewGroup.LayoutParams.MATCH_PARENT
    layer.addView(panel, params)
    composeInto(panel, content)
    composition().addOverlay(layer)
}
