package lib.page.core.gallery

/** A photo chosen in the picker, by its content URI. */
data class SelectedPhoto(
    val uri: String,
)
