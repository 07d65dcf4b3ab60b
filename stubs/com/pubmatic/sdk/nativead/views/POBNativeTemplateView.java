// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk): template view holding the asset views the app binds.
package com.pubmatic.sdk.nativead.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class POBNativeTemplateView extends FrameLayout {
    private TextView title;
    private TextView description;
    private TextView cta;
    private ImageView mediaView;

    public POBNativeTemplateView(Context context) {
        super(context);
    }

    public POBNativeTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public POBNativeTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getDescription() {
        return description;
    }

    public void setDescription(TextView description) {
        this.description = description;
    }

    public TextView getCta() {
        return cta;
    }

    public void setCta(TextView cta) {
        this.cta = cta;
    }

    public ImageView getMediaView() {
        return mediaView;
    }

    public void setMediaView(ImageView mediaView) {
        this.mediaView = mediaView;
    }
}
