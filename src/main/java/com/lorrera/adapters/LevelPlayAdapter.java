/*
 * Adapts the LevelPlay mediation SDK to the app's AdapterObject contract, covering banner,
 * interstitial and rewarded formats. The static initSDK starts SDK initialization once and records
 * its progress in flags shared by every adapter instance. load waits for that initialization by
 * re-posting itself to the main thread, then builds the format-specific LevelPlay object and
 * forwards its callbacks to the MediationAdListener set through setAdListner. show, isLoaded and
 * the lifecycle methods then act on whichever ad object the last load created.
 */
package com.lorrera.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.sdk.CommonUtils;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class LevelPlayAdapter extends AdapterObject {

    /**
     * Static, so one initSDK call serves every adapter; set true only by the SDK's success
     * callback.
     */
    private static boolean isInitialized = false;
    /**
     * True from just before LevelPlay.init until either init callback fires; load keeps deferring
     * while it is set.
     */
    private static boolean isInInitialize = false;
    private static String appKey = "";
    private final String mUnitId;
    private final Context mContext;
    /**
     * Per-instance count of load attempts made while waiting for initialization; load resets it to
     * zero on dispatch or after giving up.
     */
    private final AtomicInteger RetryCount = new AtomicInteger(0);
    private LevelPlayBannerAdView mAdView = null;
    private LevelPlayInterstitialAd mInterstitialAd;
    private LevelPlayRewardedAd mRewardedAd;
    private final String mScriptNo;

    private MediationAdListener mediationAdListener;

    public LevelPlayAdapter(
            Context context,
            String name,
            String authCode,
            String unitId,
            String adType,
            String config,
            boolean jsonCreateAd,
            boolean isTestMode,
            String scriptNo) {
        // The constructor maps the adType string to a numeric code that isLoaded and show compare
        // against: "INTERSTITIAL" gives 300 and "REWARD_VIDEO" gives 400. Both banner strings
        // share 200, and "BANNER_300x250" gives 202. For any other string the method returns
        // early, so mAdType keeps whatever value the base constructor left.
        super(name, authCode, unitId, adType, null, jsonCreateAd, isTestMode);
        this.mUnitId = unitId;
        this.mContext = context;
        this.mScriptNo = scriptNo;
        int tempType;
        switch (adType) {
            case "BANNER_320x50":
            case "BANNER_320x100":
                tempType = 200;
                break;
            case "BANNER_300x250":
                tempType = 202;
                break;
            case "REWARD_VIDEO":
                tempType = 400;
                break;
            case "INTERSTITIAL":
                tempType = 300;
                break;
            default:
                return;
        }
        mAdType = tempType;
    }

    /**
     * Stores the key, marks initialization as in progress, then starts LevelPlay.init; the
     * listener clears the in-progress flag on both outcomes, so waiting loads can see the result.
     */
    public static void initSDK(Context context, String key) {
        appKey = key;
        LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appKey).build();
        // Set before init is called so a load issued right after this method defers instead of
        // failing.
        isInInitialize = true;
        Arrays.asList(LevelPlay.AdFormat.BANNER, LevelPlay.AdFormat.INTERSTITIAL, LevelPlay.AdFormat.REWARDED);
        LevelPlay.init(context, initRequest, new LevelPlayInitListener() {
            @Override
            public void onInitFailed(LevelPlayInitError error) {
                isInitialized = false;
                isInInitialize = false;
                LogPrint.d("[LevelPlayAdapter] init fail with -----\n" + error.getErrorMessage());
            }

            @Override
            public void onInitSuccess(LevelPlayConfiguration configuration) {
                isInitialized = true;
                isInInitialize = false;
                LogPrint.d("[LevelPlayAdapter] init success\n");
            }
        });
    }

    @Override
    public Object getAdView() {
        // Only banner loads assign this field, so the method returns null for the other formats
        // and before the first banner load.
        return mAdView;
    }

    @Override
    public boolean isLoaded() {
        // Readiness is taken from the SDK object of the configured format; banners have no ready
        // state here and always report false.
        if (mAdType == 300) {
            return (mInterstitialAd != null && mInterstitialAd.isAdReady());
        } else if (mAdType == 400) {
            return (mRewardedAd != null && mRewardedAd.isAdReady());
        }
        return false;
    }

    @Override
    public boolean show() {
        // Full-screen ads are shown only when the matching object exists and the SDK reports it
        // ready; otherwise show returns false without side effects.
        if (mAdType == 300 && (mInterstitialAd != null && mInterstitialAd.isAdReady())) {
            if (mInterstitialAd != null) {
                // The stored Context is cast to Activity, so constructing a full-screen adapter
                // with a non-Activity context makes this throw ClassCastException.
                mInterstitialAd.showAd((Activity) mContext);
            } else {
                return false;
            }
        } else if (mAdType == 400 && mRewardedAd != null && mRewardedAd.isAdReady()) {
            mRewardedAd.showAd((Activity) mContext);
        } else {
            return false;
        }
        // The impression is reported as soon as showAd is called, not from the onAdDisplayed
        // callback.
        CommonUtils.sendAdSDKImpression(mContext, mScriptNo, "UNITYLPL");
        return true;
    }

    @Override
    public void setAdListner(MediationAdListener listener) {
        this.mediationAdListener = listener;
    }

    @Override
    public void load(String requestType) {
        // Every attempt, including each delayed retry, runs the base class load first.
        super.load(requestType);
        // Worked example: while initialization is pending, calls 1 through 10 each re-post after
        // 500 ms, and the 11th call sees 11 and fails, so a load gives up after about five
        // seconds.
        int retryCount = RetryCount.incrementAndGet();

        // This limit is also what ends the wait after an init failure, because the failure
        // callback clears both flags and such loads fall through to the retry branch below.
        if (retryCount > 10) {
            RetryCount.set(0);
            if (mediationAdListener != null) {
                mediationAdListener.onAdFailedToLoad("LevelPlay SDK 초기화 실패");
            }
            return;
        }

        if (isInInitialize || isInitialized) {
            if (!isInInitialize) {
                // Initialization has finished successfully, so the counter is cleared for the next
                // load on this instance.
                RetryCount.set(0);
                if (!isInitialized) {
                    if (mediationAdListener != null) {
                        mediationAdListener.onAdFailedToLoad("LevelPlay SDK 초기화 실패");
                    }
                } else {
                    // Native and "ENDING" requests are rejected with a fixed message instead of
                    // being sent to the SDK.
                    if (TextUtils.equals(requestType, "NATIVE_AD")) {
                        if (mediationAdListener != null) {
                            mediationAdListener.onAdFailedToLoad("해당 DSP에서는 지원하지 않는 기능 입니다.");
                        }
                    } else if (TextUtils.equals(requestType, "INTERSTITIAL") || TextUtils.equals(requestType, "INTERSTITIAL_POPUP")) {
                        // A new interstitial object replaces any earlier one on each load, so
                        // isLoaded and show only ever see the latest request.
                        mInterstitialAd = new LevelPlayInterstitialAd(mUnitId);
                        mInterstitialAd.setListener(new LevelPlayInterstitialAdListener() {
                            @Override
                            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                                if(mediationAdListener != null) {
                                    mediationAdListener.onAdLoaded();
                                }
                            }

                            @Override
                            public void onAdLoadFailed(LevelPlayAdError error) {
                                if (mediationAdListener != null) {
                                    mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
                                }
                            }

                            @Override
                            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                                if (mediationAdListener != null) {
                                    mediationAdListener.onAdDisplayed();
                                }
                            }

                            @Override
                            public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
                                if (mediationAdListener != null) {
                                    mediationAdListener.onAdFailedToOpen(error.getErrorMessage(), getName());
                                }
                            }

                            // Ad info updates carry nothing the mediation listener needs, so they
                            // are ignored.
                            @Override
                            public void onAdInfoChanged(LevelPlayAdInfo adInfo) {

                            }

                            @Override
                            public void onAdClosed(LevelPlayAdInfo adInfo) {
                                if (mediationAdListener != null) {
                                    mediationAdListener.onAdClosed();
                                }
                            }

                            @Override
                            public void onAdClicked(LevelPlayAdInfo adInfo) {
                                if (mediationAdListener != null) {
                                    mediationAdListener.onAdClicked();
                                }
                            }
                        });
                        mInterstitialAd.loadAd();
                    } else if (TextUtils.equals(requestType, "REWARD_VIDEO")) {
                        loadRewardAd();
                    } else if (TextUtils.equals(requestType, "ENDING")) {
                        if (mediationAdListener != null) {
                            mediationAdListener.onAdFailedToLoad("해당 DSP에서는 지원하지 않는 기능 입니다.");
                        }
                    } else {
                        // The banner size is chosen from the request string: "BANNER_300x250"
                        // gives MEDIUM_RECTANGLE, "BANNER_320x100" gives LARGE, and any other
                        // string, including "BANNER_320x50", gives the standard BANNER size.
                        LevelPlayBannerAdView.Config config;
                        if (TextUtils.equals(requestType, "BANNER_300x250")) {
                            config = new LevelPlayBannerAdView.Config.Builder()
                                    .setAdSize(LevelPlayAdSize.MEDIUM_RECTANGLE)
                                    .build();
                        } else if (TextUtils.equals(requestType, "BANNER_320x100")) {
                            config = new LevelPlayBannerAdView.Config.Builder()
                                    .setAdSize(LevelPlayAdSize.LARGE)
                                    .build();
                        } else {
                            config = new LevelPlayBannerAdView.Config.Builder()
                                    .setAdSize(LevelPlayAdSize.BANNER)
                                    .build();
                        }
                        // The previous banner view is destroyed before it is replaced, so repeated
                        // loads do not leave an old view and its listener running.
                        if (mAdView != null) {
                            mAdView.destroy();
                        }
                        mAdView = new LevelPlayBannerAdView(mContext, mUnitId, config);
                        mAdView.setBannerListener(new LevelPlayBannerAdViewListener() {
                            @Override
                            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                                if (mediationAdListener != null) {
                                    mediationAdListener.onAdLoaded();
                                }
                                // For banners the impression is reported when the ad loads,
                                // because the host places the view from getAdView rather than
                                // calling show.
                                CommonUtils.sendAdSDKImpression(mContext, mScriptNo, "UNITYLPL");
                            }

                            @Override
                            public void onAdLoadFailed(LevelPlayAdError error) {
                                if (mediationAdListener != null) {
                                    mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
                                }
                            }

                            @Override
                            public void onAdClicked(LevelPlayAdInfo adInfo) {
                                if (mediationAdListener != null) {
                                    mediationAdListener.onAdClicked();
                                }
                            }
                        });
                        mAdView.loadAd();
                    }
                }
            } else {
                // Initialization is still running; the same request is retried on the main looper
                // after 500 ms.
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> load(requestType),
                        500
                );
            }
        } else {
            // Initialization has not been started or has failed; the request is retried the same
            // way until the attempt limit is reached.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> load(requestType),
                    500
            );
        }
    }

    /**
     * Creates a fresh rewarded object for the unit, wires its callbacks to the mediation listener
     * and starts the load; show and isLoaded read the object stored here.
     */
    private void loadRewardAd() {
        LogPrint.d("loadRewardAd : " + mUnitId);
        mRewardedAd = new LevelPlayRewardedAd(mUnitId);
        mRewardedAd.setListener(new LevelPlayRewardedAdListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo adInfo) {
                LogPrint.d("onAdLoaded");
                if(mediationAdListener != null) {
                    mediationAdListener.onAdLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError error) {
                LogPrint.d("onAdLoadFailed");
                if(mediationAdListener != null) {
                    mediationAdListener.onAdFailedToLoad(error.getErrorMessage());
                }
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                if(mediationAdListener != null) {
                    mediationAdListener.onAdDisplayed();
                }
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
                if(mediationAdListener != null) {
                    mediationAdListener.onAdFailedToOpen(error.getErrorMessage(), getName());
                }
            }

            @Override
            public void onAdClosed(LevelPlayAdInfo adInfo) {
                if(mediationAdListener != null) {
                    mediationAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(LevelPlayAdInfo adInfo) {
                if(mediationAdListener != null) {
                    mediationAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
                if(mediationAdListener != null) {
                    mediationAdListener.onAdComplete();
                }
            }
        });
        mRewardedAd.loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the banner view auto-refreshes, so resume and pause leave the full-screen formats
        // untouched.
        if (mAdView != null) {
            mAdView.resumeAutoRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pauseAutoRefresh();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Destroys the banner view and drops the interstitial reference; an exception here is
        // logged and not rethrown, so teardown does not crash the caller.
        try {
            if (mAdView != null) {
                mAdView.destroy();
                mAdView = null;
            }
            mInterstitialAd = null;
        } catch (Exception e) {
            LogPrint.d("[UnityAdapter] " + e.getLocalizedMessage());
        }
    }
}
