// Stand-in for Material 3 for Compose (androidx.compose.material3.Icon): an ImageView for a painter, a glyph TextView for an ImageVector.
package androidx.compose.material3

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.emit
import androidx.compose.ui.node.hostContext

@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // The vector is shown as its glyph text at a fixed 20 dp text size, whereas Material 3 draws
    // the vector's paths at the vector's own size.
    val view = TextView(hostContext())
    view.text = imageVector.glyph
    view.gravity = Gravity.CENTER
    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
    view.contentDescription = contentDescription
    if (tint != Color.Unspecified) view.setTextColor(tint.toArgb())
    emit(view, modifier)
}

@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    val view = ImageView(hostContext())
    view.setImageDrawable(painter.newDrawable())
    view.contentDescription = contentDescription
    if (tint != Color.Unspecified) view.colorFilter = PorterDuffColorFilter(tint.toArgb(), PorterDuff.Mode.SRC_IN)
    emit(view, modifier)
}
