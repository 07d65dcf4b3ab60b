/*
 * Holds the chatbot screen's state in an Orbit container and turns user intents into state changes
 * and background uploads. On creation the container loads the stored settings, the situations and
 * the review words, then starts following the chat of whichever situation is in state, so choosing
 * a situation both updates state and, through that state, switches the chat stream. Sends,
 * situation picks and ratings arrive through onIntent, and picks, ratings and stored turns are
 * handed to WorkManager as one-time jobs with string-keyed input data.
 */
package lib.wordbit.aichatbot.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import lib.wordbit.R
import lib.wordbit.aichat.data.network.GptConnection
import lib.wordbit.aichatbot.data.AiChatRepository
import lib.wordbit.aichatbot.data.database.AiChat
import lib.wordbit.aichatbot.data.database.AiChatDatabase
import lib.wordbit.aichatbot.data.database.AiSituation
import lib.wordbit.aichatbot.data.preferences.ChatSettingsPreferencesRepository
import lib.wordbit.aichatbot.data.ui.CommonChat
import lib.wordbit.aichatbot.data.ui.formatChat
import lib.wordbit.aichatbot.util.ChatBotReportWorker
import lib.wordbit.aichatbot.util.ChatBotWorker
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.user.DataManager
import lib.wordbit.data.user.DateReview
import lib.wordbit.data.user.SettingDataManager
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container

/**
 * The chatbot screen's state holder: its situations, the chat of the chosen one, and the user's
 * actions (sending a line, choosing a situation, rating a reply). Chat turns and situations are
 * uploaded through ChatBotWorker, ratings through ChatBotReportWorker.
 */
class AiChatViewModel(
    val repository: AiChatRepository,
    private val settingsRepository: ChatSettingsPreferencesRepository,
    private val workManager: WorkManager,
) : ViewModel(), ContainerHost<AiChatState, AiChatSideEffect> {

    /** The key the chat model is asked with. */
    val apiKey: String get() = GptConnection.promptChatApiKey

    /**
     * The block runs when the container starts; settings are read once with first(), so later
     * changes to them are not followed here.
     */
    override val container: Container<AiChatState, AiChatSideEffect> = viewModelScope.container(AiChatState()) {
        val settings = settingsRepository.settings.first()
        val situations = repository.getSituations()
        reduce { state.copy(settings = settings, situations = situations, studyWords = loadStudyWords()) }
        // Started after the first reduce, so the loaded situations and words are in state before
        // chats are observed; the collection lasts as long as viewModelScope.
        observeChats()
    }

    /** Shows the chat of the chosen situation (its opening, then its turns) as it is stored. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeChats() = intent {
        // distinctUntilChanged keeps typing and other state changes from restarting the query, and
        // flatMapLatest drops the old situation's stream when another is chosen; pairing the
        // situation with its chats keeps the opening card in step with the chats it was fetched
        // for.
        container.stateFlow.map { it.situation }.distinctUntilChanged()
            .flatMapLatest { situation -> repository.observeChats(situation.id).map { situation to it } }
            .collect { (situation, chats) ->
                val opening = if (situation.id > 0) listOf(CommonChat.Opening(situation)) else emptyList()
                // A situation with an id of 0 or less gets no opening card; a situation with id 3
                // and two stored turns gives three messages: its opening, then both chats.
                reduce { state.copy(messages = opening + chats.map { CommonChat.Chat(it) }) }
            }
    }

    fun onIntent(intent: AiChatIntent) {
        when (intent) {
            is AiChatIntent.InputChanged -> intent { reduce { state.copy(input = intent.value) } }
            // Send and SendSuggestion share sendMessage and differ only in the text passed, which
            // is null for Send.
            AiChatIntent.Send -> intent { sendMessage(null, this@AiChatViewModel) }
            is AiChatIntent.SendSuggestion -> intent { sendMessage(intent.text, this@AiChatViewModel) }
            is AiChatIntent.SelectSituation -> selectSituation(intent.situation)
            is AiChatIntent.Report -> report(intent.chat, intent.isGood)
        }
    }

    private fun selectSituation(situation: AiSituation) = intent {
        reduce {
            // Suggestions come from splitting mustSpeech on "★" and trimming: "Hello ★ Thanks ★"
            // gives ["Hello", "Thanks"], blank parts dropped.
            state.copy(
                situation = situation,
                title = situation.name,
                suggestions = situation.mustSpeech.split("★").map { it.trim() }.filter { it.isNotEmpty() }.toPersistentList(),
                isCompleted = situation.isCompleted,
            )
        }
        // Enqueued after the reduce; "question" is the first non-blank ★ part of the situation
        // text, or "" when there is none.
        workManager.enqueue(
            OneTimeWorkRequestBuilder<ChatBotWorker>().setInputData(
                workDataOf(
                    "isSituation" to true,
                    "id" to situation.id,
                    "title" to situation.name,
                    "role" to situation.role,
                    "question" to situation.text.split("★").map { it.trim() }.firstOrNull { it.isNotEmpty() }.orEmpty(),
                    "recommend" to situation.mustSpeech,
                    "type" to "select",
                )
            ).build()
        )
    }

    private fun report(chat: AiChat, isGood: Boolean) = intent {
        // Formatted the same way as the "original" field of saveChatFirestore.
        val reply = CommonChat.Chat(chat).formatChat()
        // A good rating fills only "good"; a bad one sets "report" to "bad_reply" and "bad" to the
        // reply, leaving "good" empty.
        workManager.enqueue(
            OneTimeWorkRequestBuilder<ChatBotReportWorker>().setInputData(
                workDataOf(
                    "report" to if (isGood) "" else "bad_reply",
                    "bad" to if (isGood) "" else reply,
                    "good" to if (isGood) reply else "",
                )
            ).build()
        )
        // Posted as soon as the job is enqueued, not when the upload finishes.
        postSideEffect(AiChatSideEffect.ShowToast(R.string.ai_chat_report_sent))
    }

    /** Uploads a stored chat turn. */
    fun saveChatFirestore(chat: AiChat) {
        // Unlike the situation upload, this job carries no "isSituation" or "type" key.
        workManager.enqueue(
            OneTimeWorkRequestBuilder<ChatBotWorker>().setInputData(
                workDataOf(
                    "id" to chat.id,
                    "question" to chat.userExpression,
                    "userSideChat" to chat.aiReTranslateEn,
                    "aiSideChat" to chat.aiExpressionKr,
                    "situationId" to chat.situationId,
                    "recommend" to chat.aiFeedbackKr,
                    "original" to CommonChat.Chat(chat).formatChat(),
                )
            ).build()
        )
    }

    /** The words of the review list the chat model is told about (at most 10). */
    private fun loadStudyWords(): List<String> {
        // Words are given only when the chosen review set has begun; otherwise the list is empty.
        val review = SettingDataManager.getReview(DateReview.getReviewId())?.takeIf { it.isStart() } ?: return emptyList()
        // review.last skips the part of the set the user already got through, then at most the
        // next 10 are taken; ids missing from the word data are dropped, so fewer than 10 can come
        // back.
        return DataManager.getRange(DataManager.getReviewList(review.last, DateReview.getReviewId()), 0, 10)
            .mapNotNull { WordBitItemManger.getItem(it.itemId)?.content }
    }

    /**
     * Ignores modelClass and always builds an AiChatViewModel, with its repository made from the
     * shared database's DAO.
     */
    class Factory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AiChatViewModel(
            AiChatRepository(AiChatDatabase.getInstance().aiChatDao()),
            ChatSettingsPreferencesRepository(context),
            WorkManager.getInstance(context),
        ) as T
    }
}
