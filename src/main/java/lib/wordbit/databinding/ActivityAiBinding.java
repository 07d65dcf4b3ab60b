/*
 * Wraps the inflated activity_ai layout and holds typed references to its views, so callers reach
 * them without ID lookups. Both inflate overloads end in bind, which can also be called on an
 * existing view tree. bind finds each required view, throws NullPointerException naming the first
 * ID it cannot find, and hands the views to the private constructor. The ad_view child is wrapped
 * in its own ContainerBannerBinding.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import lib.page.core.databinding.ContainerBannerBinding;
import lib.wordbit.R;

/** Binding of activity_ai: the AI chatbot screen (its composed content and the banner under it). */
public final class ActivityAiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout fieldRoot;

  @NonNull
  public final ComposeView fieldContent;

  @NonNull
  public final FrameLayout fieldBanner;

  @NonNull
  public final ContainerBannerBinding adView;

  /**
   * Private, so bind is the only way in and every field has passed its null check.
   */
  private ActivityAiBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout fieldRoot, @NonNull ComposeView fieldContent, @NonNull FrameLayout fieldBanner, @NonNull ContainerBannerBinding adView) {
    this.rootView = rootView;
    this.fieldRoot = fieldRoot;
    this.fieldContent = fieldContent;
    this.fieldBanner = fieldBanner;
    this.adView = adView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and attaching is left to
    // the next step. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiBinding bind(@NonNull View rootView) {
    // The checks run in order, so the message names the first missing ID: with field_root present
    // and field_content absent, it names field_content.
    LinearLayout fieldRoot = rootView.findViewById(R.id.field_root);
    if (fieldRoot == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.field_root));
    }
    ComposeView fieldContent = rootView.findViewById(R.id.field_content);
    if (fieldContent == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.field_content));
    }
    FrameLayout fieldBanner = rootView.findViewById(R.id.field_banner);
    if (fieldBanner == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.field_banner));
    }
    View adViewView = rootView.findViewById(R.id.ad_view);
    if (adViewView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ad_view));
    }
    ContainerBannerBinding adView = ContainerBannerBinding.bind(adViewView);
    // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
    return new ActivityAiBinding((FrameLayout) rootView, fieldRoot, fieldContent, fieldBanner, adView);
  }
}
