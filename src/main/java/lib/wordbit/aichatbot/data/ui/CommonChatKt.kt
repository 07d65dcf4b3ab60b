/*
 * Joins a chat's three content parts into one string, each under its own header and ending in a
 * newline.
 */
@file:JvmName("CommonChatKt")

package lib.wordbit.aichatbot.data.ui

fun CommonChat.Chat.formatChat(): String {
    val sb1 = this.content().partOne().trim() + "\n"
    val sb2 = this.content().partTwo().trim() + "\n"
    // Unlike parts one and two, part three is not trimmed and keeps its surrounding whitespace.
    val sb3 = this.content().partThree() + "\n"
    return "■Part 1■\n" +
            sb1 +
            "■Part 2■\n" +
            sb2 +
            "■Part 3■\n" +
            sb3
}
