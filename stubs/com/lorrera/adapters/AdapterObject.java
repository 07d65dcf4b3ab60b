// Stand-in for the Lorrera SDK (com.lorrera): base of the mediation adapters.
package com.lorrera.adapters;

import com.lorrera.manager.MediationAdListener;

public abstract class AdapterObject {
    /** The ad type as a number (200/202 banners, 300 interstitial, 400 rewarded); 0 until an adapter sets it. */
    protected int mAdType = 0;
    protected final String mName;
    protected final String mAuthCode;
    protected final String mAdapterUnitId;
    protected final String mAdTypeName;
    protected final String mConfig;
    protected final boolean mJsonCreateAd;
    protected final boolean mIsTestMode;
    protected String mRequestType;
    protected boolean mDestroyed;

    protected AdapterObject(String name, String authCode, String unitId, String adType, String config,
            boolean jsonCreateAd, boolean isTestMode) {
        mName = name;
        mAuthCode = authCode;
        mAdapterUnitId = unitId;
        mAdTypeName = adType;
        mConfig = config;
        mJsonCreateAd = jsonCreateAd;
        mIsTestMode = isTestMode;
    }

    public String getName() {
        return mName;
    }

    public abstract Object getAdView();

    public abstract boolean isLoaded();

    /** Shows a loaded full-screen ad; false when there is nothing to show. */
    public abstract boolean show();

    public abstract void setAdListner(MediationAdListener listener);

    /** Starts a load of the given request type (BANNER_320x50, INTERSTITIAL, REWARD_VIDEO, NATIVE_AD, ...). */
    public void load(String requestType) {
        mRequestType = requestType;
        mDestroyed = false;
    }

    public void onResume() {}

    public void onPause() {}

    public void destroy() {
        mDestroyed = true;
    }
}
