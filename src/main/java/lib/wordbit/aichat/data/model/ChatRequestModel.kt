/*
 * Builds streamed chat-completion request bodies whose model name and system prompts come from
 * Firebase Remote Config. Each suspend factory loads a FirebasePromptModel through
 * getRcPromptModel, then combines the caller's messages with one system message built from a
 * stored prompt field. hasExamplePrompt reads the same config key without fetching, so it sees
 * only values activated by an earlier fetch.
 */
package lib.wordbit.aichat.data.model

import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.page.core.BaseApplication2
import lib.page.core.util.CLog
import lib.wordbit.data.data3.Item3

/**
 * The factories set only model and messages, so every request keeps these defaults, including
 * stream = true and a 2500-token limit.
 */
data class ChatRequestModel(
    val model: String = "gpt-4.1-mini",
    var messages:List<MessageModel>,
    var temperature: Double = 1.0,
    var max_tokens: Int = 2500,
    var top_p: Int = 1,
    var frequency_penalty: Int = 0,
    var presence_penalty: Int = 0,
    var stream: Boolean = true,
){
    companion object{
        /**
         * Tasks.await blocks an IO thread until fetch and activation finish; a failed fetch makes
         * it throw, and the exception reaches the factory's caller.
         */
        private suspend fun getRcPromptModel(): FirebasePromptModel {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            withContext(Dispatchers.IO) {
                Tasks.await(remoteConfig.fetchAndActivate())
            }
            val packageName = BaseApplication2.getContext().packageName
            val packageNameArray = packageName.split(".")
            // The key uses the last dot-separated segment of the package name, so a package
            // "com.example.app" reads "gpt_prompt_app_v2".
            val rcPrompt = remoteConfig.getString("gpt_prompt_${packageNameArray[packageNameArray.size - 1]}_v2")
            // If Gson returns null, the default FirebasePromptModel is used; malformed JSON throws
            // here, unlike in hasExamplePrompt.
            return (Gson().fromJson(rcPrompt, FirebasePromptModel::class.java)) ?: FirebasePromptModel()
        }
        suspend fun getAiChatbotOnePrompt(messageModels: List<MessageModel>) = with(getRcPromptModel()){
            // 시스템 프롬프트 추가
            val systemPrompt = MessageModel(role = "system", content = stepChatbotOnePrompt)
            // The system prompt goes after the conversation; the + builds a new list, so the
            // caller's list is left unchanged.
            val systemMessage = mutableListOf<MessageModel>().apply { add(systemPrompt) }
            ChatRequestModel(
                model = gptModel,
                messages = messageModels + systemMessage
            )
        }
        suspend fun getAiChatbotTwoPrompt(promptBuilder: ( String)->String,
                                          messageModels: List<MessageModel>) = with(getRcPromptModel()){
            // 시스템 프롬프트 추가
            val systemPrompt = MessageModel(role = "system", content = promptBuilder(stepChatbotTwoPrompt))
            ChatRequestModel(
                model = gptModel,
                messages = listOf(systemPrompt) + messageModels
            )
        }
        suspend fun getContinuePrompt(question: String, lastList: List<MessageModel>) = with(getRcPromptModel()){

            // 유저 프롬프트
            val userPrompt =  question

            // 시스템 프롬프트
            val systemPrompt = stepContinuePrompt

            val systemMessage = MessageModel(role = "system", content = "$systemPrompt")

            ChatRequestModel(
                model = gptModel,
                messages = mutableListOf<MessageModel>().apply {
                    // The earlier questions and answers come first. The user message is placed
                    // before the system message, as in getExamplePrompt and getStepOnePrompt.
                    addAll(lastList)
                    add(MessageModel(role = "user", content = userPrompt))
                    add(systemMessage)
                }
            )
        }

        suspend fun getExamplePrompt(question: String) = with(getRcPromptModel()) {
            // 유저 프롬프트
            val userPrompt =  question

            // 시스템 프롬프트
            val promptData = stepExamplePrompt

            val systemMessage = MessageModel(role = "system", content = "$promptData")

            // Logs the complete system prompt text read from remote config.
            CLog.d("PROMPT_0621","promptData = $promptData")

            ChatRequestModel(
                model = gptModel,
                messages = mutableListOf<MessageModel>().apply {
                    add(MessageModel(role = "user", content = userPrompt))
                    add(systemMessage)
                }
            )
        }

        /**
         * The type selects which stored system prompt is used, for example WORD uses
         * stepWordPrompt.
         */
        suspend fun getStepOnePrompt(question: String, type: Item3.TYPE) = with(getRcPromptModel()) {

            // 유저 프롬프트
            val userPrompt =  question

            // 시스템 프롬프트
            val promptData = when (type) {


              Item3.TYPE.ELEMENTRY -> stepElementPrompt
              Item3.TYPE.WORD -> stepWordPrompt
              Item3.TYPE.SENTENCE -> stepOnePrompt
              Item3.TYPE.PATTERN -> stepPatternPrompt
              else -> ""
            }

            // The string template turns a null prompt field into the text "null".
            val systemMessage = MessageModel(role = "system", content = "$promptData")

            CLog.d("PROMPT_0621","promptData = $promptData")

            ChatRequestModel(
                model = gptModel,
                messages = mutableListOf<MessageModel>().apply {
                    add(MessageModel(role = "user", content = userPrompt))
                    add(systemMessage)
                }
            )
        }

        // 예문 프롬프트 존재 여부 확인
        fun hasExamplePrompt():Boolean{
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val packageName = BaseApplication2.getContext().packageName
            val packageNameArray = packageName.split(".")
            val rcPrompt = remoteConfig.getString("gpt_prompt_${packageNameArray[packageNameArray.size - 1]}_v2")
            // runCatching turns malformed JSON into false instead of an exception.
            val gptPromptModel = runCatching { Gson().fromJson(rcPrompt, FirebasePromptModel::class.java) }.getOrNull()
            return if (gptPromptModel != null &&
                !gptPromptModel.stepExamplePrompt.isNullOrBlank()) {
                true
            }else{
                false
            }
        }
    }
}
