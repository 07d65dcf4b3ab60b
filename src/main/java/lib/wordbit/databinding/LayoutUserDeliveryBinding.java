/*
 * Binds one memo card of the delivery screen. Setting either variable, or calling invalidateAll,
 * only marks the binding dirty and asks for a rebind. executeBindings then copies the memo and
 * view model into locals and applies colour, text, picture, heart count and listeners, so every
 * listener acts on the values bound in that pass. The heart count is kept in the binding rather
 * than in the memo. Nothing is registered for change notifications here, so a change inside the
 * view model does not by itself rebind the card.
 */
package lib.wordbit.databinding;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bumptech.glide.Glide;
import lib.page.core.BR;
import lib.page.core.SharedPreferenceManager;
import lib.page.core.user.UserContent;
import lib.page.core.util.PinchZoomActivity;
import lib.wordbit.R;
import lib.wordbit.userdelivery.FlowAnimLayout;
import lib.wordbit.userdelivery.MemoDeliveryActivity;
import lib.wordbit.userdelivery.UserContentViewModel;

/**
 * Binding of layout_user_delivery: one memo card of the delivery screen. Its variables are the
 * memo ({@code item}) and the screen's view model ({@code viewModel}). The card shows the memo's
 * text and picture in its type's colour; a tap sends a heart and counts, a long press opens the
 * memo for editing, the checkbox marks it done (or continuing again). Without a memo (the sample
 * card of an empty delivery) the screen sets the views itself.
 */
public class LayoutUserDeliveryBinding extends ViewDataBinding {
  /**
   * Lines the text shows while collapsed. It is also the line-count threshold for offering the
   * expander, and the expander's listener compares against it to tell which state the text is in.
   */
  private static final int COLLAPSED_LINES = 4;

  @NonNull
  public final FlowAnimLayout fieldFlowAnim;

  @NonNull
  public final CheckBox checkUse;

  @NonNull
  public final ImageView imgTextExpand;

  @NonNull
  public final ImageView imgUserPhoto;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textCount;

  @Nullable
  protected UserContent mItem;

  @Nullable
  protected UserContentViewModel mViewModel;

  /**
   * True from construction until executeBindings runs. hasPendingBindings reports it.
   */
  private boolean mDirty = true;
  /**
   * Taps on the bound memo. It is kept across rebinds only while the same memo stays bound.
   */
  private int mHeartCount;

