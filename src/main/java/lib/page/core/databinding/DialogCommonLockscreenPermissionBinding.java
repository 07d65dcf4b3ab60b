/*
 * Binds dialog_common_lockscreen_permission, whose LinearLayout root holds an OK button, a title
 * and four LinearLayout rows named for battery, call, notification and overlay. inflate creates
 * the view tree and passes its root to bind. bind resolves the six ids in that order and stops at
 * the first one it cannot find, so only a complete set yields a binding. Callers then read the
 * rows and the button straight from the public final fields.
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
 * View binding for dialog_common_lockscreen_permission.
 */
public final class DialogCommonLockscreenPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnOk;

    @NonNull
    public final LinearLayout fieldBattery;

    @NonNull
    public final LinearLayout fieldCall;

    @NonNull
    public final LinearLayout fieldNotification;

    @NonNull
    public final LinearLayout fieldOverlay;

    @NonNull
    public final TextView textTitle;

    private DialogCommonLockscreenPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk, @NonNull LinearLayout fieldBattery, @NonNull LinearLayout fieldCall, @NonNull LinearLayout fieldNotification, @NonNull LinearLayout fieldOverlay, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.fieldBattery = fieldBattery;
        this.fieldCall = fieldCall;
        this.fieldNotification = fieldNotification;
        this.fieldOverlay = fieldOverlay;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonLockscreenPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonLockscreenPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here because with true, inflate would return the parent, and bind
        // would then search and cast the parent instead of the dialog's root.
        View root = inflater.inflate(R.layout.dialog_common_lockscreen_permission, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonLockscreenPermissionBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup leaves the labeled block with id naming the missing view. For
        // example, a layout lacking both field_call and field_overlay reports field_call, since it
        // is checked first.
        missingId: {
            id = R.id.btn_ok;
            TextView btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.field_battery;
            LinearLayout fieldBattery = ViewBindings.findChildViewById(rootView, id);
            if (fieldBattery == null) {
                break missingId;
            }

            id = R.id.field_call;
            LinearLayout fieldCall = ViewBindings.findChildViewById(rootView, id);
            if (fieldCall == null) {
                break missingId;
            }

            id = R.id.field_notification;
            LinearLayout fieldNotification = ViewBindings.findChildViewById(rootView, id);
            if (fieldNotification == null) {
                break missingId;
            }

            id = R.id.field_overlay;
            LinearLayout fieldOverlay = ViewBindings.findChildViewById(rootView, id);
            if (fieldOverlay == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // All six children have been found by this point; the remaining requirement is that
            // rootView itself be a LinearLayout, which the cast checks.
            return new DialogCommonLockscreenPermissionBinding((LinearLayout) rootView, btnOk, fieldBattery, fieldCall, fieldNotification, fieldOverlay, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This NullPointerException signals a layout that does not match this binding, not a null
        // argument; its message ends in the resolved resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
