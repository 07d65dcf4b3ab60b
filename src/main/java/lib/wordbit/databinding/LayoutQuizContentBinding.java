/*
 * Collects the child views of the layout_quiz_content layout into final fields so callers can
 * reach them without repeated lookups. inflate builds the view tree and passes its root to bind.
 * bind looks up each id in a fixed order and wraps the seven included quiz-type layouts in their
 * own binding objects through their bind methods. Only when every lookup succeeds does bind call
 * the private constructor; otherwise it throws a NullPointerException naming the first id that was
 * missing. The binding holds no state beyond these fields, which never change after construction.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import lib.wordbit.R;

/**
 * Implements ViewBinding so getRoot exposes the top ConstraintLayout. The constructor is private,
 * so instances come only from inflate or bind, which guarantees that every field has been checked
 * non-null.
 */
public final class LayoutQuizContentBinding implements ViewBinding {
  /**
   * Holds the view given to bind, cast to ConstraintLayout. getRoot returns this same instance on
   * every call.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnMatchGame;

  @NonNull
  public final Button btnRepeat;

  @NonNull
  public final ImageView btnWrongNote;

  @NonNull
  public final LinearLayout bubbleGameHelp;

  @NonNull
  public final ImageButton buttonCoupang;

  @NonNull
  public final ImageView buttonFavoriteQuiz;

  @NonNull
  public final ImageButton buttonSimpleActionbar;

  @NonNull
  public final ImageView categoryBadge;

  @NonNull
  public final ConstraintLayout coupangField;

  @NonNull
  public final ConstraintLayout fieldCategoryGuide;

  /**
   * A ConstraintLayout Group applies its visibility to all the views it references, so hiding this
   * one field hides several category views at once.
   */
  @NonNull
  public final Group groupCategory;

  @NonNull
  public final Group groupCategoryPosition;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imgCategory;

  @NonNull
  public final ImageView imgCategoryPosition;

  /**
   * This field and the six that follow are bindings of their own, not views. Their children are
   * reached through each nested binding's fields.
   */
  @NonNull
  public final LayoutQuizType4x1Binding layoutQuizType4x1;

  @NonNull
  public final LayoutQuizType4x1SwitchBinding layoutQuizType4x1Switch;

  @NonNull
  public final LayoutQuizType5x1ExamSwitchBinding layoutQuizType5x1ExamSwitch;

  @NonNull
  public final LayoutQuizTypeOrderingPatternBinding layoutQuizTypeOrderingPattern;

  @NonNull
  public final LayoutQuizTypeOrderingSentenceBinding layoutQuizTypeOrderingSentence;

  @NonNull
  public final LayoutQuizTypeOrderingWordSpellingBinding layoutQuizTypeOrderingWordSpelling;

  @NonNull
  public final LayoutQuizTypeSpellingBinding layoutQuizTypeSpelling;

  @NonNull
  public final LottieAnimationView lottiPrevNudgeEnd;

  @NonNull
  public final LottieAnimationView lottiPrevNudgeStart;

  @NonNull
  public final TextView notiCoupang;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textCategoryPosition;

  @NonNull
  public final TextView textCategoryTooltip;

