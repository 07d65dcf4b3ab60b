// Stand-in for Jetpack Compose foundation (androidx.compose.foundation.Image): an Android ImageView showing the painter's drawable.
package androidx.compose.foundation

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleTypeContentScale
import androidx.compose.ui.node.emit
import androidx.compose.ui.node.hostContext

@Composable
fun Image(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
) {
    // The alignment argument is ignored in this stub, unlike Compose, which places the painted
    // image within its bounds by that alignment.
    val view = ImageView(hostContext())
    view.setImageDrawable(painter.newDrawable())
    view.contentDescription = contentDescription
    (contentScale as? ScaleTypeContentScale)?.let {
        view.scaleType = it.scaleType
        view.adjustViewBounds = it.adjustViewBounds
    }
    if (alpha != DefaultAlpha) view.imageAlpha = (alpha * 255).toInt()
    colorFilter?.let { view.colorFilter = PorterDuffColorFilter(it.color.toArgb(), PorterDuff.Mode.SRC_IN) }
    emit(view, modifier)
}
