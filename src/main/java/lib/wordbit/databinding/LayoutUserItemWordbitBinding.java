/*
 * Binds one row of the memo list. setViewModel registers the view model as observed field 0, and
 * onFieldChange marks the binding dirty when it reports a change, so the framework rebinds the row
 * and edit mode is read again. executeBindings copies memo and view model into locals; the
 * checkbox and delete listeners act on those values. A null memo leaves the row as it was.
 */
package lib.wordbit.databinding;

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
import lib.page.core.user.UserContent;
import lib.wordbit.R;
import lib.wordbit.userdelivery.UserContentViewModel;

/**
 * Binding of layout_user_item_wordbit: one row of the memo list. Its variables are the memo
 * ({@code item}) and the list's view model ({@code viewModel}), whose edit mode it follows: the
 * row shows the memo's text and picture and a checkbox that marks it done; in edit mode a delete
 * button deletes it.
 */
public class LayoutUserItemWordbitBinding extends ViewDataBinding {
  @NonNull
  public final TextView textContent;

  @NonNull
  public final ImageView imgUserPhoto;

  @NonNull
  public final CheckBox checkDone;

  @NonNull
  public final ImageView btnDeleteItem;

  @Nullable
  protected UserContent mItem;

  @Nullable
  protected UserContentViewModel mViewModel;

  private boolean mDirty = true;

  public LayoutUserItemWordbitBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // One observed field: slot 0, the view model.
    super(bindingComponent, root, 1);
    this.textContent = required(root, R.id.text_content);
    this.imgUserPhoto = required(root, R.id.img_user_photo);
    this.checkDone = required(root, R.id.check_done);
    this.btnDeleteItem = required(root, R.id.btn_delete_item);
    setRootTag(root);
    invalidateAll();
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T required(View root, int id) {
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }

  public void setItem(@Nullable UserContent item) {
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
    // Replaces the previous view model's registration; a null view model leaves the slot
    // unobserved.
    updateRegistration(0, viewModel);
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
    // Slot 0 is the view model. Returning true makes the framework request a rebind.
    if (localFieldId == 0) {
      mDirty = true;
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flag is cleared before reading, so a change arriving during the bind marks the binding
    // dirty again.
    mDirty = false;
    final UserContent item = mItem;
    final UserContentViewModel viewModel = mViewModel;
    if (item == null) {
      return;
    }
    textContent.setText(item.getContent());
    String image = item.getImgUri();
    // A blank URI hides the photo; unlike the delivery card, the row's photo has no tap.
    if (image.trim().isEmpty()) {
      imgUserPhoto.setVisibility(View.GONE);
    } else {
      imgUserPhoto.setVisibility(View.VISIBLE);
      Glide.with(imgUserPhoto).load(image).into(imgUserPhoto);
    }
    // The listener is detached so setting the saved state does not call toggleActive. A checked
    // box means the memo is not active.
    checkDone.setOnCheckedChangeListener(null);
    checkDone.setChecked(!item.isActive());
    checkDone.setOnCheckedChangeListener((button, checked) -> {
      // Only a change that disagrees with the memo's current active state is forwarded.
      if (viewModel != null && checked == item.isActive()) {
        viewModel.toggleActive(item);
      }
    });
    // Without a view model, edit mode counts as off.
    boolean editMode = viewModel != null && viewModel.isEditMode();
    btnDeleteItem.setVisibility(editMode ? View.VISIBLE : View.GONE);
    // The listener is set even while the button is hidden, so it is ready when edit mode shows it.
    btnDeleteItem.setOnClickListener(v -> {
      if (viewModel != null) {
        viewModel.deleteUserContent(item);
      }
    });
  }

  @NonNull
  public static LayoutUserItemWordbitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserItemWordbitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.layout_user_item_wordbit, root, attachToRoot);
  }

  @NonNull
  public static LayoutUserItemWordbitBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
