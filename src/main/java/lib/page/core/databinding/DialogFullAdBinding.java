/*
 * Declares the typed view fields of the full-screen ad dialog and the static factories that
 * produce a binding for it. The class is abstract, and every factory ends in bind, which
 * constructs DialogFullAdBindingImpl. inflate overloads without a component fall back to
 * DataBindingUtil.getDefaultComponent, and so does the one-argument bind. A component passed by a
 * caller is carried through to the implementation's constructor.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.github.mmin18.widget.RealtimeBlurView;

import lib.page.core.R;

/**
 * Data binding of dialog_full_ad, the full-screen ad dialog: the ad holder, the countdown and close
 * views, the loading animation with its text, the memo shown while loading, and the debug labels.
 * DialogFullAdBindingImpl finds the views.
 */
public abstract class DialogFullAdBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout adLayout;

    @NonNull
    public final RealtimeBlurView fieldBlur;

    @NonNull
    public final LinearLayout fieldMyMemo;

    @NonNull
    public final ImageView imgMyMemoType;

    @NonNull
    public final ImageView loadingField;

    @NonNull
    public final LottieAnimationView lotteAniField;

    @NonNull
    public final RelativeLayout lotteLoadingField;

    @NonNull
    public final ProgressBar progressClose;

    @NonNull
    public final ImageButton progressCloseBtn;

    @NonNull
    public final TextView progressTime;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView textField;

    @NonNull
    public final TextView txtDebugAction;

    @NonNull
    public final TextView txtDebugAction2;

    @NonNull
    public final TextView txtMyMemo;

    @NonNull
    public final TextView txtMyMemoType;

    /**
     * Subclasses pass every view already resolved; _localFieldCount is the number of observable
     * fields that the data-binding base class tracks for this layout.
     */
    protected DialogFullAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout adLayout, RealtimeBlurView fieldBlur, LinearLayout fieldMyMemo,
            ImageView imgMyMemoType, ImageView loadingField, LottieAnimationView lotteAniField,
            RelativeLayout lotteLoadingField, ProgressBar progressClose, ImageButton progressCloseBtn,
            TextView progressTime, RelativeLayout root, TextView textField, TextView txtDebugAction,
            TextView txtDebugAction2, TextView txtMyMemo, TextView txtMyMemoType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adLayout = adLayout;
        this.fieldBlur = fieldBlur;
        this.fieldMyMemo = fieldMyMemo;
        this.imgMyMemoType = imgMyMemoType;
        this.loadingField = loadingField;
        this.lotteAniField = lotteAniField;
        this.lotteLoadingField = lotteLoadingField;
        this.progressClose = progressClose;
        this.progressCloseBtn = progressCloseBtn;
        this.progressTime = progressTime;
        this.root = root;
        this.textField = textField;
        this.txtDebugAction = txtDebugAction;
        this.txtDebugAction2 = txtDebugAction2;
        this.txtMyMemo = txtMyMemo;
        this.txtMyMemoType = txtMyMemoType;
    }

    @NonNull
    public static DialogFullAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The three-argument inflate fills in getDefaultComponent(), so it behaves the same as the
        // four-argument call given that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogFullAdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflated unattached so the binding gets the layout's own root, then added on request.
        View view = inflater.inflate(R.layout.dialog_full_ad, root, false);
        // The add needs both the flag and a non-null parent; with a null parent the dialog view is
        // returned unattached.
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        return bind(view, component);
    }

    @NonNull
    public static DialogFullAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Unlike DialogBottomSheetPermissionBinding.bind, this bind never checks for a binding already
     * set on the view; each call constructs a fresh DialogFullAdBindingImpl.
     */
    public static DialogFullAdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogFullAdBinding bind(@NonNull View view, @Nullable Object component) {
        // The component arrives as Object and is cast here. null passes through, while an object
        // that is not a DataBindingComponent throws ClassCastException.
        return new DialogFullAdBindingImpl((DataBindingComponent) component, view);
    }
}
