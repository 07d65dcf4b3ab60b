/*
 * Binds the delivery bottom bar layout. inflate creates its ConstraintLayout root, and bind looks
 * up eight required children: two Lottie animation views, two image views, a nested
 * ConstraintLayout, a text view and two untyped views. It stores them in final fields. A missing
 * child stops binding with a NullPointerException naming its id, so callers can use every field
 * without null checks. Animations, clicks and visibility are driven by the code that owns the
 * binding.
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

/** Binding of layout_delivery_bottom: the bottom bar of the delivery screens (game, done, slider, AI chatbot and its tooltip). */
public final class LayoutDeliveryBottomBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView btnPlayGame;

  /**
   * Typed as a plain View, so only View methods are available without a cast; the same holds for
   * sliderThumb.
   */
  @NonNull
  public final android.view.View btnDone;

  @NonNull
  public final android.widget.TextView txtBtnDone;

  @NonNull
  public final android.view.View sliderThumb;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView aiChatbotLottie;

  @NonNull
  public final android.widget.ImageView aiChatbotButton;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout tooltip;

  @NonNull
  public final android.widget.ImageView imageView13;

  /**
   * Called only from bind, once each of the eight lookups has returned a view.
   */
  private LayoutDeliveryBottomBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.airbnb.lottie.LottieAnimationView btnPlayGame, @NonNull android.view.View btnDone, @NonNull android.widget.TextView txtBtnDone, @NonNull android.view.View sliderThumb, @NonNull com.airbnb.lottie.LottieAnimationView aiChatbotLottie, @NonNull android.widget.ImageView aiChatbotButton, @NonNull androidx.constraintlayout.widget.ConstraintLayout tooltip, @NonNull android.widget.ImageView imageView13) {
    this.rootView = rootView;
    this.btnPlayGame = btnPlayGame;
    this.btnDone = btnDone;
    this.txtBtnDone = txtBtnDone;
    this.sliderThumb = sliderThumb;
    this.aiChatbotLottie = aiChatbotLottie;
    this.aiChatbotButton = aiChatbotButton;
    this.tooltip = tooltip;
    this.imageView13 = imageView13;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeliveryBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeliveryBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned root is this layout's
    // ConstraintLayout and bind can cast it. The parent is still used for layout params.
    View root = inflater.inflate(R.layout.layout_delivery_bottom, parent, false);
    // parent is @Nullable, so attachToParent true needs a non-null parent or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeliveryBottomBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup. Breaking out keeps the failing id for the message
    // below, and later ids are not checked.
    missingId: {
      id = R.id.btn_play_game;
      com.airbnb.lottie.LottieAnimationView btnPlayGame = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayGame == null) {
        break missingId;
      }

      id = R.id.btn_done;
      android.view.View btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.txt_btn_done;
      android.widget.TextView txtBtnDone = ViewBindings.findChildViewById(rootView, id);
      if (txtBtnDone == null) {
        break missingId;
      }

      id = R.id.slider_thumb;
      android.view.View sliderThumb = ViewBindings.findChildViewById(rootView, id);
      if (sliderThumb == null) {
        break missingId;
      }

      id = R.id.ai_chatbot_lottie;
      com.airbnb.lottie.LottieAnimationView aiChatbotLottie = ViewBindings.findChildViewById(rootView, id);
      if (aiChatbotLottie == null) {
        break missingId;
      }

      id = R.id.ai_chatbot_button;
      android.widget.ImageView aiChatbotButton = ViewBindings.findChildViewById(rootView, id);
      if (aiChatbotButton == null) {
        break missingId;
      }

      // R.id.tooltip is the same constant LayoutGameInviteBannerBinding uses. Correctness depends
      // on rootView being this layout, not on the id being unique.
      id = R.id.tooltip;
      androidx.constraintlayout.widget.ConstraintLayout tooltip = ViewBindings.findChildViewById(rootView, id);
      if (tooltip == null) {
        break missingId;
      }

      id = R.id.image_view13;
      android.widget.ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
      if (imageView13 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LayoutDeliveryBottomBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, btnPlayGame, btnDone, txtBtnDone, sliderThumb, aiChatbotLottie, aiChatbotButton, tooltip, imageView13);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, for example package:id/slider_thumb when only that
    // view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
