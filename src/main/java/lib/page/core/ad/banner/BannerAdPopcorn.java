/*
 * Shows an AdPopcorn SSP banner: init registers the banner and starts the SDK only when its key is
 * in the current ad list, and attach2 fails at once without that. The first attach2 builds a
 * 320x50 banner with the placement id from the keyset and routes the SDK's click, failure and
 * success callbacks to the base class; later calls reuse that view and call loadAd again. release
 * stops the ad and, when the adpopcorn_destroy preference is true, destroys the SDK.
 */
package lib.page.core.ad.banner;

import android.view.View;
import android.view.ViewGroup;

import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lib.page.core.BaseActivity2;
import lib.page.core.SharedPreferenceManager;
import lib.page.core.connection.AdData;
import lib.page.core.util.CLog;

public class BannerAdPopcorn extends AbstractBanner {

    public String placementId;

    public BannerAdPopcorn(String bannerKey, AdData.KeysetModel keyset) {
        super(bannerKey, keyset);
    }

    private void initSdk() {
        // A key missing from the list leaves sdkInitialized false, so attach2 reports "NOT init
        // SDK" and the controller moves to the next banner.
        if (idHandler.isInAdList(bannerKey)) {
            if (!AdPopcornSSP.isInitialized(activity)) {
                AdPopcornSSP.init(activity);
            }


            sdkInitialized = true;
        }
    }

    @Override
    public View attach2(ViewGroup view) {
        // The base call records the container and logs a request even when the SDK check below
        // then fails.
        super.attach2(view);

        if(sdkInitialized == false) {
            onAdFailed2("NOT init SDK");
            return null;
        }

        CLog.i("AdPopcorn try to attach()!!");

        // The view is created and added to the container only once; a repeated attach2 reloads the
        // same view, and since finished is already set, its results are logged only as second
        // results.
        if (adView == null){
            AdPopcornSSPBannerAd bannerAd = createBannerAd();

            bannerAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
                @Override
                public void OnBannerAdClicked() {
                    onAdClicked2();
                }

                @Override
                public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                    onAdFailed2("ResultCode : " + sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
                }

                @Override
                public void OnBannerAdReceiveSuccess() {
                    onAdLoaded2();
                }
            });
            addViewCentered(view, bannerAd);
            adView = bannerAd;
        }

        ((AdPopcornSSPBannerAd)adView).loadAd();

        return adView;
    }

    @Override
    public String getProviderName() {
        return "adpopcorn";
    }

    @Override
    public void release() {
        super.release();

        if (adView != null && adView instanceof AdPopcornSSPBannerAd) {
            // AdPopcornSSP.destroy acts on the whole SDK, not just this banner, and runs only when
            // adpopcorn_destroy is true.
            if (SharedPreferenceManager.getBoolean("adpopcorn_destroy", false)){
                AdPopcornSSP.destroy();
            }

            ((AdPopcornSSPBannerAd)adView).stopAd();
        }
    }

    public final AdPopcornSSPBannerAd createBannerAd() {
        // Empty when neither the keyset nor a string resource provides adpopcorn_banner_key.
        placementId = getLocalizedString("adpopcorn_banner_key");

        AdPopcornSSPBannerAd bannerAd = new AdPopcornSSPBannerAd(activity);
        bannerAd.setPlacementId(placementId);
        bannerAd.setAdSize(AdSize.BANNER_320x50);
        bannerAd.setRefreshTime(-1);
        bannerAd.setBannerAnimType(BannerAnimType.NONE);

        return bannerAd;
    }

    @Override
    public BannerAdPopcorn init(BaseActivity2 activity) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        super.init(activity);
        initSdk();

        return this;
    }
}
