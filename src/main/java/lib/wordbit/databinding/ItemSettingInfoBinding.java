/*
 * Binds one item_setting_info row: a LinearLayout holding an icon, a title, a summary and an
 * underline. bind looks these up below the root in that order and throws naming the first one
 * missing; the inflate overloads build the tree from the layout and then call bind. Its ids are
 * the same as ItemReviewSettingBinding's, except that there is no checkbox.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of item_setting_info: one settings row with an icon, a title, a summary and an underline. */
public final class ItemSettingInfoBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout, matching bind's cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageItemSettingIcon;

  @NonNull
  public final TextView textItemSettingTitle;

  @NonNull
  public final TextView textItemSettingSummary;

  /**
   * Typed as plain View, so only View methods such as visibility are available on it without a
   * cast.
   */
  @NonNull
  public final View underline;

  private ItemSettingInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageItemSettingIcon, @NonNull TextView textItemSettingTitle, @NonNull TextView textItemSettingSummary, @NonNull View underline) {
    this.rootView = rootView;
    this.imageItemSettingIcon = imageItemSettingIcon;
    this.textItemSettingTitle = textItemSettingTitle;
    this.textItemSettingSummary = textItemSettingSummary;
    this.underline = underline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only sets the root's layout parameters; the optional add follows, and with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.item_setting_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingInfoBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress; a break out of missingId keeps it so the throw names that id,
    // e.g. text_item_setting_summary if that is the first one missing.
    int id;
    missingId: {
      id = R.id.image_item_setting_icon;
      ImageView imageItemSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageItemSettingIcon == null) {
        break missingId;
      }

      id = R.id.text_item_setting_title;
      TextView textItemSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemSettingTitle == null) {
        break missingId;
      }

      id = R.id.text_item_setting_summary;
      TextView textItemSettingSummary = ViewBindings.findChildViewById(rootView, id);
      if (textItemSettingSummary == null) {
        break missingId;
      }

      id = R.id.underline;
      View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a LinearLayout.
      return new ItemSettingInfoBinding((LinearLayout) rootView, imageItemSettingIcon, textItemSettingTitle, textItemSettingSummary, underline);
    }
    // getResourceName converts the numeric id to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
