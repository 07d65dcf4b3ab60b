// Stand-in for Material icons (androidx.compose.material.icons.Icons): icon sets whose icons are named vectors shown as text glyphs.
package androidx.compose.material.icons

object Icons {
    object Filled

    object Outlined

    object Rounded

    object AutoMirrored {
        object Filled

        object Outlined
    }

    val Default = Filled
}
