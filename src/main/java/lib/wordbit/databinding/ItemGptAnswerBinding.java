/*
 * Binds one item_gpt_answer tree, a LinearLayout holding a question TextView and an answer
 * TextView; inflate builds the tree and calls bind, and bind throws if either text view is absent,
 * so both fields are always set.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import lib.wordbit.R;

/** Binding of item_gpt_answer: one question and its answer. */
public final class ItemGptAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textQuestion;

  @NonNull
  public final TextView textAnswer;

  private ItemGptAnswerBinding(@NonNull LinearLayout rootView, @NonNull TextView textQuestion, @NonNull TextView textAnswer) {
    this.rootView = rootView;
    this.textQuestion = textQuestion;
    this.textAnswer = textAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGptAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGptAnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching, when asked, happens next and
    // needs the parent to be non-null.
    View root = inflater.inflate(R.layout.item_gpt_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGptAnswerBinding bind(@NonNull View rootView) {
    // Checked question first, so a layout missing both ids reports text_question; findViewById
    // also matches the root itself, unlike the ViewBindings lookups in the other bindings here.
    TextView textQuestion = rootView.findViewById(R.id.text_question);
    if (textQuestion == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_question));
    }
    TextView textAnswer = rootView.findViewById(R.id.text_answer);
    if (textAnswer == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_answer));
    }
    // The cast requires the root of the tree to be a LinearLayout, or it throws
    // ClassCastException.
    return new ItemGptAnswerBinding((LinearLayout) rootView, textQuestion, textAnswer);
  }
}
