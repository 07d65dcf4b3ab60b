/*
 * Gives typed access to the action bar's views. Either inflate overload builds the view tree and
 * passes its root to bind, which finds each required child by id and fails fast if one is missing,
 * so the fields of a returned binding are never null. The binding only holds references; its
 * callers set listeners and text.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of layout_action_bar: the main screen's bar with the menu button, the category title, the position and the previous/next buttons. */
public final class LayoutActionBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonMenu;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final Button buttonPrev;

  @NonNull
  public final Button buttonNext;

  /**
   * Only bind reaches this, after all five lookups have succeeded.
   */
  private LayoutActionBarBinding(@NonNull LinearLayout rootView, @NonNull Button buttonMenu, @NonNull TextView textTitle, @NonNull TextView textCount, @NonNull Button buttonPrev, @NonNull Button buttonNext) {
    this.rootView = rootView;
    this.buttonMenu = buttonMenu;
    this.textTitle = textTitle;
    this.textCount = textCount;
    this.buttonPrev = buttonPrev;
    this.buttonNext = buttonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is done separately so that bind always
    // receives the layout's own root. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionBarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first id not found, in the
    // order below.
    missingId: {
      id = R.id.button_menu;
      Button buttonMenu = ViewBindings.findChildViewById(rootView, id);
      if (buttonMenu == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.button_prev;
      Button buttonPrev = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrev == null) {
        break missingId;
      }

      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a LinearLayout.
      return new LayoutActionBarBinding((LinearLayout) rootView, buttonMenu, textTitle, textCount, buttonPrev, buttonNext);
    }
    // getResourceName yields a name such as package:id/text_count for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
