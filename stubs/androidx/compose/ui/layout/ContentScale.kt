// Stand-in for Jetpack Compose UI layout (androidx.compose.ui.layout.ContentScale): scalings mapped to ImageView scale types.
package androidx.compose.ui.layout

import android.widget.ImageView
import androidx.compose.runtime.Stable

@Stable
interface ContentScale {
    companion object {
        val Crop: ContentScale = ScaleTypeContentScale(ImageView.ScaleType.CENTER_CROP, false)
        val Fit: ContentScale = ScaleTypeContentScale(ImageView.ScaleType.FIT_CENTER, false)
        /**
         * Both fill modes fit the whole image; Compose scales to the named axis and lets the other
         * overflow.
         */
        val FillHeight: ContentScale = ScaleTypeContentScale(ImageView.ScaleType.FIT_CENTER, true)
        val FillWidth: ContentScale = ScaleTypeContentScale(ImageView.ScaleType.FIT_CENTER, true)
        val Inside: ContentScale = ScaleTypeContentScale(ImageView.ScaleType.CENTER_INSIDE, false)
        val None: ContentScale = ScaleTypeContentScale(ImageView.ScaleType.CENTER, false)
        val FillBounds: ContentScale = ScaleTypeContentScale(ImageView.ScaleType.FIT_XY, false)
    }
}

internal data class ScaleTypeContentScale(val scaleType: ImageView.ScaleType, val adjustViewBounds: Boolean) : ContentScale
