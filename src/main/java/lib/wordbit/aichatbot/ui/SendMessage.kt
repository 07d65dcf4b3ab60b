/*
 * Sends one user chat message and records the AI reply, running inside an Orbit intent that
 * reduces AiChatState and posts AiChatSideEffect events. The input is trimmed and checked, then
 * cleared, and the state is marked pending. Next a prompt is built from recent review items,
 * earlier chat turns and the current situation, and the whole streamed reply is collected. The
 * reply is split into parts, stored as an AiChat, logged, and saved to Firestore. Both the success
 * path and the failure path clear the pending state.
 */
package lib.wordbit.aichatbot.ui

import androidx.compose.ui.text.input.TextFieldValue
import lib.page.core.util.EventLogger
import lib.wordbit.R
import lib.wordbit.aichat.data.model.ChatRequestModel
import lib.wordbit.aichat.data.model.MessageModel
import lib.wordbit.aichatbot.data.database.AiChat
import lib.wordbit.aichatbot.data.database.ChatType
import lib.wordbit.aichatbot.data.ui.CommonChat
import lib.wordbit.aichatbot.data.ui.formatChat
import lib.wordbit.aichatbot.ui.components.InfoState
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.user.DataManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.data.user.SettingDataManager
import org.orbitmvi.orbit.syntax.Syntax
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun Syntax<AiChatState, AiChatSideEffect>.sendMessage(
    initialMessage: String?,
    viewModel: AiChatViewModel
) {
    // A non-empty initialMessage replaces the input field, so it goes through the same
    // trim-and-send path as typed text.
    if (!initialMessage.isNullOrEmpty()) {
        reduce {
            state.copy(
                input = TextFieldValue(text = initialMessage)
            )
        }
    }

    val trimTranslate = state.input.text.trim()

    // Blank or whitespace-only input shows the hint toast and returns before isPending is set, so
    // the state is not left pending.
    if (trimTranslate.isEmpty()) {
        postSideEffect(
            AiChatSideEffect.ShowToast(
                messageResId = R.string.txt_ai_chat_input_hint
            )
        )
        return
    }

    // Snapshot taken before any suspension; the saved chat and the situation update use this id,
    // while the prompt builder later reads state.situation again.
    val currentSituation = state.situation

    reduce {
        state.copy(
            input = TextFieldValue(),
            isPending = true,
            pendingText = trimTranslate
        )
    }

    try {
        val sb = StringBuilder()
        // Learning history is only filled when today's review exists and has started.
        // DataManager.getRange is asked for the 0 to 10 range of the review list, and each item
        // found adds one line of its content and its things text. Items that are not found are
        // skipped, and with no review the history stays empty.
        SettingDataManager.getReview(DateReview.getReviewId())?.let {
            if (it.isStart()) {
                DataManager.getRange(DataManager.getReviewList(it.last, DateReview.getReviewId()), 0, 10)
                    .forEach { reviewItem ->
                        WordBitItemManger.getItem(reviewItem.itemId)?.let { item ->
                            sb.append("${item.content} ${item.things.read().joinOrSingle()} \n")
                        }
                    }
            }
        }
        val learnHistory = sb.toString()

        // Earlier chat turns are replayed as user/assistant pairs before the new message
        val msgPrompts: MutableList<MessageModel> = mutableListOf()
        // Only CommonChat.Chat entries count here and get replayed below; other message kinds are
        // ignored.
        val historyCount = state.messages.count { it is CommonChat.Chat }

        val levelInfo = "Level: ${state.settings.level}\n"
        val toneInfo = "Tone: ${state.settings.tone}\n"

        if (historyCount == 0) {
            val firstMsg = levelInfo + toneInfo +
                    "Learning history:\n" + learnHistory +
                    "Message: " + trimTranslate
            msgPrompts.add(MessageModel(role = "user", content = firstMsg))
        } else {
            // With two earlier chats this builds five messages: a user and assistant pair for
            // each, then the new message last. Each user message repeats the level, tone and
            // history header.
            state.messages.forEachIndexed { _, cm ->
                if (cm is CommonChat.Chat) {
                    msgPrompts.add(
                        MessageModel(
                            role = "user",
                            content = levelInfo + toneInfo +
                                    "Learning history:\n" + learnHistory +
                                    "Message: " + cm.chat.userExpression
                        )
                    )
                    msgPrompts.add(
                        MessageModel(
                            role = "assistant",
                            content = cm.formatChat()
                        )
                    )
                }
            }
            msgPrompts.add(
                MessageModel(
                    role = "user",
                    content = levelInfo + toneInfo +
                            "Learning history:\n" + learnHistory +
                            "Message: " + trimTranslate
                )
            )
        }

        val prompt = ChatRequestModel.getAiChatbotTwoPrompt(
            promptBuilder = { baseMessage ->
                val details = state.situation.text.split("★")
                    .map { it.trim() }
                    .filter { it.isNotEmpty() }
                val start = details.getOrNull(0)
                baseMessage + "\n" +
                        """
                                    Situation: ${state.situation.name}
                                    AI Role: ${state.situation.role}
                                    AI's first message: $start
                                """.trimIndent()
            },
            messageModels = msgPrompts
        )

        val flow = viewModel.repository.streamChat(
            apiKey = viewModel.apiKey,
            data = prompt
        )

        var fullResponse = ""
        // collect suspends until the flow completes, so nothing is stored before the full reply
        // has been concatenated.
        flow.collect { chunk -> fullResponse += chunk }

        // splitParts drops any text before the first "■Part N■" header, so parts 0, 1 and 2 fill
        // the expression, re-translation and feedback fields. Any part that is missing becomes an
        // empty string.
        val chat = AiChat(
            situationId = currentSituation.id,
            aiExpressionKr = fullResponse.splitParts().getOrElse(0) { "" },
            aiReTranslateEn = fullResponse.splitParts().getOrElse(1) { "" },
            aiFeedbackKr = fullResponse.splitParts().getOrElse(2) { "" },
            type = ChatType.Message,
            userExpression = trimTranslate
        )

        // The fourth non-empty ★ segment of the feedback part picks the analytics event by its
        // prefix. With fewer than four segments it is empty and the event is "nothing".
        val feedback = chat.aiFeedbackKr
            .split("★")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .getOrNull(3)
            ?.replace("★", "")
            ?.trim()
            .orEmpty()

        val failCode = when {
            feedback.startsWith(InfoState.Correction.prefix) -> "ai_chat_user_message_with_error_show"
            feedback.startsWith(InfoState.History.prefix) -> "ai_chat_user_message_with_learned_show"
            feedback.startsWith(InfoState.Tip.prefix) -> "ai_chat_user_message_with_tip_show"
            else -> "ai_chat_user_message_with_nothing_show"
        }
        EventLogger.sendEventLog(failCode)

        val newId = viewModel.repository.insertChat(chat)
        // The situation is only updated for positive ids.
        if (currentSituation.id > 0) viewModel.repository.updateSituation(currentSituation.id)

        // The title uses the row id returned by insertChat.
        reduce { state.copy(isPending = false, pendingText = "", title = "Chat-$newId") }
        postSideEffect(AiChatSideEffect.ScrollToBottom())

        viewModel.saveChatFirestore(chat.copy(id = newId))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Other failures clear the pending flag. The error shows the exception message, or the
        // generic send-error string when the message is null.
        reduce { state.copy(isPending = false, pendingText = "") }
        val message = e.message
        if (message != null) {
            postSideEffect(AiChatSideEffect.ShowError(message))
        } else {
            postSideEffect(AiChatSideEffect.ShowError(messageResId = R.string.txt_ai_chat_send_error))
        }
    }
}

// The response is split into sections headed by "■Part N■" lines
private fun String.splitParts(): List<String> =
    split(Regex("""(?m)^■Part \d+■\s*""")).let { if (it.size > 1) it.drop(1) else it }.map { it.trim() }

/**
 * A single element is returned as is; otherwise List.toString gives a bracketed form such as "[a,
 * b]".
 */
private fun List<String>.joinOrSingle(): String =
    if (size == 1) first() else toString()
