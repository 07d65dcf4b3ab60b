// Stand-in for Coil 3 (coil3.request.Options): what mappers, keyers and fetchers get to know about a request.
package coil3.request

import coil3.PlatformContext
import coil3.size.Precision
import coil3.size.Scale
import coil3.size.Size

class Options(
    val context: PlatformContext,
    val size: Size = Size.ORIGINAL,
    val scale: Scale = Scale.FIT,
    val precision: Precision = Precision.EXACT,
    val diskCacheKey: String? = null,
)
