/*
 * Wraps an inflated dialog_main_renew layout whose root must be a LinearLayout. inflate builds the
 * tree and passes it to bind, which finds the title text, the notice image and the close button.
 * bind throws naming the first of these that is absent, so a returned binding always has all
 * three.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of dialog_main_renew: the full-screen notice for new and returning users. */
public final class DialogMainRenewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final ImageView imgNotice;

  @NonNull
  public final Button btnClose;

  private DialogMainRenewBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull ImageView imgNotice, @NonNull Button btnClose) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.imgNotice = imgNotice;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMainRenewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMainRenewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the new view rather than the parent. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_main_renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMainRenewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, and a failed lookup breaks out of the block, so id names
    // the first missing view in the order title, image, button. Example: with img_notice absent,
    // the search stops there and the error names img_notice, even if btn_close is missing too.
    missingId: {
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.img_notice;
      ImageView imgNotice = ViewBindings.findChildViewById(rootView, id);
      if (imgNotice == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new DialogMainRenewBinding((LinearLayout) rootView, textTitle, imgNotice, btnClose);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
