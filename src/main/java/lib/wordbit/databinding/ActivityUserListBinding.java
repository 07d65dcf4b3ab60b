/*
 * Holds typed references to the memo list screen. Its views cover two RecyclerViews, a Spinner,
 * title and empty-state texts, expand and continue icons, action buttons, and the containers that
 * group them. The constructor checks that every one exists, throwing for the first one missing,
 * then tags the root so DataBindingUtil can return this instance again. The layout declares no
 * variables, and invalidateAll, executeBindings and the change callbacks are empty or return
 * false, so the binding stores references and nothing more.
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

/** Binding of activity_user_list: the memo list of one type (sort, continuing and done lists, edit mode, add, delete all). */
public class ActivityUserListBinding extends ViewDataBinding {
  /**
   * rcView and rcDoneView are separate RecyclerViews, so each needs its own adapter and layout
   * manager from the caller.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rcDoneView;

  @NonNull
  public final android.widget.Spinner spinnerUser;

  @NonNull
  public final android.widget.TextView textTitle;

  @NonNull
  public final android.widget.TextView textContinue;

  @NonNull
  public final android.widget.TextView textExpand;

  @NonNull
  public final android.widget.TextView textContinueNoItem;

  @NonNull
  public final android.widget.TextView textDoneNoItem;

  @NonNull
  public final android.widget.ImageView imgTitle;

  @NonNull
  public final android.widget.ImageView imgExpand;

  @NonNull
  public final android.widget.ImageView imgContinue;

  @NonNull
  public final android.view.View btnDone;

  @NonNull
  public final android.view.View btnCancel;

  @NonNull
  public final android.view.View btnAdd;

  @NonNull
  public final android.view.View btnDelete;

  @NonNull
  public final android.view.View fieldExpandDone;

  @NonNull
  public final android.view.View fieldExpandContinue;

  @NonNull
  public final android.view.View fieldRcContinue;

  @NonNull
  public final android.view.View fieldRcDone;

  @NonNull
  public final android.view.View fieldSort;

  @NonNull
  public final android.view.View fieldNoItem;

  @NonNull
  public final android.view.View layoutSettingTitle;

  public ActivityUserListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Reserves one local observable field slot; onFieldChange always returns false, so no change
    // through it triggers a rebind.
    super(bindingComponent, root, 1);
    // The lookup order decides which ID the exception names when several are missing; fields
    // assigned before the failure are never reachable, because the constructor does not complete.
    this.rcView = required(root, R.id.rc_view);
    this.rcDoneView = required(root, R.id.rc_done_view);
    this.spinnerUser = required(root, R.id.spinner_user);
    this.textTitle = required(root, R.id.text_title);
    this.textContinue = required(root, R.id.text_continue);
    this.textExpand = required(root, R.id.text_expand);
    this.textContinueNoItem = required(root, R.id.text_continue_no_item);
    this.textDoneNoItem = required(root, R.id.text_done_no_item);
    this.imgTitle = required(root, R.id.img_title);
    this.imgExpand = required(root, R.id.img_expand);
    this.imgContinue = required(root, R.id.img_continue);
    this.btnDone = required(root, R.id.btn_done);
    this.btnCancel = required(root, R.id.btn_cancel);
    this.btnAdd = required(root, R.id.btn_add);
    this.btnDelete = required(root, R.id.btn_delete);
    this.fieldExpandDone = required(root, R.id.field_expand_done);
    this.fieldExpandContinue = required(root, R.id.field_expand_continue);
    this.fieldRcContinue = required(root, R.id.field_rc_continue);
    this.fieldRcDone = required(root, R.id.field_rc_done);
    this.fieldSort = required(root, R.id.field_sort);
    this.fieldNoItem = required(root, R.id.field_no_item);
    this.layoutSettingTitle = required(root, R.id.layout_setting_title);
    // Tagging the root lets DataBindingUtil.bind and getBinding hand back this instance instead of
    // creating a new one.
    setRootTag(root);
    // invalidateAll is overridden with an empty body, so this call schedules no work.
    invalidateAll();
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T required(View root, int id) {
    // findViewById also matches root itself, so a root carrying one of these IDs would satisfy
    // that lookup.
    View view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }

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

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed straight to DataBindingUtil, so the returned binding's root is the
    // inflated layout whether or not it was attached.
    return DataBindingUtil.inflate(inflater, R.layout.activity_user_list, root, attachToRoot);
  }

  @NonNull
  public static ActivityUserListBinding bind(@NonNull View view) {
    // Reuses a binding already tagged on view if there is one; otherwise DataBindingUtil
    // constructs one, which runs the required lookups above.
    return DataBindingUtil.bind(view);
  }
}