  /**
   * Only assigns fields. All lookups and null checks have already happened in bind, so this
   * constructor does no validation.
   */
  private LayoutQuizContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnMatchGame, @NonNull Button btnRepeat,
      @NonNull ImageView btnWrongNote, @NonNull LinearLayout bubbleGameHelp,
      @NonNull ImageButton buttonCoupang, @NonNull ImageView buttonFavoriteQuiz,
      @NonNull ImageButton buttonSimpleActionbar, @NonNull ImageView categoryBadge,
      @NonNull ConstraintLayout coupangField, @NonNull ConstraintLayout fieldCategoryGuide,
      @NonNull Group groupCategory, @NonNull Group groupCategoryPosition,
      @NonNull ImageView imageView4, @NonNull ImageView imgCategory,
      @NonNull ImageView imgCategoryPosition, @NonNull LayoutQuizType4x1Binding layoutQuizType4x1,
      @NonNull LayoutQuizType4x1SwitchBinding layoutQuizType4x1Switch,
      @NonNull LayoutQuizType5x1ExamSwitchBinding layoutQuizType5x1ExamSwitch,
      @NonNull LayoutQuizTypeOrderingPatternBinding layoutQuizTypeOrderingPattern,
      @NonNull LayoutQuizTypeOrderingSentenceBinding layoutQuizTypeOrderingSentence,
      @NonNull LayoutQuizTypeOrderingWordSpellingBinding layoutQuizTypeOrderingWordSpelling,
      @NonNull LayoutQuizTypeSpellingBinding layoutQuizTypeSpelling,
      @NonNull LottieAnimationView lottiPrevNudgeEnd,
      @NonNull LottieAnimationView lottiPrevNudgeStart, @NonNull TextView notiCoupang,
      @NonNull TextView textCategory, @NonNull TextView textCategoryPosition,
      @NonNull TextView textCategoryTooltip) {
    this.rootView = rootView;
    this.btnMatchGame = btnMatchGame;
    this.btnRepeat = btnRepeat;
    this.btnWrongNote = btnWrongNote;
    this.bubbleGameHelp = bubbleGameHelp;
    this.buttonCoupang = buttonCoupang;
    this.buttonFavoriteQuiz = buttonFavoriteQuiz;
    this.buttonSimpleActionbar = buttonSimpleActionbar;
    this.categoryBadge = categoryBadge;
    this.coupangField = coupangField;
    this.fieldCategoryGuide = fieldCategoryGuide;
    this.groupCategory = groupCategory;
    this.groupCategoryPosition = groupCategoryPosition;
    this.imageView4 = imageView4;
    this.imgCategory = imgCategory;
    this.imgCategoryPosition = imgCategoryPosition;
    this.layoutQuizType4x1 = layoutQuizType4x1;
    this.layoutQuizType4x1Switch = layoutQuizType4x1Switch;
    this.layoutQuizType5x1ExamSwitch = layoutQuizType5x1ExamSwitch;
    this.layoutQuizTypeOrderingPattern = layoutQuizTypeOrderingPattern;
    this.layoutQuizTypeOrderingSentence = layoutQuizTypeOrderingSentence;
    this.layoutQuizTypeOrderingWordSpelling = layoutQuizTypeOrderingWordSpelling;
    this.layoutQuizTypeSpelling = layoutQuizTypeSpelling;
    this.lottiPrevNudgeEnd = lottiPrevNudgeEnd;
    this.lottiPrevNudgeStart = lottiPrevNudgeStart;
    this.notiCoupang = notiCoupang;
    this.textCategory = textCategory;
    this.textCategoryPosition = textCategoryPosition;
    this.textCategoryTooltip = textCategoryTooltip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. No parent layout parameters are applied
   * and the root is left unattached.
   */
  @NonNull
  public static LayoutQuizContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuizContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the returned view is the layout's own root and
    // not the parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_quiz_content, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached. If an id is missing, the exception is thrown after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains all the required ids. rootView itself must be a
   * ConstraintLayout, or the cast in the final return throws ClassCastException.
   */
  @NonNull
  public static LayoutQuizContentBinding bind(@NonNull View rootView) {
    // Always holds the id currently being looked up, so after a break it identifies the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. The code after the
    // block runs only on failure.
    missingId: {
      id = R.id.btn_match_game;
      // findChildViewById returns null when no view has the id. The result is cast to the declared
      // type on assignment, so a view of another class under this id throws ClassCastException.
      ImageButton btnMatchGame = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchGame == null) {
        break missingId;
      }

      // Lookups stop at the first miss. For example, if both btn_repeat and text_category are
      // absent, only btn_repeat is reported, because it is checked first.
      id = R.id.btn_repeat;
      Button btnRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeat == null) {
        break missingId;
      }

      id = R.id.btn_wrong_note;
      ImageView btnWrongNote = ViewBindings.findChildViewById(rootView, id);
      if (btnWrongNote == null) {
        break missingId;
      }

      id = R.id.bubble_game_help;
      LinearLayout bubbleGameHelp = ViewBindings.findChildViewById(rootView, id);
      if (bubbleGameHelp == null) {
        break missingId;
      }

      id = R.id.button_coupang;
      ImageButton buttonCoupang = ViewBindings.findChildViewById(rootView, id);
      if (buttonCoupang == null) {
        break missingId;
      }

      id = R.id.button_favorite_quiz;
      ImageView buttonFavoriteQuiz = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavoriteQuiz == null) {
        break missingId;
      }

      id = R.id.button_simple_actionbar;
      ImageButton buttonSimpleActionbar = ViewBindings.findChildViewById(rootView, id);
      if (buttonSimpleActionbar == null) {
        break missingId;
      }

      id = R.id.category_badge;
      ImageView categoryBadge = ViewBindings.findChildViewById(rootView, id);
      if (categoryBadge == null) {
        break missingId;
      }

      id = R.id.coupang_field;
      ConstraintLayout coupangField = ViewBindings.findChildViewById(rootView, id);
      if (coupangField == null) {
        break missingId;
      }

      id = R.id.field_category_guide;
      ConstraintLayout fieldCategoryGuide = ViewBindings.findChildViewById(rootView, id);
      if (fieldCategoryGuide == null) {
        break missingId;
      }

      id = R.id.group_category;
      Group groupCategory = ViewBindings.findChildViewById(rootView, id);
      if (groupCategory == null) {
        break missingId;
      }

      id = R.id.group_category_position;
      Group groupCategoryPosition = ViewBindings.findChildViewById(rootView, id);
      if (groupCategoryPosition == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.img_category;
      ImageView imgCategory = ViewBindings.findChildViewById(rootView, id);
      if (imgCategory == null) {
        break missingId;
      }

      id = R.id.img_category_position;
      ImageView imgCategoryPosition = ViewBindings.findChildViewById(rootView, id);
      if (imgCategoryPosition == null) {
        break missingId;
      }

      id = R.id.layout_quiz_type_4x1;
      // Included layouts are looked up as plain View, because their root type is handled by the
      // nested binding.
      View layoutQuizType4x1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizType4x1 == null) {
        break missingId;
      }
      // The nested bind checks the ids inside the included layout and can throw its own
      // NullPointerException before this outer lookup sequence finishes.
      LayoutQuizType4x1Binding binding_layoutQuizType4x1 = LayoutQuizType4x1Binding.bind(layoutQuizType4x1);

      id = R.id.layout_quiz_type_4x1_switch;
      View layoutQuizType4x1Switch = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizType4x1Switch == null) {
        break missingId;
      }
      LayoutQuizType4x1SwitchBinding binding_layoutQuizType4x1Switch = LayoutQuizType4x1SwitchBinding.bind(layoutQuizType4x1Switch);

      id = R.id.layout_quiz_type_5x1_exam_switch;
      View layoutQuizType5x1ExamSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizType5x1ExamSwitch == null) {
        break missingId;
      }
      LayoutQuizType5x1ExamSwitchBinding binding_layoutQuizType5x1ExamSwitch = LayoutQuizType5x1ExamSwitchBinding.bind(layoutQuizType5x1ExamSwitch);

      id = R.id.layout_quiz_type_ordering_pattern;
      View layoutQuizTypeOrderingPattern = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizTypeOrderingPattern == null) {
        break missingId;
      }
      LayoutQuizTypeOrderingPatternBinding binding_layoutQuizTypeOrderingPattern = LayoutQuizTypeOrderingPatternBinding.bind(layoutQuizTypeOrderingPattern);

      id = R.id.layout_quiz_type_ordering_sentence;
      View layoutQuizTypeOrderingSentence = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizTypeOrderingSentence == null) {
        break missingId;
      }
      LayoutQuizTypeOrderingSentenceBinding binding_layoutQuizTypeOrderingSentence = LayoutQuizTypeOrderingSentenceBinding.bind(layoutQuizTypeOrderingSentence);

      id = R.id.layout_quiz_type_ordering_word_spelling;
      View layoutQuizTypeOrderingWordSpelling = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizTypeOrderingWordSpelling == null) {
        break missingId;
      }
      LayoutQuizTypeOrderingWordSpellingBinding binding_layoutQuizTypeOrderingWordSpelling = LayoutQuizTypeOrderingWordSpellingBinding.bind(layoutQuizTypeOrderingWordSpelling);

      id = R.id.layout_quiz_type_spelling;
      View layoutQuizTypeSpelling = ViewBindings.findChildViewById(rootView, id);
      if (layoutQuizTypeSpelling == null) {
        break missingId;
      }
      LayoutQuizTypeSpellingBinding binding_layoutQuizTypeSpelling = LayoutQuizTypeSpellingBinding.bind(layoutQuizTypeSpelling);

      id = R.id.lotti_prev_nudge_end;
      LottieAnimationView lottiPrevNudgeEnd = ViewBindings.findChildViewById(rootView, id);
      if (lottiPrevNudgeEnd == null) {
        break missingId;
      }

      id = R.id.lotti_prev_nudge_start;
      LottieAnimationView lottiPrevNudgeStart = ViewBindings.findChildViewById(rootView, id);
      if (lottiPrevNudgeStart == null) {
        break missingId;
      }

      id = R.id.noti_coupang;
      TextView notiCoupang = ViewBindings.findChildViewById(rootView, id);
      if (notiCoupang == null) {
        break missingId;
      }

      id = R.id.text_category;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.text_category_position;
      TextView textCategoryPosition = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryPosition == null) {
        break missingId;
      }

      id = R.id.text_category_tooltip;
      TextView textCategoryTooltip = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryTooltip == null) {
        break missingId;
      }

      // Reached only after every lookup above has returned non-null, so the binding is never
      // partly filled.
      return new LayoutQuizContentBinding((ConstraintLayout) rootView, btnMatchGame, btnRepeat,
          btnWrongNote, bubbleGameHelp, buttonCoupang, buttonFavoriteQuiz, buttonSimpleActionbar,
          categoryBadge, coupangField, fieldCategoryGuide, groupCategory, groupCategoryPosition,
          imageView4, imgCategory, imgCategoryPosition, binding_layoutQuizType4x1,
          binding_layoutQuizType4x1Switch, binding_layoutQuizType5x1ExamSwitch,
          binding_layoutQuizTypeOrderingPattern, binding_layoutQuizTypeOrderingSentence,
          binding_layoutQuizTypeOrderingWordSpelling, binding_layoutQuizTypeSpelling,
          lottiPrevNudgeEnd, lottiPrevNudgeStart, notiCoupang, textCategory, textCategoryPosition,
          textCategoryTooltip);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers either get a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
