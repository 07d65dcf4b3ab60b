/*
 * Holds typed references to the views of the matching game screen, each found once by id when the
 * binding is built. Inflation and binding go through DataBindingUtil, which creates the binding
 * for the layout. The constructor resolves every plain view through required, which fails on the
 * first absent id. Each included layout is wrapped by its own binding's bind. The binding declares
 * no variables, so setVariable, the change hooks and executeBindings do nothing, and the fields
 * serve only as handles for the screen's code.
 */
package lib.wordbit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import lib.wordbit.R;

/** Binding of activity_matching_game: the game rows, its counters and buttons, the bottom bar and the banners. */
public class ActivityMatchingGameBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView txtScreenReviewCount;

  @NonNull
  public final android.widget.TextView txtDeliveryTime;

  @NonNull
  public final android.widget.CheckBox checkMatchGame;

  @NonNull
  public final android.widget.ImageView btnResponseSound;

  @NonNull
  public final android.widget.LinearLayout layoutMainProblem;

  @NonNull
  public final android.view.View btnHint;

  @NonNull
  public final android.view.View textDelivery;

  @NonNull
  public final android.view.View layoutHintDialog;

  @NonNull
  public final android.view.View btnSwitch;

  @NonNull
  public final android.view.View btnSetting;

  @NonNull
  public final android.view.View fieldContent;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout fieldRoot;

  @NonNull
  public final LayoutDeliveryBottomBinding containerBottom;

  @NonNull
  public final LayoutRestrictBannerBinding fieldRestrictMode;

  @NonNull
  public final LayoutGameTimeAttackNewSeasonBannerBinding gameTimeAttackNewSeasonBanner;

  @NonNull
  public final lib.page.core.databinding.ContainerBannerBinding adView;

  public ActivityMatchingGameBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The third argument is the count of local observable fields given to the base class. If any
    // lookup after it finds no view, it throws before setRootTag runs, so a failed build leaves no
    // binding recorded on root.
    super(bindingComponent, root, 1);
    this.txtScreenReviewCount = required(root, R.id.txt_screen_review_count);
    this.txtDeliveryTime = required(root, R.id.txt_delivery_time);
    this.checkMatchGame = required(root, R.id.check_match_game);
    this.btnResponseSound = required(root, R.id.btn_response_sound);
    this.layoutMainProblem = required(root, R.id.layout_main_problem);
    this.btnHint = required(root, R.id.btn_hint);
    this.textDelivery = required(root, R.id.text_delivery);
    this.layoutHintDialog = required(root, R.id.layout_hint_dialog);
    this.btnSwitch = required(root, R.id.btn_switch);
    this.btnSetting = required(root, R.id.btn_setting);
    this.fieldContent = required(root, R.id.field_content);
    this.fieldRoot = required(root, R.id.field_root);
    // An included layout is found by its include id and handed to the nested binding's bind, so
    // its inner views are reached through containerBottom rather than from this binding directly.
    this.containerBottom = LayoutDeliveryBottomBinding.bind(required(root, R.id.container_bottom));
    this.fieldRestrictMode = LayoutRestrictBannerBinding.bind(required(root, R.id.field_restrict_mode));
    this.gameTimeAttackNewSeasonBanner = LayoutGameTimeAttackNewSeasonBannerBinding.bind(required(root, R.id.game_time_attack_new_season_banner));
    this.adView = lib.page.core.databinding.ContainerBannerBinding.bind(required(root, R.id.ad_view));
    // Records this binding on root so that DataBindingUtil can return it for that view later.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Returns the view with this id under root, cast to the type of the field it is assigned to. A
   * view of another class surfaces as ClassCastException at the caller. A missing id throws
   * NullPointerException whose message carries the id's full resource name.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T required(View root, int id) {
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }

  /**
   * Always false, since this layout's binding accepts no variable id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityMatchingGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchingGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_matching_game, root, attachToRoot);
  }

  @NonNull
  public static ActivityMatchingGameBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
