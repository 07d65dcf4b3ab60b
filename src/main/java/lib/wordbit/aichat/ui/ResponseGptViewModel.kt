package lib.wordbit.aichat.ui

import android.text.SpannableStringBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import lib.page.core.BaseApplication2
import lib.wordbit.aichat.AiChatActivity
import lib.wordbit.aichat.GptWorker
import lib.wordbit.aichat.data.database.UserAiQuestionDatabase
import lib.wordbit.aichat.data.model.ChatRequestModel
import lib.wordbit.aichat.data.model.MessageModel
import lib.wordbit.aichat.data.model.QuestionUserContent
import lib.wordbit.aichat.data.network.GptApiRemoteSource
import lib.wordbit.aichat.data.network.GptConnection
import lib.wordbit.aichat.util.BgTagHandler
import lib.wordbit.aichat.util.ResponseFormat
import lib.wordbit.data.WordBitItemManger
import lib.wordbit.data.data3.Item3
import lib.wordbit.data.data3.ItemDataWord

/**
 * The answers of the AI consulting screen: each question about the item is streamed from the chat
 * model, its tags turned into spans as it arrives, and kept in the question history; follow-up
 * questions join the first one's group. For a word it also offers other words of its category
 * and example sentences.
 */
class ResponseGptViewModel : ViewModel() {

    /** An example sentence and its meaning. */
    data class ExampleSentence(val sentence: String, val mean: String = "")

    /** One question and its answer so far; [done] once the stream has ended. */
    data class Answer(val question: String, val text: CharSequence, val done: Boolean = false)

    val _randomSentence = MutableStateFlow<MutableList<ExampleSentence>>(mutableListOf())
    val randomSentence: StateFlow<List<ExampleSentence>> get() = _randomSentence

    val _randomWordList = MutableStateFlow<List<Item3>>(emptyList())
    val randomWordList: StateFlow<List<Item3>> get() = _randomWordList

    private val _answers = MutableStateFlow<List<Answer>>(emptyList())
    val answers: StateFlow<List<Answer>> = _answers.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    val error = MutableSharedFlow<String>(extraBufferCapacity = 1)

    private val currentItem = MutableStateFlow<Item3?>(null)
    private var examples: AiChatActivity.ExamplesWrapper? = null
    private var groupId = 0
    private var started = false

    private val dao get() = UserAiQuestionDatabase.getInstance().userAiQuestionDao()

    init {
        // Suggestions are made for words only; the filter collectors drop other items.
        viewModelScope.launch {
            currentItem.filterNotNull().collect(RandomWordListFilterCollector(FlowCollector { emitRandomWordList(this@ResponseGptViewModel, it) }))
        }
        viewModelScope.launch {
            currentItem.filterNotNull().collect(RandomExampleListFilterCollector(FlowCollector { emitRandomExampleList(this@ResponseGptViewModel, it) }))
        }
    }

    val item: Item3? get() = currentItem.value

    /** Asks [text] (or, when empty, the item itself) about [item]; once per screen. */
    fun start(item: Item3, text: String, examples: AiChatActivity.ExamplesWrapper?) {
        if (started) return
        started = true
        this.examples = examples
        currentItem.value = item
        val question = text.ifEmpty { item.content }
        viewModelScope.launch {
            val answer = ask(question) { ChatRequestModel.getStepOnePrompt(question, item.type) } ?: return@launch
            val saved = dao.insert(newContent(question, answer))
            groupId = saved.groupId
            logRequest(item, question, answer)
        }
    }

    /** Shows a stored question with the other questions of its group. */
    fun show(content: QuestionUserContent) {
        if (started) return
        started = true
        groupId = content.groupId
        WordBitItemManger.getItem(content.contentId)?.let { currentItem.value = it }
        viewModelScope.launch {
            _answers.value = dao.getAllByGroupId(content.groupId).reversed().map { Answer(it.question, parse(it.answer), true) }
        }
    }

    /** Asks a follow-up question, with the earlier questions and answers of the group. */
    fun askContinue(question: String) {
        val history = _answers.value.flatMap { listOf(MessageModel("user", it.question), MessageModel("assistant", it.text.toString())) }
        viewModelScope.launch {
            val answer = ask(question) { ChatRequestModel.getContinuePrompt(question, history) } ?: return@launch
            dao.insert(newContent(question, answer).copy(groupId = groupId))
            updateContinueQuestion(question)
        }
    }

