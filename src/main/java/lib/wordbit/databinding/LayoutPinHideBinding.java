/*
 * Holds the single image of one layout_pin_hide instance, found by ID under the given root; the
 * PIN pad binding calls bind once per place, so every place gets its own holder.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import lib.wordbit.R;

/** Binding of layout_pin_hide: one place of the PIN, whose dot shows once its digit is entered. */
public final class LayoutPinHideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgPinHide;

  private LayoutPinHideBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgPinHide) {
    this.rootView = rootView;
    this.imgPinHide = imgPinHide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPinHideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPinHideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pin_hide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPinHideBinding bind(@NonNull View rootView) {
    // The search starts at this place's own root, so although each of the four places reuses
    // img_pin_hide, each holder gets the image inside its own place.
    ImageView imgPinHide = rootView.findViewById(R.id.img_pin_hide);
    if (imgPinHide == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.img_pin_hide));
    }
    // Unlike the lookup, the cast is unchecked: a root that is not a FrameLayout throws
    // ClassCastException here.
    return new LayoutPinHideBinding((FrameLayout) rootView, imgPinHide);
  }
}
