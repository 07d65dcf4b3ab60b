// Stand-in for Material 3 for Compose (androidx.compose.material3 progress indicators): Android ProgressBars.
package androidx.compose.material3

import android.content.res.ColorStateList
import android.widget.ProgressBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.emit
import androidx.compose.ui.node.hostContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    strokeWidth: Dp = 4.dp,
    trackColor: Color = Color.Transparent,
) {
    // strokeWidth and trackColor are ignored by every indicator in this file, while Material 3
    // draws the stroke at that width and paints the track.
    val bar = ProgressBar(hostContext())
    bar.isIndeterminate = true
    if (color != Color.Unspecified) bar.indeterminateTintList = ColorStateList.valueOf(color.toArgb())
    emit(bar, modifier)
}

@Composable
fun CircularProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    strokeWidth: Dp = 4.dp,
    trackColor: Color = Color.Transparent,
) {
    // The determinate circular indicator is built as a horizontal bar here, unlike Material 3,
    // which draws it as an arc.
    val bar = ProgressBar(hostContext(), null, android.R.attr.progressBarStyleHorizontal)
    bar.max = 1000
    bar.progress = (progress() * 1000).toInt()
    if (color != Color.Unspecified) bar.progressTintList = ColorStateList.valueOf(color.toArgb())
    emit(bar, modifier)
}

@Composable
fun LinearProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = MaterialTheme.colorScheme.surfaceVariant,
) {
    val bar = ProgressBar(hostContext(), null, android.R.attr.progressBarStyleHorizontal)
    bar.isIndeterminate = true
    if (color != Color.Unspecified) bar.indeterminateTintList = ColorStateList.valueOf(color.toArgb())
    emit(bar, modifier)
}

@Composable
fun LinearProgressIndicator(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    trackColor: Color = MaterialTheme.colorScheme.surfaceVariant,
) {
    val bar = ProgressBar(hostContext(), null, android.R.attr.progressBarStyleHorizontal)
    bar.max = 1000
    bar.progress = (progress() * 1000).toInt()
    if (color != Color.Unspecified) bar.progressTintList = ColorStateList.valueOf(color.toArgb())
    emit(bar, modifier)
}
