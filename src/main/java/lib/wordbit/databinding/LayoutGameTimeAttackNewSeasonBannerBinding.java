/*
 * Binds the new-season banner: a LinearLayout root holding a title text view and a close button,
 * both required. inflate builds the tree, and bind checks text_title first, then close, reporting
 * whichever is missing first by name.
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

/** Binding of layout_game_time_attack_new_season_banner: the banner announcing a new time-attack season. */
public final class LayoutGameTimeAttackNewSeasonBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Button close;

  /**
   * Private, so every instance comes from bind with both views present.
   */
  private LayoutGameTimeAttackNewSeasonBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull Button close) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.close = close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameTimeAttackNewSeasonBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameTimeAttackNewSeasonBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The attach, when asked for, happens in the next step
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_game_time_attack_new_season_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameTimeAttackNewSeasonBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only once text_title has been found, so a layout lacking both views reports
      // text_title.
      id = R.id.close;
      Button close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      return new LayoutGameTimeAttackNewSeasonBannerBinding((LinearLayout) rootView, textTitle, close);
    }
    // id still holds the failed lookup's value, which getResourceName turns into package:id/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
