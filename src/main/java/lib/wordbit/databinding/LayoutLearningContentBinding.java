/*
 * Binds a LinearLayout holding two included layouts. bind finds each include's root by id and
 * hands it to that layout's own binding class, so callers reach the inner views through
 * layoutContent and fieldLearnlevelButtons. The nested bindings are built in order: the item
 * first, then the learn-level buttons.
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

/** Binding of layout_learning_content: the card and the learn-level buttons under it. */
public final class LayoutLearningContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a View; its root is the view found under layout_content.
   */
  @NonNull
  public final LayoutLearningItemBinding layoutContent;

  @NonNull
  public final LayoutLearnlevelButtonsBinding fieldLearnlevelButtons;

  private LayoutLearningContentBinding(@NonNull LinearLayout rootView, @NonNull LayoutLearningItemBinding layoutContent, @NonNull LayoutLearnlevelButtonsBinding fieldLearnlevelButtons) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.fieldLearnlevelButtons = fieldLearnlevelButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLearningContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLearningContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_learning_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLearningContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_content;
      // Kept as a plain View, since it is only handed to LayoutLearningItemBinding.bind.
      View layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }
      // Runs before field_learnlevel_buttons is looked up. Any exception thrown in this nested
      // bind propagates uncaught, and the second include is never checked.
      LayoutLearningItemBinding binding_layoutContent = LayoutLearningItemBinding.bind(layoutContent);

      id = R.id.field_learnlevel_buttons;
      View fieldLearnlevelButtons = ViewBindings.findChildViewById(rootView, id);
      if (fieldLearnlevelButtons == null) {
        break missingId;
      }
      LayoutLearnlevelButtonsBinding binding_fieldLearnlevelButtons = LayoutLearnlevelButtonsBinding.bind(fieldLearnlevelButtons);

      // Both nested bindings are built before this cast, so a root that is not a LinearLayout
      // still throws ClassCastException only at this point.
      return new LayoutLearningContentBinding((LinearLayout) rootView, binding_layoutContent, binding_fieldLearnlevelButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
