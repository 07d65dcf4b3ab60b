/*
 * Binds the three children of a delivery-category row (an icon, a label and a divider view) to
 * final fields. Both inflate overloads lead into bind. bind looks up each required id in turn and
 * builds the object only when all three are found; otherwise it throws naming the first absent id.
 * getRoot hands back the row's LinearLayout.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of dialog_select_review_item: one delivery category row of the delivery hub. */
public final class DialogSelectReviewItemBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView itemIconField;

  @NonNull
  public final android.widget.TextView itemTextField;

  @NonNull
  public final android.view.View itemLine;

  private DialogSelectReviewItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView itemIconField, @NonNull android.widget.TextView itemTextField, @NonNull android.view.View itemLine) {
    this.rootView = rootView;
    this.itemIconField = itemIconField;
    this.itemTextField = itemTextField;
    this.itemLine = itemLine;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectReviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so the parent only supplies layout params; when
    // attachToParent is true the view is added below instead, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectReviewItemBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so leaving the labeled block early keeps the one that
    // failed for the error message.
    int id;
    // Each break skips the return and falls through to the throw after the block, so one error
    // path serves all three lookups.
    missingId: {
      id = R.id.item_icon_field;
      android.widget.ImageView itemIconField = ViewBindings.findChildViewById(rootView, id);
      if (itemIconField == null) {
        break missingId;
      }

      id = R.id.item_text_field;
      android.widget.TextView itemTextField = ViewBindings.findChildViewById(rootView, id);
      if (itemTextField == null) {
        break missingId;
      }

      id = R.id.item_line;
      android.view.View itemLine = ViewBindings.findChildViewById(rootView, id);
      if (itemLine == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogSelectReviewItemBinding((android.widget.LinearLayout) rootView, itemIconField, itemTextField, itemLine);
    }
    // getResourceName turns the int id into its full resource name, e.g. a missing label reports
    // the item_text_field entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
