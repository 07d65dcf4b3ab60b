/*
 * Binds dialog_phone_permission, whose FrameLayout root holds nine required children: LinearLayout
 * rows for the call and performance permissions and for the whole body, an info image, a cancel
 * text, two labels, a bubble text and a title. The inflate overloads create the tree and hand its
 * root to bind. bind resolves the ids one after another in a fixed order and returns a binding
 * only when all nine exist; otherwise it throws with the first missing id's name.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

/**
 * View binding for dialog_phone_permission.
 */
public final class DialogPhonePermissionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout btnCallPermission;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final ImageView btnInfo;

    @NonNull
    public final LinearLayout btnPerformancePermission;

    @NonNull
    public final LinearLayout fieldAll;

    @NonNull
    public final TextView labelPerformance;

    @NonNull
    public final TextView labelPhone;

    @NonNull
    public final TextView textBubble;

    @NonNull
    public final TextView textTitle;

    private DialogPhonePermissionBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout btnCallPermission, @NonNull TextView btnCancel, @NonNull ImageView btnInfo, @NonNull LinearLayout btnPerformancePermission, @NonNull LinearLayout fieldAll, @NonNull TextView labelPerformance, @NonNull TextView labelPhone, @NonNull TextView textBubble, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnCallPermission = btnCallPermission;
        this.btnCancel = btnCancel;
        this.btnInfo = btnInfo;
        this.btnPerformancePermission = btnPerformancePermission;
        this.fieldAll = fieldAll;
        this.labelPerformance = labelPerformance;
        this.labelPhone = labelPhone;
        this.textBubble = textBubble;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPhonePermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPhonePermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate with attach set to false returns the FrameLayout itself, which bind needs for
        // its final cast; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.dialog_phone_permission, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPhonePermissionBinding bind(@NonNull View rootView) {
        int id;
        // The typed locals rely on the generic return of ViewBindings.findChildViewById. A view
        // with the right id but another class therefore fails with ClassCastException at its
        // assignment, before the null check.
        missingId: {
            id = R.id.btn_call_permission;
            LinearLayout btnCallPermission = ViewBindings.findChildViewById(rootView, id);
            if (btnCallPermission == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_info;
            ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
            if (btnInfo == null) {
                break missingId;
            }

            // A missing view ends the search at that point. For example, with btn_info present and
            // btn_performance_permission absent, id holds btn_performance_permission and the five
            // later ids are never looked up.
            id = R.id.btn_performance_permission;
            LinearLayout btnPerformancePermission = ViewBindings.findChildViewById(rootView, id);
            if (btnPerformancePermission == null) {
                break missingId;
            }

            id = R.id.field_all;
            LinearLayout fieldAll = ViewBindings.findChildViewById(rootView, id);
            if (fieldAll == null) {
                break missingId;
            }

            id = R.id.label_performance;
            TextView labelPerformance = ViewBindings.findChildViewById(rootView, id);
            if (labelPerformance == null) {
                break missingId;
            }

            id = R.id.label_phone;
            TextView labelPhone = ViewBindings.findChildViewById(rootView, id);
            if (labelPhone == null) {
                break missingId;
            }

            id = R.id.text_bubble;
            TextView textBubble = ViewBindings.findChildViewById(rootView, id);
            if (textBubble == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The FrameLayout cast comes last, after all nine lookups, and is the only check on
            // the root view's own type.
            return new DialogPhonePermissionBinding((FrameLayout) rootView, btnCallPermission, btnCancel, btnInfo, btnPerformancePermission, fieldAll, labelPerformance, labelPhone, textBubble, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is built from the resource name, so it reads as the fixed prefix followed by
        // the package, type and entry of the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
