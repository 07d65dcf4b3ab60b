package lib.wordbit.hanja.ui

import android.app.Application
import coil3.map.Mapper
import coil3.request.Options

/**
 * Turns a NamedRes into the id of the drawable of that name in the application's resources, or
 * leaves it unmapped (and so failing) when there is none.
 */
class NamedResMapper(private val application: Application) : Mapper<NamedRes, Int> {
    override fun map(data: NamedRes, options: Options): Int? =
        application.resources.getIdentifier(data.name, "drawable", application.packageName).takeIf { it != 0 }
}
