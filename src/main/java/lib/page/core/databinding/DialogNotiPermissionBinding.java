/*
 * Binds dialog_noti_permission, a LinearLayout root holding a description text, an OK button text
 * and a title text. All three are resolved by id when bound, and bind throws if any is absent.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

/**
 * View binding for dialog_noti_permission.
 */
public final class DialogNotiPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descPermission;

    @NonNull
    public final TextView okBtn;

    @NonNull
    public final TextView titleField;

    private DialogNotiPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView descPermission, @NonNull TextView okBtn, @NonNull TextView titleField) {
        this.rootView = rootView;
        this.descPermission = descPermission;
        this.okBtn = okBtn;
        this.titleField = titleField;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogNotiPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogNotiPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params here; whether the root joins it is decided by
        // the next check, which also guards against a null parent.
        View root = inflater.inflate(R.layout.dialog_noti_permission, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogNotiPermissionBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order desc_permission, ok_btn, title_field, and id tracks the current
        // one, so the exception names the first of them that is missing. With ok_btn absent, the
        // message ends in its name and title_field is never searched.
        missingId: {
            id = R.id.desc_permission;
            TextView descPermission = ViewBindings.findChildViewById(rootView, id);
            if (descPermission == null) {
                break missingId;
            }

            id = R.id.ok_btn;
            TextView okBtn = ViewBindings.findChildViewById(rootView, id);
            if (okBtn == null) {
                break missingId;
            }

            id = R.id.title_field;
            TextView titleField = ViewBindings.findChildViewById(rootView, id);
            if (titleField == null) {
                break missingId;
            }

            // A new binding is returned on each call and nothing is cached on the view, so binding
            // the same root twice yields two objects over the same views.
            return new DialogNotiPermissionBinding((LinearLayout) rootView, descPermission, okBtn, titleField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
