/*
 * Wraps an inflated dialog_select_delivery layout with a LinearLayout root. inflate builds the
 * tree and passes it to bind, which looks up each named child in one fixed order. bind stops at
 * the first view it cannot find and throws with that view's resource name; otherwise it hands
 * every view to the private constructor, which only stores them. The views form a header part
 * (title, close button, two tab TextViews, progress bar), a study-tab part and a daily-tab part,
 * each made of header TextViews, row views with their texts, line views and btnAdd views. After
 * bind returns, every public field is non-null.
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

/** Binding of dialog_select_delivery: the delivery hub (study tab: report, review sets, matching games; daily tab: memos, weather, the delivery categories). */
public final class DialogSelectDeliveryBinding implements ViewBinding {
  /**
   * The inflated root. getRoot returns it, and fieldRoot refers to the same object.
   */
  @NonNull
  private final android.widget.LinearLayout rootView;

  /**
   * Not looked up by id: bind sets it to the root itself, typed as plain View.
   */
  @NonNull
  public final android.view.View fieldRoot;

  @NonNull
  public final android.view.View fieldTitle;

  /**
   * A Button, while the two tab entries after it are TextViews. bind's lookups enforce these
   * types.
   */
  @NonNull
  public final android.widget.Button btnClose;

  @NonNull
  public final android.widget.TextView btnStudyDelivery;

  @NonNull
  public final android.widget.TextView btnDailyDelivery;

  /**
   * Looked up like the others, so the layout must contain it for bind to succeed.
   */
  @NonNull
  public final android.widget.ProgressBar loadingProgressBar;

  /**
   * The views declared after this one, up to fieldDailyTab, are all searched from the root, not
   * from this view. They need only be somewhere under the root.
   */
  @NonNull
  public final android.view.View fieldStudyTab;

  @NonNull
  public final android.widget.TextView headerReport;

  @NonNull
  public final android.view.View layoutReport;

  @NonNull
  public final android.widget.TextView textReport;

  @NonNull
  public final android.widget.TextView headerReview;

  /**
   * Each review entry is a row view, its TextView and a line view. The pattern repeats for
   * interval, today, yesterday, week and month. Study has no line of its own, and lineSetting
   * comes before the settings row.
   */
  @NonNull
  public final android.view.View layoutInterval;

  @NonNull
  public final android.widget.TextView textInterval;

  @NonNull
  public final android.view.View lineInterval;

  @NonNull
  public final android.view.View layoutToday;

  @NonNull
  public final android.widget.TextView textToday;

  @NonNull
  public final android.view.View lineToday;

  @NonNull
  public final android.view.View layoutYesterday;

  @NonNull
  public final android.widget.TextView textYesterday;

  @NonNull
  public final android.view.View lineYesterday;

  @NonNull
  public final android.view.View layoutWeek;

  @NonNull
  public final android.widget.TextView textWeek;

  @NonNull
  public final android.view.View lineWeek;

  @NonNull
  public final android.view.View layoutMonth;

  @NonNull
  public final android.widget.TextView textMonth;

  @NonNull
  public final android.view.View lineMonth;

  @NonNull
  public final android.view.View layoutStudy;

  @NonNull
  public final android.widget.TextView textStudy;

  @NonNull
  public final android.view.View lineSetting;

  @NonNull
  public final android.view.View layoutSetting;

  @NonNull
  public final android.widget.TextView textReviewSetting;

  /**
   * Matching-game views: a header TextView, then the preview row and the game row with lineMatch
   * between them.
   */
  @NonNull
  public final android.widget.TextView headerMatchingGame;

  @NonNull
  public final android.view.View layoutPreviewMatchingGame;

  @NonNull
  public final android.widget.TextView textPreviewMatchingGame;

  @NonNull
  public final android.view.View lineMatch;

  @NonNull
  public final android.view.View layoutMatchingGame;

  @NonNull
  public final android.widget.TextView textMatchingGame;

  /**
   * The daily-tab views follow. Like the study-tab views, they are found from the root, not from
   * this view.
   */
  @NonNull
  public final android.view.View fieldDailyTab;

  @NonNull
  public final android.widget.TextView headerMemo;

  @NonNull
  public final android.view.View fieldMemoSetting;

  @NonNull
  public final android.widget.TextView textMemoSetting;

