/*
 * Wraps an inflated dialog_match_hint layout with a LinearLayout root. bind finds the hint-list
 * container and the close button, throws naming the first one absent, and otherwise builds the
 * binding from both.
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

/** Binding of dialog_match_hint: the matching game's hint (its words) and a close button. */
public final class DialogMatchHintBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout layoutHintList;

  @NonNull
  public final android.view.View btnClose;

  private DialogMatchHintBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout layoutHintList, @NonNull android.view.View btnClose) {
    this.rootView = rootView;
    this.layoutHintList = layoutHintList;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the inflated root. A null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.dialog_match_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchHintBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each search, so after a break it still names the view that was not
    // found. layout_hint_list is searched first.
    missingId: {
      id = R.id.layout_hint_list;
      android.widget.LinearLayout layoutHintList = ViewBindings.findChildViewById(rootView, id);
      if (layoutHintList == null) {
        break missingId;
      }

      id = R.id.btn_close;
      // btnClose is typed only as View, so a view of any class with that id passes. layoutHintList
      // must be a LinearLayout or the assignment above throws ClassCastException.
      android.view.View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new DialogMatchHintBinding((android.widget.LinearLayout) rootView, layoutHintList, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
