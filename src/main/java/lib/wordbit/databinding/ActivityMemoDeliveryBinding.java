/*
 * Holds typed references to the memo delivery screen: two lists with their section headers and
 * expand controls, guide texts, buttons, and four included layouts. The constructor resolves every
 * view by id and throws NullPointerException on the first one that is absent. The title is looked
 * up inside the header view rather than from root. One include, fieldEmptyItem, is built with the
 * same binding component and registered as a contained binding, while the others are wrapped
 * through their own bind. With no variables, the binding hooks only report false or do nothing.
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

/** Binding of activity_memo_delivery: the memo delivery cards of one type (continuing and done), their guides, the bottom bar and the banners. */
public class ActivityMemoDeliveryBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcDoneView;

  @NonNull
  public final android.widget.TextView textTitle;

  @NonNull
  public final android.widget.TextView textContinue;

  @NonNull
  public final android.widget.TextView textDone;

  @NonNull
  public final android.widget.TextView textUserDelivery;

  @NonNull
  public final android.widget.TextView textEmptyComment;

  @NonNull
  public final android.widget.TextView textClickEmojiComment;

  @NonNull
  public final android.widget.TextView textFingerUp;

  @NonNull
  public final android.widget.TextView textEmojiGuide;

  @NonNull
  public final android.widget.TextView textClickEmojiGuide;

  @NonNull
  public final android.widget.ImageView imgContinue;

  @NonNull
  public final android.widget.ImageView imgDone;

  @NonNull
  public final android.view.View fieldExpandContinue;

  @NonNull
  public final android.view.View fieldExpandDone;

  @NonNull
  public final android.view.View btnDeliverySetting;

  @NonNull
  public final android.view.View fieldDeliverySettingGuide;

  @NonNull
  public final android.view.View btnAdd;

  @NonNull
  public final android.view.View fieldAddEmojiGuide;

  @NonNull
  public final android.view.View imgShuffle;

  @NonNull
  public final android.view.View btnShowList;

  @NonNull
  public final android.view.View fieldEdit;

  @NonNull
  public final android.view.View btnBack;

  @NonNull
  public final android.view.View fieldContent;

  @NonNull
  public final android.view.View fieldClickEmojiGuide;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout fieldRoot;

  @NonNull
  public final LayoutUserDeliveryBinding fieldEmptyItem;

  @NonNull
  public final LayoutDeliveryBottomBinding containerBottom;

  @NonNull
  public final LayoutRestrictBannerBinding fieldRestrictMode;

  @NonNull
  public final LayoutGameTimeAttackNewSeasonBannerBinding gameTimeAttackNewSeasonBanner;

  @NonNull
  public final lib.page.core.databinding.ContainerBannerBinding adView;

  public ActivityMemoDeliveryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    this.rcView = required(root, R.id.rc_view);
    this.rcDoneView = required(root, R.id.rc_done_view);
    // field_header must exist under root, and text_title must lie beneath it. Each required call
    // throws on its own, so the message names whichever of the two is missing.
    this.textTitle = required(required(root, R.id.field_header), R.id.text_title);
    this.textContinue = required(root, R.id.text_continue);
    this.textDone = required(root, R.id.text_done);
    this.textUserDelivery = required(root, R.id.text_user_delivery);
    this.textEmptyComment = required(root, R.id.text_empty_comment);
    this.textClickEmojiComment = required(root, R.id.text_click_emoji_comment);
    this.textFingerUp = required(root, R.id.text_finger_up);
    this.textEmojiGuide = required(root, R.id.text_emoji_guide);
    this.textClickEmojiGuide = required(root, R.id.text_click_emoji_guide);
    this.imgContinue = required(root, R.id.img_continue);
    this.imgDone = required(root, R.id.img_done);
    this.fieldExpandContinue = required(root, R.id.field_expand_continue);
    this.fieldExpandDone = required(root, R.id.field_expand_done);
    this.btnDeliverySetting = required(root, R.id.btn_delivery_setting);
    this.fieldDeliverySettingGuide = required(root, R.id.field_delivery_setting_guide);
    this.btnAdd = required(root, R.id.btn_add);
    this.fieldAddEmojiGuide = required(root, R.id.field_add_emoji_guide);
    this.imgShuffle = required(root, R.id.img_shuffle);
    this.btnShowList = required(root, R.id.btn_show_list);
    this.fieldEdit = required(root, R.id.field_edit);
    this.btnBack = required(root, R.id.btn_back);
    this.fieldContent = required(root, R.id.field_content);
    this.fieldClickEmojiGuide = required(root, R.id.field_click_emoji_guide);
    this.fieldRoot = required(root, R.id.field_root);
    // Built with the constructor instead of bind, so the include shares this binding's
    // DataBindingComponent. The view passed in is the include's root, found by field_empty_item.
    this.fieldEmptyItem = new LayoutUserDeliveryBinding(bindingComponent, required(root, R.id.field_empty_item));
    this.containerBottom = LayoutDeliveryBottomBinding.bind(required(root, R.id.container_bottom));
    this.fieldRestrictMode = LayoutRestrictBannerBinding.bind(required(root, R.id.field_restrict_mode));
    this.gameTimeAttackNewSeasonBanner = LayoutGameTimeAttackNewSeasonBannerBinding.bind(required(root, R.id.game_time_attack_new_season_banner));
    this.adView = lib.page.core.databinding.ContainerBannerBinding.bind(required(root, R.id.ad_view));
    // Registers fieldEmptyItem as a binding contained in this one. It comes after every lookup, so
    // no child is registered when a lookup throws.
    setContainedBinding(this.fieldEmptyItem);
    // Records the binding on root only after all lookups and the child registration have
    // succeeded.
    setRootTag(root);
    invalidateAll();
  }

  /**
   * The caller's field type drives the unchecked cast, and a missing id throws with the id's
   * resource name. For textTitle the header view is passed as root, so the search is confined to
   * it.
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
   * No parent and no attach, so the returned root stands alone until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityMemoDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemoDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_memo_delivery, root, attachToRoot);
  }

  /**
   * DataBindingUtil returns the binding already recorded on view if there is one, and otherwise
   * creates it for the view's layout.
   */
  @NonNull
  public static ActivityMemoDeliveryBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
