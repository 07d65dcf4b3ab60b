/*
 * Binds the fragment_learn layout to one object that holds a typed reference to each of its
 * required views, so callers reach views through fields instead of looking them up by ID. The
 * inflate overloads build the view tree from the layout resource and hand its root to bind. bind
 * finds every required child by ID and wraps the four included sub-layouts in their own binding
 * classes. It then passes all results to the private constructor, which stores them in final
 * fields. If any required view is absent, bind throws at once and no binding object is returned.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import lib.wordbit.BottomNavigator;
import lib.wordbit.R;

/**
 * Instances can only be obtained through inflate or bind. Every field is final and assigned once,
 * so a binding keeps pointing at the same view tree for its whole life. Callers must create a new
 * binding after inflating a new tree.
 */
public final class FragmentLearnBinding implements ViewBinding {
  /**
   * The same View object that was passed to bind, cast to ConstraintLayout. It is private and
   * exposed only through getRoot, so the root cannot be swapped out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView aiChatbotButton;

  @NonNull
  public final LottieAnimationView aiChatbotLottie;

  @NonNull
  public final LottieAnimationView animFlipGuide;

  @NonNull
  public final LottieAnimationView animFlipMoreGuide;

  @NonNull
  public final View animSlideBg;

  @NonNull
  public final ConstraintLayout bgLearning;

  @NonNull
  public final ImageButton btnMatchGame;

  @NonNull
  public final LottieAnimationView btnPlayGame;

  @NonNull
  public final Button btnRepeat;

  @NonNull
  public final ConstraintLayout btnStartAiChatbot;

  @NonNull
  public final ConstraintLayout bubbleContinue;

  @NonNull
  public final LinearLayout bubbleGameHelp;

  /**
   * Holds a nested binding for an included layout rather than a View. Views inside that include
   * are reached through this object's own fields. fieldLearnlevelButtons, layoutCover and
   * popupLottie follow the same pattern.
   */
  @NonNull
  public final BubbleTodayCountBinding bubbleTodayCount;

  @NonNull
  public final ImageButton buttonCoupang;

  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final ImageView categoryBadge;

  @NonNull
  public final ConstraintLayout fieldCategoryGuide;

  @NonNull
  public final ConstraintLayout fieldDim;

  @NonNull
  public final LayoutLearnlevelButtonsBinding fieldLearnlevelButtons;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * ConstraintLayout Group helpers hold no content of their own. Changing a Group's visibility
   * applies to the views it references, so toggling groupMain or groupCategory shows or hides
   * several widgets together.
   */
  @NonNull
  public final Group groupCategory;

  @NonNull
  public final Group groupCategoryPosition;

  @NonNull
  public final Group groupMain;

  /**
   * A Guideline is not drawn; it only serves as an anchor that sibling constraints position
   * against.
   */
  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final ImageView imageView13;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imgCategory;

  @NonNull
  public final ImageView imgCategoryPosition;

  @NonNull
  public final ImageView imgPin;

  @NonNull
  public final LayoutCoverBinding layoutCover;

  @NonNull
  public final BottomNavigator learnNavigator;

  @NonNull
  public final LottieAnimationView lottiPrevNudgeEnd;

  @NonNull
  public final LottieAnimationView lottiPrevNudgeStart;

  @NonNull
  public final TextView notiCoupang;

  @NonNull
  public final ImageButton popupFavorite;

  @NonNull
  public final DialogDiamondLottieBinding popupLottie;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textCategoryPosition;

  @NonNull
  public final TextView textCategoryTooltip;

  @NonNull
  public final TextView textFlipGuide;

  @NonNull
  public final TextView textFlipMoreGuide;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final ConstraintLayout tooltip;

