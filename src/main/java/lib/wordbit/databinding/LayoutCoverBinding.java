/*
 * Wraps the cover layout's root FrameLayout. No child views are looked up, so bind only checks and
 * casts the root.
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

/** Binding of layout_cover: the cover laid over a card's meaning in cover mode. */
public final class LayoutCoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutCoverBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the root, not the parent, reaches bind. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoverBinding bind(@NonNull View rootView) {
    // With no ids to look up, this explicit check is what rejects a null root; the @NonNull
    // annotation by itself does not stop one.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout throws ClassCastException.
    return new LayoutCoverBinding((FrameLayout) rootView);
  }
}
