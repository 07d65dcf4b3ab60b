/*
 * Binds activity_alpha_cross to typed references for its title text and its close view. Both
 * inflate overloads end in bind, which looks up the two required children in order and builds the
 * binding only when both are found.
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

/** Binding of activity_alpha_cross: the time-attack game screen (its title and a close button). */
public final class ActivityAlphaCrossBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView textTitle;

  /**
   * Kept as a plain View, so only View methods such as click listeners and visibility apply
   * without a cast.
   */
  @NonNull
  public final android.view.View btnClose;

  private ActivityAlphaCrossBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView textTitle, @NonNull android.view.View btnClose) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlphaCrossBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlphaCrossBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alpha_cross, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlphaCrossBinding bind(@NonNull View rootView) {
    // id always holds the ID looked up last, so after a break it names exactly the missing view.
    // For example, if text_title is found but btn_close is not, id is R.id.btn_close and the
    // exception names that.
    int id;
    missingId: {
      id = R.id.text_title;
      android.widget.TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.btn_close;
      android.view.View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ActivityAlphaCrossBinding((android.widget.LinearLayout) rootView, textTitle, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
