/*
 * Binds one item_select_mode tree, whose root is itself the RadioGroup holding four RadioButtons
 * for study, cover, quiz and random. The inflate overloads build the tree and then call bind,
 * which looks up the four buttons in that order and throws naming the first missing id.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of item_select_mode: the four study-mode choices of the settings screen, in one radio group. */
public final class ItemSelectModeBinding implements ViewBinding {
  /**
   * The root is the RadioGroup itself, so group-level calls such as checking a button by id or
   * setting a checked-change listener go through getRoot().
   */
  @NonNull
  private final RadioGroup rootView;

  /**
   * Fields follow the order of the lookups in bind and of the constructor's parameters; each
   * button is a separate required id.
   */
  @NonNull
  public final RadioButton radioStudy;

  @NonNull
  public final RadioButton radioCover;

  @NonNull
  public final RadioButton radioQuiz;

  @NonNull
  public final RadioButton radioRandom;

  private ItemSelectModeBinding(@NonNull RadioGroup rootView, @NonNull RadioButton radioStudy, @NonNull RadioButton radioCover, @NonNull RadioButton radioQuiz, @NonNull RadioButton radioRandom) {
    this.rootView = rootView;
    this.radioStudy = radioStudy;
    this.radioCover = radioCover;
    this.radioQuiz = radioQuiz;
    this.radioRandom = radioRandom;
  }

  @Override
  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only sets the layout parameters of the root here.
    View root = inflater.inflate(R.layout.item_select_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectModeBinding bind(@NonNull View rootView) {
    // id always holds the lookup just attempted, so breaking out of missingId leaves the missing
    // view's id for the message; e.g. without radio_quiz the message names radio_quiz even if
    // radio_random is also absent.
    int id;
    missingId: {
      id = R.id.radio_study;
      RadioButton radioStudy = ViewBindings.findChildViewById(rootView, id);
      if (radioStudy == null) {
        break missingId;
      }

      id = R.id.radio_cover;
      RadioButton radioCover = ViewBindings.findChildViewById(rootView, id);
      if (radioCover == null) {
        break missingId;
      }

      id = R.id.radio_quiz;
      RadioButton radioQuiz = ViewBindings.findChildViewById(rootView, id);
      if (radioQuiz == null) {
        break missingId;
      }

      id = R.id.radio_random;
      RadioButton radioRandom = ViewBindings.findChildViewById(rootView, id);
      if (radioRandom == null) {
        break missingId;
      }

      // The cast requires a RadioGroup root; any other root class throws ClassCastException after
      // the four lookups pass.
      return new ItemSelectModeBinding((RadioGroup) rootView, radioStudy, radioCover, radioQuiz, radioRandom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
