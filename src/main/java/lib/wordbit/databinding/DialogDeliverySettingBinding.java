/*
 * Binds the delivery settings dialog's LinearLayout root to typed references for its headers,
 * labels, setting rows and buttons. inflate creates the view tree and hands the root to bind. bind
 * looks up twenty-four child views in layout order and wraps each of the nine included setting
 * rows in an ItemReviewSettingBinding. The private constructor receives everything at once, so
 * callers get either a complete binding or a NullPointerException naming the first absent ID.
 * Fields are public and final, so screens reach rows through their nested bindings, such as
 * itemToday, and never by searching again.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of dialog_delivery_setting: the review delivery settings (report, review sets, review count, matching games, the user's categories). */
public final class DialogDeliverySettingBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * layoutTitle, container, labelIntervalNoti and labelTip are plain Views, so only View methods
   * are available on them without a cast.
   */
  @NonNull
  public final android.view.View layoutTitle;

  @NonNull
  public final android.view.View container;

  @NonNull
  public final android.widget.TextView headerDaily;

  /**
   * This field and the eight other ItemReviewSettingBinding fields wrap included rows, so each
   * row's own children are reached through the nested binding.
   */
  @NonNull
  public final ItemReviewSettingBinding itemReport;

  @NonNull
  public final android.widget.TextView headerReview;

  @NonNull
  public final ItemReviewSettingBinding itemInterval;

  @NonNull
  public final android.view.View labelIntervalNoti;

  @NonNull
  public final ItemReviewSettingBinding itemToday;

  @NonNull
  public final ItemReviewSettingBinding itemYesterday;

  @NonNull
  public final ItemReviewSettingBinding itemWeek;

  @NonNull
  public final ItemReviewSettingBinding itemMonth;

  @NonNull
  public final ItemReviewSettingBinding itemStudy;

  @NonNull
  public final android.widget.TextView labelReviewCount;

  /**
   * btnReviewcount3 through btnReviewcount100 are five separate TextViews with no shared grouping,
   * so a caller handling them as one set must list all five.
   */
  @NonNull
  public final android.widget.TextView btnReviewcount3;

  @NonNull
  public final android.widget.TextView btnReviewcount5;

  @NonNull
  public final android.widget.TextView btnReviewcount10;

  @NonNull
  public final android.widget.TextView btnReviewcount20;

  @NonNull
  public final android.widget.TextView btnReviewcount100;

  @NonNull
  public final android.view.View labelTip;

  @NonNull
  public final android.widget.TextView headerMatchingGame;

  @NonNull
  public final ItemReviewSettingBinding itemPreviewMatchingGame;

  @NonNull
  public final ItemReviewSettingBinding itemMatchingGame;

  /**
   * dynamicContainer is the only child typed as LinearLayout, so callers can add or remove child
   * views on it without a cast.
   */
  @NonNull
  public final android.widget.LinearLayout dynamicContainer;

  /**
   * btnDone is typed as Button, so code that finds a different view type under btn_done fails with
   * ClassCastException during bind.
   */
  @NonNull
  public final android.widget.Button btnDone;

  /**
   * Parameters follow the lookup order in bind, and each argument is assigned unchanged to the
   * field of the same name.
   */
  private DialogDeliverySettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View layoutTitle, @NonNull android.view.View container, @NonNull android.widget.TextView headerDaily, @NonNull ItemReviewSettingBinding itemReport, @NonNull android.widget.TextView headerReview, @NonNull ItemReviewSettingBinding itemInterval, @NonNull android.view.View labelIntervalNoti, @NonNull ItemReviewSettingBinding itemToday, @NonNull ItemReviewSettingBinding itemYesterday, @NonNull ItemReviewSettingBinding itemWeek, @NonNull ItemReviewSettingBinding itemMonth, @NonNull ItemReviewSettingBinding itemStudy, @NonNull android.widget.TextView labelReviewCount, @NonNull android.widget.TextView btnReviewcount3, @NonNull android.widget.TextView btnReviewcount5, @NonNull android.widget.TextView btnReviewcount10, @NonNull android.widget.TextView btnReviewcount20, @NonNull android.widget.TextView btnReviewcount100, @NonNull android.view.View labelTip, @NonNull android.widget.TextView headerMatchingGame, @NonNull ItemReviewSettingBinding itemPreviewMatchingGame, @NonNull ItemReviewSettingBinding itemMatchingGame, @NonNull android.widget.LinearLayout dynamicContainer, @NonNull android.widget.Button btnDone) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.container = container;
    this.headerDaily = headerDaily;
    this.itemReport = itemReport;
    this.headerReview = headerReview;
    this.itemInterval = itemInterval;
    this.labelIntervalNoti = labelIntervalNoti;
    this.itemToday = itemToday;
    this.itemYesterday = itemYesterday;
    this.itemWeek = itemWeek;
    this.itemMonth = itemMonth;
    this.itemStudy = itemStudy;
    this.labelReviewCount = labelReviewCount;
    this.btnReviewcount3 = btnReviewcount3;
    this.btnReviewcount5 = btnReviewcount5;
    this.btnReviewcount10 = btnReviewcount10;
    this.btnReviewcount20 = btnReviewcount20;
    this.btnReviewcount100 = btnReviewcount100;
    this.labelTip = labelTip;
    this.headerMatchingGame = headerMatchingGame;
    this.itemPreviewMatchingGame = itemPreviewMatchingGame;
    this.itemMatchingGame = itemMatchingGame;
    this.dynamicContainer = dynamicContainer;
    this.btnDone = btnDone;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeliverySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeliverySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the dialog's own root; attaching
    // through the inflater would return the parent, and the cast in bind would then fail.
    View root = inflater.inflate(R.layout.dialog_delivery_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because it is nullable only for the no-attach case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeliverySettingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block makes the first failed lookup skip everything after it; id always holds
    // the ID being tried, so with both item_week and btn_done absent the message names item_week.
    missingId: {
      id = R.id.layout_title;
      android.view.View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.container;
      android.view.View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.header_daily;
      android.widget.TextView headerDaily = ViewBindings.findChildViewById(rootView, id);
      if (headerDaily == null) {
        break missingId;
      }

      id = R.id.item_report;
      // The raw view is kept separate from its wrapper, which uses the binding_ prefix, so the
      // found View and the ItemReviewSettingBinding built from it do not share a name.
      View itemReport = ViewBindings.findChildViewById(rootView, id);
      if (itemReport == null) {
        break missingId;
      }
      // Nested bindings are created as soon as their view is found, so some may already exist when
      // a later lookup fails; they are discarded along with the partial results.
      ItemReviewSettingBinding binding_itemReport = ItemReviewSettingBinding.bind(itemReport);

      id = R.id.header_review;
      android.widget.TextView headerReview = ViewBindings.findChildViewById(rootView, id);
      if (headerReview == null) {
        break missingId;
      }

      id = R.id.item_interval;
      View itemInterval = ViewBindings.findChildViewById(rootView, id);
      if (itemInterval == null) {
        break missingId;
      }
      ItemReviewSettingBinding binding_itemInterval = ItemReviewSettingBinding.bind(itemInterval);

      id = R.id.label_interval_noti;
      android.view.View labelIntervalNoti = ViewBindings.findChildViewById(rootView, id);
      if (labelIntervalNoti == null) {
        break missingId;
      }

      id = R.id.item_today;
      View itemToday = ViewBindings.findChildViewById(rootView, id);
      if (itemToday == null) {
        break missingId;
      }
      ItemReviewSettingBinding binding_itemToday = ItemReviewSettingBinding.bind(itemToday);

      id = R.id.item_yesterday;
      View itemYesterday = ViewBindings.findChildViewById(rootView, id);
      if (itemYesterday == null) {
        break missingId;
      }
      ItemReviewSettingBinding binding_itemYesterday = ItemReviewSettingBinding.bind(itemYesterday);

      id = R.id.item_week;
      View itemWeek = ViewBindings.findChildViewById(rootView, id);
      if (itemWeek == null) {
        break missingId;
      }
      ItemReviewSettingBinding binding_itemWeek = ItemReviewSettingBinding.bind(itemWeek);

      id = R.id.item_month;
      View itemMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemMonth == null) {
        break missingId;
      }
      ItemReviewSettingBinding binding_itemMonth = ItemReviewSettingBinding.bind(itemMonth);

      id = R.id.item_study;
      View itemStudy = ViewBindings.findChildViewById(rootView, id);
      if (itemStudy == null) {
        break missingId;
      }
      ItemReviewSettingBinding binding_itemStudy = ItemReviewSettingBinding.bind(itemStudy);

      id = R.id.label_review_count;
      android.widget.TextView labelReviewCount = ViewBindings.findChildViewById(rootView, id);
      if (labelReviewCount == null) {
        break missingId;
      }

      // The five count views are checked one after another; a gap in any of them stops bind before
      // dynamic_container and btn_done are checked.
      id = R.id.btn_reviewcount3;
      android.widget.TextView btnReviewcount3 = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewcount3 == null) {
        break missingId;
      }

      id = R.id.btn_reviewcount5;
      android.widget.TextView btnReviewcount5 = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewcount5 == null) {
        break missingId;
      }

      id = R.id.btn_reviewcount10;
      android.widget.TextView btnReviewcount10 = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewcount10 == null) {
        break missingId;
      }

      id = R.id.btn_reviewcount20;
      android.widget.TextView btnReviewcount20 = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewcount20 == null) {
        break missingId;
      }

      id = R.id.btn_reviewcount100;
      android.widget.TextView btnReviewcount100 = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewcount100 == null) {
        break missingId;
      }

      id = R.id.label_tip;
      android.view.View labelTip = ViewBindings.findChildViewById(rootView, id);
      if (labelTip == null) {
        break missingId;
      }

      id = R.id.header_matching_game;
      android.widget.TextView headerMatchingGame = ViewBindings.findChildViewById(rootView, id);
      if (headerMatchingGame == null) {
        break missingId;
      }

      // The preview row is checked before the matching game row, so when both are missing the
      // error names item_preview_matching_game.
      id = R.id.item_preview_matching_game;
      View itemPreviewMatchingGame = ViewBindings.findChildViewById(rootView, id);
      if (itemPreviewMatchingGame == null) {
        break missingId;
      }
      ItemReviewSettingBinding binding_itemPreviewMatchingGame = ItemReviewSettingBinding.bind(itemPreviewMatchingGame);

      id = R.id.item_matching_game;
      View itemMatchingGame = ViewBindings.findChildViewById(rootView, id);
      if (itemMatchingGame == null) {
        break missingId;
      }
      ItemReviewSettingBinding binding_itemMatchingGame = ItemReviewSettingBinding.bind(itemMatchingGame);

      // The lookup result is assigned as a LinearLayout, so a different ViewGroup under this ID
      // fails with ClassCastException, not a missing-view error.
      id = R.id.dynamic_container;
      android.widget.LinearLayout dynamicContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicContainer == null) {
        break missingId;
      }

      id = R.id.btn_done;
      android.widget.Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeed; the argument list must keep the
      // constructor's order, because several neighbors share a type and swapping them would still
      // compile.
      return new DialogDeliverySettingBinding((android.widget.LinearLayout) rootView, layoutTitle, container, headerDaily, binding_itemReport, headerReview, binding_itemInterval, labelIntervalNoti, binding_itemToday, binding_itemYesterday, binding_itemWeek, binding_itemMonth, binding_itemStudy, labelReviewCount, btnReviewcount3, btnReviewcount5, btnReviewcount10, btnReviewcount20, btnReviewcount100, labelTip, headerMatchingGame, binding_itemPreviewMatchingGame, binding_itemMatchingGame, dynamicContainer, btnDone);
    }
    // Only a break reaches this point, so the exception always names a real resource ID rather
    // than a default.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
