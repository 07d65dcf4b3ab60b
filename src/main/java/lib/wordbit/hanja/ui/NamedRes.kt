package lib.wordbit.hanja.ui

/** An image model for the image loader: a drawable resource of the app named by [name]. */
data class NamedRes(val name: String)