  @NonNull
  public final android.view.View fieldGoal;

  @NonNull
  public final android.widget.TextView textGoal;

  @NonNull
  public final android.view.View btnAddGoal;

  @NonNull
  public final android.view.View lineNote;

  @NonNull
  public final android.view.View fieldNote;

  @NonNull
  public final android.widget.TextView textNote;

  @NonNull
  public final android.view.View btnAddNote;

  @NonNull
  public final android.view.View lineTodo;

  @NonNull
  public final android.view.View fieldTodo;

  @NonNull
  public final android.widget.TextView textTodo;

  @NonNull
  public final android.view.View btnAddTodo;

  @NonNull
  public final android.view.View lineWish;

  @NonNull
  public final android.view.View fieldWish;

  @NonNull
  public final android.widget.TextView textWish;

  @NonNull
  public final android.view.View btnAddWish;

  /**
   * Weather views: a header, a field with its text, and a settings field with its text.
   */
  @NonNull
  public final android.widget.TextView headerWeather;

  @NonNull
  public final android.view.View fieldWeather;

  @NonNull
  public final android.widget.TextView textWeather;

  @NonNull
  public final android.view.View fieldWeatherSetting;

  @NonNull
  public final android.widget.TextView textWeatherSetting;

  /**
   * Besides the root, the only LinearLayout field; the other row and field containers here are
   * typed as plain View.
   */
  @NonNull
  public final android.widget.LinearLayout layoutDynamic;

  @NonNull
  public final android.view.View lineEnd;

