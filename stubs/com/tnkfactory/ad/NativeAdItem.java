// Stand-in for TNK (com.tnkfactory.ad): native ad; attach fills the app's layout through a NativeViewBinder.
package com.tnkfactory.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class NativeAdItem implements AdItem {
    private final Context context;
    private final String placementId;
    private AdListener listener;
    private boolean loaded;

    public NativeAdItem(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread through onLoad, or onError (no publisher id, told to fail). */
    @Override
    public void load() {
        // As in the banner stub, load sends no request and decides success only from the publisher
        // id and StandInAd.fails().
        StandInAd.post(() -> {
            AdError error = AdConfiguration.getPublisherId() == null ? AdError.NO_PUBLISHER_ID
                    : StandInAd.fails() ? AdError.NO_AD : null;
            loaded = error == null;
            if (listener == null) return;
            if (error == null) listener.onLoad(this); else listener.onError(this, error);
        });
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Fills the binder's views found in container (title, text, icon, watermark, main content),
     * makes the click views report onClick, and reports onShow.
     */
    public void attach(ViewGroup container, NativeViewBinder binder) {
        if (!loaded) {
            StandInAd.post(() -> { if (listener != null) listener.onError(this, AdError.NOT_LOADED); });
            return;
        }
        Runnable click = () -> { if (listener != null) listener.onClick(this); };
        // Unlike the TNK SDK, which fills the bound views with the ad's own content, this stub
        // always puts in fixed placeholder text, a solid 48x48 bitmap and an "AD" label. Ids left
        // at 0 are skipped.
        View main = find(container, binder.mainContentId);
        if (main instanceof ViewGroup) {
            ((ViewGroup) main).removeAllViews();
            ((ViewGroup) main).addView(StandInAd.view(context, StandInAd.LABEL, click), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (main != null) {
            main.setBackgroundColor(StandInAd.COLOR);
        }
        View title = find(container, binder.titleId);
        if (title instanceof TextView) ((TextView) title).setText(StandInAd.LABEL);
        View text = find(container, binder.textId);
        if (text instanceof TextView) ((TextView) text).setText("A placeholder native ad of the TNK stand-in");
        View icon = find(container, binder.iconId);
        if (icon instanceof ImageView) ((ImageView) icon).setImageBitmap(StandInAd.bitmap(48, 48));
        View watermark = find(container, binder.watermarkIconId);
        if (watermark instanceof ViewGroup) {
            TextView mark = new TextView(context);
            mark.setText("AD");
            ((ViewGroup) watermark).removeAllViews();
            ((ViewGroup) watermark).addView(mark);
        }
        for (int id : binder.clickViewIds) {
            View v = find(container, id);
            if (v != null) v.setOnClickListener(x -> click.run());
        }
        StandInAd.post(() -> { if (listener != null) listener.onShow(this); });
    }

    private static View find(ViewGroup container, int id) {
        return id == 0 ? null : container.findViewById(id);
    }
}
