package lib.wordbit.hanja.ui

import coil3.key.Keyer
import coil3.request.Options

/** The memory-cache key of a NamedRes: its name. */
class NamedResKeyer : Keyer<NamedRes> {
    override fun key(data: NamedRes, options: Options): String = "named_res:${data.name}"
}
