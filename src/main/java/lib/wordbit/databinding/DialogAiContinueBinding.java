/*
 * Binds the follow-up question sheet's LinearLayout root to its close button, send button and text
 * field. inflate builds the tree and passes the root to bind, which checks the three views in turn
 * and throws for the first one missing. The private constructor runs only after all three are
 * found.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import lib.wordbit.R;

/** Binding of dialog_ai_continue: the follow-up question sheet (its field, send and close buttons). */
public final class DialogAiContinueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnEnter;

  @NonNull
  public final EditText editQuestion;

  private DialogAiContinueBinding(@NonNull LinearLayout rootView, @NonNull View btnClose, @NonNull View btnEnter, @NonNull EditText editQuestion) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnEnter = btnEnter;
    this.editQuestion = editQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiContinueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiContinueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the sheet's root rather than the parent;
    // the explicit addView below then does the attaching, and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ai_continue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiContinueBinding bind(@NonNull View rootView) {
    View btnClose = rootView.findViewById(R.id.btn_close);
    if (btnClose == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_close));
    }
    View btnEnter = rootView.findViewById(R.id.btn_enter);
    if (btnEnter == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_enter));
    }
    // The result is assigned to EditText, so a view of another type under this ID fails with
    // ClassCastException.
    EditText editQuestion = rootView.findViewById(R.id.edit_question);
    if (editQuestion == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.edit_question));
    }
    // The cast expects the layout root to be a LinearLayout.
    return new DialogAiContinueBinding((LinearLayout) rootView, btnClose, btnEnter, editQuestion);
  }
}
