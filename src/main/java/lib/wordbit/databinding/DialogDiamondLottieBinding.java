/*
 * Wraps an inflated dialog_diamond_lottie layout whose root must be a FrameLayout. inflate builds
 * the view tree and passes it to bind. bind looks up no child views: it only rejects a null view
 * and casts the root, so a root of any other class throws ClassCastException.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of dialog_diamond_lottie: the place where the diamond reward animation plays. */
public final class DialogDiamondLottieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DialogDiamondLottieBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiamondLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiamondLottieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than the parent, and a
    // non-null parent still supplies its layout params. Attaching is then done by hand, so passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_diamond_lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiamondLottieBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new DialogDiamondLottieBinding((FrameLayout) rootView);
  }
}
