/*
 * Ties five required children of the theme dialog (title bar, congratulation text, theme list and
 * the cancel and done buttons) to final fields. Either inflate overload inflates the layout and
 * passes the root to bind. bind resolves the ids one after another and throws on the first one it
 * can't find, so an instance always has all five fields set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of dialog_setting_theme: the theme list with its title, congratulation bubble and buttons. */
public final class DialogSettingThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView fieldCongratulation;

  @NonNull
  public final RecyclerView listTheme;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDone;

  private DialogSettingThemeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutTitle, @NonNull TextView fieldCongratulation, @NonNull RecyclerView listTheme, @NonNull Button buttonCancel, @NonNull Button buttonDone) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.fieldCongratulation = fieldCongratulation;
    this.listTheme = listTheme;
    this.buttonCancel = buttonCancel;
    this.buttonDone = buttonDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added by hand below, so a true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_setting_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingThemeBinding bind(@NonNull View rootView) {
    // Tracks the id currently being resolved so the message after the block names the one that was
    // missing.
    int id;
    missingId: {
      // Lookup order decides the message: if both the title and a button are absent, layout_title
      // is the one reported.
      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.field_congratulation;
      TextView fieldCongratulation = ViewBindings.findChildViewById(rootView, id);
      if (fieldCongratulation == null) {
        break missingId;
      }

      id = R.id.list_theme;
      // findChildViewById searches only below rootView, so a root carrying one of these ids
      // doesn't satisfy the lookup.
      RecyclerView listTheme = ViewBindings.findChildViewById(rootView, id);
      if (listTheme == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_done;
      Button buttonDone = ViewBindings.findChildViewById(rootView, id);
      if (buttonDone == null) {
        break missingId;
      }

      // Casting to LinearLayout makes a different root type in the layout fail with
      // ClassCastException.
      return new DialogSettingThemeBinding((LinearLayout) rootView, layoutTitle, fieldCongratulation, listTheme, buttonCancel, buttonDone);
    }
    // The int id is turned into its resource name so the message shows which entry the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
