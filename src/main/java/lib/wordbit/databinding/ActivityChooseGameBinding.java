/*
 * Binds activity_choose_game and exposes its close view and its GameInviteBanner as typed fields.
 * Inflating goes through bind, which finds the two children in order. It builds the binding when
 * both exist and otherwise throws NullPointerException with the missing ID's resource name.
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

/** Binding of activity_choose_game: the mini-game chooser (the game-invite banner and a close button). */
public final class ActivityChooseGameBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.view.View btnClose;

  @NonNull
  public final lib.wordbit.widget.GameInviteBanner gameInviteBanner;

  private ActivityChooseGameBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View btnClose, @NonNull lib.wordbit.widget.GameInviteBanner gameInviteBanner) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.gameInviteBanner = gameInviteBanner;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from the parent without
    // adding it. The add happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_choose_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseGameBinding bind(@NonNull View rootView) {
    int id;
    // btn_close is checked before game_invite_banner, so if both are absent the message names
    // btn_close only.
    missingId: {
      id = R.id.btn_close;
      android.view.View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.game_invite_banner;
      // The lookup searches the views below the root, not the root itself, and its generic result
      // is assigned straight to GameInviteBanner. A view with this ID of another type throws
      // ClassCastException here.
      lib.wordbit.widget.GameInviteBanner gameInviteBanner = ViewBindings.findChildViewById(rootView, id);
      if (gameInviteBanner == null) {
        break missingId;
      }

      return new ActivityChooseGameBinding((android.widget.LinearLayout) rootView, btnClose, gameInviteBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
