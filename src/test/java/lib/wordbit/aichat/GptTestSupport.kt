package lib.wordbit.aichat

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lib.standin.gpt.ChatCompletionServer
import lib.wordbit.aichat.data.network.GptConnection

/** The key Remote Config gives the app in these tests. */
const val TEST_API_KEY = "sk-test-key"

/**
 * Gives the app its Remote Config (API key, prompts) and starts the chat model stand-in, accepting
 * [serverKey], with the app's API address pointed at it.
 */
fun startGptServer(serverKey: String = TEST_API_KEY): ChatCompletionServer {
    FirebaseRemoteConfig.setRunValues(
        mapOf(
            "gpt_prompt_wordbit" to """{"api_key":"$TEST_API_KEY"}""",
            "gpt_prompt_wordbit_v2" to """{"gpt_model":"test-model","step_word_prompt":"Explain the word.",""" +
                """"step_continue_prompt":"Answer the follow-up.","step_chatbot_two_prompt":"Answer in three parts."}""",
        )
    )
    val server = ChatCompletionServer.start(serverKey)
    System.setProperty(GptConnection.BASE_URL_PROPERTY, server.baseUrl())
    GptConnection.removeRetrofitInstance()
    return server
}
