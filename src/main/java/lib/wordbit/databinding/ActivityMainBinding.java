/*
 * Turns the main screen's inflated layout into one object with a typed field for each view that
 * has an id, plus nested binding objects for included sub-layouts. Callers either call inflate,
 * which inflates the layout and passes its root to bind, or call bind directly on an existing
 * root. bind looks up every required id under the root in a fixed order, stops at the first id
 * that is missing and throws, and otherwise hands all the found views to the private constructor.
 * The root must be a DrawerLayout, because it is cast to one both for the root field and for
 * layoutDrawerLayout.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.databinding.ContainerBannerBinding;
import lib.wordbit.R;
import lib.wordbit.search.ScrimInsetsFrameLayout;

/**
 * Instances are created only through bind, so every field below is filled with a non-null view or
 * binding once construction succeeds. The object holds references into one view tree and does not
 * copy or re-query it, so a later change to that tree is not reflected here.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * The top-level view handed to bind, returned by getRoot and shared with layoutDrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * A binding over the included action bar layout rather than the view itself, so its children are
   * reached as actionbar.someChild; it is built by LayoutActionBarBinding.bind on the view found
   * under R.id.actionbar.
   */
  @NonNull
  public final LayoutActionBarBinding actionbar;

  /**
   * A binding type from the lib.page.core package, bound to the view found under R.id.ad_view.
   */
  @NonNull
  public final ContainerBannerBinding adView;

  /**
   * Typed as a plain View because bind asks for no narrower type; bgMatchField and
   * bgPrevMatchField below are the same.
   */
  @NonNull
  public final View bgField;

  @NonNull
  public final View bgMatchField;

  @NonNull
  public final View bgPrevMatchField;

  /**
   * A ConstraintLayout guideline; it is a real child view, so bind requires it like any other
   * view.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ImageButton btnMainInterval;

  @NonNull
  public final FrameLayout containerSearch;

  /**
   * A custom frame layout from lib.wordbit.search; if the view under R.id.drawer_inset is another
   * class, the typed assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ScrimInsetsFrameLayout drawerInset;

  @NonNull
  public final FrameLayout fieldBanner;

  @NonNull
  public final LinearLayout fieldCategoryGuide;

  @NonNull
  public final RelativeLayout fieldContent;

  @NonNull
  public final ConstraintLayout fieldNotiBottomHelper;

  @NonNull
  public final ConstraintLayout fieldNotiHelper;

  /**
   * Nested binding for the restrict-mode banner include; the same pattern applies to
   * floatingDelivery, gameTimeAttackNewSeasonBanner and tutorialAdView.
   */
  @NonNull
  public final LayoutRestrictBannerBinding fieldRestrictMode;

  @NonNull
  public final ConstraintLayout fieldRoot;

  @NonNull
  public final LayoutFloatingDeliveryAnimBinding floatingDelivery;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LayoutGameTimeAttackNewSeasonBannerBinding gameTimeAttackNewSeasonBanner;

  @NonNull
  public final ImageView imgDog;

  @NonNull
  public final ImageView imgMatch;

  @NonNull
  public final ImageView imgNotiBottomHelperEnd;

  @NonNull
  public final ImageView imgNotiBottomHelperStart;

  @NonNull
  public final ImageView imgNotiHelperEnd;

  @NonNull
  public final ImageView imgNotiHelperStart;

  @NonNull
  public final ImageView imgPrevDog;

  @NonNull
  public final RelativeLayout intervalField;

  /**
   * Not looked up by id: bind stores the root itself here, so this field and getRoot() return the
   * same DrawerLayout instance.
   */
  @NonNull
  public final DrawerLayout layoutDrawerLayout;

  @NonNull
  public final RelativeLayout matchField;

  @NonNull
  public final ImageView prevImgMatch;

  @NonNull
  public final RelativeLayout prevMatchField;

  @NonNull
  public final LinearLayout textField;

  @NonNull
  public final LinearLayout textMatchField;

  @NonNull
  public final TextView textNotiBottomHelper;

  @NonNull
  public final TextView textNotiHelper;

  @NonNull
  public final LinearLayout textPrevMatchField;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final TutorialAdView2Binding tutorialAdView;

  @NonNull
  public final TextView txtFlagComment;

  @NonNull
  public final TextView txtIntervalCount;

  @NonNull
  public final TextView txtMatchComment;

  @NonNull
  public final TextView txtPrevMatchComment;

  @NonNull
  public final TextView txtPrevTimeComment;

  @NonNull
  public final TextView txtTimeComment;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull LayoutActionBarBinding actionbar,
      @NonNull ContainerBannerBinding adView, @NonNull View bgField, @NonNull View bgMatchField,
      @NonNull View bgPrevMatchField, @NonNull Guideline bottomGuideline,
      @NonNull ImageButton btnMainInterval, @NonNull FrameLayout containerSearch,
      @NonNull ScrimInsetsFrameLayout drawerInset, @NonNull FrameLayout fieldBanner,
      @NonNull LinearLayout fieldCategoryGuide, @NonNull RelativeLayout fieldContent,
      @NonNull ConstraintLayout fieldNotiBottomHelper, @NonNull ConstraintLayout fieldNotiHelper,
      @NonNull LayoutRestrictBannerBinding fieldRestrictMode, @NonNull ConstraintLayout fieldRoot,
      @NonNull LayoutFloatingDeliveryAnimBinding floatingDelivery,
      @NonNull FrameLayout fragmentContainer,
      @NonNull LayoutGameTimeAttackNewSeasonBannerBinding gameTimeAttackNewSeasonBanner,
      @NonNull ImageView imgDog, @NonNull ImageView imgMatch,
      @NonNull ImageView imgNotiBottomHelperEnd, @NonNull ImageView imgNotiBottomHelperStart,
      @NonNull ImageView imgNotiHelperEnd, @NonNull ImageView imgNotiHelperStart,
      @NonNull ImageView imgPrevDog, @NonNull RelativeLayout intervalField,
      @NonNull DrawerLayout layoutDrawerLayout, @NonNull RelativeLayout matchField,
      @NonNull ImageView prevImgMatch, @NonNull RelativeLayout prevMatchField,
      @NonNull LinearLayout textField, @NonNull LinearLayout textMatchField,
      @NonNull TextView textNotiBottomHelper, @NonNull TextView textNotiHelper,
      @NonNull LinearLayout textPrevMatchField, @NonNull Guideline topGuideline,
      @NonNull TutorialAdView2Binding tutorialAdView, @NonNull TextView txtFlagComment,
      @NonNull TextView txtIntervalCount, @NonNull TextView txtMatchComment,
      @NonNull TextView txtPrevMatchComment, @NonNull TextView txtPrevTimeComment,
      @NonNull TextView txtTimeComment) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.adView = adView;
    this.bgField = bgField;
    this.bgMatchField = bgMatchField;
    this.bgPrevMatchField = bgPrevMatchField;
    this.bottomGuideline = bottomGuideline;
    this.btnMainInterval = btnMainInterval;
    this.containerSearch = containerSearch;
    this.drawerInset = drawerInset;
    this.fieldBanner = fieldBanner;
    this.fieldCategoryGuide = fieldCategoryGuide;
    this.fieldContent = fieldContent;
    this.fieldNotiBottomHelper = fieldNotiBottomHelper;
    this.fieldNotiHelper = fieldNotiHelper;
    this.fieldRestrictMode = fieldRestrictMode;
    this.fieldRoot = fieldRoot;
    this.floatingDelivery = floatingDelivery;
    this.fragmentContainer = fragmentContainer;
    this.gameTimeAttackNewSeasonBanner = gameTimeAttackNewSeasonBanner;
    this.imgDog = imgDog;
    this.imgMatch = imgMatch;
    this.imgNotiBottomHelperEnd = imgNotiBottomHelperEnd;
    this.imgNotiBottomHelperStart = imgNotiBottomHelperStart;
    this.imgNotiHelperEnd = imgNotiHelperEnd;
    this.imgNotiHelperStart = imgNotiHelperStart;
    this.imgPrevDog = imgPrevDog;
    this.intervalField = intervalField;
    // Receives the same object as rootView, as described above for layoutDrawerLayout.
    this.layoutDrawerLayout = layoutDrawerLayout;
    this.matchField = matchField;
    this.prevImgMatch = prevImgMatch;
    this.prevMatchField = prevMatchField;
    this.textField = textField;
    this.textMatchField = textMatchField;
    this.textNotiBottomHelper = textNotiBottomHelper;
    this.textNotiHelper = textNotiHelper;
    this.textPrevMatchField = textPrevMatchField;
    this.topGuideline = topGuideline;
    this.tutorialAdView = tutorialAdView;
    this.txtFlagComment = txtFlagComment;
    this.txtIntervalCount = txtIntervalCount;
    this.txtMatchComment = txtMatchComment;
    this.txtPrevMatchComment = txtPrevMatchComment;
    this.txtPrevTimeComment = txtPrevTimeComment;
    this.txtTimeComment = txtTimeComment;
  }

  /**
   * Returns the DrawerLayout that bind received, which is the view a caller passes to
   * setContentView or adds to a parent.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the layout's root layout_* attributes are not
   * resolved against any parent; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: if attachToParent is true, parent must be non-null, or the addView call below
   * throws a NullPointerException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater even when attaching is requested, so the returned view
    // is the layout's own root, which bind needs, and not the parent. Passing parent still lets
    // the inflater build matching LayoutParams for the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so the root is added to parent before bind
      // runs; if bind then throws, the incomplete view remains attached.
      parent.addView(root);
    }
    // The same lookups and checks apply to freshly inflated views as to a view passed to bind
    // directly.
    return bind(root);
  }

  /**
   * Accepts the root of an activity_main layout. For each required id, in a fixed order, it finds
   * the view under rootView, checks that it is not null and, for included layouts, wraps it in
   * that layout's binding. Any missing id leaves the labelled block and ends in the throw at the
   * bottom.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path can name exactly the view that was
    // not found.
    int id;
    // A labelled block rather than nested ifs: each break skips the rest of the lookups and the
    // return, and execution continues at the resource-name lookup after the block.
    missingId: {
      id = R.id.actionbar;
      // ViewBindings.findChildViewById searches the views under rootView for this id and returns
      // null if none matches; the returned type is inferred from the assignment target.
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // The nested bind runs as soon as the view is found, so a missing child inside the action
      // bar layout fails here, before any later id in this layout is checked.
      LayoutActionBarBinding binding_actionbar = LayoutActionBarBinding.bind(actionbar);

      id = R.id.ad_view;
      View adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }
      // Same pattern as the action bar: find the include's root view, then let its own binding
      // class resolve its children.
      ContainerBannerBinding binding_adView = ContainerBannerBinding.bind(adView);

      id = R.id.bg_field;
      View bgField = ViewBindings.findChildViewById(rootView, id);
      if (bgField == null) {
        break missingId;
      }

      id = R.id.bg_match_field;
      View bgMatchField = ViewBindings.findChildViewById(rootView, id);
      if (bgMatchField == null) {
        break missingId;
      }

      id = R.id.bg_prev_match_field;
      View bgPrevMatchField = ViewBindings.findChildViewById(rootView, id);
      if (bgPrevMatchField == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.btn_main_interval;
      ImageButton btnMainInterval = ViewBindings.findChildViewById(rootView, id);
      if (btnMainInterval == null) {
        break missingId;
      }

      id = R.id.container_search;
      FrameLayout containerSearch = ViewBindings.findChildViewById(rootView, id);
      if (containerSearch == null) {
        break missingId;
      }

      id = R.id.drawer_inset;
      // The generic lookup casts to ScrimInsetsFrameLayout at this assignment, so a view of
      // another class under this id fails here with a ClassCastException instead of the
      // missing-view error.
      ScrimInsetsFrameLayout drawerInset = ViewBindings.findChildViewById(rootView, id);
      if (drawerInset == null) {
        break missingId;
      }

      id = R.id.field_banner;
      FrameLayout fieldBanner = ViewBindings.findChildViewById(rootView, id);
      if (fieldBanner == null) {
        break missingId;
      }

      id = R.id.field_category_guide;
      LinearLayout fieldCategoryGuide = ViewBindings.findChildViewById(rootView, id);
      if (fieldCategoryGuide == null) {
        break missingId;
      }

      id = R.id.field_content;
      RelativeLayout fieldContent = ViewBindings.findChildViewById(rootView, id);
      if (fieldContent == null) {
        break missingId;
      }

      id = R.id.field_noti_bottom_helper;
      ConstraintLayout fieldNotiBottomHelper = ViewBindings.findChildViewById(rootView, id);
      if (fieldNotiBottomHelper == null) {
        break missingId;
      }

      id = R.id.field_noti_helper;
      ConstraintLayout fieldNotiHelper = ViewBindings.findChildViewById(rootView, id);
      if (fieldNotiHelper == null) {
        break missingId;
      }

      id = R.id.field_restrict_mode;
      // Kept as a plain View only long enough to be wrapped in LayoutRestrictBannerBinding on the
      // next line; the public field holds the binding, not this view.
      View fieldRestrictMode = ViewBindings.findChildViewById(rootView, id);
      if (fieldRestrictMode == null) {
        break missingId;
      }
      LayoutRestrictBannerBinding binding_fieldRestrictMode = LayoutRestrictBannerBinding.bind(fieldRestrictMode);

      id = R.id.field_root;
      ConstraintLayout fieldRoot = ViewBindings.findChildViewById(rootView, id);
      if (fieldRoot == null) {
        break missingId;
      }

      id = R.id.floating_delivery;
      View floatingDelivery = ViewBindings.findChildViewById(rootView, id);
      if (floatingDelivery == null) {
        break missingId;
      }
      // The include's binding runs its own checks; a failure inside it propagates out of this bind
      // unchanged.
      LayoutFloatingDeliveryAnimBinding binding_floatingDelivery = LayoutFloatingDeliveryAnimBinding.bind(floatingDelivery);

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.game_time_attack_new_season_banner;
      View gameTimeAttackNewSeasonBanner = ViewBindings.findChildViewById(rootView, id);
      if (gameTimeAttackNewSeasonBanner == null) {
        break missingId;
      }
      LayoutGameTimeAttackNewSeasonBannerBinding binding_gameTimeAttackNewSeasonBanner = LayoutGameTimeAttackNewSeasonBannerBinding.bind(gameTimeAttackNewSeasonBanner);

      id = R.id.img_dog;
      ImageView imgDog = ViewBindings.findChildViewById(rootView, id);
      if (imgDog == null) {
        break missingId;
      }

      id = R.id.img_match;
      ImageView imgMatch = ViewBindings.findChildViewById(rootView, id);
      if (imgMatch == null) {
        break missingId;
      }

      id = R.id.img_noti_bottom_helper_end;
      ImageView imgNotiBottomHelperEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgNotiBottomHelperEnd == null) {
        break missingId;
      }

      id = R.id.img_noti_bottom_helper_start;
      ImageView imgNotiBottomHelperStart = ViewBindings.findChildViewById(rootView, id);
      if (imgNotiBottomHelperStart == null) {
        break missingId;
      }

      id = R.id.img_noti_helper_end;
      ImageView imgNotiHelperEnd = ViewBindings.findChildViewById(rootView, id);
      if (imgNotiHelperEnd == null) {
        break missingId;
      }

      id = R.id.img_noti_helper_start;
      ImageView imgNotiHelperStart = ViewBindings.findChildViewById(rootView, id);
      if (imgNotiHelperStart == null) {
        break missingId;
      }

      id = R.id.img_prev_dog;
      ImageView imgPrevDog = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevDog == null) {
        break missingId;
      }

      id = R.id.interval_field;
      RelativeLayout intervalField = ViewBindings.findChildViewById(rootView, id);
      if (intervalField == null) {
        break missingId;
      }

      // No id lookup: the root itself is reused. If rootView is not a DrawerLayout, this cast
      // throws a ClassCastException, but only after all the lookups above have succeeded. A
      // different layout that lacks one of those ids therefore reports the missing view first.
      DrawerLayout layoutDrawerLayout = (DrawerLayout) rootView;

      id = R.id.match_field;
      RelativeLayout matchField = ViewBindings.findChildViewById(rootView, id);
      if (matchField == null) {
        break missingId;
      }

      id = R.id.prev_img_match;
      ImageView prevImgMatch = ViewBindings.findChildViewById(rootView, id);
      if (prevImgMatch == null) {
        break missingId;
      }

      id = R.id.prev_match_field;
      RelativeLayout prevMatchField = ViewBindings.findChildViewById(rootView, id);
      if (prevMatchField == null) {
        break missingId;
      }

      id = R.id.text_field;
      LinearLayout textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = R.id.text_match_field;
      LinearLayout textMatchField = ViewBindings.findChildViewById(rootView, id);
      if (textMatchField == null) {
        break missingId;
      }

      id = R.id.text_noti_bottom_helper;
      TextView textNotiBottomHelper = ViewBindings.findChildViewById(rootView, id);
      if (textNotiBottomHelper == null) {
        break missingId;
      }

      id = R.id.text_noti_helper;
      TextView textNotiHelper = ViewBindings.findChildViewById(rootView, id);
      if (textNotiHelper == null) {
        break missingId;
      }

      id = R.id.text_prev_match_field;
      LinearLayout textPrevMatchField = ViewBindings.findChildViewById(rootView, id);
      if (textPrevMatchField == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tutorial_ad_view;
      View tutorialAdView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialAdView == null) {
        break missingId;
      }
      // The tutorial ad include is bound like the other includes; its binding class name differs
      // from the field name, so look up TutorialAdView2Binding when changing its children.
      TutorialAdView2Binding binding_tutorialAdView = TutorialAdView2Binding.bind(tutorialAdView);

      id = R.id.txt_flag_comment;
      TextView txtFlagComment = ViewBindings.findChildViewById(rootView, id);
      if (txtFlagComment == null) {
        break missingId;
      }

      id = R.id.txt_interval_count;
      TextView txtIntervalCount = ViewBindings.findChildViewById(rootView, id);
      if (txtIntervalCount == null) {
        break missingId;
      }

      id = R.id.txt_match_comment;
      TextView txtMatchComment = ViewBindings.findChildViewById(rootView, id);
      if (txtMatchComment == null) {
        break missingId;
      }

      id = R.id.txt_prev_match_comment;
      TextView txtPrevMatchComment = ViewBindings.findChildViewById(rootView, id);
      if (txtPrevMatchComment == null) {
        break missingId;
      }

      id = R.id.txt_prev_time_comment;
      TextView txtPrevTimeComment = ViewBindings.findChildViewById(rootView, id);
      if (txtPrevTimeComment == null) {
        break missingId;
      }

      id = R.id.txt_time_comment;
      TextView txtTimeComment = ViewBindings.findChildViewById(rootView, id);
      // This is the last lookup; reaching the line after it means every required view and nested
      // binding exists.
      if (txtTimeComment == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order exactly.
      // Several are of the same type, for example the many TextViews, so a swap would still
      // compile but bind the wrong views to the fields.
      return new ActivityMainBinding((DrawerLayout) rootView, binding_actionbar, binding_adView,
          bgField, bgMatchField, bgPrevMatchField, bottomGuideline, btnMainInterval,
          containerSearch, drawerInset, fieldBanner, fieldCategoryGuide, fieldContent,
          fieldNotiBottomHelper, fieldNotiHelper, binding_fieldRestrictMode, fieldRoot,
          binding_floatingDelivery, fragmentContainer, binding_gameTimeAttackNewSeasonBanner,
          imgDog, imgMatch, imgNotiBottomHelperEnd, imgNotiBottomHelperStart, imgNotiHelperEnd,
          imgNotiHelperStart, imgPrevDog, intervalField, layoutDrawerLayout, matchField,
          prevImgMatch, prevMatchField, textField, textMatchField, textNotiBottomHelper,
          textNotiHelper, textPrevMatchField, topGuideline, binding_tutorialAdView, txtFlagComment,
          txtIntervalCount, txtMatchComment, txtPrevMatchComment, txtPrevTimeComment,
          txtTimeComment);
    }
    // Reached only through a break, when id still holds the failing lookup. getResourceName
    // returns the full resource name, with package, type and entry, which identifies the missing
    // id more clearly than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the lookups stop at the first failure.
    // Callers of inflate and bind receive this as an unchecked NullPointerException, not as a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
