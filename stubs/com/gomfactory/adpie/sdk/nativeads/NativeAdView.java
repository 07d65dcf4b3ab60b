// Stand-in for the AdPie SDK native ad view (com.gomfactory.adpie.sdk.nativeads.NativeAdView): the binder's layout filled with the placeholder ad's assets.
package com.gomfactory.adpie.sdk.nativeads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gomfactory.adpie.sdk.AdPieTestAds;

public class NativeAdView extends FrameLayout {
    private ImageView iconImageView;
    private boolean resourceLoaded;
    private Runnable onShown;
    private boolean shown;

    /** Inflates the binder's layout and fills title, description, call to action, icon and media. */
    public NativeAdView(Context context, NativeAdViewBinder binder, View.OnClickListener onClick,
            Runnable onShown) {
        super(context);
        this.onShown = onShown;
        View content = LayoutInflater.from(context).inflate(binder.layoutId, this, false);
        addView(content);
        // The title, description and call to action get fixed placeholder text, and the icon,
        // media and opt-out views get plain colours, whereas the real view shows the assets of the
        // served ad.
        setText(binder.titleId, AdPieTestAds.NAME + " test ad", onClick);
        setText(binder.descriptionId, "A placeholder ad of the " + AdPieTestAds.NAME + " stand-in", onClick);
        setText(binder.callToActionId, "Open", onClick);
        View icon = find(binder.iconImageId);
        if (icon instanceof ImageView) {
            iconImageView = (ImageView) icon;
            iconImageView.setImageDrawable(new ColorDrawable(AdPieTestAds.COLOR));
        }
        View main = find(binder.mainId);
        if (main instanceof ImageView) {
            ((ImageView) main).setImageDrawable(new ColorDrawable(AdPieTestAds.COLOR));
            main.setOnClickListener(onClick);
        } else if (main instanceof ViewGroup) {
            View media = AdPieTestAds.placeholder(context);
            media.setOnClickListener(onClick);
            ((ViewGroup) main).addView(media, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View optOut = find(binder.optOutId);
        if (optOut instanceof ImageView) {
            ((ImageView) optOut).setImageDrawable(new ColorDrawable(0xFF9E9E9E));
        }
        resourceLoaded = true;
    }

    private View find(int id) {
        return id == 0 ? null : findViewById(id);
    }

    private void setText(int id, String text, View.OnClickListener onClick) {
        View v = find(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            v.setOnClickListener(onClick);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown && onShown != null) {
            shown = true;
            AdPieTestAds.post(onShown);
        }
    }

    public boolean isResourceLoaded() {
        return resourceLoaded;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    public void destroy() {
        onShown = null;
        removeAllViews();
    }
}