  /**
   * Private, so it is reached only from bind, and only after every lookup has returned a non-null
   * view. The fields therefore never hold null. The parameter order must match the argument order
   * of the call in bind exactly, because several neighbouring parameters share a type and a swap
   * would still compile.
   */
  private FragmentLearnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView aiChatbotButton, @NonNull LottieAnimationView aiChatbotLottie,
      @NonNull LottieAnimationView animFlipGuide, @NonNull LottieAnimationView animFlipMoreGuide,
      @NonNull View animSlideBg, @NonNull ConstraintLayout bgLearning,
      @NonNull ImageButton btnMatchGame, @NonNull LottieAnimationView btnPlayGame,
      @NonNull Button btnRepeat, @NonNull ConstraintLayout btnStartAiChatbot,
      @NonNull ConstraintLayout bubbleContinue, @NonNull LinearLayout bubbleGameHelp,
      @NonNull BubbleTodayCountBinding bubbleTodayCount, @NonNull ImageButton buttonCoupang,
      @NonNull ImageButton buttonFavorite, @NonNull ImageView categoryBadge,
      @NonNull ConstraintLayout fieldCategoryGuide, @NonNull ConstraintLayout fieldDim,
      @NonNull LayoutLearnlevelButtonsBinding fieldLearnlevelButtons,
      @NonNull FragmentContainerView fragmentContainer, @NonNull Group groupCategory,
      @NonNull Group groupCategoryPosition, @NonNull Group groupMain,
      @NonNull Guideline guidelineVertical, @NonNull ImageView imageView13,
      @NonNull ImageView imageView4, @NonNull ImageView imgCategory,
      @NonNull ImageView imgCategoryPosition, @NonNull ImageView imgPin,
      @NonNull LayoutCoverBinding layoutCover, @NonNull BottomNavigator learnNavigator,
      @NonNull LottieAnimationView lottiPrevNudgeEnd,
      @NonNull LottieAnimationView lottiPrevNudgeStart, @NonNull TextView notiCoupang,
      @NonNull ImageButton popupFavorite, @NonNull DialogDiamondLottieBinding popupLottie,
      @NonNull TextView textCategory, @NonNull TextView textCategoryPosition,
      @NonNull TextView textCategoryTooltip, @NonNull TextView textFlipGuide,
      @NonNull TextView textFlipMoreGuide, @NonNull TextView textView11,
      @NonNull ConstraintLayout tooltip) {
    this.rootView = rootView;
    this.aiChatbotButton = aiChatbotButton;
    this.aiChatbotLottie = aiChatbotLottie;
    this.animFlipGuide = animFlipGuide;
    this.animFlipMoreGuide = animFlipMoreGuide;
    this.animSlideBg = animSlideBg;
    this.bgLearning = bgLearning;
    this.btnMatchGame = btnMatchGame;
    this.btnPlayGame = btnPlayGame;
    this.btnRepeat = btnRepeat;
    this.btnStartAiChatbot = btnStartAiChatbot;
    this.bubbleContinue = bubbleContinue;
    this.bubbleGameHelp = bubbleGameHelp;
    this.bubbleTodayCount = bubbleTodayCount;
    this.buttonCoupang = buttonCoupang;
    this.buttonFavorite = buttonFavorite;
    this.categoryBadge = categoryBadge;
    this.fieldCategoryGuide = fieldCategoryGuide;
    this.fieldDim = fieldDim;
    this.fieldLearnlevelButtons = fieldLearnlevelButtons;
    this.fragmentContainer = fragmentContainer;
    this.groupCategory = groupCategory;
    this.groupCategoryPosition = groupCategoryPosition;
    this.groupMain = groupMain;
    this.guidelineVertical = guidelineVertical;
    this.imageView13 = imageView13;
    this.imageView4 = imageView4;
    this.imgCategory = imgCategory;
    this.imgCategoryPosition = imgCategoryPosition;
    this.imgPin = imgPin;
    this.layoutCover = layoutCover;
    this.learnNavigator = learnNavigator;
    this.lottiPrevNudgeEnd = lottiPrevNudgeEnd;
    this.lottiPrevNudgeStart = lottiPrevNudgeStart;
    this.notiCoupang = notiCoupang;
    this.popupFavorite = popupFavorite;
    this.popupLottie = popupLottie;
    this.textCategory = textCategory;
    this.textCategoryPosition = textCategoryPosition;
    this.textCategoryTooltip = textCategoryTooltip;
    this.textFlipGuide = textFlipGuide;
    this.textFlipMoreGuide = textFlipMoreGuide;
    this.textView11 = textView11;
    this.tooltip = tooltip;
  }

  /**
   * Returns the root of the inflated tree, which is the view a fragment hands back as its content
   * view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Because no parent is given, layout parameters
   * declared on the root element are not resolved against any container.
   */
  @NonNull
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Otherwise the addView call below fails
   * with a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static FragmentLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards. With true,
    // LayoutInflater returns the parent instead of the new root, and bind would then search the
    // wrong tree. Passing parent still lets the root's layout parameters be generated for that
    // container.
    View root = inflater.inflate(R.layout.fragment_learn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and the detached paths end here, so the two inflate methods apply the same
    // required-view checks.
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_learn tree and must be a ConstraintLayout. The cast
   * happens only after every child lookup succeeds, so a wrong root type shows up as a
   * ClassCastException rather than a missing-ID error.
   */
  @NonNull
  public static FragmentLearnBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup currently being tried. After a break it therefore names
    // the view that was not found.
    int id;
    // Every failed lookup jumps to the end of this labelled block. Success leaves through the
    // return inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.ai_chatbot_button;
      // findChildViewById is generic, and its result is cast to the type of the variable it is
      // assigned to. A view that exists under this ID but has another class throws
      // ClassCastException here; it does not return null.
      ImageView aiChatbotButton = ViewBindings.findChildViewById(rootView, id);
      if (aiChatbotButton == null) {
        break missingId;
      }

      id = R.id.ai_chatbot_lottie;
      LottieAnimationView aiChatbotLottie = ViewBindings.findChildViewById(rootView, id);
      if (aiChatbotLottie == null) {
        // Lookups stop at the first miss. For example, if ai_chatbot_button is found but
        // ai_chatbot_lottie is not, id is left at R.id.ai_chatbot_lottie, the break happens here,
        // and none of the later views are searched. When several views are missing, only the first
        // one in this order is reported.
        break missingId;
      }

      id = R.id.anim_flip_guide;
      LottieAnimationView animFlipGuide = ViewBindings.findChildViewById(rootView, id);
      if (animFlipGuide == null) {
        break missingId;
      }

      id = R.id.anim_flip_more_guide;
      LottieAnimationView animFlipMoreGuide = ViewBindings.findChildViewById(rootView, id);
      if (animFlipMoreGuide == null) {
        break missingId;
      }

      id = R.id.anim_slide_bg;
      // Stored as a plain View, so callers get only the base View API on this field.
      View animSlideBg = ViewBindings.findChildViewById(rootView, id);
      if (animSlideBg == null) {
        break missingId;
      }

      id = R.id.bg_learning;
      ConstraintLayout bgLearning = ViewBindings.findChildViewById(rootView, id);
      if (bgLearning == null) {
        break missingId;
      }

      id = R.id.btn_match_game;
      ImageButton btnMatchGame = ViewBindings.findChildViewById(rootView, id);
      if (btnMatchGame == null) {
        break missingId;
      }

      id = R.id.btn_play_game;
      LottieAnimationView btnPlayGame = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayGame == null) {
        break missingId;
      }

      id = R.id.btn_repeat;
      Button btnRepeat = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeat == null) {
        break missingId;
      }

      id = R.id.btn_start_ai_chatbot;
      ConstraintLayout btnStartAiChatbot = ViewBindings.findChildViewById(rootView, id);
      if (btnStartAiChatbot == null) {
        break missingId;
      }

      id = R.id.bubble_continue;
      ConstraintLayout bubbleContinue = ViewBindings.findChildViewById(rootView, id);
      if (bubbleContinue == null) {
        break missingId;
      }

      id = R.id.bubble_game_help;
      LinearLayout bubbleGameHelp = ViewBindings.findChildViewById(rootView, id);
      if (bubbleGameHelp == null) {
        break missingId;
      }

      id = R.id.bubble_today_count;
      // An include is looked up as a plain View first. This null check covers only the include's
      // own root; whatever the nested bind requires inside it is left to that bind call.
      View bubbleTodayCount = ViewBindings.findChildViewById(rootView, id);
      if (bubbleTodayCount == null) {
        break missingId;
      }
      // The nested binding, not the raw view, is what gets passed to the constructor. As a result,
      // bubbleTodayCount exposes the include's children through its own fields.
      BubbleTodayCountBinding binding_bubbleTodayCount = BubbleTodayCountBinding.bind(bubbleTodayCount);

      id = R.id.button_coupang;
      ImageButton buttonCoupang = ViewBindings.findChildViewById(rootView, id);
      if (buttonCoupang == null) {
        break missingId;
      }

      id = R.id.button_favorite;
      ImageButton buttonFavorite = ViewBindings.findChildViewById(rootView, id);
      if (buttonFavorite == null) {
        break missingId;
      }

      id = R.id.category_badge;
      ImageView categoryBadge = ViewBindings.findChildViewById(rootView, id);
      if (categoryBadge == null) {
        break missingId;
      }

      id = R.id.field_category_guide;
      ConstraintLayout fieldCategoryGuide = ViewBindings.findChildViewById(rootView, id);
      if (fieldCategoryGuide == null) {
        break missingId;
      }

      id = R.id.field_dim;
      ConstraintLayout fieldDim = ViewBindings.findChildViewById(rootView, id);
      if (fieldDim == null) {
        break missingId;
      }

      id = R.id.field_learnlevel_buttons;
      View fieldLearnlevelButtons = ViewBindings.findChildViewById(rootView, id);
      if (fieldLearnlevelButtons == null) {
        break missingId;
      }
      // Same include handling as above. A failure inside this nested bind surfaces from that call,
      // not through this method's missingId exit.
      LayoutLearnlevelButtonsBinding binding_fieldLearnlevelButtons = LayoutLearnlevelButtonsBinding.bind(fieldLearnlevelButtons);

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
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

      id = R.id.group_main;
      Group groupMain = ViewBindings.findChildViewById(rootView, id);
      if (groupMain == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      id = R.id.imageView13;
      ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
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

      id = R.id.img_pin;
      ImageView imgPin = ViewBindings.findChildViewById(rootView, id);
      if (imgPin == null) {
        break missingId;
      }

      id = R.id.layout_cover;
      View layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }
      // Wraps the included cover layout. The field layoutCover refers to this binding rather than
      // to the view found just above.
      LayoutCoverBinding binding_layoutCover = LayoutCoverBinding.bind(layoutCover);

      id = R.id.learn_navigator;
      // Typed as the app's own BottomNavigator class, so the cast on assignment requires the
      // element in the layout to be that class or a subclass of it.
      BottomNavigator learnNavigator = ViewBindings.findChildViewById(rootView, id);
      if (learnNavigator == null) {
        break missingId;
      }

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

      id = R.id.popup_favorite;
      ImageButton popupFavorite = ViewBindings.findChildViewById(rootView, id);
      if (popupFavorite == null) {
        break missingId;
      }

      id = R.id.popup_lottie;
      View popupLottie = ViewBindings.findChildViewById(rootView, id);
      if (popupLottie == null) {
        break missingId;
      }
      // The last of the four nested bindings, built before the remaining plain views are checked.
      // A miss further down discards it along with everything else.
      DialogDiamondLottieBinding binding_popupLottie = DialogDiamondLottieBinding.bind(popupLottie);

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

      id = R.id.text_flip_guide;
      TextView textFlipGuide = ViewBindings.findChildViewById(rootView, id);
      if (textFlipGuide == null) {
        break missingId;
      }

      id = R.id.text_flip_more_guide;
      TextView textFlipMoreGuide = ViewBindings.findChildViewById(rootView, id);
      if (textFlipMoreGuide == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.tooltip;
      // This is the last required lookup. If it succeeds, every argument of the constructor call
      // below is known to be non-null.
      ConstraintLayout tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      // The four nested sub-layouts are passed as their binding_ objects, not as the raw Views
      // found for them. The root is cast here, only once all children exist.
      return new FragmentLearnBinding((ConstraintLayout) rootView, aiChatbotButton, aiChatbotLottie,
          animFlipGuide, animFlipMoreGuide, animSlideBg, bgLearning, btnMatchGame, btnPlayGame,
          btnRepeat, btnStartAiChatbot, bubbleContinue, bubbleGameHelp, binding_bubbleTodayCount,
          buttonCoupang, buttonFavorite, categoryBadge, fieldCategoryGuide, fieldDim,
          binding_fieldLearnlevelButtons, fragmentContainer, groupCategory, groupCategoryPosition,
          groupMain, guidelineVertical, imageView13, imageView4, imgCategory, imgCategoryPosition,
          imgPin, binding_layoutCover, learnNavigator, lottiPrevNudgeEnd, lottiPrevNudgeStart,
          notiCoupang, popupFavorite, binding_popupLottie, textCategory, textCategoryPosition,
          textCategoryTooltip, textFlipGuide, textFlipMoreGuide, textView11, tooltip);
    }
    // Reached only by a break. For example, if tooltip is missing, id equals R.id.tooltip, and
    // getResourceName yields its full package:id/tooltip name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException that carries the resource name. Callers
    // that catch exceptions around inflate or bind must expect this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
