/*
 * Decides whether the AI chatbot should be offered: the bundled database asset must exist and the
 * Remote Config "ai_config" JSON must decode with chatEnable set to true.
 */
package lib.wordbit.aichatbot.util

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

fun isDatabaseExists(context: Context, path: String): Boolean {
    return context.isAssetExists(path)
}

/**
 * Splits the path at its last '/', so "databases/readonly_aichat.db" lists folder "databases" and
 * looks for "readonly_aichat.db". A path without '/' is searched in the asset root, and any
 * exception counts as absent.
 */
fun Context.isAssetExists(path: String): Boolean {
    return try {
        val am = assets
        val folder = path.substringBeforeLast('/', "")
        val name = path.substringAfterLast('/')
        am.list(folder)?.contains(name) == true
    } catch (e: Exception) {
        false
    }
}

suspend fun isAiChatbotImplemented(
    context: Context,
    path: String = "databases/readonly_aichat.db"
): Boolean {
    val extract = withContext(Dispatchers.IO) {
        isDatabaseExists(context, path)
    }
    val remoteConfig = Firebase.remoteConfig
    // Fetch failures are ignored, so the last activated values are decoded.
    runCatching { remoteConfig.fetchAndActivate().await() }

    val json = Json { ignoreUnknownKeys = true }

    val config = withContext(Dispatchers.IO) {
        runCatching {
            json.decodeFromString(AiConfig.serializer(), remoteConfig.getString("ai_config"))
        }.getOrNull()
    }

    return extract && config?.chatEnable == true
}
