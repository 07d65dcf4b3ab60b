package lib.wordbit.aichatbot.ui.components

/** The kinds of feedback a reply's last part gives, told apart by the prefix the reply puts first. */
enum class InfoState(val prefix: String) {
    Correction("[Correction]"),
    History("[History]"),
    Tip("[Tip]"),
}
