// Stand-in for Kakao AdFit (com.kakao.adfit.ads.popup.AdFitPopupAdDialogFragment): shows a loaded popup ad as a placeholder dialog and reports its events as fragment results.
package com.kakao.adfit.ads.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.kakao.adfit.ads.AdFitTestAds;

/**
 * A tap on the placeholder reports "event_ad_clicked"; closing the popup (its close button, back, or a
 * dismissal by the host) reports "event_popup_dismissed". Results go to the parent FragmentManager under
 * "request_popup_ad" with the event type under "popup_ad_event_type".
 */
public class AdFitPopupAdDialogFragment extends DialogFragment {
    public static final String REQUEST_KEY = "request_popup_ad";
    public static final String EVENT_TYPE = "popup_ad_event_type";
    public static final String EVENT_POPUP_DISMISSED = "event_popup_dismissed";
    public static final String EVENT_AD_CLICKED = "event_ad_clicked";

    private final AdFitPopupAd ad;
    private boolean reported;

    public AdFitPopupAdDialogFragment(@NonNull AdFitPopupAd ad) {
        this.ad = ad;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        View placeholder = AdFitTestAds.placeholder(requireContext());
        placeholder.setContentDescription(ad.getType() + " " + ad.getAdUnitId());
        placeholder.setOnClickListener(v -> send(EVENT_AD_CLICKED));
        root.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(requireContext());
        close.setText("Close");
        close.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (!reported) {
            reported = true;
            send(EVENT_POPUP_DISMISSED);
        }
        super.onDismiss(dialog);
    }

    private void send(String eventType) {
        if (!isAdded()) return;
        Bundle result = new Bundle();
        result.putString(EVENT_TYPE, eventType);
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, result);
    }
}
