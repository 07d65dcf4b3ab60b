// Stand-in for Jetpack Compose UI interop (androidx.compose.ui.viewinterop.AndroidView): the factory's view is kept and shown in place.
package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.emit
import androidx.compose.ui.node.hostContext

/** The view is made once by [factory] and kept while this call stays in the composition; [update] runs on every pass. */
@Composable
fun <T : View> AndroidView(
    factory: (Context) -> T,
    modifier: Modifier = Modifier,
    update: (T) -> Unit = {},
) {
    val context = hostContext()
    val view = remember { factory(context) }
    emit(view, modifier)
    update(view)
}
