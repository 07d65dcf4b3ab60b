/*
 * Wraps an inflated layout_learning_item tree in an object whose final fields point straight at
 * its four required children, so callers reach them without further lookups. Both inflate
 * overloads end in bind. bind resolves each ID once and throws at the first one that is absent.
 * Otherwise it builds the binding through the private constructor, handing the container_hanja
 * child on to LayoutHanjaBinding.bind and keeping that nested binding instead of the raw view.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;
import lib.wordbit.utils.LockableScrollView;

/** Binding of layout_learning_item: one learning card (its small bar, the scrolling card and the bookmark button). */
public final class LayoutLearningItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSimpleActionbar;

  @NonNull
  public final LockableScrollView contentScroll;

  @NonNull
  public final LayoutHanjaBinding containerHanja;

  @NonNull
  public final ImageButton buttonFavorite;

  private LayoutLearningItemBinding(@NonNull LinearLayout rootView, @NonNull Button buttonSimpleActionbar, @NonNull LockableScrollView contentScroll, @NonNull LayoutHanjaBinding containerHanja, @NonNull ImageButton buttonFavorite) {
    this.rootView = rootView;
    this.buttonSimpleActionbar = buttonSimpleActionbar;
    this.contentScroll = contentScroll;
    this.containerHanja = containerHanja;
    this.buttonFavorite = buttonFavorite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLearningItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLearningItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the XML root gets layout params that fit it. Attaching is left
    // to the explicit addView below, because inflating with attach set would return the parent
    // instead of this layout's root, and bind must receive the root. A true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_learning_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLearningItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before testing it, so a break leaves id holding the first
    // missing one. With both content_scroll and button_favorite absent, the exception names
    // content_scroll and the later lookups never run.
    missingId: {
      id = R.id.button_simple_actionbar;
      Button buttonSimpleActionbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonSimpleActionbar == null) {
        break missingId;
      }

      id = R.id.content_scroll;
      LockableScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.container_hanja;
      View containerHanja = ViewBindings.findChildViewById(rootView, id);
      if (containerHanja == null) {
        break missingId;
      }
      LayoutHanjaBinding binding_containerHanja = LayoutHanjaBinding.bind(containerHanja);

      id = R.id.button_favorite;
      ImageButton buttonFavorite = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorite == null) {
        break missingId;
      }

      return new LayoutLearningItemBinding((LinearLayout) rootView, buttonSimpleActionbar, contentScroll, binding_containerHanja, buttonFavorite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
