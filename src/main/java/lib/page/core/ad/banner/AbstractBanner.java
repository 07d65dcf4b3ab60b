/*
 * Base class for one provider's banner, named by a key from the ad list and configured by its
 * keyset. After construction, init registers the banner on the EventBus and stores the activity;
 * attach2 then stores the container and logs a request while subclasses build and load the
 * provider view. Provider callbacks reach onAdLoaded2 and onAdFailed2, where the finished flag
 * lets only the first result drive the activity's BannerManager: a load shows the view, posts an
 * AdPauseEvent removing competing banners and schedules a refresh, and a failure removes this
 * banner and asks for the next.
 */
package lib.page.core.ad.banner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lib.page.core.BaseActivity2;
import lib.page.core.BaseApplication2;
import lib.page.core.ad.BannerIdHandler;
import lib.page.core.ad.BannerManager;
import lib.page.core.ad.CheckNewADCMS;
import lib.page.core.connection.AdData;
import lib.page.core.events.AdPauseEvent;
import lib.page.core.events.PagePauseEvent;
import lib.page.core.util.CLog;
import lib.page.core.util.EventLogger;
import lib.page.core.util.SampledEvent;
import lib.page.core.util.SampledEventRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractBanner {

    public BaseActivity2 activity;

    public String logTag = "DEVLOG_AD";
    public String appVersion;

    /**
     * Set by the first load or failure and by hideView; after that, further results only log
     * loaded2 or error2 events.
     */
    public boolean finished = false;
    public boolean closed = false;

    /**
     * Event names are a prefix plus the normalized banner key, with "_na" appended while
     * CheckNewADCMS is enabled; the S_ prefixes name events stored in SampledEventRepository
     * instead of being sent.
     */
    public String requestSampledPrefix = "S_req_ad_";
    public String requestPrefix = "request_ad_";
    public String loadedPrefix = "loaded_ad_";
    public String loaded2Prefix = "loaded2_ad_";
    public String sErrorPrefix = "S_err_ad_";
    public String errorPrefix = "error_ad_";
    public String sError2Prefix = "S_err2_ad_";
    public String error2Prefix = "error2_ad_";
    public String timeoutPrefix = "timeout_ad_";
    public String clickPrefix = "onclick_ad_";
    public String impressionPrefix = "imp_ad_";

    public String bannerKey;
    public AdData.KeysetModel keyset;

    public ViewGroup container = null;

    public boolean sdkInitialized = false;

    /**
     * Evaluated at construction, so creating a banner also creates the BannerIdHandler singleton
     * if it does not exist yet.
     */
    public BannerIdHandler idHandler = BannerIdHandler.getInstance();
    public View adView;

    /**
     * Raw map from the keyset; getLocalizedString casts its values to String, and its duration
     * entry feeds the refresh schedule.
     */
    public HashMap keyMap;

    public AbstractBanner(String key, AdData.KeysetModel keyset) {
        bannerKey = key;
        this.keyset = keyset;
        keyMap = keyset.getKeys();
    }

    /**
     * Subclasses override this and call super first; it delegates to attach, so banners that
     * override only attach still set the container and log the request.
     */
    public View attach2(ViewGroup view) {
        return attach(view);
    }

    /**
     * The older name of attach2, which the older banners override; attach2 runs it.
     */
    public View attach(ViewGroup view) {
        // onAdRequested uses the activity, so init must have run before a banner is attached.
        container = view;

        onAdRequested();

        return null;
    }

    /**
     * A child that still has a parent must be detached first, since ViewGroup.addView throws for
     * such a child; here the whole old parent is emptied, not only the child. Does nothing when
     * view is null.
     */
    public void addViewCentered(ViewGroup view, View child) {
        if (view != null) {
            ViewParent oldParent = child.getParent();
            if (oldParent != null && oldParent instanceof ViewGroup) {
                CLog.e("OldParent Exist");
                ((ViewGroup) oldParent).removeAllViews();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);

            view.addView(child, params);
        }
    }

    /**
     * Looks the key up in keyMap and falls back to the string resource of the same name. A missing
     * resource gives id 0, whose getString throws, and a non-String value throws
     * ClassCastException; both return "". For example, a keyset without adpopcorn_banner_key
     * yields the app's string resource of that name if one exists.
     */
    public String getLocalizedString(String key) {
        String result = "";
        try {
            result = (String) keyMap.get(key);

            // fall back to the string resource of the same name
            if(result == null || result.isEmpty()) {
                int resID = BaseApplication2.getContext().getResources().getIdentifier("@string/" + key , "string", BaseApplication2.getContext().getPackageName());
                result = BaseApplication2.getContext().getString(resID);
            }
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    /**
     * Same detaching rule as addViewCentered, but the child fills the parent and is aligned to its
     * bottom.
     */
    public void addViewAtBottom(ViewGroup view, View child) {
        if(view != null) {
            ViewParent oldParent = child.getParent();
            if(oldParent != null && oldParent instanceof ViewGroup) {
                CLog.e("Remove Views");
                ((ViewGroup) oldParent).removeAllViews();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            CLog.e("DEVLOG", "GROUP :: " + view + " VIEW :: " + child + " :: " + params);

            view.addView(child, params);
        }
    }

    public View getView() {
        return adView;
    }

    /**
     * Marking finished here also makes later callbacks from the hidden view count only as second
     * results.
     */
    public void hideView() {
        finished = true;

        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty hook for subclasses to stop their provider view; both pause handlers call it before
     * adView is cleared, so an override can still reach the view.
     */
    public void release() {
    }

    /**
     * Returns the package's versionName, sent as APP_VERSION in error logs, or an empty string if
     * the package is not found.
     */
    public String getAppVersion() {
        Context context = BaseApplication2.getContext();

        String version = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = version + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Registers this banner for AdPauseEvent and PagePauseEvent; EventBus throws when the same
     * object registers twice, so init runs once per banner.
     */
    public AbstractBanner init(BaseActivity2 activity) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        EventBus.getDefault().register(this);
        this.activity = activity;

        appVersion = getAppVersion();

        return this;
    }

    /**
     * True when this banner's key is the first entry of the shared list as last set by
     * BannerIdHandler; false on an empty list or any exception.
     */
    public boolean isFirstInRolling() {
        boolean result = false;
        try {
            List<String> adList = idHandler.adTypeList;

            if(adList != null && !adList.isEmpty()) {
                String key = idHandler.adTypeList.get(0);

                result = key.equals(bannerKey);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public abstract String getProviderName();

    // The older names of these members, still used by several banners
    public BaseActivity2 getMActivity() {
        return activity;
    }

    public boolean isInit() {
        return sdkInitialized;
    }

    public void setInit(boolean init) {
        sdkInitialized = init;
    }

    public String getAdKey(String key) {
        return getLocalizedString(key);
    }

    public void onAdLoaded() {
        onAdLoaded2();
    }

    public void onAdFailed(String errorMessage) {
        onAdFailed2(errorMessage);
    }

    public void onAdClicked() {
        onAdClicked2();
    }

    public void onAdImpression() {
        onAdImpression2();
    }

    /**
     * Runs on every attach, and needs activity.getAdController() to return a controller.
     */
    public void onAdRequested() {
        CLog.d(logTag, bannerKey + " onRequest!!");
        activity.getAdController().updateDebugInfo(bannerKey, BannerManager.Companion.getRequestStatus());
        logEvent(requestPrefix);
    }

    public void onAdLoaded2() {

        // Only the first result of an attach cycle updates the controller.
        if(finished == false) {
            finished = true;

            CLog.d(logTag, bannerKey + " onLoad!!");

            // Any exception while showing the view is swallowed, leaving finished set with no
            // loaded event logged; with no adView nothing is shown either.
            try {
                if(adView != null) {
                    // keep only this banner's view in the container
                    for(int i = container.getChildCount() - 1; i >= 0 ; i--) {
                        View v = container.getChildAt(i);
                        if(v != adView) {
                            container.removeView(v);
                        }
                    }

                    adView.setVisibility(View.VISIBLE);

                    BannerManager adController = activity.getAdController();
                    if(adController != null) {
                        adController.setCurrentBanner(this);
                        // Each registered banner of the same activity class other than this one
                        // hides, releases and unregisters on this event; this banner ignores it
                        // because the event names it.
                        EventBus.getDefault().post(new AdPauseEvent(activity, this));

                        adController.updateDebugInfo(bannerKey, BannerManager.Companion.getLoadedStatus());

                        // The keyset's duration value, or null when absent, goes with the provider
                        // name to resolveDuration to set the delay before the next refresh.
                        adController.scheduleRefresh(adController.resolveDuration(getProviderName(), (String) keyMap.get("duration")));
                        logEvent(loadedPrefix);
                    }
                }
            } catch (Exception e) {
            }
        } else {
            // A later load, such as a provider refreshing its own view, is only logged.
            logEvent(loaded2Prefix);
        }
    }

    public void onAdFailed2(String errorMessage) {
        if (finished == false) {
            finished = true;

            CLog.d(logTag, bannerKey + " onFail!! :: " + errorMessage);

            logError(errorPrefix, errorMessage);

            BannerManager adController = activity.getAdController();
            // Calling the pause handler directly with no banner makes this banner match its own
            // activity class and tear itself down before the next queued banner is requested.
            onPauseEvent(new AdPauseEvent(activity, null));

            if (adController != null) {
                adController.updateDebugInfo(bannerKey, BannerManager.Companion.getErrorStatus());
                activity.getAdController().loadNextIfQueued();
            }
        } else {
            // Failures after the first result are logged under error2 without touching the
            // controller.
            logError(error2Prefix, errorMessage);
        }
    }

    public void onAdClicked2() {
        CLog.d(logTag, getProviderName() + " onClick!!");
        logEvent(clickPrefix);
    }

    public void onAdImpression2() {
        logEvent(impressionPrefix);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseEvent(AdPauseEvent event) {
        // Activities are compared by simple class name, so an AdPauseEvent also removes banners of
        // another instance of the same activity class; a null banner in the event removes every
        // matching one, including the sender. Exceptions are recorded in Crashlytics.
        CLog.d("DEVLOG_AD", "onPauseEvent!! :: " + bannerKey + " :: " + activity.getClass().getSimpleName() + "_" + event.banner);

        try {
            if (activity.getClass().getSimpleName().equals(event.activity.getClass().getSimpleName())) {
                if (event.banner == null || event.banner != this) {
                    CLog.e("DEVLOG_AD", "remove!! :: " + bannerKey + " :: " + event.banner);

                    hideView();
                    release();
                    EventBus.getDefault().unregister(this);
                    if (adView != null && container != null) {
                        container.removeView(adView);
                        adView = null;
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Nothing is logged unless BannerManager enables logging. Example: key "Ad-Pop corn" becomes
     * "ad_popcorn", so requestPrefix gives "request_ad_ad_popcorn", or "request_ad_ad_popcorn_na"
     * while the new ad CMS is in use.
     */
    public void logEvent(String prefix2) {
        if (BannerManager.Companion.isLogEnabled()) {
            Context context = BaseApplication2.getContext();

            String eventString = bannerKey.replaceAll("-", "_");
            eventString = eventString.replaceAll(" ", "").toLowerCase(Locale.ENGLISH);

            Bundle params = new Bundle();
            params.putString("PACKAGE", context.getPackageName());
            String naString = "";
            if (CheckNewADCMS.isEnabled())
                naString = "_na";
            // request events of sampled packages are stored instead of sent
            if (SampledEventRepository.isSampleTargetPackage(context) && prefix2.equals(requestPrefix)) {
                SampledEventRepository repo = new SampledEventRepository(context);
                repo.insertSampledEvent(new SampledEvent(
                        0L,
                        requestSampledPrefix + eventString + naString,
                        System.currentTimeMillis(),
                        params
                ));
            } else
                EventLogger.sendEventLog(prefix2 + eventString + naString, params);
        }

    }

    /**
     * Adds APP_VERSION and ERROR_MSG to the event. In sampled packages every error is stored
     * rather than sent, with error_ad_ mapped to S_err_ad_ and error2_ad_ to S_err2_ad_; any other
     * prefix is stored unchanged.
     */
    public void logError(String prefix2, String errorMsg) {
        if (BannerManager.Companion.isLogEnabled()) {
            Context context = BaseApplication2.getContext();

            String eventString = bannerKey.replaceAll("-", "_");
            eventString = eventString.replaceAll(" ", "").toLowerCase(Locale.ENGLISH);

            Bundle params = new Bundle();
            params.putString("PACKAGE", context.getPackageName());
            params.putString("APP_VERSION", appVersion);
            params.putString("ERROR_MSG", errorMsg);

            if (SampledEventRepository.isSampleTargetPackage(context)) {
                if (prefix2.equals(errorPrefix))
                    prefix2 = sErrorPrefix;
                else if (prefix2.equals(error2Prefix))
                    prefix2 = sError2Prefix;
                SampledEventRepository repo = new SampledEventRepository(context);
                String naString = "";
                if (CheckNewADCMS.isEnabled())
                    naString = "_na";
                repo.insertSampledEvent(new SampledEvent(
                        0L,
                        prefix2 + eventString + naString,
                        System.currentTimeMillis(),
                        params
                ));
            }
            else {
                String naString = "";
                if (CheckNewADCMS.isEnabled())
                    naString = "_na";
                EventLogger.sendEventLog(prefix2 + eventString + naString, params);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseEvent(PagePauseEvent event) {
        // Unlike the AdPauseEvent handler, this one matches the exact activity instance, so only
        // the paused activity's banner is removed; nothing happens before init has set the
        // activity.
        if (activity != null) {
            if (event.activity == activity){
                hideView();
                release();
                EventBus.getDefault().unregister(this);
                if (adView != null && container != null) {
                    container.removeView(adView);
                    adView = null;
                }
            }
        }
    }
}
