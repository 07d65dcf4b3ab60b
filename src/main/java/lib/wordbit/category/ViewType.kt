package lib.wordbit.category

/** The order the words of the chosen categories are shown in. */
enum class ViewType {
    ORDER, TURNS, RANDOM, ALPHABET
}