  public LayoutUserDeliveryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 1);
    this.fieldFlowAnim = required(root, R.id.field_flow_anim);
    this.checkUse = required(root, R.id.check_use);
    this.imgTextExpand = required(root, R.id.img_text_expand);
    this.imgUserPhoto = required(root, R.id.img_user_photo);
    this.textContent = required(root, R.id.text_content);
    this.textCount = required(root, R.id.text_count);
    // The root tag lets DataBindingUtil find this binding from the root view. invalidateAll then
    // schedules the first bind.
    setRootTag(root);
    invalidateAll();
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T required(View root, int id) {
    // A layout without one of these ids fails here, at construction, with the resource name in the
    // message rather than a bare null later.
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }

  public void setItem(@Nullable UserContent item) {
    // The count resets whenever either side is null or the local index differs. Example: 3 taps on
    // the memo with index 7, then the memo with index 7 again, keeps 3; the memo with index 8
    // starts at 0.
    if (mItem == null || item == null || mItem.getLocalIdx() != item.getLocalIdx()) {
      mHeartCount = 0;
    }
    mItem = item;
    mDirty = true;
    requestRebind();
  }

  @Nullable
  public UserContent getItem() {
    return mItem;
  }

  public void setViewModel(@Nullable UserContentViewModel viewModel) {
    mViewModel = viewModel;
    mDirty = true;
    requestRebind();
  }

  @Nullable
  public UserContentViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId == BR.item) {
      setItem((UserContent) variable);
      return true;
    }
    if (variableId == BR.viewModel) {
      setViewModel((UserContentViewModel) variable);
      return true;
    }
    // False tells the caller this layout has no such variable.
    return false;
  }

  @Override
  public boolean hasPendingBindings() {
    return mDirty;
  }

  @Override
  public void invalidateAll() {
    mDirty = true;
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared first, so a variable set while binding marks the binding dirty again.
    mDirty = false;
    final UserContent item = mItem;
    final UserContentViewModel viewModel = mViewModel;
    // With no memo, the views and listeners keep whatever an earlier pass or the screen gave them.
    if (item == null) {
      return;
    }
    fieldFlowAnim.setBackgroundResource(backgroundOf(item.getType()));
    textContent.setText(item.getContent());
    // Each rebind collapses the text, so a reused card does not stay expanded.
    textContent.setMaxLines(COLLAPSED_LINES);
    // Example: an 81-character single line counts as long, "a\nb\nc\nd\ne" (5 parts) counts as
    // long, and 4 short lines do not. split drops trailing empty parts, so trailing newlines add
    // nothing.
    boolean longText = item.getContent().length() > 80 || item.getContent().split("\n").length > COLLAPSED_LINES;
    imgTextExpand.setVisibility(longText ? View.VISIBLE : View.GONE);
    imgTextExpand.setScaleY(1f);
    imgTextExpand.setOnClickListener(v -> {
      // The collapsed state is read back from maxLines, so no separate flag is needed; the arrow
      // flips vertically while expanded.
      boolean expand = textContent.getMaxLines() == COLLAPSED_LINES;
      textContent.setMaxLines(expand ? Integer.MAX_VALUE : COLLAPSED_LINES);
      imgTextExpand.setScaleY(expand ? -1f : 1f);
    });

    final String image = item.getImgUri();
    // A blank or whitespace-only URI hides the photo and removes its tap.
    if (image.trim().isEmpty()) {
      imgUserPhoto.setVisibility(View.GONE);
      imgUserPhoto.setOnClickListener(null);
    } else {
      imgUserPhoto.setVisibility(View.VISIBLE);
      // Glide bound to the view ties the load to the view's lifecycle.
      Glide.with(imgUserPhoto).load(image).into(imgUserPhoto);
      imgUserPhoto.setOnClickListener(v -> {
        Intent intent = new Intent(v.getContext(), PinchZoomActivity.class);
        intent.putExtra(PinchZoomActivity.Companion.getIMG_URL(), image);
        v.getContext().startActivity(intent);
      });
    }

    textCount.setVisibility(mHeartCount > 0 ? View.VISIBLE : View.GONE);
    textCount.setText(String.valueOf(mHeartCount));
    // A tap updates the count and its text directly, without a rebind. It also records the tap in
    // the preference under the screen's heart-click key.
    fieldFlowAnim.setOnClickListener(v -> {
      mHeartCount++;
      textCount.setVisibility(View.VISIBLE);
      textCount.setText(String.valueOf(mHeartCount));
      fieldFlowAnim.start();
      SharedPreferenceManager.INSTANCE.setBoolean(MemoDeliveryActivity.Companion.getKEY_EXP_HEART_CLICK(), true);
    });
    // One listener is shared by the card and the photo. Returning true consumes the long press, so
    // the click listener does not also fire.
    View.OnLongClickListener edit = v -> {
      SharedPreferenceManager.INSTANCE.setBoolean(MemoDeliveryActivity.Companion.getKEY_EXP_LONG_CLICK(), true);
      if (viewModel != null) {
        viewModel.requestEdit(item);
      }
      return true;
    };
    fieldFlowAnim.setOnLongClickListener(edit);
    imgUserPhoto.setOnLongClickListener(edit);

    checkUse.setVisibility(View.VISIBLE);
    // The listener is detached before setChecked, so restoring the state does not call
    // toggleActive.
    checkUse.setOnCheckedChangeListener(null);
    checkUse.setChecked(!item.isActive());
    checkUse.setOnCheckedChangeListener((button, checked) -> {
      // The checkbox means "not active". A change is forwarded only when it disagrees with the
      // memo. Example: an active memo checked gives true == true, so it toggles; an inactive memo
      // checked does nothing.
      if (viewModel != null && checked == item.isActive()) {
        viewModel.toggleActive(item);
      }
    });
  }

  /**
   * Any type other than the three listed, such as "goal", gets yellow.
   */
  private static int backgroundOf(String type) {
    switch (type) {
      case "note":
        return R.drawable.bg_user_memo_purple;
      case "todo":
        return R.drawable.bg_user_memo_sky;
      case "wish":
        return R.drawable.bg_user_memo_pink;
      default:
        return R.drawable.bg_user_memo_yellow;
    }
  }

  @NonNull
  public static LayoutUserDeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_user_delivery, root, attachToRoot);
  }

  @NonNull
  public static LayoutUserDeliveryBinding bind(@NonNull View view) {
    // The view must be the root of layout_user_delivery.
    return DataBindingUtil.bind(view);
  }
}
