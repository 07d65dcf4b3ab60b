/*
 * Resolves the two children of layout_restrict_banner, a text view and a button, into final fields
 * and hands them out together with the LinearLayout root. inflate builds the tree and calls bind.
 * bind checks text_desc first and btn_close second, and constructs the binding only when both are
 * found.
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

/** Binding of layout_restrict_banner: the banner shown while the overlay permission is missing. */
public final class LayoutRestrictBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textDesc;

  @NonNull
  public final Button btnClose;

  private LayoutRestrictBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView textDesc, @NonNull Button btnClose) {
    this.rootView = rootView;
    this.textDesc = textDesc;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRestrictBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRestrictBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_restrict_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRestrictBannerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so leaving the block with break carries the failing ID to the
    // code below. If text_desc is missing, btn_close is never searched for and the message names
    // text_desc.
    missingId: {
      id = R.id.text_desc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      return new LayoutRestrictBannerBinding((LinearLayout) rootView, textDesc, btnClose);
    }
    // getResourceName turns the numeric ID into its readable resource name, so the exception says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
