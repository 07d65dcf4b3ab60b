/*
 * Forms the base of one rectangle ad unit, tracking its view, parent layout and a completed flag.
 * After attach3 registers with EventBus and stores the activity, attach records the parent and
 * reports the request to the activity's controller. handleLoad and handleFailure are the two
 * completion paths, and completed lets only the first one act. A load shows the view, registers it
 * with the controller and broadcasts a pause event, so the other ads on the same activity class
 * tear themselves down. A failure tears this ad down and asks the controller for the next ad. A
 * page pause removes every ad bound to that exact activity instance.
 */
package lib.page.core.ad.rectangle

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import lib.page.core.BaseActivity2
import lib.page.core.BaseApplication2
import lib.page.core.ad.BannerManager
import lib.page.core.ad.CheckNewADCMS
import lib.page.core.connection.AdData
import lib.page.core.events.RectAdPauseEvent
import lib.page.core.events.RectPagePauseEvent
import lib.page.core.util.CLog
import lib.page.core.util.EventLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base class for one rectangle ad unit. attach3 must run before anything else, because activity
 * is lateinit and notifyRequested, handleLoad, handleFailure and both pause handlers read it.
 */
abstract class AbstractRectAd(unit: String, model : AdData.KeysetModel) {
    /**
     * Set in attach3 and sent with error events as APP_VERSION.
     */
    var appVersion: String? = null
    /**
     * Event names are a prefix plus unitId, plus "_na" when CheckNewADCMS.enabled; for example
     * "loaded_ad_" with unit "x" gives "loaded_ad_x" or "loaded_ad_x_na".
     */
    val logTag: String = "JDOE_RECT_AD"
    val requestEventPrefix: String = "request_ad_"
    val loadedEventPrefix: String = "loaded_ad_"
    val errorEventPrefix: String = "error_ad_"
    val timeoutEventPrefix: String = "timeout_ad_"
    val clickEventPrefix: String = "onclick_ad_"

    lateinit var activity: BaseActivity2
    val idHandler: RectAdIdHandler = RectAdIdHandler.getInstance()
    val unitId: String = unit
    val keysetModel: AdData.KeysetModel = model
    val keySet : HashMap<String, String> = model.keySet

    /**
     * Set by the first call to handleLoad, handleFailure or hideAd, after which handleLoad and
     * handleFailure do nothing.
     */
    var completed: Boolean = false
    var adView: View? = null
    var parentLayout: ViewGroup? = null

    var isShown: Boolean = false
    var adTitle:String? = null

    /**
     * Fills the parent and is aligned to its bottom; the rule takes effect when the parent is a
     * RelativeLayout, and a null parent is ignored.
     */
    fun addViewToBottom(parent: ViewGroup?, addView: View) {
        if (parent != null) {
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            CLog.e(logTag, "GROUP :: " + parent + " VIEW :: " + addView + " :: " + layoutParams);

            parent.addView(addView, layoutParams);
        }
    }

    /**
     * Wraps the content and centers it in the parent; a null parent is ignored.
     */
    fun addViewToCenter(parent: ViewGroup?, addView: View) {
        if (parent != null) {
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            parent.addView(addView, layoutParams);
        }
    }

    /**
     * Abstract methods
     */
    abstract fun destroyAd()

    /**
     * Entry point for external layout.
     */
    open fun attach(parentLayout: ViewGroup?) : View? {
        // attach3 must already have run, because notifyRequested reads the activity's controller.
        this.parentLayout = parentLayout
        notifyRequested();

        return null;
    }

    /**
     * Get string resource from lib and app module
     */
    fun getStringResource(key: String) : String? {
        // A non-empty keyset value wins; otherwise the key must exist as a string resource in the
        // app package.
        var stringValue = keySet[key] ?: ""
        if (stringValue.isEmpty()) {
            val resId = BaseApplication2.getContext().resources.getIdentifier("@string/$key", "string", BaseApplication2.getContext().packageName)
            stringValue = BaseApplication2.getContext().getString(resId);
        }

        return stringValue;
    }

