/*
 * Binds layout_security_pin: a background view, two text views, eleven keypad views and four
 * nested place bindings, all required. inflate produces the tree and passes its root to bind. bind
 * looks each ID up in a fixed order and throws at the first one absent. It binds each pin_hide
 * view through LayoutPinHideBinding.bind before calling the private constructor, so callers reach
 * a place's image as pinHide1.imgPinHide rather than through this class.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import lib.wordbit.R;

/** Binding of layout_security_pin: the PIN pad (its title, the mismatch warning, the four places and the keys). */
public final class LayoutSecurityPinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The background and the keypad keys are typed as plain View, so the lookup imposes no widget
   * class on them and any view type in the XML binds.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final TextView textPinTitle;

  @NonNull
  public final TextView textWarningNotMatch;

  @NonNull
  public final View buttonKeypad0;

  @NonNull
  public final View buttonKeypad1;

  @NonNull
  public final View buttonKeypad2;

  @NonNull
  public final View buttonKeypad3;

  @NonNull
  public final View buttonKeypad4;

  @NonNull
  public final View buttonKeypad5;

  @NonNull
  public final View buttonKeypad6;

  @NonNull
  public final View buttonKeypad7;

  @NonNull
  public final View buttonKeypad8;

  @NonNull
  public final View buttonKeypad9;

  @NonNull
  public final View buttonKeypadCancel;

  /**
   * Each place is kept as a nested binding rather than a raw view, so every holder refers to the
   * image inside its own place even though the four places share the img_pin_hide ID.
   */
  @NonNull
  public final LayoutPinHideBinding pinHide1;

  @NonNull
  public final LayoutPinHideBinding pinHide2;

  @NonNull
  public final LayoutPinHideBinding pinHide3;

  @NonNull
  public final LayoutPinHideBinding pinHide4;

  /**
   * The constructor only stores references; every check happens in bind before it runs, so no
   * argument arrives null through bind.
   */
  private LayoutSecurityPinBinding(@NonNull FrameLayout rootView, @NonNull View bg, @NonNull TextView textPinTitle, @NonNull TextView textWarningNotMatch, @NonNull View buttonKeypad0, @NonNull View buttonKeypad1, @NonNull View buttonKeypad2, @NonNull View buttonKeypad3, @NonNull View buttonKeypad4, @NonNull View buttonKeypad5, @NonNull View buttonKeypad6, @NonNull View buttonKeypad7, @NonNull View buttonKeypad8, @NonNull View buttonKeypad9, @NonNull View buttonKeypadCancel, @NonNull LayoutPinHideBinding pinHide1, @NonNull LayoutPinHideBinding pinHide2, @NonNull LayoutPinHideBinding pinHide3, @NonNull LayoutPinHideBinding pinHide4) {
    this.rootView = rootView;
    this.bg = bg;
    this.textPinTitle = textPinTitle;
    this.textWarningNotMatch = textWarningNotMatch;
    this.buttonKeypad0 = buttonKeypad0;
    this.buttonKeypad1 = buttonKeypad1;
    this.buttonKeypad2 = buttonKeypad2;
    this.buttonKeypad3 = buttonKeypad3;
    this.buttonKeypad4 = buttonKeypad4;
    this.buttonKeypad5 = buttonKeypad5;
    this.buttonKeypad6 = buttonKeypad6;
    this.buttonKeypad7 = buttonKeypad7;
    this.buttonKeypad8 = buttonKeypad8;
    this.buttonKeypad9 = buttonKeypad9;
    this.buttonKeypadCancel = buttonKeypadCancel;
    this.pinHide1 = pinHide1;
    this.pinHide2 = pinHide2;
    this.pinHide3 = pinHide3;
    this.pinHide4 = pinHide4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSecurityPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSecurityPinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching so that the returned view is this layout's root,
    // which bind needs. addView then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_security_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSecurityPinBinding bind(@NonNull View rootView) {
    // Unlike the labelled-block lookups in the other bindings, each lookup here throws on its own.
    // findViewById searches the whole subtree, rootView included, and returns the first match.
    View bg = rootView.findViewById(R.id.bg);
    if (bg == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bg));
    }
    // The generic findViewById takes its type from the assignment, so a view with this ID that is
    // not a TextView fails with ClassCastException rather than the missing-view message.
    TextView textPinTitle = rootView.findViewById(R.id.text_pin_title);
    if (textPinTitle == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_pin_title));
    }
    TextView textWarningNotMatch = rootView.findViewById(R.id.text_warning_not_match);
    if (textWarningNotMatch == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_warning_not_match));
    }
    // The keys 0 to 9 and cancel are checked in that order. With both button_keypad4 and
    // button_keypad7 absent, only button_keypad4 is reported, since the first failure ends bind.
    View buttonKeypad0 = rootView.findViewById(R.id.button_keypad0);
    if (buttonKeypad0 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad0));
    }
    View buttonKeypad1 = rootView.findViewById(R.id.button_keypad1);
    if (buttonKeypad1 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad1));
    }
    View buttonKeypad2 = rootView.findViewById(R.id.button_keypad2);
    if (buttonKeypad2 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad2));
    }
    View buttonKeypad3 = rootView.findViewById(R.id.button_keypad3);
    if (buttonKeypad3 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad3));
    }
    View buttonKeypad4 = rootView.findViewById(R.id.button_keypad4);
    if (buttonKeypad4 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad4));
    }
    View buttonKeypad5 = rootView.findViewById(R.id.button_keypad5);
    if (buttonKeypad5 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad5));
    }
    View buttonKeypad6 = rootView.findViewById(R.id.button_keypad6);
    if (buttonKeypad6 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad6));
    }
    View buttonKeypad7 = rootView.findViewById(R.id.button_keypad7);
    if (buttonKeypad7 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad7));
    }
    View buttonKeypad8 = rootView.findViewById(R.id.button_keypad8);
    if (buttonKeypad8 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad8));
    }
    View buttonKeypad9 = rootView.findViewById(R.id.button_keypad9);
    if (buttonKeypad9 == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad9));
    }
    View buttonKeypadCancel = rootView.findViewById(R.id.button_keypad_cancel);
    if (buttonKeypadCancel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_keypad_cancel));
    }
    // Each place is found in the outer tree and then bound on its own, so its image is searched
    // only beneath that place. A place missing img_pin_hide throws with img_pin_hide in the
    // message, not pin_hide1, and the places after it are never reached.
    View pinHide1View = rootView.findViewById(R.id.pin_hide1);
    if (pinHide1View == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pin_hide1));
    }
    // LayoutPinHideBinding.bind also casts the place root to FrameLayout, so each included place
    // must have a FrameLayout root.
    LayoutPinHideBinding pinHide1 = LayoutPinHideBinding.bind(pinHide1View);
    View pinHide2View = rootView.findViewById(R.id.pin_hide2);
    if (pinHide2View == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pin_hide2));
    }
    LayoutPinHideBinding pinHide2 = LayoutPinHideBinding.bind(pinHide2View);
    View pinHide3View = rootView.findViewById(R.id.pin_hide3);
    if (pinHide3View == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pin_hide3));
    }
    LayoutPinHideBinding pinHide3 = LayoutPinHideBinding.bind(pinHide3View);
    View pinHide4View = rootView.findViewById(R.id.pin_hide4);
    if (pinHide4View == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pin_hide4));
    }
    LayoutPinHideBinding pinHide4 = LayoutPinHideBinding.bind(pinHide4View);
    // The outer cast requires the layout's root to be a FrameLayout; it runs only after every
    // lookup, inner ones included, has succeeded.
    return new LayoutSecurityPinBinding((FrameLayout) rootView, bg, textPinTitle, textWarningNotMatch, buttonKeypad0, buttonKeypad1, buttonKeypad2, buttonKeypad3, buttonKeypad4, buttonKeypad5, buttonKeypad6, buttonKeypad7, buttonKeypad8, buttonKeypad9, buttonKeypadCancel, pinHide1, pinHide2, pinHide3, pinHide4);
  }
}
