// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.nativeads.NativeAdViewBinder): which views of a NativeAdView show which assets.
package com.yandex.mobile.ads.nativeads;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class NativeAdViewBinder {
    final NativeAdView nativeAdView;
    final TextView titleView;
    final TextView bodyView;
    final Button callToActionView;
    final ImageView iconView;
    final MediaView mediaView;

    private NativeAdViewBinder(Builder b) {
        nativeAdView = b.nativeAdView;
        titleView = b.titleView;
        bodyView = b.bodyView;
        callToActionView = b.callToActionView;
        iconView = b.iconView;
        mediaView = b.mediaView;
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    /**
     * Only five asset views can be bound here; the real builder also takes views for assets such
     * as age, domain, rating, sponsored and warning.
     */
    public static final class Builder {
        private final NativeAdView nativeAdView;
        private TextView titleView;
        private TextView bodyView;
        private Button callToActionView;
        private ImageView iconView;
        private MediaView mediaView;

        public Builder(NativeAdView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        public Builder setTitleView(TextView view) {
            titleView = view;
            return this;
        }

        public Builder setBodyView(TextView view) {
            bodyView = view;
            return this;
        }

        public Builder setCallToActionView(Button view) {
            callToActionView = view;
            return this;
        }

        public Builder setIconView(ImageView view) {
            iconView = view;
            return this;
        }

        public Builder setMediaView(MediaView view) {
            mediaView = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