    /**
     * Get application version name
     */
    fun getAppVersionName() : String {
        val context = BaseApplication2.getContext();
        var versionName = "";
        try {
            // Failure to find the package leaves ""; a null versionName becomes the text "null"
            // through concatenation.
            versionName = "" + context.packageManager.getPackageInfo(context.packageName, 0).versionName;
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName;
    }

    /**
     * Initial process with owner activity.
     */
    open fun attach3(activity: BaseActivity2) : AbstractRectAd {
        // Both @Subscribe handlers stay active until one of the pause handlers unregisters this
        // ad.
        EventBus.getDefault().register(this);

        this.activity = activity;
        appVersion = getAppVersionName()

        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseEvent(event: RectAdPauseEvent) {
        CLog.d(logTag, "onPauseEvent!! :: " + unitId + " :: " + activity.javaClass.simpleName + "_" + event.ad);
        try {
            // Matches on the activity class name rather than the instance. A null ad (the failure
            // path) tears down this ad, while a loaded ad spares only itself.
            if (activity.javaClass.simpleName == event.activity.javaClass.simpleName
                    && (event.ad == null || event.ad !== this)) {
                hideAd()
                destroyAd()
                EventBus.getDefault().unregister(this)

                // The view is detached only when both adView and parentLayout are set.
                adView?.let {
                    parentLayout?.let {
                        it.removeView(adView)

                        adView = null
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    fun onAdClicked3() {
        CLog.d(logTag, adTitle + " onClick!!")

        // Event Log
        logEvent(clickEventPrefix)
    }

    fun notifyRequested() {
        CLog.d(logTag, unitId + " onRequest!!");

        // Requires a controller on the activity; the !! throws when it is null.
        val controller = activity.rectAdController!!;
        controller.setStatus(unitId, BannerManager.getStatusRequest());

        // Event Log
        logEvent(requestEventPrefix);
    }

    open fun  hideAd() {
        // Marking completed makes any later load or failure callback a no-op.
        completed = true
        adView?.let {
            it.visibility = View.GONE;
        }
    }

    fun logEvent(event : String) {
        // Events are sent only when BannerManager debug logging is enabled.
        if (BannerManager.isDebugEnabled()) {
            val bundle = Bundle();
            bundle.putString("PACKAGE", BaseApplication2.getContext().packageName)
            EventLogger.sendEventLog(event + unitId + (if (CheckNewADCMS.enabled) "_na" else ""), bundle);
        }
    }

    fun logErrorEvent(event : String, errorMsg:String) {
        if (BannerManager.isDebugEnabled()) {
            val bundle = Bundle();
            bundle.putString("PACKAGE", BaseApplication2.getContext().packageName)
            bundle.putString("APP_VERSION", appVersion)
            bundle.putString("ERROR_MSG", errorMsg)
            EventLogger.sendEventLog(event + unitId + (if (CheckNewADCMS.enabled) "_na" else ""), bundle);
        }
    }

    fun handleLoad() {
        if (!completed) {
            // completed is set even when adView is null, in which case nothing else happens.
            completed = true;

            CLog.d(logTag, unitId + " onLoad!!");
            try {
                adView?.let {
                    it.visibility = View.VISIBLE

                    val controller = activity.rectAdController;
                    controller?.let {
                        it.setLoadedAd(this);

                        // CALL PAUSE EVENT
                        val ad = this;
                        // Posting defers the loaded and pause events until after setStatus and
                        // logEvent below have run.
                        Handler(Looper.getMainLooper()).post {
                            postAdLoadedEvent(ad);
                        };

                        // Set status
                        it.setStatus(unitId, BannerManager.getStatusShown());

                        // Event Log
                        logEvent(loadedEventPrefix);
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Event pipeline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseEvent(event: RectPagePauseEvent) {
        // Unlike the RectAdPauseEvent handler, this one matches the exact activity instance.
        if (activity != null && event.activity === activity) {
            hideAd()

            CLog.d(logTag, "PagePauseEvent!! :: " + unitId + " :: " + activity?.javaClass?.simpleName)
            destroyAd()

            // Remove me!
            EventBus.getDefault().unregister(this);

            CLog.d("JDOE", "REMOVE :: " + adView + "=" + (adView != null && parentLayout != null))
            if (adView != null && parentLayout != null) {
                CLog.d("JDOE_AD", "onPauseEvent!! mAdView remove");

                parentLayout?.removeView(adView)
                adView = null
            }
        }
    }

    fun handleFailure(errMsg: String) {
        if (!completed) {
            completed = true

            CLog.d(logTag, "$unitId onFail!! :: $errMsg")

            // Log error message
            logErrorEvent(errorEventPrefix, errMsg)

            // Call failed event.
            val activity = activity
            // The controller is read before the events below are posted.
            val controller = activity.rectAdController;

            // Initialize ad loaded event
            EventBus.getDefault().post(RectAdManager.RectAdLoadedEvent(null));
            // A direct call rather than a post, so only this instance handles it: a null ad on its
            // own activity class hides, destroys, unregisters and detaches this ad.
            onPauseEvent(RectAdPauseEvent(activity, null));

            controller?.let {
                it.setStatus(unitId, BannerManager.getStatusFailed());
                // The failed status is recorded first, and then the controller moves on to its
                // next ad.
                activity.rectAdController!!.loadNextAd();
            }
        }
    }

    companion object {
        /**
         * Pause other ads
         */
        fun postAdLoadedEvent(ad: AbstractRectAd) {
            // The loaded event goes out first; then the pause event carries this ad, so every
            // other registered ad on the same activity class tears down.
            EventBus.getDefault().post(RectAdManager.RectAdLoadedEvent(ad));

            // Pause other rectangle ad
            EventBus.getDefault().post(RectAdPauseEvent(ad.activity, ad));
        }
    }
}
