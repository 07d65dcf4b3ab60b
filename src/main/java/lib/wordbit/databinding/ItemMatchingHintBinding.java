/*
 * Binds one item_matching_hint tree, a LinearLayout root with a nested LinearLayout and an index
 * TextView; inflate builds the tree and then calls bind, whose labeled block reports the first id
 * not found.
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

/** Binding of item_matching_hint: one word of the matching game's hint. */
public final class ItemMatchingHintBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * root_layout is looked up below the root, not on it: ViewBindings.findChildViewById searches
   * the root's children, so this id must sit on a descendant and the field is a different view
   * from getRoot().
   */
  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.TextView textIndex;

  private ItemMatchingHintBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout rootLayout, @NonNull android.widget.TextView textIndex) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.textIndex = textIndex;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchingHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchingHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_matching_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchingHintBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw after the block names the id whose lookup broke out,
    // e.g. R.id.text_index when only that one is missing.
    int id;
    missingId: {
      id = R.id.root_layout;
      android.widget.LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.text_index;
      android.widget.TextView textIndex = ViewBindings.findChildViewById(rootView, id);
      if (textIndex == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemMatchingHintBinding((android.widget.LinearLayout) rootView, rootLayout, textIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
