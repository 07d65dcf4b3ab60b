/*
 * Wraps container_banner, a FrameLayout root holding a RelativeLayout ad container and a TextView,
 * and gives callers direct fields for both after checking that they exist.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.page.core.R;

/** Binding of container_banner: the banner area of a screen (the container the banner ads rotate in, and its debug line). */
public final class ContainerBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final TextView adType;

  private ContainerBannerBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout adContainer, @NonNull TextView adType) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adType = adType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the FrameLayout root, but adding the root is left to
    // the next step, so the inflated view, not the parent, goes to bind.
    View root = inflater.inflate(R.layout.container_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerBannerBinding bind(@NonNull View rootView) {
    int id;
    // ad_container is looked up before ad_type, so if both are missing, only ad_container is named
    // in the exception.
    missingId: {
      id = R.id.ad_container;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_type;
      TextView adType = ViewBindings.findChildViewById(rootView, id);
      if (adType == null) {
        break missingId;
      }

      // The cast to FrameLayout is the last step; any other root type throws ClassCastException
      // even when both children exist.
      return new ContainerBannerBinding((FrameLayout) rootView, adContainer, adType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
