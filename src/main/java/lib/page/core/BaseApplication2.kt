package lib.page.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAd
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import java.util.Locale
import lib.page.core.events.AppOpenAdEvent
import lib.page.core.util.FirebaseOpenAdConfig
import org.greenrobot.eventbus.EventBus

/**
 * The application base of the library: it keeps the application context, the activity in front,
 * and the main (launcher) activity, for code that has no context of its own.
 */
open class BaseApplication2 : Application(), Application.ActivityLifecycleCallbacks {

    /** Called back when an app-open ad was shown and closed, or could not be shown. */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    /** The id the ad networks are given for this app (its package name). */
    val appId: String
        get() = packageName

    /** This app's cards are hanja cards, so they get their hanja tools. */
    open val isHanjaEnabled: Boolean
        get() = true

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(this)
    }

    /**
     * A stable id of this install, for the ad networks that ask for a user id. (The framework's
     * hidden ContextWrapper.getUserId(): Int is visible in the android-all jar this builds against.)
     */
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun getUserId(): String =
        Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: packageName

    /** Stores the app's language code, from which the app's locale is made. */
    fun setLanguageCode(code: String) {
        BaseApplication.languageCode = code
        BaseApplication.defaultLocale = Locale(code)
    }

    /**
     * Shows the app-open ad of the given units over [activity]; the listener is called once the ad
     * has closed or could not be shown.
     */
    open fun showAppOpenAd(
        activity: Activity,
        listener: OnShowAdCompleteListener,
        multiUnit: FirebaseOpenAdConfig.MultiUnit?
    ) {
        val units = multiUnit?.list.orEmpty().filter { it.isShow }.mapNotNull { it.keySet["ad_unit_id"] }
        showAppOpenAd(activity, listener, units, 0)
    }

    /** Loads the units in turn until one fills, shows it, and calls the listener once it has closed. */
    private fun showAppOpenAd(activity: Activity, listener: OnShowAdCompleteListener, units: List<String>, index: Int) {
        if (index >= units.size) {
            EventBus.getDefault().post(AppOpenAdEvent("", 4))
            listener.onShowAdComplete()
            return
        }
        AppOpenAd.load(AdRequest.Builder(units[index]).build(), object : AdLoadCallback<AppOpenAd> {
            override fun onAdLoaded(ad: AppOpenAd) {
                ad.setAdEventCallback(object : AppOpenAdEventCallback {
                    override fun onAdDismissedFullScreenContent() {
                        ad.destroy()
                        listener.onShowAdComplete()
                    }

                    override fun onAdFailedToShowFullScreenContent(fullScreenContentError: FullScreenContentError) {
                        ad.destroy()
                        showAppOpenAd(activity, listener, units, index + 1)
                    }
                })
                ad.show(activity)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                showAppOpenAd(activity, listener, units, index + 1)
            }
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
        if (activity.javaClass == mainClassOrNull()) mainActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity === activity) currentActivity = null
        if (mainActivity === activity) mainActivity = null
    }

    private fun mainClassOrNull(): Class<*>? = runCatching {
        Class.forName(packageManager.getLaunchIntentForPackage(packageName)!!.component!!.className)
    }.getOrNull()

    companion object {
        private var instance: BaseApplication2? = null
        private var currentActivity: Activity? = null
        private var mainActivity: Activity? = null

        /** Whether the app writes the study history; set from Remote Config. */
        @JvmStatic
        var flagWriteHistory: Boolean = true

        /** Default of the "compatible with Android Go" switch that Remote Config may change. */
        @JvmStatic
        var compatibleAndroidGo: Boolean = false

        @JvmStatic
        fun getInstance(): BaseApplication2 = instance!!

        @JvmStatic
        fun getAppContext(): Context = instance!!.applicationContext

        @JvmStatic
        fun getContext(): Context = instance!!.applicationContext

        @JvmStatic
        fun getCurrentActivity(): Activity? = currentActivity

        @JvmStatic
        fun getMainActivity(): Activity? = mainActivity

        /** The launcher activity's class, which brings the user back to the main screen. */
        @JvmStatic
        fun getMainClass(): Class<*> = instance!!.mainClassOrNull()!!

        /** The activity in front, for ad modules that need an Activity as their context. */
        @JvmStatic
        fun fetchC(): Context? = currentActivity
    }
}
