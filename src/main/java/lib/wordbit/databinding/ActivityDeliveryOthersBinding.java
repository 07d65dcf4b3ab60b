/*
 * Binds activity_delivery_others and gives typed access to its two text views and its close view.
 * Both inflate overloads lead to bind, which looks up text_title, text_content and btn_close in
 * that order. It either builds the binding from all three or throws NullPointerException naming
 * the first absent ID.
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

/** Binding of activity_delivery_others: a delivery category's name and its words. */
public final class ActivityDeliveryOthersBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView textTitle;

  @NonNull
  public final android.widget.TextView textContent;

  @NonNull
  public final android.view.View btnClose;

  private ActivityDeliveryOthersBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView textTitle, @NonNull android.widget.TextView textContent, @NonNull android.view.View btnClose) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textContent = textContent;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeliveryOthersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeliveryOthersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is false, the caller is responsible for adding the returned root. When
    // it is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_delivery_others, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeliveryOthersBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed. For example, with text_title and text_content
    // found and btn_close absent, the message names btn_close, and no binding object is created on
    // any failed path.
    missingId: {
      id = R.id.text_title;
      android.widget.TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_content;
      android.widget.TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.btn_close;
      android.view.View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityDeliveryOthersBinding((android.widget.LinearLayout) rootView, textTitle, textContent, btnClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
