// Stand-in for ExelBid (com.onnuridmc.exelbid): the view a native ad is shown in and the ids of its parts.
package com.onnuridmc.exelbid.common;

import android.view.View;

public class NativeViewBinder {
    public final View view;
    public final int mainImageId;
    public final int callToActionButtonId;
    public final int titleTextViewId;
    public final int textTextViewId;
    public final int iconImageId;
    public final int adInfoImageId;

    private NativeViewBinder(Builder b) {
        view = b.view;
        mainImageId = b.mainImageId;
        callToActionButtonId = b.callToActionButtonId;
        titleTextViewId = b.titleTextViewId;
        textTextViewId = b.textTextViewId;
        iconImageId = b.iconImageId;
        adInfoImageId = b.adInfoImageId;
    }

    public static class Builder {
        private final View view;
        private int mainImageId;
        private int callToActionButtonId;
        private int titleTextViewId;
        private int textTextViewId;
        private int iconImageId;
        private int adInfoImageId;

        public Builder(View view) {
            this.view = view;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder callToActionButtonId(int id) {
            callToActionButtonId = id;
            return this;
        }

        public Builder titleTextViewId(int id) {
            titleTextViewId = id;
            return this;
        }

        public Builder textTextViewId(int id) {
            textTextViewId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder adInfoImageId(int id) {
            adInfoImageId = id;
            return this;
        }

        public NativeViewBinder build() {
            return new NativeViewBinder(this);
        }
    }
}