  /**
   * Only stores views that bind has already found and type-checked; it does no lookups of its own.
   * Because it is private, bind is the only way to build an instance.
   */
  private DialogSelectDeliveryBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.view.View fieldRoot, @NonNull android.view.View fieldTitle, @NonNull android.widget.Button btnClose, @NonNull android.widget.TextView btnStudyDelivery, @NonNull android.widget.TextView btnDailyDelivery, @NonNull android.widget.ProgressBar loadingProgressBar, @NonNull android.view.View fieldStudyTab, @NonNull android.widget.TextView headerReport, @NonNull android.view.View layoutReport, @NonNull android.widget.TextView textReport, @NonNull android.widget.TextView headerReview, @NonNull android.view.View layoutInterval, @NonNull android.widget.TextView textInterval, @NonNull android.view.View lineInterval, @NonNull android.view.View layoutToday, @NonNull android.widget.TextView textToday, @NonNull android.view.View lineToday, @NonNull android.view.View layoutYesterday, @NonNull android.widget.TextView textYesterday, @NonNull android.view.View lineYesterday, @NonNull android.view.View layoutWeek, @NonNull android.widget.TextView textWeek, @NonNull android.view.View lineWeek, @NonNull android.view.View layoutMonth, @NonNull android.widget.TextView textMonth, @NonNull android.view.View lineMonth, @NonNull android.view.View layoutStudy, @NonNull android.widget.TextView textStudy, @NonNull android.view.View lineSetting, @NonNull android.view.View layoutSetting, @NonNull android.widget.TextView textReviewSetting, @NonNull android.widget.TextView headerMatchingGame, @NonNull android.view.View layoutPreviewMatchingGame, @NonNull android.widget.TextView textPreviewMatchingGame, @NonNull android.view.View lineMatch, @NonNull android.view.View layoutMatchingGame, @NonNull android.widget.TextView textMatchingGame, @NonNull android.view.View fieldDailyTab, @NonNull android.widget.TextView headerMemo, @NonNull android.view.View fieldMemoSetting, @NonNull android.widget.TextView textMemoSetting, @NonNull android.view.View fieldGoal, @NonNull android.widget.TextView textGoal, @NonNull android.view.View btnAddGoal, @NonNull android.view.View lineNote, @NonNull android.view.View fieldNote, @NonNull android.widget.TextView textNote, @NonNull android.view.View btnAddNote, @NonNull android.view.View lineTodo, @NonNull android.view.View fieldTodo, @NonNull android.widget.TextView textTodo, @NonNull android.view.View btnAddTodo, @NonNull android.view.View lineWish, @NonNull android.view.View fieldWish, @NonNull android.widget.TextView textWish, @NonNull android.view.View btnAddWish, @NonNull android.widget.TextView headerWeather, @NonNull android.view.View fieldWeather, @NonNull android.widget.TextView textWeather, @NonNull android.view.View fieldWeatherSetting, @NonNull android.widget.TextView textWeatherSetting, @NonNull android.widget.LinearLayout layoutDynamic, @NonNull android.view.View lineEnd) {
    this.rootView = rootView;
    this.fieldRoot = fieldRoot;
    this.fieldTitle = fieldTitle;
    this.btnClose = btnClose;
    this.btnStudyDelivery = btnStudyDelivery;
    this.btnDailyDelivery = btnDailyDelivery;
    this.loadingProgressBar = loadingProgressBar;
    this.fieldStudyTab = fieldStudyTab;
    this.headerReport = headerReport;
    this.layoutReport = layoutReport;
    this.textReport = textReport;
    this.headerReview = headerReview;
    this.layoutInterval = layoutInterval;
    this.textInterval = textInterval;
    this.lineInterval = lineInterval;
    this.layoutToday = layoutToday;
    this.textToday = textToday;
    this.lineToday = lineToday;
    this.layoutYesterday = layoutYesterday;
    this.textYesterday = textYesterday;
    this.lineYesterday = lineYesterday;
    this.layoutWeek = layoutWeek;
    this.textWeek = textWeek;
    this.lineWeek = lineWeek;
    this.layoutMonth = layoutMonth;
    this.textMonth = textMonth;
    this.lineMonth = lineMonth;
    this.layoutStudy = layoutStudy;
    this.textStudy = textStudy;
    this.lineSetting = lineSetting;
    this.layoutSetting = layoutSetting;
    this.textReviewSetting = textReviewSetting;
    this.headerMatchingGame = headerMatchingGame;
    this.layoutPreviewMatchingGame = layoutPreviewMatchingGame;
    this.textPreviewMatchingGame = textPreviewMatchingGame;
    this.lineMatch = lineMatch;
    this.layoutMatchingGame = layoutMatchingGame;
    this.textMatchingGame = textMatchingGame;
    this.fieldDailyTab = fieldDailyTab;
    this.headerMemo = headerMemo;
    this.fieldMemoSetting = fieldMemoSetting;
    this.textMemoSetting = textMemoSetting;
    this.fieldGoal = fieldGoal;
    this.textGoal = textGoal;
    this.btnAddGoal = btnAddGoal;
    this.lineNote = lineNote;
    this.fieldNote = fieldNote;
    this.textNote = textNote;
    this.btnAddNote = btnAddNote;
    this.lineTodo = lineTodo;
    this.fieldTodo = fieldTodo;
    this.textTodo = textTodo;
    this.btnAddTodo = btnAddTodo;
    this.lineWish = lineWish;
    this.fieldWish = fieldWish;
    this.textWish = textWish;
    this.btnAddWish = btnAddWish;
    this.headerWeather = headerWeather;
    this.fieldWeather = fieldWeather;
    this.textWeather = textWeather;
    this.fieldWeatherSetting = fieldWeatherSetting;
    this.textWeatherSetting = textWeatherSetting;
    this.layoutDynamic = layoutDynamic;
    this.lineEnd = lineEnd;
  }

  /**
   * Returns the same object as fieldRoot, typed as LinearLayout.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root rather than the parent, and a non-null
    // parent still supplies layout params. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_select_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectDeliveryBinding bind(@NonNull View rootView) {
    // Holds the id being searched. When a lookup fails, the break leaves it naming that view for
    // the error message.
    int id;
    missingId: {
      // findChildViewById searches the root's children and their descendants, so the root cannot
      // be found by its own id. It is taken directly instead.
      android.view.View fieldRoot = rootView;

      // The header views come first: the title, the close button, the two tab TextViews and the
      // progress bar, in that order.
      id = R.id.field_title;
      android.view.View fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.btn_close;
      // The lookup is generic, so each local's declared type is applied as a cast. A view with the
      // right id but another class throws ClassCastException here instead of the missing-view
      // exception.
      android.widget.Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_study_delivery;
      android.widget.TextView btnStudyDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnStudyDelivery == null) {
        break missingId;
      }

      id = R.id.btn_daily_delivery;
      android.widget.TextView btnDailyDelivery = ViewBindings.findChildViewById(rootView, id);
      if (btnDailyDelivery == null) {
        break missingId;
      }

      // Any ProgressBar subclass passes the cast.
      id = R.id.loading_progress_bar;
      android.widget.ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // The study-tab lookups begin here: the tab view, then the report header, row and text.
      id = R.id.field_study_tab;
      android.view.View fieldStudyTab = ViewBindings.findChildViewById(rootView, id);
      if (fieldStudyTab == null) {
        break missingId;
      }

      id = R.id.header_report;
      android.widget.TextView headerReport = ViewBindings.findChildViewById(rootView, id);
      if (headerReport == null) {
        break missingId;
      }

      // The report row is a plain View with its TextView, and no line view follows it.
      id = R.id.layout_report;
      android.view.View layoutReport = ViewBindings.findChildViewById(rootView, id);
      if (layoutReport == null) {
        break missingId;
      }

      id = R.id.text_report;
      android.widget.TextView textReport = ViewBindings.findChildViewById(rootView, id);
      if (textReport == null) {
        break missingId;
      }

      // The review block follows: its header, then each row's layout, text and line in the order
      // the fields are declared.
      id = R.id.header_review;
      android.widget.TextView headerReview = ViewBindings.findChildViewById(rootView, id);
      if (headerReview == null) {
        break missingId;
      }

      id = R.id.layout_interval;
      android.view.View layoutInterval = ViewBindings.findChildViewById(rootView, id);
      if (layoutInterval == null) {
        break missingId;
      }

      id = R.id.text_interval;
      android.widget.TextView textInterval = ViewBindings.findChildViewById(rootView, id);
      if (textInterval == null) {
        break missingId;
      }

      // Line views are typed as plain View, so only their presence is checked, not their class.
      id = R.id.line_interval;
      android.view.View lineInterval = ViewBindings.findChildViewById(rootView, id);
      if (lineInterval == null) {
        break missingId;
      }

      // The today row is checked after the interval row, so a failure in the interval row hides
      // any failure here.
      id = R.id.layout_today;
      android.view.View layoutToday = ViewBindings.findChildViewById(rootView, id);
      if (layoutToday == null) {
        break missingId;
      }

      id = R.id.text_today;
      android.widget.TextView textToday = ViewBindings.findChildViewById(rootView, id);
      if (textToday == null) {
        break missingId;
      }

      id = R.id.line_today;
      android.view.View lineToday = ViewBindings.findChildViewById(rootView, id);
      if (lineToday == null) {
        break missingId;
      }

      id = R.id.layout_yesterday;
      android.view.View layoutYesterday = ViewBindings.findChildViewById(rootView, id);
      if (layoutYesterday == null) {
        break missingId;
      }

      id = R.id.text_yesterday;
      android.widget.TextView textYesterday = ViewBindings.findChildViewById(rootView, id);
      if (textYesterday == null) {
        break missingId;
      }

      id = R.id.line_yesterday;
      android.view.View lineYesterday = ViewBindings.findChildViewById(rootView, id);
      if (lineYesterday == null) {
        break missingId;
      }

      id = R.id.layout_week;
      android.view.View layoutWeek = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeek == null) {
        break missingId;
      }

      id = R.id.text_week;
      android.widget.TextView textWeek = ViewBindings.findChildViewById(rootView, id);
      if (textWeek == null) {
        break missingId;
      }

      id = R.id.line_week;
      android.view.View lineWeek = ViewBindings.findChildViewById(rootView, id);
      if (lineWeek == null) {
        break missingId;
      }

      // Example: if layout_month is absent, every earlier check passes and id is left at
      // R.id.layout_month. The exception names that view, and nothing after it is searched.
      id = R.id.layout_month;
      android.view.View layoutMonth = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonth == null) {
        break missingId;
      }

      id = R.id.text_month;
      android.widget.TextView textMonth = ViewBindings.findChildViewById(rootView, id);
      if (textMonth == null) {
        break missingId;
      }

      id = R.id.line_month;
      android.view.View lineMonth = ViewBindings.findChildViewById(rootView, id);
      if (lineMonth == null) {
        break missingId;
      }

      // The study row has no line of its own. lineSetting, looked up next, comes before the
      // settings row.
      id = R.id.layout_study;
      android.view.View layoutStudy = ViewBindings.findChildViewById(rootView, id);
      if (layoutStudy == null) {
        break missingId;
      }

      id = R.id.text_study;
      android.widget.TextView textStudy = ViewBindings.findChildViewById(rootView, id);
      if (textStudy == null) {
        break missingId;
      }

      id = R.id.line_setting;
      android.view.View lineSetting = ViewBindings.findChildViewById(rootView, id);
      if (lineSetting == null) {
        break missingId;
      }

      id = R.id.layout_setting;
      android.view.View layoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetting == null) {
        break missingId;
      }

      id = R.id.text_review_setting;
      android.widget.TextView textReviewSetting = ViewBindings.findChildViewById(rootView, id);
      if (textReviewSetting == null) {
        break missingId;
      }

      // The matching-game lookups run in declaration order, so a missing header is reported before
      // a missing preview row.
      id = R.id.header_matching_game;
      android.widget.TextView headerMatchingGame = ViewBindings.findChildViewById(rootView, id);
      if (headerMatchingGame == null) {
        break missingId;
      }

      id = R.id.layout_preview_matching_game;
      android.view.View layoutPreviewMatchingGame = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewMatchingGame == null) {
        break missingId;
      }

      id = R.id.text_preview_matching_game;
      android.widget.TextView textPreviewMatchingGame = ViewBindings.findChildViewById(rootView, id);
      if (textPreviewMatchingGame == null) {
        break missingId;
      }

      id = R.id.line_match;
      android.view.View lineMatch = ViewBindings.findChildViewById(rootView, id);
      if (lineMatch == null) {
        break missingId;
      }

      // layoutMatchingGame and textMatchingGame are the last study-tab lookups; only daily-tab
      // views remain after them.
      id = R.id.layout_matching_game;
      android.view.View layoutMatchingGame = ViewBindings.findChildViewById(rootView, id);
      if (layoutMatchingGame == null) {
        break missingId;
      }

      id = R.id.text_matching_game;
      android.widget.TextView textMatchingGame = ViewBindings.findChildViewById(rootView, id);
      if (textMatchingGame == null) {
        break missingId;
      }

      // The daily-tab views are checked from here on. A failure anywhere in the study tab stops
      // bind before any of these are searched.
      id = R.id.field_daily_tab;
      android.view.View fieldDailyTab = ViewBindings.findChildViewById(rootView, id);
      if (fieldDailyTab == null) {
        break missingId;
      }

      // Memo block: the header, then the memo-setting field and its text.
      id = R.id.header_memo;
      android.widget.TextView headerMemo = ViewBindings.findChildViewById(rootView, id);
      if (headerMemo == null) {
        break missingId;
      }

      id = R.id.field_memo_setting;
      android.view.View fieldMemoSetting = ViewBindings.findChildViewById(rootView, id);
      if (fieldMemoSetting == null) {
        break missingId;
      }

      id = R.id.text_memo_setting;
      android.widget.TextView textMemoSetting = ViewBindings.findChildViewById(rootView, id);
      if (textMemoSetting == null) {
        break missingId;
      }

      // The goal group has no line view before it. Its btnAdd view is typed as plain View, so any
      // view class with that id is accepted.
      id = R.id.field_goal;
      android.view.View fieldGoal = ViewBindings.findChildViewById(rootView, id);
      if (fieldGoal == null) {
        break missingId;
      }

      id = R.id.text_goal;
      android.widget.TextView textGoal = ViewBindings.findChildViewById(rootView, id);
      if (textGoal == null) {
        break missingId;
      }

      id = R.id.btn_add_goal;
      android.view.View btnAddGoal = ViewBindings.findChildViewById(rootView, id);
      if (btnAddGoal == null) {
        break missingId;
      }

      id = R.id.line_note;
      android.view.View lineNote = ViewBindings.findChildViewById(rootView, id);
      if (lineNote == null) {
        break missingId;
      }

      id = R.id.field_note;
      android.view.View fieldNote = ViewBindings.findChildViewById(rootView, id);
      if (fieldNote == null) {
        break missingId;
      }

      id = R.id.text_note;
      android.widget.TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.btn_add_note;
      android.view.View btnAddNote = ViewBindings.findChildViewById(rootView, id);
      if (btnAddNote == null) {
        break missingId;
      }

      id = R.id.line_todo;
      android.view.View lineTodo = ViewBindings.findChildViewById(rootView, id);
      if (lineTodo == null) {
        break missingId;
      }

      id = R.id.field_todo;
      android.view.View fieldTodo = ViewBindings.findChildViewById(rootView, id);
      if (fieldTodo == null) {
        break missingId;
      }

      id = R.id.text_todo;
      android.widget.TextView textTodo = ViewBindings.findChildViewById(rootView, id);
      if (textTodo == null) {
        break missingId;
      }

      id = R.id.btn_add_todo;
      android.view.View btnAddTodo = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTodo == null) {
        break missingId;
      }

      id = R.id.line_wish;
      android.view.View lineWish = ViewBindings.findChildViewById(rootView, id);
      if (lineWish == null) {
        break missingId;
      }

      id = R.id.field_wish;
      android.view.View fieldWish = ViewBindings.findChildViewById(rootView, id);
      if (fieldWish == null) {
        break missingId;
      }

      id = R.id.text_wish;
      android.widget.TextView textWish = ViewBindings.findChildViewById(rootView, id);
      if (textWish == null) {
        break missingId;
      }

      id = R.id.btn_add_wish;
      android.view.View btnAddWish = ViewBindings.findChildViewById(rootView, id);
      if (btnAddWish == null) {
        break missingId;
      }

      // Weather lookups: the header, the field and its text, then the settings field and its text,
      // all required.
      id = R.id.header_weather;
      android.widget.TextView headerWeather = ViewBindings.findChildViewById(rootView, id);
      if (headerWeather == null) {
        break missingId;
      }

      id = R.id.field_weather;
      android.view.View fieldWeather = ViewBindings.findChildViewById(rootView, id);
      if (fieldWeather == null) {
        break missingId;
      }

      id = R.id.text_weather;
      android.widget.TextView textWeather = ViewBindings.findChildViewById(rootView, id);
      if (textWeather == null) {
        break missingId;
      }

      id = R.id.field_weather_setting;
      android.view.View fieldWeatherSetting = ViewBindings.findChildViewById(rootView, id);
      if (fieldWeatherSetting == null) {
        break missingId;
      }

      id = R.id.text_weather_setting;
      android.widget.TextView textWeatherSetting = ViewBindings.findChildViewById(rootView, id);
      if (textWeatherSetting == null) {
        break missingId;
      }

      // layout_dynamic must be a LinearLayout; any other class throws ClassCastException at this
      // assignment.
      id = R.id.layout_dynamic;
      android.widget.LinearLayout layoutDynamic = ViewBindings.findChildViewById(rootView, id);
      if (layoutDynamic == null) {
        break missingId;
      }

      // The final check; passing it means every named view was found with the expected type.
      id = R.id.line_end;
      android.view.View lineEnd = ViewBindings.findChildViewById(rootView, id);
      if (lineEnd == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the last step. A root of any other class throws
      // ClassCastException after all the child lookups have passed.
      return new DialogSelectDeliveryBinding((android.widget.LinearLayout) rootView, fieldRoot, fieldTitle, btnClose, btnStudyDelivery, btnDailyDelivery, loadingProgressBar, fieldStudyTab, headerReport, layoutReport, textReport, headerReview, layoutInterval, textInterval, lineInterval, layoutToday, textToday, lineToday, layoutYesterday, textYesterday, lineYesterday, layoutWeek, textWeek, lineWeek, layoutMonth, textMonth, lineMonth, layoutStudy, textStudy, lineSetting, layoutSetting, textReviewSetting, headerMatchingGame, layoutPreviewMatchingGame, textPreviewMatchingGame, lineMatch, layoutMatchingGame, textMatchingGame, fieldDailyTab, headerMemo, fieldMemoSetting, textMemoSetting, fieldGoal, textGoal, btnAddGoal, lineNote, fieldNote, textNote, btnAddNote, lineTodo, fieldTodo, textTodo, btnAddTodo, lineWish, fieldWish, textWish, btnAddWish, headerWeather, fieldWeather, textWeather, fieldWeatherSetting, textWeatherSetting, layoutDynamic, lineEnd);
    }
    // Reached only through a break. getResourceName turns the stored id into package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
