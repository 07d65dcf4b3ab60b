/*
 * Wraps an inflated dialog_noti_color layout with a LinearLayout root. bind looks up the OK and
 * cancel buttons, the sample layout with its two text views and the colour grid in a fixed order.
 * On the first view it cannot find it throws, naming that view. Otherwise the private constructor
 * stores all six, so every public field is non-null after bind returns.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.wordbit.R;

/** Binding of dialog_noti_color: the colour swatches, the sample notification and the buttons. */
public final class DialogNotiColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final LinearLayout sampleLayout;

  @NonNull
  public final TextView textMainContent;

  @NonNull
  public final TextView textMean;

  @NonNull
  public final GridView colorList;

  private DialogNotiColorBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk, @NonNull Button buttonCancel, @NonNull LinearLayout sampleLayout, @NonNull TextView textMainContent, @NonNull TextView textMean, @NonNull GridView colorList) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.buttonCancel = buttonCancel;
    this.sampleLayout = sampleLayout;
    this.textMainContent = textMainContent;
    this.textMean = textMean;
    this.colorList = colorList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotiColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotiColorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the new root and still takes layout params from a
    // non-null parent. Attaching is then done with addView, which needs that parent.
    View root = inflater.inflate(R.layout.dialog_noti_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotiColorBinding bind(@NonNull View rootView) {
    int id;
    // The search order is button_ok, button_cancel, sample_layout, text_main_content, text_mean,
    // color_list. Example: if text_mean and color_list are both absent, id stops at R.id.text_mean
    // and only that view is named.
    missingId: {
      id = R.id.button_ok;
      // The lookup is generic, so the local's declared type acts as a cast. A view with this id
      // that is not a Button throws ClassCastException here.
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.sample_layout;
      LinearLayout sampleLayout = ViewBindings.findChildViewById(rootView, id);
      if (sampleLayout == null) {
        break missingId;
      }

      id = R.id.text_main_content;
      TextView textMainContent = ViewBindings.findChildViewById(rootView, id);
      if (textMainContent == null) {
        break missingId;
      }

      id = R.id.text_mean;
      TextView textMean = ViewBindings.findChildViewById(rootView, id);
      if (textMean == null) {
        break missingId;
      }

      id = R.id.color_list;
      // color_list must be a GridView or a subclass of it.
      GridView colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root itself must be a LinearLayout for
      // this cast.
      return new DialogNotiColorBinding((LinearLayout) rootView, buttonOk, buttonCancel, sampleLayout, textMainContent, textMean, colorList);
    }
    // Reached only through a break. getResourceName turns the stored id into package:type/entry
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
