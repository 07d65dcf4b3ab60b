// Stand-in for AdPopcorn SSP (com.igaworks.ssp): the view ids a native ad fills inside its AdPopcornSSPNativeAd.
package com.igaworks.ssp.part.nativead.binder;

public class AdPopcornSSPViewBinder {
    public final int nativeAdViewId;
    public final int iconImageViewId;
    public final int titleViewId;
    public final int descViewId;
    public final int mainImageViewId;
    public final int callToActionId;

    private AdPopcornSSPViewBinder(Builder b) {
        nativeAdViewId = b.nativeAdViewId;
        iconImageViewId = b.iconImageViewId;
        titleViewId = b.titleViewId;
        descViewId = b.descViewId;
        mainImageViewId = b.mainImageViewId;
        callToActionId = b.callToActionId;
    }

    public static class Builder {
        private final int nativeAdViewId;
        private int iconImageViewId;
        private int titleViewId;
        private int descViewId;
        private int mainImageViewId;
        private int callToActionId;

        public Builder(int nativeAdViewId) {
            this.nativeAdViewId = nativeAdViewId;
        }

        public Builder iconImageViewId(int id) {
            iconImageViewId = id;
            return this;
        }

        public Builder titleViewId(int id) {
            titleViewId = id;
            return this;
        }

        public Builder descViewId(int id) {
            descViewId = id;
            return this;
        }

        public Builder mainImageViewId(int id) {
            mainImageViewId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public AdPopcornSSPViewBinder build() {
            return new AdPopcornSSPViewBinder(this);
        }
    }
}
