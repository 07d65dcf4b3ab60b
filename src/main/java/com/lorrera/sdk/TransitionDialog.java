/*
 * Loads and shows a full-screen transition ad for one ad unit. load() asks a sort-list endpoint
 * for a mediation plan, hands the returned data to a MediationManager, and keeps whichever adapter
 * that manager reports as filled, so that isLoaded() and show() can use it. Results and user
 * events reach the app only through the listener given to setAdListener, so setUnitId and
 * setAdListener belong before load(), and show() relies on an earlier fill. The session id from
 * the sort-list reply is shared by the impression reports sent for the sort list, for each adapter
 * request and for each pass-back.
 */
package com.lorrera.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrera.LorreraSDK;
import com.lorrera.adapters.AdapterObject;
import com.lorrera.httpmodule.Call;
import com.lorrera.httpmodule.Callback;
import com.lorrera.httpmodule.MobonResponse;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationManager;
import com.lorrera.manager.MobonHttpService;
import com.lorrera.manager.Utils;
import com.lorrera.manager.iMobonMediationCallback;
import com.lorrera.sdk.api.common.MWCommonRequestInterface;
import com.lorrera.sdk.callback.iInterstitialCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TransitionDialog implements MWCommonRequestInterface {
    private Context mContext;
    /**
     * The listener may stay null; every path checks it before calling, so loading and showing then
     * happen without any notification.
     */
    private iInterstitialCallback mInterstitialAdCallback = null;
    /**
     * Sent as mediaScriptNo and in every impression report; it stays an empty string until
     * setUnitId is called.
     */
    private String mUnitId = "";
    /**
     * Set from the latest sort-list reply and read by the impression reports of that load.
     */
    private String mSessionId;
    /**
     * Replaced with a new manager on each successful sort-list reply.
     */
    private MediationManager mediationManager;
    /**
     * The adapter that mediation reported as filled; load() does not reset it, so an earlier
     * adapter stays until a later fill replaces it.
     */
    private AdapterObject mInterstitialAdapter;


    /**
     * The SDK is initialised with the given context before any load can run.
     */
    public TransitionDialog(Context context) {
        this.mContext = context;
        LorreraSDK.initSDK(mContext);
    }

    /**
     * False before any fill; once an adapter is kept, the adapter itself decides whether it still
     * counts as loaded.
     */
    public boolean isLoaded(){
        return mInterstitialAdapter != null && mInterstitialAdapter.isLoaded();
    }

    public void load() {
        // Without a network the listener is told once and the load ends without sending the
        // request below.
        if (!Utils.isConnectNetwork(mContext) && mInterstitialAdCallback != null) {
            LogPrint.d("Interstitial loadAd noConnectNetwork");
            mInterstitialAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
            return;
        }

        // Clears the previous session id so that an old value is not kept while the new sort-list
        // request is in flight.
        mSessionId = "";

        if (!Utils.isConnectNetwork(mContext) && mInterstitialAdCallback != null) {
            LogPrint.d("banner loadAd noConnectNetwork");
            mInterstitialAdCallback.onLoadedAdInfo(false, "noConnectNetwork");
        }

        // The query carries the unit id under mediaScriptNo and a fixed OS type; an empty unit id
        // is still sent.
        Map<String, String> params = new HashMap<>();
        params.put("mediaScriptNo", mUnitId);
        params.put("osType", "android");

        // The host comes from the system property when it is set and from the built-in default
        // otherwise, with the sort-list path appended; the reply is handled asynchronously by the
        // callback below.
        MobonHttpService.get(mContext, System.getProperty("lorrera.sortlist.host", "https://sele.mobwithad.com") + "/sortlist/v3/sdk", params


                )
                .enqueue(
                        new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A transport error with no reply at all reaches the listener as a
                                // failed load carrying the exception's message.
                                LogPrint.d("sendCallTime api error : " + e.getLocalizedMessage());
                                if (mInterstitialAdCallback != null)
                                    mInterstitialAdCallback.onLoadedAdInfo(
                                            false, e.getLocalizedMessage());
                            }

                            @Override
                            public void onResponse(Call call, MobonResponse response)
                                    {
                                // A non-2xx or bodiless response is reported to the listener as a
                                // failure.
                                if (!response.isSuccessful() || response.body() == null) {
                                    if (mInterstitialAdCallback != null)
                                        mInterstitialAdCallback.onLoadedAdInfo(false, "response error");
                                    return;
                                }

                                String responseBody = response.body().string();

                                try {
                                    JSONObject json =

                                            new JSONObject(
                                                    responseBody
                                            );

                                    // Only code "01" counts as success. Any other code, including
                                    // a missing one (optString then gives an empty string), fails
                                    // the load with the reply's message.
                                    if (!TextUtils.equals(json.optString("code"), "01")
                                    ) {
                                        if (mInterstitialAdCallback != null)
                                            mInterstitialAdCallback.onLoadedAdInfo(
                                                    false,
                                                    json.optString("message")
                                            );
                                        return;
                                    }

                                    // Stored before mediation starts, so the adapter-level reports
                                    // sent from the callbacks below carry this session id.
                                    mSessionId = json.optString("sessionId");
                                    // getJSONObject throws when data is missing or is not an
                                    // object; the catch at the bottom turns that into a failed
                                    // load.
                                    JSONObject data = json.getJSONObject("data");

                                    // Reports that the sort list arrived, using the product code
                                    // from the data object.
                                    sendSortListImpression(
                                            mContext,
                                            mUnitId,
                                            data.optString("advrtsPrdtCode"),
                                            mSessionId
                                    );

                                    // A fresh manager is built from the data object with the
                                    // "TRANSITION" type for each successful reply.
                                    mediationManager =
                                            new MediationManager(
                                                    mContext,
                                                    data,
                                                    "TRANSITION",
                                                    null,
                                                    null,
                                                    false
                                            );

                                    // Mediation reports back through this callback. Only the
                                    // success notification is posted to the main looper; failure
                                    // and click notifications run on whatever thread the manager
                                    // calls them from.
                                    mediationManager.LoadMediation(
                                            new iMobonMediationCallback() {
                                                @Override
                                                public void onAdAdapter(AdapterObject adapterObject) {
                                                    // A null adapter means mediation ended without any
                                                    // fill.
                                                    if (adapterObject == null) {
                                                        if (mInterstitialAdCallback != null) {
                                                            mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                                        }
                                                        return;
                                                    }

                                                    LogPrint.d("onAdAdapter : " + adapterObject.getName());
                                                    // The adapter is kept even when there is no
                                                    // listener, so show() can still use it. The success
                                                    // call is posted to the main looper so the listener
                                                    // runs on the UI thread.
                                                    mInterstitialAdapter = adapterObject;
                                                    if (mInterstitialAdCallback != null){
                                                        new Handler(Looper.getMainLooper()).post(() -> {
                                                            notifyAdLoaded();
                                                        });
                                                    }
                                                }
                                                private void notifyAdLoaded() {
                                                    mInterstitialAdCallback.onLoadedAdInfo(true, "");
                                                }

                                                @Override
                                                public void onLoadedAdData(
                                                        String adData, AdapterObject adapterObject) {
                                                    // Diagnostic logging only; ad data is not forwarded
                                                    // to the listener.
                                                    LogPrint.d(
                                                            (adapterObject != null)
                                                                    ? "onLoadedAdData : "
                                                                    + adapterObject.getName()
                                                                    + " : "
                                                                    + adData
                                                                    : "onLoadedAdData : NoAdapter : "
                                                                    + adData);
                                                }

                                                @Override
                                                public void onAdRequest(String adapterName) {
                                                    // Each adapter request is reported with the
                                                    // adapter's name, the session id, the unit id and
                                                    // the product code.
                                                    sendDspImpression(
                                                            mContext,
                                                            mSessionId,
                                                            mUnitId,
                                                            data.optString("advrtsPrdtCode"),
                                                            adapterName
                                                    );
                                                }

                                                @Override
                                                public void onAdFailedAdapterName(
                                                        String adapterName) {
                                                    // An adapter that fails is reported with the same
                                                    // fields through the pass-back report.
                                                    sendPassBackImpression(
                                                            mContext,
                                                            mSessionId,
                                                            mUnitId,
                                                            data.optString("advrtsPrdtCode"),
                                                            adapterName
                                                    );
                                                }

                                                @Override
                                                public void onAdFailedToLoad(
                                                        AdapterObject adapterObject,
                                                        String error) {
                                                    // The failed adapter is destroyed before the
                                                    // listener hears "No fill"; a null adapter skips
                                                    // only the destroy.
                                                    if (adapterObject != null) {
                                                        LogPrint.d("onAdFailedToLoad : " + adapterObject.getName());
                                                        adapterObject.destroy();
                                                    }
                                                    if (mInterstitialAdCallback != null)
                                                        mInterstitialAdCallback.onLoadedAdInfo(false, "No fill");
                                                }

                                                // Impression, completion, cancel, display and
                                                // app-finish events are ignored here; only click,
                                                // close, skip and failed-open reach the listener.
                                                @Override
                                                public void onAdImpression() {}

                                                @Override
                                                public void onAdClicked() {
                                                    // Clicks, closes and skips are all delivered through
                                                    // onClickEvent, told apart by their
                                                    // INTERSTITIAL_KEYCODE value.
                                                    if (mInterstitialAdCallback != null)
                                                        mInterstitialAdCallback.onClickEvent(
                                                                Key.INTERSTITIAL_KEYCODE.ADCLICK
                                                        );
                                                }

                                                @Override
                                                public void onAdComplete() {}

                                                @Override
                                                public void onAdCancel() {}

                                                @Override
                                                public void onAdDisplayed() {}

                                                @Override
                                                public void onAdClosed() {
                                                    if (mInterstitialAdCallback != null)
                                                        mInterstitialAdCallback.onClickEvent(
                                                                Key.INTERSTITIAL_KEYCODE.CLOSE_AD
                                                        );
                                                }

                                                @Override
                                                public void onAdSkip() {
                                                    if (mInterstitialAdCallback != null)
                                                        mInterstitialAdCallback.onClickEvent(
                                                                Key.INTERSTITIAL_KEYCODE.SKIP_AD
                                                        );
                                                }

                                                @Override
                                                public void onAppFinish() {}

                                                @Override
                                                public void onAdFailedToOpen() {
                                                    if (mInterstitialAdCallback != null)
                                                        mInterstitialAdCallback.onFailOpened();
                                                }
                                            }
                                    );

                                } catch (Exception e) {
                                    // Any exception in parsing or in mediation setup, such as a
                                    // body that is not JSON, becomes a failed load with the
                                    // exception's message.
                                    if (mInterstitialAdCallback != null)
                                        mInterstitialAdCallback.onLoadedAdInfo(false, e.getLocalizedMessage());
                                }
                            }
                        }
                );
    }


    /**
     * Passing null turns off all notifications, because every call site checks the field.
     */
    public void setAdListener(iInterstitialCallback adCall) {
        mInterstitialAdCallback = adCall;
    }

    /**
     * The callbacks read this field rather than a copy, so a change made during a load also
     * affects that load's later impression reports.
     */
    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    /**
     * Needs an adapter that has already been kept, so call it only after isLoaded() returns true.
     * The adapter's boolean result decides whether the listener hears onOpened or onFailOpened.
     */
    public void show() {
        if (mInterstitialAdapter.show()) {
            if (mInterstitialAdCallback != null)
                mInterstitialAdCallback.onOpened();
        } else {
            if (mInterstitialAdCallback != null)
                mInterstitialAdCallback.onFailOpened();
        }
    }
}
