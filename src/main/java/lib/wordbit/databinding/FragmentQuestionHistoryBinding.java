/*
 * Binds the question-history screen: a delete-all button, the history RecyclerView and an
 * empty-state text. bind looks up each view with rootView.findViewById in turn and throws, with
 * that id's resource name, on the first absent one; otherwise it wraps the three with the
 * LinearLayout root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import lib.wordbit.R;

/** Binding of fragment_question_history: the list of the questions asked so far. */
public final class FragmentQuestionHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDeleteAll;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final TextView textEmpty;

  private FragmentQuestionHistoryBinding(@NonNull LinearLayout rootView, @NonNull Button btnDeleteAll, @NonNull RecyclerView recyclerHistory, @NonNull TextView textEmpty) {
    this.rootView = rootView;
    this.btnDeleteAll = btnDeleteAll;
    this.recyclerHistory = recyclerHistory;
    this.textEmpty = textEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only when attachToParent is true is the root added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_question_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionHistoryBinding bind(@NonNull View rootView) {
    // rootView.findViewById also matches rootView itself if it carries the id, whereas
    // ViewBindings.findChildViewById in the other classes looks only among children.
    Button btnDeleteAll = rootView.findViewById(R.id.btn_delete_all);
    if (btnDeleteAll == null) {
      // Each check builds its own message from its id, so the first missing view of the three is
      // the one reported.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_delete_all));
    }
    RecyclerView recyclerHistory = rootView.findViewById(R.id.recycler_history);
    if (recyclerHistory == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.recycler_history));
    }
    TextView textEmpty = rootView.findViewById(R.id.text_empty);
    if (textEmpty == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_empty));
    }
    // The cast requires the layout's root to be a LinearLayout; another root type throws
    // ClassCastException.
    return new FragmentQuestionHistoryBinding((LinearLayout) rootView, btnDeleteAll, recyclerHistory, textEmpty);
  }
}
