package lib.wordbit.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lib.page.core.BaseApplication
import lib.page.core.util.CLog

/**
 * Reads texts aloud with Android's TextToSpeech in the app's language. Text asked for before the
 * engine is ready is read once it is.
 */
object TtsMediator {
    private var tts: TextToSpeech? = null
    private var ready = false
    private var pending: String? = null

    /** Starts the engine (on the main thread, where TextToSpeech reports back). */
    suspend fun initialize(context: Context) = withContext(Dispatchers.Main) {
        tts?.shutdown()
        ready = false
        val appContext = context.applicationContext
        tts = TextToSpeech(appContext) { status ->
            ready = status == TextToSpeech.SUCCESS
            CLog.d("TtsMediator", "init status $status")
            if (ready) {
                tts?.language = Locale(BaseApplication.languageCode)
                pending?.let { speak(it) }
                pending = null
            }
        }
    }

    /** Reads [text] aloud, replacing what is being read. */
    fun speak(text: String) {
        val engine = tts
        if (engine == null || !ready) {
            pending = text
            return
        }
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "wordbit_tts")
    }
}
