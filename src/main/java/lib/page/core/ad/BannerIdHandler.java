/*
 * Keeps the process-wide list of banner keys that may run, in the order given by a comma-separated
 * list. The singleton loads a cached list from shared preferences, or builds one from string
 * resources, when it is first created. requestAdInfo fetches a fresh list from a URL chosen by
 * remote config and package name, caches it, rebuilds adTypeList and posts an AdRefreshEvent, with
 * fetchAdList as a retry without the country code. startRefreshTimer repeats requestAdInfo on a
 * background Timer, banners call isInAdList before starting, and both fetch methods set the static
 * CheckNewADCMS flag that banner logging reads.
 */
package lib.page.core.ad;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.page.core.BaseApplication;
import lib.page.core.BaseApplication2;
import lib.page.core.R;
import lib.page.core.SharedPreferenceManager;
import lib.page.core.connection.AdData;
import lib.page.core.connection.ConnectionUtil;
import lib.page.core.events.AdRefreshEvent;
import lib.page.core.util.CLog;
import lib.page.core.util.EventLogger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BannerIdHandler {
    /**
     * Created lazily by getInstance on first use; constructing it loads the cached or local ad
     * list at once.
     */
    public static BannerIdHandler instance;
    public static Context appContext;

    /**
     * Ordered keys from the latest comma-separated list; parseAdList and loadLocalAdList clear and
     * refill this same list object, so references held elsewhere, such as in
     * AbstractBanner.isFirstInRolling, see each change.
     */
    public List<String> adTypeList = new ArrayList<String>();


    public int adListIndex = 0;
    public Timer refreshTimer;

    /**
     * The whole list response; replaced by each accepted fetch and also written to shared
     * preferences, while reset changes only adTypeList and leaves this as it was.
     */
    public AdData adData = null;

    public BannerIdHandler() {
        appContext = BaseApplication2.getContext();

        loadAdInfo();
    }

    public static BannerIdHandler getInstance() {
        if (instance == null) {
            // The first call builds the instance, whose constructor reads shared preferences or
            // string resources before returning.
            instance = new BannerIdHandler();
        }

        return instance;
    }

    public void requestAdInfo(String adKey) {

        try {
            // fetchAndActivate runs asynchronously and its task is not awaited, so the getString
            // calls below read values activated by an earlier fetch, or defaults on a first run.
            final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            mFirebaseRemoteConfig.fetchAndActivate();

            // The remote country code is appended to the key: adKey "main" with country "kr"
            // requests key "mainkrv2".
            String lc = mFirebaseRemoteConfig.getString("locale_country");

            CLog.v("CMSLOG", "requestServerInfoNew " + adKey + lc + "v2");

            String adInfo = mFirebaseRemoteConfig.getString("ad_configure");

            String url = "https://api.adcms.example/wordbit2/api/adlist2?key="+ adKey + lc +"v2";

            // The URL path depends on the package name's dot-separated segments: "x.wordbit.app"
            // keeps wordbit2, "x.wordbit.game.y" switches to adCMS, "x.wordbit.other.y" keeps
            // wordbit2, and any package whose second segment is not wordbit uses adCMS. A name
            // without a dot throws here, and the outer catch falls back to fetchAdList.
            String[] pu = BaseApplication2.getContext().getPackageName().split("\\.");
            if (pu[1].equals("wordbit") && pu.length < 4){
                // wordbit keeps the default list url
            } else if (pu[1].equals("wordbit") && pu.length >= 4) {
                if (pu[2].equals("game")) {
                    url = "https://api.adcms.example/adCMS/api/adlist2?key="+ adKey + lc +"v2";
                }
            } else {
                url = "https://api.adcms.example/adCMS/api/adlist2?key="+ adKey + lc +"v2";
            }

            // "ad_cms_target" in the remote config overrides the list url; ◈ is replaced by the key
            String newUrl = "";
            // The flag is cleared before parsing, so a missing or unparsable target leaves the
            // default URL in use and logs is_using_old_ad_cms; banners read this flag to add "_na"
            // to their event names.
            CheckNewADCMS.setEnabled(false);
            try {
                JSONObject config = new JSONObject(adInfo);
                // optString gives an empty string when the field is absent, so the isBlank check
                // keeps the default URL in that case.
                newUrl = config.optString("ad_cms_target");
                newUrl = newUrl.replace("◈",adKey + lc + "v2");
                if (!newUrl.isBlank() ) {
                    CheckNewADCMS.setEnabled(true);
                    url = newUrl;
                }
            } catch (Exception e) {
                EventLogger.sendEventLog("err_new_adcms");
                // An unparsable ad_configure starts another remote-config fetch so a later call
                // can read a newer value; this call still uses the default URL.
                mFirebaseRemoteConfig.fetchAndActivate();
            }
            if (CheckNewADCMS.isEnabled())
                EventLogger.sendEventLog("is_using_new_ad_cms");
            else
                EventLogger.sendEventLog("is_using_old_ad_cms");

            // A failed request, an empty or missing list, or an exception while handling the
            // response all end in fetchAdList, which asks once more using the key without the
            // country code.
            ConnectionUtil.Companion.getService().getAdList(url).enqueue(new Callback<AdData>() {
                @Override
                public void onFailure(Call<AdData> call, Throwable t) {
                    fetchAdList(adKey);
                    t.printStackTrace();
                }

                @Override
                public void onResponse(Call<AdData> call, Response<AdData> response) {
                    try {
                        if (response.body() != null && !response.body().getAdList().isEmpty()) {
                            // A list is accepted only when the body has a non-empty adList; it is
                            // cached as JSON so the next process start reads it in loadAdInfo
                            // before any network call.
                            adData = response.body();

                            String json = new GsonBuilder().create().toJson(adData);
                            CLog.d("DEVLOG", "RECV AD!!");

                            SharedPreferenceManager.putString("KEY_AD_INFO", json);

                            parseAdList(adData.getAdList());

                            // Subscribers get the new AdData only after adTypeList has been
                            // rebuilt, so isInAdList already answers from the new list.
                            EventBus.getDefault().post(new AdRefreshEvent(adData));
                        } else {
                            fetchAdList(adKey);
                        }
                    } catch (Exception e) {
                        fetchAdList(adKey);
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });

        } catch (Exception e) {
            fetchAdList(adKey);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Returns the list last loaded from cache, resources or network.
     */
    public AdData getCurrentAd() {
        try {
            return adData;
        } catch (Exception e) {
            return null;
        }
    }

    public int getAdTypeCount() {
        return adTypeList.size();
    }

    /**
     * Called from the constructor, so adData and adTypeList are filled before getInstance returns.
     */
    public final void loadAdInfo() {
        String jsonString = SharedPreferenceManager.getString("KEY_AD_INFO", null);

        String TAG = "DEVLOG";
        CLog.d(TAG, "AD JSON :: \n" + jsonString);

        if(jsonString == null || jsonString.isEmpty()) {
            // no stored list yet: build it from the local resources
            String idList = BaseApplication2.getContext().getString(R.string.rolling_list_local);
            // The two resource lists are paired by index, the i-th id taking the i-th type, so the
            // type list must have at least as many entries as the id list.
            String[] ids = idList.split(",");

            String typeList = BaseApplication2.getContext().getString(R.string.rolling_list_type);
            String[] types = typeList.split(",");

            adData = new AdData();

            // The raw id string is stored as the list, so parseAdList below splits the same
            // comma-separated text.
            adData.setAdList(idList);
            adData.setKeysets(new HashMap<String, AdData.KeysetModel>());

            for (int i = 0; i < ids.length; i++) {
                String testid1 = ids[i];
                CLog.d(TAG, "ADD ADTYPE :: " + testid1);
                AdData.KeysetModel ad = new AdData.KeysetModel();
                ad.setType(types[i]);

                adData.getKeysets().put(testid1, ad);
            }

            parseAdList(adData.getAdList());

            return;
        }

        Gson gson = new GsonBuilder().create();
        // Gson rebuilds AdData from the JSON written by requestAdInfo or fetchAdList.
        adData = gson.fromJson(jsonString, AdData.class);

        parseAdList(adData.getAdList());

    }

    /**
     * False whenever the list is empty; otherwise an exact, case-sensitive match against one
     * entry.
     */
    public boolean isInAdList(String adType) {
        boolean result = false;

        if(getAdTypeCount() > 0) {
             result = adTypeList.contains(adType);
        }

        return result;
    }

    /** A banner's keyset is valid (its SDK may start) while its key is in the current list. */
    public boolean isValid(String adType) {
        return isInAdList(adType);
    }

    public boolean isEnabled(String adType) {
        return isInAdList(adType);
    }

    /**
     * Splits on commas with no trimming, and String.split drops trailing empty entries: "a,b,"
     * gives a and b, while "a, b" gives a and " b", which does not match "b".
     */
    public void parseAdList(String adList) {

        String[] adTypeString = adList.split(",");
        adTypeList.clear();
        for(String adType : adTypeString) {
            adTypeList.add(adType);
        }

    }

    /**
     * Fallback for requestAdInfo: the key has no country code, only the package's second segment
     * picks the path, and a failed or empty response is ignored, so the cached list stays in
     * effect and no further retry follows.
     */
    public final void fetchAdList(String adKey) {

        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate();

        String adInfo = mFirebaseRemoteConfig.getString("ad_configure");

        String url = "https://api.adcms.example/wordbit2/api/adlist2?key="+ adKey + "v2";

        String[] pu = BaseApplication2.getContext().getPackageName().split("\\.");
        if (!pu[1].equals("wordbit")) {
            url = "https://api.adcms.example/adCMS/api/adlist2?key="+ adKey + "v2";
        }

        // "ad_cms_target" in the remote config overrides the list url; ◈ is replaced by the key
        String newUrl = "";
        CheckNewADCMS.setEnabled(false);
        try {
            JSONObject config = new JSONObject(adInfo);
            newUrl = config.optString("ad_cms_target");
            // Here the placeholder gets the key without the country code, so "main" becomes
            // "mainv2".
            newUrl = newUrl.replace("◈",adKey + "v2");
            if (!newUrl.isBlank() ) {
                CheckNewADCMS.setEnabled(true);
                url = newUrl;
            }
        } catch (Exception e) {
            EventLogger.sendEventLog("err_new_adcms");
            mFirebaseRemoteConfig.fetchAndActivate();
        }
        if (CheckNewADCMS.isEnabled())
            EventLogger.sendEventLog("is_using_new_ad_cms");
        else
            EventLogger.sendEventLog("is_using_old_ad_cms");

        ConnectionUtil.Companion.getService().getAdList(url).enqueue(new Callback<AdData>() {
            @Override
            public void onFailure(Call<AdData> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<AdData> call, Response<AdData> response) {
                if(response.body() != null && !response.body().getAdList().isEmpty()) {
                    adData = response.body();

                    String json = new GsonBuilder().create().toJson(adData);
                    CLog.d("DEVLOG", "RECV AD!!");

                    SharedPreferenceManager.putString("KEY_AD_INFO", json);

                    parseAdList(adData.getAdList());

                    EventBus.getDefault().post(new AdRefreshEvent(adData));
                }
            }
        });
    }

    /**
     * The task runs on the Timer's own thread, first after 300 ms and then once per interval, each
     * time calling requestAdInfo.
     */
    public final void startRefreshTimer(String adKey) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                requestAdInfo(adKey);
            }
        };

        // "cms_update_term" is given in minutes
        int interval = SharedPreferenceManager.getInt("cms_update_term", 60);
        // The stored term is in minutes, so the default 60 gives 3,600,000 ms; multiplying by a
        // long avoids int overflow, and a term of zero or less makes schedule throw
        // IllegalArgumentException.
        long TIMER_INTERVAL = 60000L * interval;

        // Any timer already running is cancelled first, so only one Timer is held here and
        // cancelled by stopRefreshTimer.
        if (refreshTimer != null) refreshTimer.cancel();
        refreshTimer = new Timer();
        refreshTimer.schedule(task, 300, TIMER_INTERVAL);
    }

    /**
     * Does nothing when no timer runs.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) refreshTimer.cancel();

        // Clearing the field lets a later startRefreshTimer see that no timer is held.
        refreshTimer = null;
    }


    /**
     * Only the main process stores the key and starts refreshing; calls from any other process do
     * nothing.
     */
    public void startAdRefresh(String adKey) {
        if (BaseApplication.isMainProcess(BaseApplication2.getContext())) {
            SharedPreferenceManager.putString("KEY_APP_AD", adKey);

            startRefreshTimer(adKey);
        }
    }

    public void reset() {
        loadLocalAdList();
    }

    /**
     * Restores adTypeList from the local resource list and resets adListIndex to 0; adData and the
     * cached JSON stay as they were, so getCurrentAd can still return a fetched list. Returns the
     * shared list itself rather than a copy.
     */
    public final List<String> loadLocalAdList() {
        String listValues = appContext.getString(R.string.rolling_list_local);
        String[] adtypes = listValues.split(",");

        adTypeList.clear();
        for(String adtype : adtypes) {
            adTypeList.add(adtype);
        }

        adListIndex = 0;
        return adTypeList;
    }
}
