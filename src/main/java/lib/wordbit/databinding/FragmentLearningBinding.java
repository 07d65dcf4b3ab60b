/*
 * Binds the learning screen's FrameLayout root to the binding of the layout included under
 * container_learning_content. bind finds the include's root view, builds its binding with
 * LayoutLearningContentBinding.bind, and wraps both; a missing include throws naming its id.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of fragment_learning: the learning card screen. */
public final class FragmentLearningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutLearningContentBinding containerLearningContent;

  private FragmentLearningBinding(@NonNull FrameLayout rootView, @NonNull LayoutLearningContentBinding containerLearningContent) {
    this.rootView = rootView;
    this.containerLearningContent = containerLearningContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLearningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLearningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, in which case parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_learning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLearningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.container_learning_content;
      // Fetched as a plain View because it is the root of an included layout; its typed fields
      // come from the nested binding built next.
      View containerLearningContent = ViewBindings.findChildViewById(rootView, id);
      if (containerLearningContent == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, so a problem inside the included
      // layout doesn't get this class's missing-id message.
      LayoutLearningContentBinding binding_containerLearningContent = LayoutLearningContentBinding.bind(containerLearningContent);

      // The cast requires fragment_learning's root to be a FrameLayout.
      return new FragmentLearningBinding((FrameLayout) rootView, binding_containerLearningContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
