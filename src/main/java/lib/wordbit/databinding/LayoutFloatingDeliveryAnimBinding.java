/*
 * Binds the floating delivery layout's FrameLayout root and its single required text view. inflate
 * builds the tree, and bind checks that text_delivery exists before the binding is constructed.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of layout_floating_delivery_anim: the floating button that opens the delivery choices. */
public final class LayoutFloatingDeliveryAnimBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textDelivery;

  /**
   * Only bind calls this, with a view it has already found.
   */
  private LayoutFloatingDeliveryAnimBinding(@NonNull FrameLayout rootView, @NonNull TextView textDelivery) {
    this.rootView = rootView;
    this.textDelivery = textDelivery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingDeliveryAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingDeliveryAnimBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives it rather than the parent. A true
    // attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_floating_delivery_anim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingDeliveryAnimBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, the only id this block can report is text_delivery.
    missingId: {
      id = R.id.text_delivery;
      TextView textDelivery = ViewBindings.findChildViewById(rootView, id);
      if (textDelivery == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new LayoutFloatingDeliveryAnimBinding((FrameLayout) rootView, textDelivery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
