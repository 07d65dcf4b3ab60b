// Stand-in for the Lorrera SDK (com.lorrera): runs the mediation order of a sort-list response through the stand-in's placeholder adapter.
package com.lorrera.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrera.StandInAd;
import com.lorrera.adapters.AdapterObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort-list data names the networks to try, in order, as
 * {"list": [{"adapterName": "...", "unitId": "...", "adType": "..."}, ...]}. Each is asked in turn
 * (onAdRequest); the first that loads is handed over (onLoadedAdData, onAdAdapter); one that fails
 * is reported (onAdFailedAdapterName) and the next is tried; when none is left onAdFailedToLoad
 * follows, and an empty list answers onAdAdapter(null). The stand-in serves every network with
 * its placeholder adapter, which fails when ads.fail names lorrera.
 */
public class MediationManager {
    private final Context context;
    private final JSONObject data;
    private final String adType;
    private final String bannerSize;
    private final ViewGroup adContainer;
    private final boolean isTestMode;

    public MediationManager(Context context, JSONObject data, String adType, String bannerSize, ViewGroup adContainer,
            boolean isTestMode) {
        this.context = context;
        this.data = data;
        this.adType = adType;
        this.bannerSize = bannerSize;
        this.adContainer = adContainer;
        this.isTestMode = isTestMode;
    }

    /** Runs on the main thread; see the class comment for the order of events. */
    public void LoadMediation(iMobonMediationCallback callback) {
        List<JSONObject> entries = new ArrayList<>();
        JSONArray list = data == null ? null : data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry != null) entries.add(entry);
        }
        StandInAd.post(() -> {
            if (entries.isEmpty()) callback.onAdAdapter(null);
            else tryEntry(entries, 0, callback);
        });
    }

    private String requestType(JSONObject entry) {
        String type = entry.optString("adType", "");
        if (!type.isEmpty()) return type;
        if ("TRANSITION".equals(adType) || "INTERSTITIAL".equals(adType)) return "INTERSTITIAL";
        if ("REWARD_VIDEO".equals(adType) || "NATIVE_AD".equals(adType) || "ENDING".equals(adType)) return adType;
        return bannerSize != null ? bannerSize : "BANNER_320x50";
    }

    private void tryEntry(List<JSONObject> entries, int index, iMobonMediationCallback callback) {
        if (index >= entries.size()) {
            callback.onAdFailedToLoad(null, "No fill");
            return;
        }
        JSONObject entry = entries.get(index);
        String name = entry.optString("adapterName", entry.optString("name", "LORRERA"));
        String requestType = requestType(entry);
        PlaceholderAdapter adapter = new PlaceholderAdapter(context, name, entry.optString("unitId", ""), requestType, isTestMode);
        adapter.setAdListner(new MediationAdListener() {
            @Override
            public void onAdLoaded() {
                callback.onLoadedAdData(data.toString(), adapter);
                callback.onAdAdapter(adapter);
            }

            @Override
            public void onAdFailedToLoad(String error) {
                LogPrint.d("[" + name + "] " + error);
                adapter.destroy();
                callback.onAdFailedAdapterName(name);
                tryEntry(entries, index + 1, callback);
            }

            @Override
            public void onAdDisplayed() {
                callback.onAdDisplayed();
                callback.onAdImpression();
            }

            @Override
            public void onAdFailedToOpen(String error, String adapterName) {
                callback.onAdFailedToOpen();
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onAdComplete() {
                callback.onAdComplete();
            }
        });
        callback.onAdRequest(name);
        adapter.load(requestType);
    }

    /** The stand-in's adapter: a placeholder view for banners and natives, a full-screen placeholder otherwise. */
    private static final class PlaceholderAdapter extends AdapterObject {
        private final Context context;
        private MediationAdListener listener;
        private View adView;
        private boolean loaded;

        PlaceholderAdapter(Context context, String name, String unitId, String adType, boolean isTestMode) {
            super(name, "", unitId, adType, null, false, isTestMode);
            this.context = context;
        }

        private boolean fullScreen() {
            return "INTERSTITIAL".equals(mRequestType) || "INTERSTITIAL_POPUP".equals(mRequestType)
                    || "REWARD_VIDEO".equals(mRequestType);
        }

        @Override
        public void load(String requestType) {
            super.load(requestType);
            mAdType = "REWARD_VIDEO".equals(requestType) ? 400 : fullScreen() ? 300 : "BANNER_300x250".equals(requestType) ? 202 : 200;
            StandInAd.post(() -> {
                if (mDestroyed) return;
                if (StandInAd.fails()) {
                    loaded = false;
                    if (listener != null) listener.onAdFailedToLoad("No fill");
                    return;
                }
                loaded = true;
                if (!fullScreen()) {
                    adView = StandInAd.view(context, StandInAd.LABEL + " (" + mName + ")", () -> {
                        if (listener != null) listener.onAdClicked();
                    });
                }
                if (listener != null) listener.onAdLoaded();
            });
        }

        @Override
        public Object getAdView() {
            return adView;
        }

        @Override
        public boolean isLoaded() {
            return loaded && !mDestroyed;
        }

        @Override
        public boolean show() {
            if (!isLoaded() || !fullScreen()) return false;
            boolean rewarded = mAdType == 400;
            boolean shown = StandInAd.showFullScreen(context,
                    () -> { if (listener != null) listener.onAdClicked(); },
                    () -> {
                        if (listener == null) return;
                        if (rewarded) listener.onAdComplete();
                        listener.onAdClosed();
                    });
            if (!shown) return false;
            loaded = false;
            StandInAd.post(() -> { if (listener != null) listener.onAdDisplayed(); });
            return true;
        }

        @Override
        public void setAdListner(MediationAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void destroy() {
            super.destroy();
            loaded = false;
            adView = null;
        }
    }
}
