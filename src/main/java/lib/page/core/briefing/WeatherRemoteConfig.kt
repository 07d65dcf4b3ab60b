package lib.page.core.briefing

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The Remote Config the briefing reads its settings (news_configs) from. */
object WeatherRemoteConfig {
    fun getRemoteConfig(context: Context): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
}
