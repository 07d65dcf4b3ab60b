/*
 * Binds the layout_learnlevel_buttons tree to a holder whose two LinearLayout fields are the child
 * views found by ID. inflate builds the tree and passes its root to bind, which checks
 * button_unknown, then button_learned, and constructs the object only when both resolve.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of layout_learnlevel_buttons: the "don't know" and "learned" buttons under a card. */
public final class LayoutLearnlevelButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonUnknown;

  @NonNull
  public final LinearLayout buttonLearned;

  private LayoutLearnlevelButtonsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonUnknown, @NonNull LinearLayout buttonLearned) {
    this.rootView = rootView;
    this.buttonUnknown = buttonUnknown;
    this.buttonLearned = buttonLearned;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLearnlevelButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLearnlevelButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated against parent but never attached here, because the root itself, not
    // the parent, must reach bind. The addView afterwards does the attaching, and it requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_learnlevel_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLearnlevelButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_unknown;
      LinearLayout buttonUnknown = ViewBindings.findChildViewById(rootView, id);
      if (buttonUnknown == null) {
        break missingId;
      }

      id = R.id.button_learned;
      LinearLayout buttonLearned = ViewBindings.findChildViewById(rootView, id);
      if (buttonLearned == null) {
        break missingId;
      }

      // The cast requires the XML root to be a LinearLayout; any other root type throws
      // ClassCastException here even when both children were found.
      return new LayoutLearnlevelButtonsBinding((LinearLayout) rootView, buttonUnknown, buttonLearned);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
