/*
 * Ties the PIN screen's layout to typed view references. inflate builds the view tree and hands
 * its root to bind, which finds the included PIN field and wraps it in its own binding before the
 * private constructor stores both. Every path to an instance runs through bind, so no binding
 * exists unless the PIN field was found.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import lib.wordbit.R;

/** Binding of activity_pin: the PIN setting screen. */
public final class ActivityPinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutSecurityPinBinding fieldSecurityPin;

  private ActivityPinBinding(@NonNull FrameLayout rootView, @NonNull LayoutSecurityPinBinding fieldSecurityPin) {
    this.rootView = rootView;
    this.fieldSecurityPin = fieldSecurityPin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater would otherwise
    // return the parent and bind needs the layout's own root; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinBinding bind(@NonNull View rootView) {
    View fieldSecurityPinView = rootView.findViewById(R.id.field_security_pin);
    if (fieldSecurityPinView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.field_security_pin));
    }
    LayoutSecurityPinBinding fieldSecurityPin = LayoutSecurityPinBinding.bind(fieldSecurityPinView);
    // The cast requires rootView to be the layout's FrameLayout root, otherwise a
    // ClassCastException is thrown.
    return new ActivityPinBinding((FrameLayout) rootView, fieldSecurityPin);
  }
}