    /** Asks for more example sentences of the item. */
    fun askExamples() {
        val question = item?.content ?: return
        viewModelScope.launch {
            val answer = ask(question) { ChatRequestModel.getExamplePrompt(question) } ?: return@launch
            dao.insert(newContent(question, answer).copy(groupId = groupId))
        }
    }

    /** Rates the logged request (and keeps the user's opinion of it). */
    fun evaluate(rating: Int?, opinion: String?) = saveEvaluateQuestion(rating, opinion)

    /** The example sentences of [item]: those the screen was given for it, else its own texts. */
    fun parseExampleSentence(item: Item3): MutableList<ExampleSentence> {
        val given = examples?.examples.orEmpty().filter { it.isNotEmpty() && it[0].isNotBlank() }
        if (given.isNotEmpty() && item == currentItem.value) {
            return given.map { ExampleSentence(it[0], it.getOrElse(1) { "" }) }.toMutableList()
        }
        return sentencesOf(item).toMutableList()
    }

    /**
     * Up to [count] example sentences of other words of category [word], picked from at most
     * [limit] random words other than [beforeItem3].
     */
    suspend fun getOtherRandomSentenceExamples(word: Int, beforeItem3: Item3, count: Int, limit: Int): List<ExampleSentence> =
        WordBitItemManger.getRandomWordList(word, limit)
            .filter { it.id != beforeItem3.id }
            .flatMap { sentencesOf(it) }
            .shuffled()
            .take(count)

    private fun sentencesOf(item: Item3): List<ExampleSentence> =
        (item.itemData as? ItemDataWord)?.extraTexts.orEmpty().filter { it.isNotBlank() }.map { ExampleSentence(it, item.content) }

    private fun newContent(question: String, answer: String) = QuestionUserContent(
        contentId = item?.id ?: 0,
        content = item?.content.orEmpty(),
        itemType = item?.type?.name.orEmpty(),
        question = question,
        answer = answer,
    )

    private fun parse(raw: String): CharSequence {
        val handler = BgTagHandler()
        raw.forEach { handler.processChar(it) }
        return handler.finalize()
    }

    /**
     * Streams the answer to [question] into a new entry of [answers] and returns the whole reply
     * (with its tags), or null when it failed. A refused key is retried with the spare keys.
     */
    private suspend fun ask(question: String, request: suspend () -> ChatRequestModel): String? {
        _isLoading.value = true
        val index = _answers.value.size
        _answers.value = _answers.value + Answer(question, "")
        try {
            val data = request()
            val keys = listOf(GptConnection.promptChatApiKey) + GptConnection.spareApiKey.keys()
            for (key in keys) {
                val handler = BgTagHandler()
                val raw = StringBuilder()
                var refused = false
                var failure: String? = null
                var ended = false
                GptApiRemoteSource()(data, key).collect { response ->
                    when (response.status) {
                        ResponseFormat.Status.SUCCESS -> {
                            val piece = response.data?.choices?.firstOrNull()?.delta?.content.orEmpty()
                            raw.append(piece)
                            var shown: CharSequence? = null
                            piece.forEach { shown = handler.processChar(it) }
                            shown?.let { update(index, Answer(question, SpannableStringBuilder(it))) }
                        }
                        ResponseFormat.Status.AUTHORIZE_ERROR -> refused = true
                        ResponseFormat.Status.ERROR -> failure = response.message
                        ResponseFormat.Status.END -> {
                            ended = true
                            update(index, Answer(question, handler.finalize(), true))
                        }
                        ResponseFormat.Status.LOADING -> Unit
                    }
                }
                if (refused) continue
                if (!ended) {
                    error.tryEmit(failure ?: "No answer")
                    return null
                }
                return raw.toString()
            }
            error.tryEmit("Unauthorized access. Please check your API key.")
            return null
        } catch (e: Exception) {
            error.tryEmit(e.message ?: e.toString())
            return null
        } finally {
            _isLoading.value = false
        }
    }

    private fun update(index: Int, answer: Answer) {
        _answers.value = _answers.value.toMutableList().also { it[index] = answer }
    }

    /** Logs the request in Firestore through GptWorker. */
    private fun logRequest(item: Item3, question: String, answer: String) {
        val request = OneTimeWorkRequestBuilder<GptWorker>()
            .setInputData(workDataOf("content_id" to item.id.toString(), "explanation" to answer, "question" to question))
            .build()
        WorkManager.getInstance(BaseApplication2.getContext()).enqueue(request)
    }
}
