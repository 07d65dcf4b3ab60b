/*
 * Binds one item_question_history row: a LinearLayout root with three TextViews for the content,
 * the date and the question. inflate creates the tree and calls bind; bind uses findViewById,
 * which also matches the root, and throws on the first of the three ids it cannot find.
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

/** Binding of item_question_history: one asked question (the item, the question, when). */
public final class ItemQuestionHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are final and set once from bind's lookups, so they refer to views of the tree passed
   * to bind and to no other.
   */
  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textQuestion;

  private ItemQuestionHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView textContent, @NonNull TextView textDate, @NonNull TextView textQuestion) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.textDate = textDate;
    this.textQuestion = textQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; a true attachToParent needs it non-null because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_question_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionHistoryBinding bind(@NonNull View rootView) {
    // Checked in constructor order, text_content then text_date then text_question; with text_date
    // and text_question both absent the message names text_date.
    TextView textContent = rootView.findViewById(R.id.text_content);
    if (textContent == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_content));
    }
    TextView textDate = rootView.findViewById(R.id.text_date);
    if (textDate == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_date));
    }
    TextView textQuestion = rootView.findViewById(R.id.text_question);
    if (textQuestion == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_question));
    }
    // The cast needs the root to be a LinearLayout.
    return new ItemQuestionHistoryBinding((LinearLayout) rootView, textContent, textDate, textQuestion);
  }
}
