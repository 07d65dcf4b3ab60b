package lib.wordbit.aichatbot.data

import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import lib.wordbit.aichat.data.model.ChatRequestModel
import lib.wordbit.aichat.data.network.GptApiRemoteSource
import lib.wordbit.aichat.util.ResponseFormat
import lib.wordbit.aichatbot.data.database.AiChat
import lib.wordbit.aichatbot.data.database.AiChatDao
import lib.wordbit.aichatbot.data.database.AiSituation

/** The chatbot's situations and chat turns, and its replies streamed from the chat model. */
class AiChatRepository(
    private val dao: AiChatDao,
    private val remoteSource: GptApiRemoteSource = GptApiRemoteSource(),
) {
    suspend fun getSituations(): List<AiSituation> = dao.getSituations()

    /** The chat turns of a situation, again after each change. */
    fun observeChats(situationId: Long): Flow<List<AiChat>> = dao.observeChats(situationId)

    suspend fun insertChat(chat: AiChat): Long = dao.insertChat(chat)

    suspend fun updateSituation(id: Long) = dao.updateSituation(id, AiChatDao.COMPLETE_TALK_COUNT)

    /**
     * The pieces of the reply to [data], as they arrive. A refused key, an error answer or a
     * stream that stops before its end fails the flow with the reason.
     */
    fun streamChat(apiKey: String, data: ChatRequestModel): Flow<String> = flow {
        var ended = false
        remoteSource(data, apiKey).collect { response ->
            when (response.status) {
                ResponseFormat.Status.SUCCESS -> response.data?.choices?.firstOrNull()?.delta?.content?.let { emit(it) }
                ResponseFormat.Status.ERROR, ResponseFormat.Status.AUTHORIZE_ERROR -> throw IOException(response.message)
                ResponseFormat.Status.END -> ended = true
                ResponseFormat.Status.LOADING -> Unit
            }
        }
        if (!ended) throw IOException("The reply stopped before its end")
    }
}
