/*
 * Binds the hanja card layout, the largest binding here. bind looks up 29 required descendants of
 * the LinearLayout root in declaration order and passes them to the private constructor, which
 * stores each in a final field. The fields mix four LinearLayouts, one FrameLayout, one ImageView,
 * six TextViews, thirteen Buttons, three plain Views and one WebView. Any absent id ends binding
 * with a NullPointerException naming it. No behaviour is attached here, so callers wire clicks and
 * content onto these references.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of layout_hanja: the hanja card (the character, its meaning, strokes and level, the writing practice, and the info box of example words). */
public final class LayoutHanjaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * hanja1MainLayout and hanja1WriteLayout are separate LinearLayout containers; the binding never
   * changes which one is visible, so that is left to the caller.
   */
  @NonNull
  public final LinearLayout hanja1MainLayout;

  /**
   * hanja1LayoutMainWord is the only FrameLayout among the fields, and hanja1Background is the
   * only ImageView.
   */
  @NonNull
  public final FrameLayout hanja1LayoutMainWord;

  @NonNull
  public final ImageView hanja1Background;

  /**
   * Typed as a plain View, as are hanja1MainDivider1 and hanja1WriteBgGrid, so only View methods
   * apply without a cast.
   */
  @NonNull
  public final View hanja1BgGrid;

  @NonNull
  public final TextView hanja1TextHanja;

  /**
   * Thirteen of the fields are Buttons. Each is looked up and stored independently, with no
   * grouping between them.
   */
  @NonNull
  public final Button hanja1ShowBtn;

  @NonNull
  public final TextView hanja1TextMeanHanja;

  @NonNull
  public final Button hanja1MeanShowBtn;

  @NonNull
  public final TextView hanja1StrokeCount;

  @NonNull
  public final TextView hanja1ExamInfo;

  @NonNull
  public final Button hanja1StrokeShowBtn;

  @NonNull
  public final Button hanja1MainWriteBtn;

  /**
   * hanja1Setting and hanja1Setting2 are distinct Button fields from distinct ids, so a listener
   * set on one does not reach the other.
   */
  @NonNull
  public final Button hanja1Setting;

  @NonNull
  public final View hanja1MainDivider1;

  @NonNull
  public final LinearLayout hanja1WriteLayout;

  @NonNull
  public final View hanja1WriteBgGrid;

  /**
   * The binding only holds this WebView; its settings, loaded content and any JavaScript bridge
   * are configured by the caller.
   */
  @NonNull
  public final WebView hanja1WriteField;

  @NonNull
  public final Button hanja1WriteShowBtn;

  @NonNull
  public final Button hanja1WriteClearBtn;

  @NonNull
  public final Button hanja1WriteAnimation;

  @NonNull
  public final Button hanja1StopAnimation;

  @NonNull
  public final Button hanja1Setting2;

  @NonNull
  public final Button hanja1WriteCloseBtn;

  @NonNull
  public final Button hanja1ButtonMoreWord;

  @NonNull
  public final TextView hanja1TextMoreWord;

  /**
   * hanja1LayoutDetailWord is one of the four LinearLayout fields and, like the rest, is exposed
   * directly rather than through a nested binding.
   */
  @NonNull
  public final LinearLayout hanja1LayoutDetailWord;

  @NonNull
  public final TextView hanja1TextEmojiGuide;

  @NonNull
  public final Button hanja1InfoShowBtn;

  /**
   * This LinearLayout is bound as it is; children added to it at runtime are not tracked by this
   * binding.
   */
  @NonNull
  public final LinearLayout containerHanjaInfobox;

  /**
   * Parameters arrive in the same order as the lookups in bind. Two arguments of the same type
   * could be swapped without a compile error and land in the wrong fields, so keep the call in
   * bind in step with this signature.
   */
  private LayoutHanjaBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout hanja1MainLayout, @NonNull FrameLayout hanja1LayoutMainWord, @NonNull ImageView hanja1Background, @NonNull View hanja1BgGrid, @NonNull TextView hanja1TextHanja, @NonNull Button hanja1ShowBtn, @NonNull TextView hanja1TextMeanHanja, @NonNull Button hanja1MeanShowBtn, @NonNull TextView hanja1StrokeCount, @NonNull TextView hanja1ExamInfo, @NonNull Button hanja1StrokeShowBtn, @NonNull Button hanja1MainWriteBtn, @NonNull Button hanja1Setting, @NonNull View hanja1MainDivider1, @NonNull LinearLayout hanja1WriteLayout, @NonNull View hanja1WriteBgGrid, @NonNull WebView hanja1WriteField, @NonNull Button hanja1WriteShowBtn, @NonNull Button hanja1WriteClearBtn, @NonNull Button hanja1WriteAnimation, @NonNull Button hanja1StopAnimation, @NonNull Button hanja1Setting2, @NonNull Button hanja1WriteCloseBtn, @NonNull Button hanja1ButtonMoreWord, @NonNull TextView hanja1TextMoreWord, @NonNull LinearLayout hanja1LayoutDetailWord, @NonNull TextView hanja1TextEmojiGuide, @NonNull Button hanja1InfoShowBtn, @NonNull LinearLayout containerHanjaInfobox) {
    this.rootView = rootView;
    this.hanja1MainLayout = hanja1MainLayout;
    this.hanja1LayoutMainWord = hanja1LayoutMainWord;
    this.hanja1Background = hanja1Background;
    this.hanja1BgGrid = hanja1BgGrid;
    this.hanja1TextHanja = hanja1TextHanja;
    this.hanja1ShowBtn = hanja1ShowBtn;
    this.hanja1TextMeanHanja = hanja1TextMeanHanja;
    this.hanja1MeanShowBtn = hanja1MeanShowBtn;
    this.hanja1StrokeCount = hanja1StrokeCount;
    this.hanja1ExamInfo = hanja1ExamInfo;
    this.hanja1StrokeShowBtn = hanja1StrokeShowBtn;
    this.hanja1MainWriteBtn = hanja1MainWriteBtn;
    this.hanja1Setting = hanja1Setting;
    this.hanja1MainDivider1 = hanja1MainDivider1;
    this.hanja1WriteLayout = hanja1WriteLayout;
    this.hanja1WriteBgGrid = hanja1WriteBgGrid;
    this.hanja1WriteField = hanja1WriteField;
    this.hanja1WriteShowBtn = hanja1WriteShowBtn;
    this.hanja1WriteClearBtn = hanja1WriteClearBtn;
    this.hanja1WriteAnimation = hanja1WriteAnimation;
    this.hanja1StopAnimation = hanja1StopAnimation;
    this.hanja1Setting2 = hanja1Setting2;
    this.hanja1WriteCloseBtn = hanja1WriteCloseBtn;
    this.hanja1ButtonMoreWord = hanja1ButtonMoreWord;
    this.hanja1TextMoreWord = hanja1TextMoreWord;
    this.hanja1LayoutDetailWord = hanja1LayoutDetailWord;
    this.hanja1TextEmojiGuide = hanja1TextEmojiGuide;
    this.hanja1InfoShowBtn = hanja1InfoShowBtn;
    this.containerHanjaInfobox = containerHanjaInfobox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHanjaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the XML are not matched to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHanjaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind always gets the layout's root. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_hanja, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHanjaBinding bind(@NonNull View rootView) {
    int id;
    // The label lets every failed lookup jump straight to the error code below. id is reassigned
    // before each lookup so that it holds the failing id when that happens.
    missingId: {
      // Lookups start with the outer containers. When several views are missing, only the first in
      // this order is reported, so adding one may reveal the next on the following run.
      id = R.id.hanja1_main_layout;
      LinearLayout hanja1MainLayout = ViewBindings.findChildViewById(rootView, id);
      if (hanja1MainLayout == null) {
        break missingId;
      }

      id = R.id.hanja1_layout_main_word;
      FrameLayout hanja1LayoutMainWord = ViewBindings.findChildViewById(rootView, id);
      if (hanja1LayoutMainWord == null) {
        break missingId;
      }

      id = R.id.hanja1_background;
      ImageView hanja1Background = ViewBindings.findChildViewById(rootView, id);
      if (hanja1Background == null) {
        break missingId;
      }

      id = R.id.hanja1_bg_grid;
      View hanja1BgGrid = ViewBindings.findChildViewById(rootView, id);
      if (hanja1BgGrid == null) {
        break missingId;
      }

      // This and the other TextView lookups are unchecked generic calls. If the found view is not
      // a TextView, the assignment throws ClassCastException, not the NullPointerException below.
      id = R.id.hanja1_text_hanja;
      TextView hanja1TextHanja = ViewBindings.findChildViewById(rootView, id);
      if (hanja1TextHanja == null) {
        break missingId;
      }

      id = R.id.hanja1_show_btn;
      Button hanja1ShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (hanja1ShowBtn == null) {
        break missingId;
      }

      id = R.id.hanja1_text_mean_hanja;
      TextView hanja1TextMeanHanja = ViewBindings.findChildViewById(rootView, id);
      if (hanja1TextMeanHanja == null) {
        break missingId;
      }

      id = R.id.hanja1_mean_show_btn;
      Button hanja1MeanShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (hanja1MeanShowBtn == null) {
        break missingId;
      }

      id = R.id.hanja1_stroke_count;
      TextView hanja1StrokeCount = ViewBindings.findChildViewById(rootView, id);
      if (hanja1StrokeCount == null) {
        break missingId;
      }

      id = R.id.hanja1_exam_info;
      TextView hanja1ExamInfo = ViewBindings.findChildViewById(rootView, id);
      if (hanja1ExamInfo == null) {
        break missingId;
      }

      // Button lookups follow the same generic rule: a view with this id that is not a Button
      // throws ClassCastException on assignment.
      id = R.id.hanja1_stroke_show_btn;
      Button hanja1StrokeShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (hanja1StrokeShowBtn == null) {
        break missingId;
      }

      id = R.id.hanja1_main_write_btn;
      Button hanja1MainWriteBtn = ViewBindings.findChildViewById(rootView, id);
      if (hanja1MainWriteBtn == null) {
        break missingId;
      }

      id = R.id.hanja1_setting;
      Button hanja1Setting = ViewBindings.findChildViewById(rootView, id);
      if (hanja1Setting == null) {
        break missingId;
      }

      id = R.id.hanja1_main_divider1;
      View hanja1MainDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (hanja1MainDivider1 == null) {
        break missingId;
      }

      id = R.id.hanja1_write_layout;
      LinearLayout hanja1WriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (hanja1WriteLayout == null) {
        break missingId;
      }

      id = R.id.hanja1_write_bg_grid;
      View hanja1WriteBgGrid = ViewBindings.findChildViewById(rootView, id);
      if (hanja1WriteBgGrid == null) {
        break missingId;
      }

      // A WebView must exist under this id; a layout that puts another view class here fails with
      // ClassCastException.
      id = R.id.hanja1_write_field;
      WebView hanja1WriteField = ViewBindings.findChildViewById(rootView, id);
      if (hanja1WriteField == null) {
        break missingId;
      }

      id = R.id.hanja1_write_show_btn;
      Button hanja1WriteShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (hanja1WriteShowBtn == null) {
        break missingId;
      }

      id = R.id.hanja1_write_clear_btn;
      Button hanja1WriteClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (hanja1WriteClearBtn == null) {
        break missingId;
      }

      id = R.id.hanja1_write_animation;
      Button hanja1WriteAnimation = ViewBindings.findChildViewById(rootView, id);
      if (hanja1WriteAnimation == null) {
        break missingId;
      }

      id = R.id.hanja1_stop_animation;
      Button hanja1StopAnimation = ViewBindings.findChildViewById(rootView, id);
      if (hanja1StopAnimation == null) {
        break missingId;
      }

      // The second settings button is looked up separately from hanja1_setting, so both ids are
      // required.
      id = R.id.hanja1_setting2;
      Button hanja1Setting2 = ViewBindings.findChildViewById(rootView, id);
      if (hanja1Setting2 == null) {
        break missingId;
      }

      id = R.id.hanja1_write_close_btn;
      Button hanja1WriteCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (hanja1WriteCloseBtn == null) {
        break missingId;
      }

      id = R.id.hanja1_button_more_word;
      Button hanja1ButtonMoreWord = ViewBindings.findChildViewById(rootView, id);
      if (hanja1ButtonMoreWord == null) {
        break missingId;
      }

      id = R.id.hanja1_text_more_word;
      TextView hanja1TextMoreWord = ViewBindings.findChildViewById(rootView, id);
      if (hanja1TextMoreWord == null) {
        break missingId;
      }

      id = R.id.hanja1_layout_detail_word;
      LinearLayout hanja1LayoutDetailWord = ViewBindings.findChildViewById(rootView, id);
      if (hanja1LayoutDetailWord == null) {
        break missingId;
      }

      id = R.id.hanja1_text_emoji_guide;
      TextView hanja1TextEmojiGuide = ViewBindings.findChildViewById(rootView, id);
      if (hanja1TextEmojiGuide == null) {
        break missingId;
      }

      id = R.id.hanja1_info_show_btn;
      Button hanja1InfoShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (hanja1InfoShowBtn == null) {
        break missingId;
      }

      // This is the last lookup; a binding is only built if all 29 ids were found.
      id = R.id.container_hanja_infobox;
      LinearLayout containerHanjaInfobox = ViewBindings.findChildViewById(rootView, id);
      if (containerHanjaInfobox == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new LayoutHanjaBinding((LinearLayout) rootView, hanja1MainLayout, hanja1LayoutMainWord, hanja1Background, hanja1BgGrid, hanja1TextHanja, hanja1ShowBtn, hanja1TextMeanHanja, hanja1MeanShowBtn, hanja1StrokeCount, hanja1ExamInfo, hanja1StrokeShowBtn, hanja1MainWriteBtn, hanja1Setting, hanja1MainDivider1, hanja1WriteLayout, hanja1WriteBgGrid, hanja1WriteField, hanja1WriteShowBtn, hanja1WriteClearBtn, hanja1WriteAnimation, hanja1StopAnimation, hanja1Setting2, hanja1WriteCloseBtn, hanja1ButtonMoreWord, hanja1TextMoreWord, hanja1LayoutDetailWord, hanja1TextEmojiGuide, hanja1InfoShowBtn, containerHanjaInfobox);
    }
    // getResourceName turns the stored id into package:id/entry form, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown before any binding object exists, so no partly filled binding can escape.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
