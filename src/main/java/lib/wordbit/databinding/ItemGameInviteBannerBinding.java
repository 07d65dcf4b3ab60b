/*
 * Wraps one item_game_invite_banner tree: bind finds four required children and stores them with
 * the FrameLayout root, and the inflate overloads build the tree first and then call bind. Lookups
 * go through ViewBindings.findChildViewById, which searches below the root rather than the root
 * itself, and a single labeled block funnels every missing view to one throw.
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

/** Binding of item_game_invite_banner: one page of the game-invite banner. */
public final class ItemGameInviteBannerBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  /**
   * Typed as plain View, so only View methods are reachable through this field without a cast.
   */
  @NonNull
  public final android.view.View fieldInside;

  @NonNull
  public final android.widget.TextView textBannerTitle;

  @NonNull
  public final android.widget.TextView textBannerDesc;

  @NonNull
  public final android.widget.ImageView imgBanner;

  private ItemGameInviteBannerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.view.View fieldInside, @NonNull android.widget.TextView textBannerTitle, @NonNull android.widget.TextView textBannerDesc, @NonNull android.widget.ImageView imgBanner) {
    this.rootView = rootView;
    this.fieldInside = fieldInside;
    this.textBannerTitle = textBannerTitle;
    this.textBannerDesc = textBannerDesc;
    this.imgBanner = imgBanner;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameInviteBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameInviteBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets its layout parameters; attaching is done
    // separately below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_game_invite_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameInviteBannerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup fails and breaks out of missingId
    // the throw below names exactly that id; e.g. a tree lacking text_banner_desc leaves id at
    // R.id.text_banner_desc.
    int id;
    missingId: {
      id = R.id.field_inside;
      android.view.View fieldInside = ViewBindings.findChildViewById(rootView, id);
      if (fieldInside == null) {
        break missingId;
      }

      id = R.id.text_banner_title;
      android.widget.TextView textBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (textBannerTitle == null) {
        break missingId;
      }

      id = R.id.text_banner_desc;
      android.widget.TextView textBannerDesc = ViewBindings.findChildViewById(rootView, id);
      if (textBannerDesc == null) {
        break missingId;
      }

      id = R.id.img_banner;
      android.widget.ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast further requires the root to be a
      // FrameLayout.
      return new ItemGameInviteBannerBinding((android.widget.FrameLayout) rootView, fieldInside, textBannerTitle, textBannerDesc, imgBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
