/*
 * Wraps the view tree of the fragment_response_gpt layout in one object whose fields hold twelve
 * looked-up child views plus the root. A caller either calls an inflate overload, which builds the
 * tree from the layout and passes it to bind, or calls bind directly on a tree that already
 * exists. bind looks up each required id with findViewById in a fixed order and throws on the
 * first one that is absent, so a constructed binding always has every field non-null. The root
 * must be a ScrollView, which bind casts to and getRoot returns.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import lib.wordbit.R;

/** Binding of fragment_response_gpt: the answers about an item, their actions and the suggestions. */
public final class FragmentResponseGptBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; typed as ScrollView because bind casts the root
   * it is given to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public field is final and assigned once in the constructor from the views bind found, so
   * a binding never points at another view later and stays tied to the one tree passed to bind.
   */
  @NonNull
  public final TextView textTitle;

  @NonNull
  public final LinearLayout layoutAnswers;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnExamples;

  @NonNull
  public final Button btnHistory;

  @NonNull
  public final Button btnGood;

  @NonNull
  public final Button btnBad;

  /**
   * field_random_words and layout_random_words are looked up separately, so the layout must carry
   * both ids; a missing one fails bind just as a missing button does.
   */
  @NonNull
  public final LinearLayout fieldRandomWords;

  @NonNull
  public final LinearLayout layoutRandomWords;

  @NonNull
  public final LinearLayout fieldRandomExamples;

  @NonNull
  public final TextView textRandomExamples;

  /**
   * Private, so instances come only from bind, directly or through inflate, which has already
   * checked each argument for null.
   */
  private FragmentResponseGptBinding(@NonNull ScrollView rootView, @NonNull TextView textTitle, @NonNull LinearLayout layoutAnswers, @NonNull ProgressBar progressLoading, @NonNull Button btnContinue, @NonNull Button btnExamples, @NonNull Button btnHistory, @NonNull Button btnGood, @NonNull Button btnBad, @NonNull LinearLayout fieldRandomWords, @NonNull LinearLayout layoutRandomWords, @NonNull LinearLayout fieldRandomExamples, @NonNull TextView textRandomExamples) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.layoutAnswers = layoutAnswers;
    this.progressLoading = progressLoading;
    this.btnContinue = btnContinue;
    this.btnExamples = btnExamples;
    this.btnHistory = btnHistory;
    this.btnGood = btnGood;
    this.btnBad = btnBad;
    this.fieldRandomWords = fieldRandomWords;
    this.layoutRandomWords = layoutRandomWords;
    this.fieldRandomExamples = fieldRandomExamples;
    this.textRandomExamples = textRandomExamples;
  }

  /**
   * Returns the same ScrollView that bind received, the top of the tree that every field sits
   * inside.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent, the root's layout_ attributes
   * are not turned into layout parameters and the root is left detached.
   */
  @NonNull
  public static FragmentResponseGptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResponseGptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only shapes the root's
    // layout parameters and the view returned is the layout's own root rather than the parent; the
    // add happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_response_gpt, parent, false);
    // A true attachToParent needs a non-null parent, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResponseGptBinding bind(@NonNull View rootView) {
    // Lookups run in a fixed order and the first id not found throws a NullPointerException
    // carrying that id's resource name; e.g. if both btn_history and text_random_examples are
    // missing, only btn_history is reported, since its check comes first. findViewById also
    // matches the root view itself.
    TextView textTitle = rootView.findViewById(R.id.text_title);
    if (textTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_title));
    }
    LinearLayout layoutAnswers = rootView.findViewById(R.id.layout_answers);
    if (layoutAnswers == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout_answers));
    }
    ProgressBar progressLoading = rootView.findViewById(R.id.progress_loading);
    if (progressLoading == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.progress_loading));
    }
    Button btnContinue = rootView.findViewById(R.id.btn_continue);
    if (btnContinue == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_continue));
    }
    Button btnExamples = rootView.findViewById(R.id.btn_examples);
    if (btnExamples == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_examples));
    }
    Button btnHistory = rootView.findViewById(R.id.btn_history);
    if (btnHistory == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_history));
    }
    Button btnGood = rootView.findViewById(R.id.btn_good);
    if (btnGood == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_good));
    }
    Button btnBad = rootView.findViewById(R.id.btn_bad);
    if (btnBad == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btn_bad));
    }
    LinearLayout fieldRandomWords = rootView.findViewById(R.id.field_random_words);
    if (fieldRandomWords == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.field_random_words));
    }
    LinearLayout layoutRandomWords = rootView.findViewById(R.id.layout_random_words);
    if (layoutRandomWords == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layout_random_words));
    }
    LinearLayout fieldRandomExamples = rootView.findViewById(R.id.field_random_examples);
    if (fieldRandomExamples == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.field_random_examples));
    }
    TextView textRandomExamples = rootView.findViewById(R.id.text_random_examples);
    if (textRandomExamples == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_random_examples));
    }
    // Every lookup has passed here; the cast throws ClassCastException if the root is not a
    // ScrollView, so bind must get the layout's root and not some other view.
    return new FragmentResponseGptBinding((ScrollView) rootView, textTitle, layoutAnswers, progressLoading, btnContinue, btnExamples, btnHistory, btnGood, btnBad, fieldRandomWords, layoutRandomWords, fieldRandomExamples, textRandomExamples);
  }
}
