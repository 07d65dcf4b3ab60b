// Stand-in for the Maticoo SDK (com.maticoo.sdk.ad.banner.BannerAdListener): banner callbacks, all optional.
package com.maticoo.sdk.ad.banner;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

public abstract class BannerAdListener {
    public void onAdLoadSuccess(MaticooIds ids) {
    }

    public void onAdLoadFailed(MaticooIds ids, ComponentError error) {
    }

    public void onAdDisplayed(MaticooIds ids) {
    }

    public void onAdClicked(MaticooIds ids) {
    }
}
