/*
 * Binds the settings screen's scroll layout to typed references. inflate creates the tree and
 * passes its root to bind, which looks up two headers, a LinearLayout and two included layouts,
 * wrapping each included one in its own binding. Only when every view is present does the private
 * constructor run. A missing view ends in a NullPointerException that names the first absent ID.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of activity_setting: the settings screen's select-mode and app-info sections. */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView headerAppInfo;

  @NonNull
  public final TextView headerSelectMode;

  @NonNull
  public final LinearLayout fieldSelectMode;

  @NonNull
  public final ItemSettingInfoBinding itemAppInfo;

  @NonNull
  public final ItemSelectModeBinding itemSelectMode;

  private ActivitySettingBinding(@NonNull ScrollView rootView, @NonNull TextView headerAppInfo, @NonNull TextView headerSelectMode, @NonNull LinearLayout fieldSelectMode, @NonNull ItemSettingInfoBinding itemAppInfo, @NonNull ItemSelectModeBinding itemSelectMode) {
    this.rootView = rootView;
    this.headerAppInfo = headerAppInfo;
    this.headerSelectMode = headerSelectMode;
    this.fieldSelectMode = fieldSelectMode;
    this.itemAppInfo = itemAppInfo;
    this.itemSelectMode = itemSelectMode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break carries the ID that failed to the
    // throw below; if header_app_info exists but header_select_mode does not, id holds
    // R.id.header_select_mode and the message names that resource.
    missingId: {
      id = R.id.header_app_info;
      // ViewBindings.findChildViewById searches only below rootView, never rootView itself, and
      // returns null when nothing matches.
      TextView headerAppInfo = ViewBindings.findChildViewById(rootView, id);
      if (headerAppInfo == null) {
        break missingId;
      }

      id = R.id.header_select_mode;
      TextView headerSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (headerSelectMode == null) {
        break missingId;
      }

      id = R.id.field_select_mode;
      LinearLayout fieldSelectMode = ViewBindings.findChildViewById(rootView, id);
      if (fieldSelectMode == null) {
        break missingId;
      }

      id = R.id.item_app_info;
      View itemAppInfoView = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInfoView == null) {
        break missingId;
      }
      // The included layout's root gets its own binding here, so callers reach its children
      // through itemAppInfo instead of the raw view.
      ItemSettingInfoBinding itemAppInfo = ItemSettingInfoBinding.bind(itemAppInfoView);

      id = R.id.item_select_mode;
      View itemSelectModeView = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectModeView == null) {
        break missingId;
      }
      ItemSelectModeBinding itemSelectMode = ItemSelectModeBinding.bind(itemSelectModeView);

      // Reached only when all five lookups succeeded; the cast expects the layout root to be a
      // ScrollView.
      return new ActivitySettingBinding((ScrollView) rootView, headerAppInfo, headerSelectMode, fieldSelectMode, itemAppInfo, itemSelectMode);
    }
    // getResourceName gives the full package:type/entry name, which makes the exception message
    // identify the layout's missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
