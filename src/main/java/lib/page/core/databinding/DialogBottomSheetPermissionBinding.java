/*
 * Gives the dialog_bottom_sheet_permission layout a data-binding class that carries no variables
 * and only exposes six required child views, from the OK button to the app icon and title. bind
 * first asks DataBindingUtil for a binding already registered on the view and returns it if it is
 * of this type. Otherwise it finds the children by id and constructs a new binding, whose
 * constructor tags the root so the next bind on the same view reuses it. The overridden
 * data-binding hooks accept nothing and have nothing to run.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

/**
 * Data binding for dialog_bottom_sheet_permission.
 */
public final class DialogBottomSheetPermissionBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnOk;

    @NonNull
    public final LinearLayout fieldImage;

    @NonNull
    public final ImageView imgAlert;

    @NonNull
    public final ImageView imgAppIcon;

    @NonNull
    public final TextView textAppName;

    @NonNull
    public final TextView textTitle;

    private DialogBottomSheetPermissionBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull TextView btnOk, @NonNull LinearLayout fieldImage, @NonNull ImageView imgAlert, @NonNull ImageView imgAppIcon, @NonNull TextView textAppName, @NonNull TextView textTitle) {
        // Zero observable local fields, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0);
        // setRootTag records this binding on the root view, and DataBindingUtil.getBinding finds
        // it there on a later bind call. So the lookups and the constructor run once per view.
        setRootTag(root);
        this.btnOk = btnOk;
        this.fieldImage = fieldImage;
        this.imgAlert = imgAlert;
        this.imgAppIcon = imgAppIcon;
        this.textAppName = textAppName;
        this.textTitle = textTitle;
    }

    @NonNull
    public static DialogBottomSheetPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomSheetPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_bottom_sheet_permission, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomSheetPermissionBinding bind(@NonNull View rootView) {
        ViewDataBinding existing = DataBindingUtil.getBinding(rootView);
        // A binding of some other class on the same view is not returned; the code falls through
        // and builds a new one.
        if (existing instanceof DialogBottomSheetPermissionBinding) {
            return (DialogBottomSheetPermissionBinding) existing;
        }
        int id;
        missingId: {
            id = R.id.btn_ok;
            TextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.field_image;
            LinearLayout fieldImage = ViewBindings.findChildViewById(rootView, id);
            if (fieldImage == null) {
                break missingId;
            }

            id = R.id.img_alert;
            ImageView imgAlert = ViewBindings.findChildViewById(rootView, id);
            if (imgAlert == null) {
                break missingId;
            }

            id = R.id.img_app_icon;
            ImageView imgAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgAppIcon == null) {
                break missingId;
            }

            id = R.id.text_app_name;
            TextView textAppName = ViewBindings.findChildViewById(rootView, id);
            if (textAppName == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Unlike the view-binding classes, the root is passed as a plain View, so a root of
            // any view type that has these children works. The null component means no
            // DataBindingComponent is used.
            return new DialogBottomSheetPermissionBinding(null, rootView, btnOk, fieldImage, imgAlert, imgAppIcon, textAppName, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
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
}
