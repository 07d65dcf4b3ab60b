/*
 * Binds the congratulation dialog's LinearLayout root to its share and close Buttons, its Lottie
 * animation view and two TextViews. inflate builds the tree and passes its root to bind, which
 * looks up the five children in a fixed order. bind builds the instance only when all are present,
 * and otherwise throws a NullPointerException naming the first missing ID.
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
import com.airbnb.lottie.LottieAnimationView;
import lib.wordbit.R;

/** Binding of dialog_congratulation: the congratulation with its animation, texts and share and close buttons. */
public final class DialogCongratulationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final Button btnClose;

  /**
   * LottieAnimationView comes from the Lottie library, so that dependency must be on the classpath
   * for this binding to load.
   */
  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textTop2;

  private DialogCongratulationBinding(@NonNull LinearLayout rootView, @NonNull Button btnShare, @NonNull Button btnClose, @NonNull LottieAnimationView lottie, @NonNull TextView textTitle, @NonNull TextView textTop2) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.btnClose = btnClose;
    this.lottie = lottie;
    this.textTitle = textTitle;
    this.textTop2 = textTop2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCongratulationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCongratulationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_congratulation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCongratulationBinding bind(@NonNull View rootView) {
    int id;
    // The label block turns each missing view into a break that skips the return; id keeps the
    // last ID tried, so if lottie is absent the message names R.id.lottie, even when text_title is
    // absent too.
    missingId: {
      id = R.id.btn_share;
      // The generic lookup casts on assignment, so a view of a different type under this ID throws
      // ClassCastException instead of breaking out.
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_top2;
      TextView textTop2 = ViewBindings.findChildViewById(rootView, id);
      if (textTop2 == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast expects the layout root to be a
      // LinearLayout.
      return new DialogCongratulationBinding((LinearLayout) rootView, btnShare, btnClose, lottie, textTitle, textTop2);
    }
    // Runs only after a break, so id is always the ID that failed; getResourceName turns it into a
    // readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
