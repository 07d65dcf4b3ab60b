/*
 * Hosts the AI chat Compose screen inside a view-binding layout drawn edge to edge. It pads
 * fieldRoot by the system bar insets, shows a native ad under AI_AD_ACTION_KEY, and reads a banner
 * flag from remote config JSON.
 */
package lib.wordbit.aichatbot

import android.os.Bundle
import android.view.View

import androidx.compose.foundation.LocalIndication
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ripple
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.TextStyle
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import org.json.JSONObject

import lib.wordbit.AppManager
import lib.wordbit.LockScreenActivity2
import lib.wordbit.aichatbot.ui.AiChatScreen
import lib.wordbit.aichatbot.ui.defaultFontFamily
import lib.wordbit.databinding.ActivityAiBinding

class AiActivity : LockScreenActivity2() {

    private lateinit var binding: ActivityAiBinding

    /**
     * A null config becomes JSONObject(""), which throws and yields true; a missing key also
     * defaults to true, so the banner shows unless the flag is explicitly false.
     */
    fun isAiChatBannerEnabled(): Boolean {
        return try {
            val json = mFirebaseRemoteConfig?.getString("ad_configure")
            val obj = JSONObject(json ?: "")
            obj.optBoolean("ai_chat_show_banner", true)
        } catch (e: Throwable) {
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so content draws behind the system bars, which is why
        // fieldRoot pads itself below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        binding = ActivityAiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.adView.root.visibility = View.GONE
        // Once an ad has loaded, preloadAd is requested for the same key.
        showNativeAd(AI_AD_ACTION_KEY, showImmediately = true, onAdLoaded = {
            preloadAd(AI_AD_ACTION_KEY)
        })

        ViewCompat.setOnApplyWindowInsetsListener(binding.fieldRoot) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = insets.top, bottom = insets.bottom)
            // Returns the insets unconsumed so that children still receive them.
            windowInsets
        }

        binding.fieldContent.setContent {
            CompositionLocalProvider(
                LocalTextStyle provides TextStyle(fontFamily = defaultFontFamily()),
                LocalIndication provides ripple(),
            ) {
                AiChatScreen()
            }
        }

        // No padding is applied here, and the banner's children see zero system bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.fieldBanner) { view, windowInsets ->
            // consumes the system bar insets for the banner
            WindowInsetsCompat.Builder(windowInsets)
                .setInsets(
                    WindowInsetsCompat.Type.systemBars(),
                    Insets.NONE
                )
                .build()
        }
    }


    companion object {
        /**
         * Built once from the third dot-separated part of the package name: "x.y.z" gives
         * "chat_bot_z", while a null name or fewer parts gives "chat_bot_null".
         */
        private val FIRE_STORE_COLLECTION_NAME: String =
            "chat_bot_" + AppManager.getAppPackageName()?.split(".")?.getOrNull(2)

        const val AI_AD_ACTION_KEY = "gpt_consulting"

        fun getFireStoreCollectionName(): String {
            return FIRE_STORE_COLLECTION_NAME
        }
    }

}
