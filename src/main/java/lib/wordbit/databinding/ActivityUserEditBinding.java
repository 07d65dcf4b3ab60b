/*
 * Holds typed references to the memo editing screen's text field, buttons, picture, checkbox and
 * title. The constructor looks up each required view and throws for the first one missing. It also
 * makes sure the picture view's content description is never null, then tags the root with this
 * binding. No layout variables exist, so every data binding hook either rejects or ignores its
 * input.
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

/** Binding of activity_user_edit: one memo's text, its picture and the show checkbox. The picture's location is kept in imgView's content description, empty while there is none. */
public class ActivityUserEditBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText editView;

  @NonNull
  public final android.view.View btnSave;

  @NonNull
  public final android.view.View btnDelete;

  @NonNull
  public final android.view.View btnCancel;

  @NonNull
  public final android.view.View fieldAddImage;

  @NonNull
  public final android.view.View imgDelete;

  @NonNull
  public final android.widget.ImageView imgView;

  @NonNull
  public final android.widget.CheckBox checkShow;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout fieldMother;

  @NonNull
  public final android.widget.TextView textTitle;

  public ActivityUserEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The third argument is the number of local observable field slots; onFieldChange returns
    // false, so no change reported through them has any effect.
    super(bindingComponent, root, 1);
    // Lookups run in field order, so if several views are missing, the first one in this list is
    // named in the exception.
    this.editView = required(root, R.id.edit_view);
    this.btnSave = required(root, R.id.btn_save);
    this.btnDelete = required(root, R.id.btn_delete);
    this.btnCancel = required(root, R.id.btn_cancel);
    this.fieldAddImage = required(root, R.id.field_add_image);
    this.imgDelete = required(root, R.id.img_delete);
    this.imgView = required(root, R.id.img_view);
    this.checkShow = required(root, R.id.check_show);
    this.fieldMother = required(root, R.id.field_mother);
    this.textTitle = required(root, R.id.text_title);
    // Turning a null description into an empty one lets readers treat an empty string as no
    // picture without a null check.
    if (this.imgView.getContentDescription() == null) {
      this.imgView.setContentDescription("");
    }
    // setRootTag stores this binding on the root view, which is how DataBindingUtil.bind finds an
    // existing binding for the same view.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so every variable ID is rejected.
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
  public static ActivityUserEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil chooses the binding class from the layout resource and performs the attach
    // itself, unlike the manual addView used by the view-binding classes.
    return DataBindingUtil.inflate(inflater, R.layout.activity_user_edit, root, attachToRoot);
  }

  @NonNull
  public static ActivityUserEditBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }
}
