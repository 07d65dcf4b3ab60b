/*
 * Binds one item_review_setting row: a LinearLayout holding an icon ImageView, title and summary
 * TextViews, a CheckBox and an underline View. It looks up the same icon, title, summary and
 * underline ids as ItemSettingInfoBinding plus check_item_setting_toggle, so that checkbox is the
 * one lookup that sets the two apart. bind finds each id below the root in a fixed order and
 * throws naming the first absent one; inflate builds the tree from the layout and then calls bind.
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

/** Binding of item_review_setting: one row of the delivery settings (icon, title, summary, switch). */
public final class ItemReviewSettingBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView imageItemSettingIcon;

  @NonNull
  public final android.widget.TextView textItemSettingTitle;

  @NonNull
  public final android.widget.TextView textItemSettingSummary;

  /**
   * A CheckBox, so its checked state can be read and set directly through this field.
   */
  @NonNull
  public final android.widget.CheckBox checkItemSettingToggle;

  /**
   * The underline is a required lookup like the others, so a layout that leaves it out fails bind.
   */
  @NonNull
  public final android.view.View underline;

  private ItemReviewSettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView imageItemSettingIcon, @NonNull android.widget.TextView textItemSettingTitle, @NonNull android.widget.TextView textItemSettingSummary, @NonNull android.widget.CheckBox checkItemSettingToggle, @NonNull android.view.View underline) {
    this.rootView = rootView;
    this.imageItemSettingIcon = imageItemSettingIcon;
    this.textItemSettingTitle = textItemSettingTitle;
    this.textItemSettingSummary = textItemSettingSummary;
    this.checkItemSettingToggle = checkItemSettingToggle;
    this.underline = underline;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at this step; attaching is a separate step below.
    View root = inflater.inflate(R.layout.item_review_setting, parent, false);
    // With true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; a failed lookup breaks out of missingId with this value
    // intact for the message.
    int id;
    missingId: {
      id = R.id.image_item_setting_icon;
      android.widget.ImageView imageItemSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageItemSettingIcon == null) {
        break missingId;
      }

      id = R.id.text_item_setting_title;
      android.widget.TextView textItemSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (textItemSettingTitle == null) {
        break missingId;
      }

      id = R.id.text_item_setting_summary;
      android.widget.TextView textItemSettingSummary = ViewBindings.findChildViewById(rootView, id);
      if (textItemSettingSummary == null) {
        break missingId;
      }

      // Checked fourth, after icon, title and summary: a tree that carries only the ids
      // ItemSettingInfoBinding needs fails here, and the message names check_item_setting_toggle.
      id = R.id.check_item_setting_toggle;
      android.widget.CheckBox checkItemSettingToggle = ViewBindings.findChildViewById(rootView, id);
      if (checkItemSettingToggle == null) {
        break missingId;
      }

      id = R.id.underline;
      android.view.View underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      // All five views were found; the root must also be a LinearLayout for the cast.
      return new ItemReviewSettingBinding((android.widget.LinearLayout) rootView, imageItemSettingIcon, textItemSettingTitle, textItemSettingSummary, checkItemSettingToggle, underline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
