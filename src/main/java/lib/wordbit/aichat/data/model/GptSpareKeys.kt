package lib.wordbit.aichat.data.model

import com.google.gson.annotations.SerializedName

/**
 * The spare API keys of Remote Config "gpt_spare_api_key", tried in order when the main key is
 * refused.
 */
data class GptSpareKeys(
    @SerializedName("key1") val key1: String,
    @SerializedName("key2") val key2: String,
    @SerializedName("key3") val key3: String,
) {
    /** The keys that are set, in order. */
    fun keys(): List<String> = listOf(key1, key2, key3).filter { !it.isNullOrBlank() }
}
