/*
 * A view binding for tutorial_ad_view2. inflate always inflates unattached and, if asked, adds the
 * root to the parent itself; bind then finds the text view. bind casts the root to FrameLayout
 * and, when text_tutorial is missing, throws NullPointerException naming that id.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of tutorial_ad_view2: the note that explains the ad area to a new user. */
public final class TutorialAdView2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView textTutorial;

  private TutorialAdView2Binding(@NonNull FrameLayout rootView, @NonNull TextView textTutorial) {
    this.rootView = rootView;
    this.textTutorial = textTutorial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialAdView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialAdView2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself rather than the parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tutorial_ad_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialAdView2Binding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a missing view break out to the error path, with id still holding
    // the id that was not found.
    missingId: {
      id = R.id.text_tutorial;
      TextView textTutorial = ViewBindings.findChildViewById(rootView, id);
      if (textTutorial == null) {
        break missingId;
      }

      return new TutorialAdView2Binding((FrameLayout) rootView, textTutorial);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
