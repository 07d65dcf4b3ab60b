package lib.page.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.provider.Settings
import java.util.Locale
import lib.page.core.util.FirebaseOpenAdConfig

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

    /** Hanja cards get their hanja tools only in a hanja edition of the app. */
    open val isHanjaEnabled: Boolean
        get() = packageName.contains("hanja")

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(this)
    }

    /** A stable id of this install, for the ad networks that ask for a user id. */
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
        listener.onShowAdComplete()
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
