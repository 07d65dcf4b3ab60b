/*
 * Holds one configuration record of a model name and several step prompts, with each field bound
 * to a snake_case JSON key through Gson's SerializedName so the record can be read from or written
 * to JSON.
 */
package lib.wordbit.aichat.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. The first
 * eight properties can be reassigned, but the two chatbot prompts are read-only.
 */
data class FirebasePromptModel(
    @SerializedName("gpt_model") var gptModel: String = "gpt-3.5-turbo-0125",
    @SerializedName("api_key") var apiKey: String = "",
    @SerializedName("step_element_prompt") var stepElementPrompt: String = "",
    @SerializedName("step_word_prompt") var stepWordPrompt: String = "",
    @SerializedName("step_pattern_prompt") var stepPatternPrompt: String = "",
    @SerializedName("step_one_prompt") var stepOnePrompt: String = "",
    @SerializedName("step_continue_prompt") var stepContinuePrompt: String = "",
    @SerializedName("step_example_prompt") var stepExamplePrompt: String = "",
    @SerializedName("step_chatbot_one_prompt") val stepChatbotOnePrompt: String = "",
    @SerializedName("step_chatbot_two_prompt") val stepChatbotTwoPrompt: String = ""

)
