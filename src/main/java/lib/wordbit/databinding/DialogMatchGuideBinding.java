/*
 * Wraps an inflated dialog_match_guide layout with a LinearLayout root. bind requires a Button
 * with id btn_close and an ImageView with id img_notice, and throws naming the first one it cannot
 * find.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of dialog_match_guide: the matching-game tutorial image and its close button. */
public final class DialogMatchGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView imgNotice;

  private DialogMatchGuideBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose, @NonNull ImageView imgNotice) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.imgNotice = imgNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMatchGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMatchGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the new root, not the parent, is returned. Attaching by hand needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_match_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMatchGuideBinding bind(@NonNull View rootView) {
    int id;
    // The close button is checked before the image. If both are missing, only btn_close is named,
    // because id still holds its value when the block is left.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.img_notice;
      ImageView imgNotice = ViewBindings.findChildViewById(rootView, id);
      if (imgNotice == null) {
        break missingId;
      }

      // A view of the wrong class with a matching id fails with ClassCastException at its lookup,
      // not with the missing-view exception below.
      return new DialogMatchGuideBinding((LinearLayout) rootView, btnClose, imgNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
