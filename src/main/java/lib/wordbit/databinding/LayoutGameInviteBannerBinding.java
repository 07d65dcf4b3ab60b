/*
 * Binds the game invite banner layout. bind finds a title text view, a ViewPager2, the app's
 * BannerIndicator widget and a tooltip view under the LinearLayout root, and fails on the first
 * one missing. Callers then drive the pager and indicator through these fields; this class neither
 * sets an adapter nor links the two.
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

/** Binding of layout_game_invite_banner: the auto-paging banner of the mini-games with its indicator and tooltip. */
public final class LayoutGameInviteBannerBinding implements ViewBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView textTitle;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  /**
   * Typed as the app's own widget, so a view with this id but of another class makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final lib.wordbit.widget.BannerIndicator indicator;

  @NonNull
  public final android.view.View tooltip;

  private LayoutGameInviteBannerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView textTitle, @NonNull androidx.viewpager2.widget.ViewPager2 pager, @NonNull lib.wordbit.widget.BannerIndicator indicator, @NonNull android.view.View tooltip) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.pager = pager;
    this.indicator = indicator;
    this.tooltip = tooltip;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameInviteBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameInviteBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below. Passing false here keeps the banner's own root as
    // the view handed to bind.
    View root = inflater.inflate(R.layout.layout_game_invite_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameInviteBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // text_title is the same R.id constant LayoutActionBarBinding uses. The search is limited to
      // this root, so the two do not collide.
      id = R.id.text_title;
      android.widget.TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.pager;
      androidx.viewpager2.widget.ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.indicator;
      lib.wordbit.widget.BannerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tooltip;
      android.view.View tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException.
      return new LayoutGameInviteBannerBinding((android.widget.LinearLayout) rootView, textTitle, pager, indicator, tooltip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
