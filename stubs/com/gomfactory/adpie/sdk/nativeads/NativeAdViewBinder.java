// Stand-in for the AdPie SDK native binder (com.gomfactory.adpie.sdk.nativeads.NativeAdViewBinder): the layout and view ids a native ad renders into.
package com.gomfactory.adpie.sdk.nativeads;

public class NativeAdViewBinder {
    final int layoutId;
    final int iconImageId;
    final int titleId;
    final int descriptionId;
    final int mainId;
    final int callToActionId;
    final int optOutId;

    private NativeAdViewBinder(Builder b) {
        layoutId = b.layoutId;
        iconImageId = b.iconImageId;
        titleId = b.titleId;
        descriptionId = b.descriptionId;
        mainId = b.mainId;
        callToActionId = b.callToActionId;
        optOutId = b.optOutId;
    }

    public static class Builder {
        private final int layoutId;
        private int iconImageId;
        private int titleId;
        private int descriptionId;
        private int mainId;
        private int callToActionId;
        private int optOutId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder setIconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder setTitleId(int id) {
            titleId = id;
            return this;
        }

        public Builder setDescriptionId(int id) {
            descriptionId = id;
            return this;
        }

        public Builder setMainId(int id) {
            mainId = id;
            return this;
        }

        public Builder setCallToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder setOptOutId(int id) {
            optOutId = id;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
