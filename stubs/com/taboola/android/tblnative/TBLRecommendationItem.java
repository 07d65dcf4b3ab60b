// Stand-in for Taboola (com.taboola.android): one recommendation; its views carry plain placeholder assets.
package com.taboola.android.tblnative;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taboola.android.StandInAd;

public class TBLRecommendationItem {
    private final String placementName;
    private final String itemId;
    private final TBLNativeListener listener;

    TBLRecommendationItem(String placementName, String itemId, TBLNativeListener listener) {
        this.placementName = placementName;
        this.itemId = itemId;
        this.listener = listener;
    }

    public String getId() {
        return itemId;
    }

    public ImageView getThumbnailView(Context context) {
        ImageView view = new ImageView(context);
        // Each view carries fixed placeholder content instead of the item's fetched thumbnail,
        // title, branding or description, and clicks report an empty click URL.
        view.setImageBitmap(StandInAd.bitmap(160, 90));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> click());
        return view;
    }

    public TBLTextView getTitleView(Context context) {
        return new TBLTextView(context, StandInAd.LABEL, this::click);
    }

    public TBLTextView getBrandingView(Context context) {
        return new TBLTextView(context, "Taboola", this::click);
    }

    public TBLTextView getDescriptionView(Context context) {
        return new TBLTextView(context, "A placeholder recommendation of the Taboola stand-in", this::click);
    }

    private void click() {
        if (listener != null) listener.onItemClick(placementName, itemId, "", false, "");
    }
}
